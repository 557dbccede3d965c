package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * The handle of a CIM object manager, which CIMClient implements. Callers use CIMClient itself.
 */
public interface CIMOMHandle
{
}
