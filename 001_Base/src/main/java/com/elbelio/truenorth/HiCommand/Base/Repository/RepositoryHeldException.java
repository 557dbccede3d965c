package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * A subclass which indicates that the repository is HELD
 */
public class RepositoryHeldException extends RepositoryException
{

    /**
     * Constructs a RepositoryHeldException.
     */
    public RepositoryHeldException(String msg)
    {
        super(msg);
    }

    /**
     * Passes the SQLException that reported the held state to the superclass.
     */
    public RepositoryHeldException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }

}
