package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * The declaration of a qualifier. The repository keeps none: CIMClient's qualifier type
 * operations are unsupported, so this only types their parameters.
 */
public class CIMQualifierType
{
}
