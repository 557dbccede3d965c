/*
 * Carries no message or cause; HSPrivilegeMapper.filter throws it when no group keeps a role.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

/**
 * The user has neither a role nor a right in the requested application.
 */
public class HSAuthorizationException extends Exception
{
    public HSAuthorizationException()
    {
    }
}
