package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * A receiver of indications. CIMClient's listener operations are unsupported, so this only types
 * their parameters.
 */
public interface CIMListener
{
}
