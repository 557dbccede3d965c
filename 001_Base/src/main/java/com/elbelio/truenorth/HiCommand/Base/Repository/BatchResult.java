package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * The result of a batch of operations. CIMClient.performBatchOperations is unsupported, so this
 * only types its result.
 */
public class BatchResult
{
}
