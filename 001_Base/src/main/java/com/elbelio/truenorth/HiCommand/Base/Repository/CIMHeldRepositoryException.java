package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * Thrown by CIMInClassStore when the repository reports RepositoryHeldException. Because it is a
 * CIMException, generic handlers still catch it.
 */
public class CIMHeldRepositoryException extends CIMException
{
    public static final String CIM_ERR_DB_HOLD = "The RD area of HBase is blocked.";

    /**
     * Constructor in class "CIMHeldRepositoryException"
     * @param p_abend_detail
     *            <code>String</code>- description
     */
    public CIMHeldRepositoryException(String p_abend_detail)
    {
        super(p_abend_detail);
    }

    /**
     * Constructor in class "CIMHeldRepositoryException"
     * @param p_abend_detail
     *            <code>String</code>- description
     * @param p_nativeException_
     *            <code>Throwable</code>- cause
     */
    public CIMHeldRepositoryException(String p_abend_detail,
            Throwable p_nativeException_)
    {
        super(p_abend_detail, p_nativeException_);

    }
} //  end of CIMHeldRepositoryException
