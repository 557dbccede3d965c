/*
 * Adapts the Oracle connection-pool managed connection factory for use as a cluster member
 * resource adapter. A login timeout that is zero or negative is replaced with an 8000 default
 * before it is handed to the superclass. getLoginTimeoutByMilliSecond reads the timeout kept under
 * "loginTimeout" in the properties map, falling back to the same default. New managed connections
 * are built as member-specific connections tied to this factory.
 */
package com.elbelio.software.ejb.connector.jdbc.clusterpool;

import com.elbelio.software.ejb.cm.clusterpool.spi.ClusterMemberResourceAdapter;
import com.elbelio.software.ejb.connector.jdbc.OracleCPManagedConnectionFactoryImpl;
import com.elbelio.software.ejb.resourceadapter.NotDeployInApplication;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;

public class MemberOracleCPManagedConnectionFactoryImpl extends
        OracleCPManagedConnectionFactoryImpl implements ClusterMemberResourceAdapter, NotDeployInApplication{

    /**
     * Serves two cases: the replacement for non-positive timeouts and the fallback when no timeout
     * is stored. getLoginTimeoutByMilliSecond treats it as milliseconds.
     */
    protected static final Integer DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER = new Integer(8000);
    
    @Override
    public void setLoginTimeout(Integer loginTimeout) 
    {
        if(logger.INFORMATION_ENABLED){
            logger.trace(52, this, "setLoginTimeout", 20, 100, new Object[]{"loginTimeout=", loginTimeout});
        }
       
        // For example, -1 or 0 becomes 8000 and a KDJE50079-W warning is logged, while a positive
        // value such as 3000 passes through unchanged.
        if(loginTimeout.intValue() <= 0){
            loginTimeout = DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER;
            if(logger.ERROR_ENABLED){
                logger.log(56, this, "setLoginTimeout",
                    0, "KDJE50079-W", null, new Object[]{ DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER });
            }
        }
        
        super.setLoginTimeout(loginTimeout);
        
        if(logger.INFORMATION_ENABLED){
            logger.trace(62, this, "setLoginTimeout", 20, 101);
        }
    }
    
    /**
     * loginTimeoutをミリ秒単位で返す内部メソッド
     * プロパティにセットされたloginTimeoutを返す。未設定の場合はデフォルト値を返す。
     * @return Login Timeout(ミリ秒単位)
     */
    public long getLoginTimeoutByMilliSecond() {
        if(logger.DEBUG_ENABLED){
            logger.trace(73, this, "getLoginTimeoutByMilliSecond", 30, 100);
        }

        // The cast expects any value stored under this key to be an Integer. An absent key yields
        // 8000.
        Integer loginTimeout = (Integer)properties.get("loginTimeout");
        if (null == loginTimeout) {
            loginTimeout = DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER;
        }

        if(logger.DEBUG_ENABLED){
            logger.trace(80, this, "getLoginTimeoutByMilliSecond", 30, 101, loginTimeout);
        }
        // The int is widened to the long return type.
        return loginTimeout.intValue();
    }

    @Override
    protected ManagedConnection instanciateManagedConnection(
            int physicalConnectionType, Object physicalConnection, PasswordCredential passwordCredential, String validatorSQL)
            throws ResourceException {
        
        if(logger.INFORMATION_ENABLED){
            logger.trace(101, this, "instanciateManagedConnection",
                20, 100, 
                new Object[]{
                    "physicalConnectionType=", new Integer(physicalConnectionType),
                    ", physicalConnection=", physicalConnection,
                    ", passwordCredential=", passwordCredential,
                    ", validatorSQL=", validatorSQL});
        }

        // The factory itself and all four arguments are passed through unchanged, along with the
        // inherited DEFAULT_SESSION_TIMEOUT.
        MemberOracleManagedConnectionImpl managedConnection = new MemberOracleManagedConnectionImpl(this,
                physicalConnectionType, physicalConnection, passwordCredential, validatorSQL, DEFAULT_SESSION_TIMEOUT);

        if(logger.INFORMATION_ENABLED){
            logger.trace(108, this, "instanciateManagedConnection", 20, 101, managedConnection);
        }
        return managedConnection;
    }

}
