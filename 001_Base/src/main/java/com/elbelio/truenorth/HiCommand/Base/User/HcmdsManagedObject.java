package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * Marks the objects that the user-management service manages: user accounts and resource groups.
 */
public interface HcmdsManagedObject
{
}
