package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * Fixed log texts, one per message code. Each constant name is its code with the hyphen removed,
 * so KAPM02015E is logged beside the code string "KAPM02015-E", as CIMInClassStore does.
 */
public class CIMClientMessages
{

    /** log message representing the initialize the RepositoryFactory. */
    public static final String CONST_DEFAULT = "RepositoryFactory() constructer.";
    /**
     * log message representing Can not be found database.
     */
    public static final String KAPM02001E = "Can not be found database.";

    /**
     * log message representing Your user name and password are not defined.
     */
    public static final String KAPM02002E = "Your user name and password are not defined.";

    /** log message representing No suitable driver. */
    public static final String KAPM02004E = "No suitable driver.";

    /**
     * log message representing Failed to unlock a table when inserting a record or records.
     */
    public static final String KAPM02009E = "Failed to unlock a table when inserting a record or records.";

    /**
     * log message representing Update data doesn't exist.
     */
    public static final String KAPM02010E = "Update data doesn't exist.";

    /**
     * log message representing Delete data doesn't exist.
     */
    public static final String KAPM02011E = "Delete data doesn't exist.";

    /**
     * log message representing Search data doesn't exist.
     */
    public static final String KAPM02012E = "Search data doesn't exist.";

    /**
     * log message representing An attempt to load the definition for a class has failed. Class name =.
     */
    public static final String KAPM02014E = "An attempt to load the definition for a class has failed. Class name = ";

    /**
     * log message representing A class definition could not be found. Class name.
     */
    public static final String KAPM02015E = "A class definition could not be found. Class name = ";

    /**
     * log message representing A RepositoryException occurred.
     */
    public static final String KAPM02016E = "A RepositoryException occurred.";

    /**
     * log message representing The parameter is null.
     */
    public static final String KAPM02017E = "The parameter is null.";

    /**
     * log message representing The parameter is invalid.
     */
    public static final String KAPM02018E = "The parameter is invalid.";

    /**
     * log message representing The CIMElement already exists.
     */
    public static final String KAPM02019E = "The CIMElement already exists.";

    /**
     * log message representing Duplicate data exists.
     */
    public static final String KAPM02020E = "Duplicate data exists.";

    /**
     * log message representing The CIMElement could not be found.
     */
    public static final String KAPM02021E = "The CIMElement could not be found.";

    /**
     * log message representing The CIMObjectPath is incorrect. A key is required.
     */
    public static final String KAPM02023E = "The CIMObjectPath is incorrect. A key is required.";

    /**
     * log message representing The CIMObjectPath contains an invalid property.
     */
    public static final String KAPM02025E = "The CIMObjectPath contains an invalid property.";

    /**
     * log message representing The key property could not be changed.
     */
    public static final String KAPM02027E = "The key property could not be changed.";

    /**
     * log message representing The initialize parameter is invalid..
     */
    public static final String KAPM02029E = "The initialize parameter is invalid.";

    /**
     * log message representing An unsupported data type was used.
     */
    public static final String KAPM02030E = "An unsupported data type was used.";

    /**
     * log message representing The CIMClass is invalid. A KEY property is required.
     */
    public static final String KAPM02031E = "The CIMClass is invalid. A KEY property is required.";

    /**
     * log message representing The CIMClass could not be deleted,
     * because it contains instances.
     */
    public static final String KAPM02032E = "The CIMClass could not be deleted, because it contains instances.";

    /**
     * log message representing The CIMClass could not be deleted,
     * because it contains subclasses.
     */
    public static final String KAPM02033E = "The CIMClass could not be deleted, because it contains subclasses.";

    /**
     * log message representing A ClassNotFoundException occurred.
     */
    public static final String KAPM02034E = "A ClassNotFoundException occurred.";

    /**
     * log message representing A CIMInConnectionPoolException occurred.
     */
    public static final String KAPM02035E = "A CIMInConnectionPoolException occurred.";

    /**
     * log message representing A connection to the database could not be established.
     */
    public static final String KAPM02036E = "A connection to the database could not be established.";

    /**
     * log message representing A DeadLockException occurred. Description =.
     */
    public static final String KAPM02038W = "A DeadLockException occurred. Description = ";

    /**
     * log message representing A CIMInDeadLockException occurred.
     */
    public static final String KAPM02039W = "A CIMInDeadLockException occurred.";

    /**
     * log message representing The CIMInstance is invalid.
     */
    public static final String KAPM02040E = "The CIMInstance is invalid.";

    /**
     * log message representing The CIMObjectPath is invalid.
     */
    public static final String KAPM02041E = "The CIMObjectPath is invalid.";

    /**
     * log message representing The name of property is invalid.
     */
    public static final String KAPM02042E = "The name of property is invalid.";

    /**
     * log message representing A DBNotFoundException occurred.
     */
    public static final String KAPM02044E = "A DBNotFoundException occurred.";

    /**
     * log message representing The CIMClass is invalid.
     */
    public static final String KAPM02045E = "The CIMClass is invalid.";

    /**
     * log message representing The CIMProperty is invalid. The KEY property must be set
     */
    public static final String KAPM02046E = "The CIMProperty is invalid. The KEY property must be set.";

    /**
     * log message representing The type of class is invalid.
     */
    public static final String KAPM02047E = "The type of class is invalid.";

    /**
     * log message representing Failed to get membership groups.
     */
    public static final String KAPM02048E = "Failed to get membership groups.";

    /**
     * log message representing Not authorized object. ObjectName =.
     */
    public static final String KAPM02049E = "Not authorized object. ObjectName = ";

    /**
     * log message representing Host name is invalid.
     */
    public static final String KAPM02050E = "Host name is invalid.";

