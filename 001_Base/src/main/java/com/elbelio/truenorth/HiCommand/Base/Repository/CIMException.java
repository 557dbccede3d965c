/*
 * The single checked exception of repository calls. Its message doubles as an ID that callers
 * compare against fixed texts, and getID returns exactly that message.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * The exception of every repository operation. Its ID is the first argument of the constructor,
 * a fixed text such as "CIMElement cannot be found." that callers compare; the second argument is
 * the object the failure concerns, or the exception that caused it.
 */
public class CIMException extends Exception
{
    public CIMException(String id)
    {
        super(id);
    }

    /**
     * @param id    the ID of the failure
     * @param param the object (path, instance, name, ...) that the failure concerns
     */
    public CIMException(String id, Object param)
    {
        super(id);
    }

    /**
     * @param id    the ID of the failure
     * @param cause the exception that caused it
     */
    public CIMException(String id, Throwable cause)
    {
        super(id, cause);
    }

    /**
     * @return the ID given to the constructor
     */
    public String getID()
    {
        return getMessage();
    }
}
