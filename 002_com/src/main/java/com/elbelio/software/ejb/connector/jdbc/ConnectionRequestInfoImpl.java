/*
 * Carries the user and password given to DataSource.getConnection(user, password), so that
 * requests can be told apart. Two requests are equal when both values match, nulls included.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.util.Objects;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * The user and password an application asks a connection for (DataSource.getConnection(user,
 * password)).
 */
public class ConnectionRequestInfoImpl implements ConnectionRequestInfo
{
    private final String user;

    private final String password;

    ConnectionRequestInfoImpl(String user, String password)
    {
        this.user = user;
        this.password = password;
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * Objects.equals treats two null users, or two null passwords, as equal, and hashCode uses the
     * same two fields, so equal requests always hash alike.
     */
    public boolean equals(Object other)
    {
        return (other instanceof ConnectionRequestInfoImpl)
            && Objects.equals(user, ((ConnectionRequestInfoImpl)other).user)
            && Objects.equals(password, ((ConnectionRequestInfoImpl)other).password);
    }

    public int hashCode()
    {
        return Objects.hash(user, password);
    }
}
