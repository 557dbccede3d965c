package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * A namespace of the repository. The repository has one; CIMClient only checks that one is given,
 * and its namespace operations are unsupported.
 */
public class CIMNameSpace
{
}
