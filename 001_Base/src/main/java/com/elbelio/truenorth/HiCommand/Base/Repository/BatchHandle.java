package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * A batch of operations. CIMClient.performBatchOperations is unsupported, so this only types its
 * parameter.
 */
public class BatchHandle
{
}
