package com.elbelio.truenorth.HiCommand.Base.Hsso;

/**
 * Marks a login module whose users are administered by the common user management.
 */
public interface HbaseUserAdministration
{
}
