/*
 * Builds a managed connection factory from the arguments and uses its connection factory, cast to
 * DataSource, for every plain connection. It creates a table, inserts one row in each of two
 * transactions that end differently, reads what survived and drops the table. It then tries a
 * wrong password. Finally it ends one managed connection's server session from another connection
 * and asks the factory which of the two managed connections it finds unusable.
 */
import com.elbelio.software.ejb.connector.jdbc.HiRDBType4CPManagedConnectionFactoryImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.sql.DataSource;

/**
 * The JDBC resource adapter in its non-managed mode, on the vendor database's stand-in. The
 * example plays the application server: it sets up the HiRDB Type4 factory and gets its connection
 * factory; as the application it commits one transaction and rolls one back, and reads back what
 * stayed; a wrong password fails; then it asks the factory which of two managed connections are
 * unavailable after the database session of one was ended.
 * Arguments: the connection URL, user and password (the home's HiRDB.url and HiCommandBase user).
 */
public class JdbcAdapterExample {
    public static void main(String[] args) throws Exception {
        HiRDBType4CPManagedConnectionFactoryImpl factory = new HiRDBType4CPManagedConnectionFactoryImpl();
        factory.setConnectionURL(args[0]);
        factory.setUser(args[1]);
        factory.setPassword(args[2]);
        // The statement the factory is given for checking that a connection still works.
        factory.setValidatorSQL("SELECT 1");
        // createConnectionFactory without a ConnectionManager is the connector architecture's
        // non-managed mode, where the adapter handles connections itself.
        DataSource dataSource = (DataSource) factory.createConnectionFactory();

        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            // IF EXISTS lets a run that failed before the final drop be repeated.
            statement.execute("DROP TABLE IF EXISTS adapter_example");
            statement.execute("CREATE TABLE adapter_example (name varchar(32))");
        }
        for (String end : new String[] { "commit", "rollback" }) {
            try (Connection connection = dataSource.getConnection()) {
                // Auto-commit is off, so each insert waits for the commit or rollback; with it on,
                // both rows would stay. Afterwards only row of commit is read back.
                connection.setAutoCommit(false);
                try (PreparedStatement insert = connection.prepareStatement("INSERT INTO adapter_example VALUES (?)")) {
                    insert.setString(1, "row of " + end);
                    insert.executeUpdate();
                }
                if (end.equals("commit"))
                    connection.commit();
                else
                    connection.rollback();
                System.out.println("inserted a row, then " + end);
            }
        }
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT name FROM adapter_example")) {
            while (rows.next())
                System.out.println("in the database: " + rows.getString(1));
            statement.execute("DROP TABLE adapter_example");
        }

        try {
            // A failure is expected as an SQLException whose cause is the adapter's
            // ResourceException carrying the reason.
            dataSource.getConnection(args[1], "wrong-" + args[2]);
        } catch (SQLException e) {
            System.out.println("wrong password: " + ((ResourceException) e.getCause()).getMessage());
        }

        // A null subject and null request info make both connections use the user and password set
        // on the factory.
        ManagedConnection ended = factory.createManagedConnection(null, null);
        ManagedConnection alive = factory.createManagedConnection(null, null);
        // The pid is read through the ended connection's own handle. pg_terminate_backend runs on
        // a different connection, so the session doing the ending is not the session being ended.
        try (Connection connection = (Connection) ended.getConnection(null, null);
                Statement statement = connection.createStatement();
                ResultSet pid = statement.executeQuery("SELECT pg_backend_pid()");
                Connection other = dataSource.getConnection();
                PreparedStatement terminate = other.prepareStatement("SELECT pg_terminate_backend(?)")) {
            pid.next();
            terminate.setInt(1, pid.getInt(1));
            // The result of the terminate call is not needed, so it is closed at once.
            terminate.executeQuery().close();
            System.out.println("ended the database session " + pid.getInt(1));
        }
        Set<ManagedConnection> pooled = new HashSet<>();
        pooled.add(ended);
        pooled.add(alive);
        // The expected output is unavailable: the ended one of 2; if the check also rejected the
        // live connection, and the alive one would follow.
        Set unavailable = factory.getUnavailableConnections(pooled);
        System.out.println("unavailable: " + (unavailable.contains(ended) ? "the ended one" : "")
                + (unavailable.contains(alive) ? " and the alive one" : "") + " of 2");
        // Both were made directly rather than taken from a pool, so they are destroyed here to
        // release their sessions.
        ended.destroy();
        alive.destroy();
    }
}