    /**
     * log message representing Cannot connect to InterClient.
     */
    public static final String KAPM02051E = "Cannot connect to InterClient";

    /**
     * log message representing Cannot connect to InterBase. Description =.
     */
    public static final String KAPM02052E = "Cannot connect to InterBase. Description = ";

    /**
     * log message representing SQLException occurred. Description =.
     */
    public static final String KAPM02053E = "SQLException occurred. Description = ";

    /**
     * log message representing Exception occurred. Description =.
     */
    public static final String KAPM02054E = "Exception occurred. Description = ";

    /**
     * log message representing CIMException occurred. Description =.
     */
    public static final String KAPM02055E = "CIMException occurred. Description = ";

    /**
     * log message representing A CIMClassNotFoundException occurred.
     */
    public static final String KAPM02056E = "A CIMClassNotFoundException occurred.";

    /**
     * log message representing IOException occurred. Description =.
     */
    public static final String KAPM02057E = "IOException occurred. Description =";

    /**
     * log message representing InterruptedException occurred. Description =.
     */
    public static final String KAPM02058E = "InterruptedException occurred. Description =";

    /**
     * log message representing An error occurred Connection creation time over.
     */
    public static final String KAPM02059E = "An error occurred Connection creation time over.";

    /**
     * log message representing An attempt to create the connection..
     */
    public static final String KAPM02060E = "An attempt to create the connection.";

    /**
     * log message representing The get method changed the state to the standby state..
     */
    public static final String KAPM02062I = "The get method changed the state to the standby state.";

    /**
     * log message representing The createConnection method changed the state to the standby state..
     */
    public static final String KAPM02063I = "The createConnection method changed the state to the standby state.";

    /**
     * log message representing The connection was re-established because the connection was in an invalid state..
     */
    public static final String KAPM02064I = "The connection was re-established because the connection was in an invalid state";

    /**
     * log message representing The connection was re-established because the connection was used for a long time..
     */
    public static final String KAPM02065I = "The connection was re-established because the connection was used for a long time.";

    /**
     * log message representing The connection was deleted because connections beyond the maximum increment value exist..
     */
    public static final String KAPM02066I = "The connection was deleted because connections beyond the maximum increment value exist.";

    /**
     * log message representing Connection pool state: Number of current connection generations: "10" Number of connections in use: "4" Number of usable connections: "6".
     */
    public static final String KAPM02067I = "Connection pool state: Number of current connection generations: \"{0}\" Number of connections in use: \"{1}\" Number of usable connections: \"{2}\"";

    /**
     * log message representing Connection pool state: Number of usable connections: "10" Max number of connections that can be created: "50".
     */
    public static final String KAPM02068I = "Connection pool state: Number of usable connections: \"{0}\" Max number of connections that can be created: \"{1}\"";

    /**
     * log message representing A time-over error occurred when connecting to the repository..
     */
    public static final String KAPM02069E = "A time-over error occurred when connecting to the repository.";

    /**
     * log message representing A CIMUnavailableDatabaseException occurred. Detailed message of exception =.
     */
    public static final String KAPM02070E = "A CIMUnavailableDatabaseException occurred. Detailed message of exception = ";

    /**
     * log message representing HiRDB is not running..
     */
    public static final String KAPM02071E = "HiRDB is not running.";

    /**
     * log message representing The password of a user connected to HiRDB is invalid. (user name = "Exapple").
     */
    public static final String KAPM02072E = "The password of a user connected to HiRDB is invalid. (user name = \"{0}\")";

    /**
     * log message representing The user name of a user connected to HiRDB is invalid. (user name = "Exapple").
     */
    public static final String KAPM02073E = "The user name of a user connected to HiRDB is invalid. (user name = \"{0}\")";

    /**
     * log message representing The table name registered into DBMS is changed. Before="TNB_XXX_TABLE" After="TNB_XXX_TABLE2".
     */
    public static final String KAPM02074W = "The table name registered into DBMS is changed. Before=\"{0}\" After=\"{1}\"";

    /**
     * log message representing An attempt to set a connection to the factory has failed..
     */
    public static final String KAPM02075E = "An attempt to set a connection to the factory has failed.";

    /**
     * log message representing Processing to initialize the connection pool was executed. Initial value:"4" ; Increment value:"6" ;
     * Maximum value:"10" ; Keep-alive period:"5" ;
     * Timeout period:"5" ;
     * Number of retries:"3" ; Retry interval:"3".
     */
    public static final String KAPM02076I = "Processing to initialize the connection pool was executed. Initial value:\"{0}\", Increment value:\"{1}\", Maximum value:\"{2}\", Keep-alive period:\"{3}\", Timeout period:\"{4}\", Number of retries:\"{5}\", Retry interval:\"{6}\"";

    /**
     * log message representing An attempt to release the connection of the connection pool has failed..
     */
    public static final String KAPM02077E = "An attempt to release the connection of the connection pool has failed.";

    /**
     * log message representing A RepositoryException occurred. (details = "RepositoryException message").
     */
    public static final String KAPM02078E = "A RepositoryException occurred. (details = \"{0}\")";

    /**
     * log message representing An attempt to release the JDBC connection has failed..
     */
    public static final String KAPM02079E = "An attempt to release the JDBC connection has failed.";

    /**
     * log message representing A CIMHeldRepositoryException has occurred. Exception message =.
     */
    public static final String KAPM02080E = "A CIMHeldRepositoryException has occurred. Exception message =";

    /**
     * log message representing Fatal error..
     */
    public static final String KAPM02999E = "Fatal error.";
}
