/*
 * Exercises the JDBC resource adapter's managed connection factory directly against the database
 * of a test home, with no application server involved, so every Subject argument is null. Each
 * test builds a fresh factory from connection settings loaded once before all tests. It creates
 * managed connections itself, takes handles from them, and destroys them in finally. Outcomes are
 * checked through the message prefixes of adapter errors, through the event ids a listener
 * records, and through rows read back over a separate connection from the factory's DataSource.
 */
package com.elbelio.software.ejb.connector.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.SecurityException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JDBC resource adapter on the database of a test home, through the vendor driver's
 * stand-in.
 */
class JdbcAdapterTest {
    /**
     * Filled once by home() before any test and shared by all tests, so the one database keeps
     * tables between tests; a table name such as adapter_tx can be created only once per home.
     */
    private static Path home;
    private static String url;
    private static String user;
    private static String password;

    @BeforeAll
    static void home() throws Exception {
        home = TestHome.create();
        Properties settings = new Properties();
        // init.conf is loaded as a Properties file; a missing key leaves the field null.
        try (Reader in = Files.newBufferedReader(home.resolve("conf/init.conf"))) {
            settings.load(in);
        }
        url = settings.getProperty("HiRDB.url");
        user = settings.getProperty("HiRDB.HiCommandBase.user");
        password = settings.getProperty("HiRDB.HiCommandBase.password");
    }

    /**
     * A new factory on every call keeps settings changed by one test, such as pool sizes or the
     * reuse flag, away from the others.
     */
    private static HiRDBType4CPManagedConnectionFactoryImpl factory() {
        HiRDBType4CPManagedConnectionFactoryImpl factory = new HiRDBType4CPManagedConnectionFactoryImpl();
        factory.setConnectionURL(url);
        factory.setUser(user);
        factory.setPassword(password);
        factory.setValidatorSQL("SELECT 1");
        return factory;
    }

    /**
     * Reads through its own connection from a new factory's DataSource after the test's managed
     * connection is gone, so it shows what the database kept. The table name is pasted into the
     * SQL, and ResourceException is wrapped so callers deal with SQLException only.
     */
    private static List<String> rows(String table) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = ((javax.sql.DataSource) factory().createConnectionFactory()).getConnection();
                Statement statement = connection.createStatement();
                ResultSet result = statement.executeQuery("SELECT name FROM " + table + " ORDER BY name")) {
            while (result.next())
                rows.add(result.getString(1));
        } catch (ResourceException e) {
            throw new SQLException(e);
        }
        return rows;
    }

    /** The README's example. */
    @Test
    void example() throws Exception {
        // The example source gets the URL, user and password as arguments; exit code 0 is
        // required, and r.toString() serves as the failure message.
        TestHome.Result r = TestHome.runSource(home, "src/examples/java/JdbcAdapterExample.java", url, user, password);
        assertEquals(0, r.code, r.toString());
        assertTrue(r.out.contains("in the database: row of commit\n"), r.toString());
        assertFalse(r.out.contains("in the database: row of rollback"), r.toString());
        assertTrue(r.out.contains("wrong password: KDJE50020-E"), r.toString());
        assertTrue(r.out.contains("unavailable: the ended one of 2\n"), r.toString());
    }

    /** A managed connection serves only its own user; the pool is matched by user and password. */
    @Test
    void credentials() throws Exception {
        HiRDBType4CPManagedConnectionFactoryImpl factory = factory();
        ConnectionRequestInfoImpl own = new ConnectionRequestInfoImpl(user, password);
        // own carries exactly the factory's user and password, which is what lets the pool match
        // below succeed.
        ManagedConnectionImpl managed = (ManagedConnectionImpl) factory.createManagedConnection(null, own);
        try {
            // The same user with another password is refused with a SecurityException whose
            // message starts KDJE50013-E.
            SecurityException other = assertThrows(SecurityException.class,
                    () -> managed.getConnection(null, new ConnectionRequestInfoImpl(user, "other")));
            assertTrue(other.getMessage().startsWith("KDJE50013-E"), other.getMessage());
            Set<ManagedConnectionImpl> pool = new HashSet<>();
            pool.add(managed);
            assertSame(managed, factory.matchManagedConnections(pool, null, own));
            // Matching compares the password as well: the same user with "other" yields null
            // rather than the pooled connection.
            assertNull(factory.matchManagedConnections(pool, null, new ConnectionRequestInfoImpl(user, "other")));
        } finally {
            managed.destroy();
        }
        // Only the URL is set and the request info is null, so no user is available anywhere, and
        // creation fails with KDJE50019-E.
        HiRDBType4CPManagedConnectionFactoryImpl noUser = new HiRDBType4CPManagedConnectionFactoryImpl();
        noUser.setConnectionURL(url);
        SecurityException none = assertThrows(SecurityException.class, () -> noUser.createManagedConnection(null, null));
        assertTrue(none.getMessage().startsWith("KDJE50019-E"), none.getMessage());
    }

    /**
     * The server's local transaction commits or rolls back and refuses a second begin or a commit
     * without one; the application's own transaction is rolled back when the server cleans the
     * connection up under an open handle, and committed when the application closes its last
     * handle.
     */
    @Test
    void transactions() throws Exception {
        HiRDBType4CPManagedConnectionFactoryImpl factory = factory();
        ManagedConnectionImpl managed = (ManagedConnectionImpl) factory.createManagedConnection(null, null);
        try {
            Connection connection = (Connection) managed.getConnection(null, null);
            try (Statement statement = connection.createStatement()) {
                // The table is created through the handle before any local transaction starts.
                statement.execute("CREATE TABLE adapter_tx (name varchar(8))");
            }
            LocalTransaction transaction = managed.getLocalTransaction();
            // Commit before begin fails with KDJE50012-E; a second begin also fails, but its
            // message is not checked.
            ResourceException noBegin = assertThrows(ResourceException.class, transaction::commit);
            assertTrue(noBegin.getMessage().startsWith("KDJE50012-E"), noBegin.getMessage());
            transaction.begin();
            assertThrows(ResourceException.class, transaction::begin);
            insert(connection, "a");
            transaction.commit();
            transaction.begin();
            insert(connection, "b");
            transaction.rollback();

            // An application transaction on the handle: with autocommit off, "c" is still
            // uncommitted when cleanup closes the handle, and it never reaches the final rows.
            connection.setAutoCommit(false);
            insert(connection, "c");
            managed.cleanup();
            assertTrue(connection.isClosed());

            // The same managed connection hands out a new handle after cleanup; "d" is committed
            // by the close of this last handle.
            connection = (Connection) managed.getConnection(null, null);
            connection.setAutoCommit(false);
            insert(connection, "d");
            connection.close();
        } finally {
            managed.destroy();
        }
        // ORDER BY name gives a, d: a committed, b rolled back, c dropped by cleanup, d committed
        // on close.
        assertEquals(List.of("a", "d"), rows("adapter_tx"));
    }

    /**
     * Goes through prepareStatement, so each insert also passes through the adapter's statement
     * pool.
     */
    private static void insert(Connection connection, String name) throws SQLException {
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO adapter_tx VALUES (?)")) {
            insert.setString(1, name);
            insert.executeUpdate();
        }
    }

    /**
     * A prepared statement closed by the application goes back to the pool and is handed out
     * again for its SQL, the least recently used one making room; the application's closed
     * statement no longer runs. Pool sizes that add up to more than the limit fall back to their
     * defaults.
     */
    @Test
    void statementPool() throws Exception {
        HiRDBType4CPManagedConnectionFactoryImpl factory = factory();
        // With one slot, any second SQL text displaces the cached statement.
        factory.setPreparedStatementPoolSize(1);
        ManagedConnectionImpl managed = (ManagedConnectionImpl) factory.createManagedConnection(null, null);
        try {
            Connection connection = (Connection) managed.getConnection(null, null);
            PreparedStatement first = connection.prepareStatement("SELECT 1");
            // unwrap reaches the driver statement under the handle, and its identity shows whether
            // the pool reused it.
            PreparedStatement driver = first.unwrap(PreparedStatement.class);
            assertSame(connection, first.getConnection());
            first.close();
            // The handle is dead after close even though its driver statement went back to the
            // pool.
            assertThrows(SQLException.class, first::executeQuery);
            PreparedStatement again = connection.prepareStatement("SELECT 1");
            assertSame(driver, again.unwrap(PreparedStatement.class));
            again.close();
            // Closing the "SELECT 2" statement takes the single slot, so the cached "SELECT 1"
            // driver statement is closed, as the next assert checks.
            connection.prepareStatement("SELECT 2").close();
            assertTrue(driver.isClosed());
            PreparedStatement third = connection.prepareStatement("SELECT 1");
            assertNotSame(driver, third.unwrap(PreparedStatement.class));
            connection.close();
            // Closing the connection handle also closes the statement handle still open on it.
            assertTrue(third.isClosed());
        } finally {
            managed.destroy();
        }

        HiRDBType4CPManagedConnectionFactoryImpl tooLarge = factory();
        // 60 + 60 = 120 is too much in total, and both sizes read back as 10 once a managed
        // connection has been created from this factory.
        tooLarge.setPreparedStatementPoolSize(60);
        tooLarge.setCallableStatementPoolSize(60);
        tooLarge.createManagedConnection(null, null).destroy();
        assertEquals(10, tooLarge.getPreparedStatementPoolSize());
        assertEquals(10, tooLarge.getCallableStatementPoolSize());
    }

    /**
     * After an exception on a connection that is not to be reused so (ReuseSlightExOccurredConnection
     * false), closing its handle is an error for the server; a transaction that ends well clears
     * the exception. Validation finds a destroyed connection and refuses a transaction support the
     * connection lacks.
     */
    @Test
    void eventsAndValidation() throws Exception {
        HiRDBType4CPManagedConnectionFactoryImpl factory = factory();
        // The first two runs use this factory with reuse off; the third uses a fresh factory()
        // with the default, which ends in CONNECTION_CLOSED like the run with a transaction.
        factory.setReuseSlightExOccurredConnection(false);
        assertEquals(List.of(ConnectionEvent.CONNECTION_ERROR_OCCURRED), closeAfterFailure(factory, false));
        assertEquals(List.of(ConnectionEvent.CONNECTION_CLOSED), closeAfterFailure(factory, true));
        assertEquals(List.of(ConnectionEvent.CONNECTION_CLOSED), closeAfterFailure(factory(), false));

        ManagedConnectionImpl alive = (ManagedConnectionImpl) factory.createManagedConnection(null, null);
        ManagedConnectionImpl destroyed = (ManagedConnectionImpl) factory.createManagedConnection(null, null);
        destroyed.destroy();
        // Of the pair, only the destroyed connection comes back as unavailable.
        Set<ManagedConnectionImpl> pool = new HashSet<>(List.of(alive, destroyed));
        assertEquals(Set.of(destroyed), factory.getUnavailableConnections(pool));
        alive.validate("LocalTransaction");
        // LocalTransaction support passes validation; XATransaction is refused with KDJE50058-E.
        ResourceException xa = assertThrows(ResourceException.class, () -> alive.validate("XATransaction"));
        assertTrue(xa.getMessage().startsWith("KDJE50058-E"), xa.getMessage());
        alive.destroy();
    }

    /**
     * Returns, in order, the ids of the close and error events fired for one managed connection
     * that has seen a failed statement; the transaction callbacks record nothing.
     */
    private static List<Integer> closeAfterFailure(ManagedConnectionFactoryImpl factory, boolean transactionAfter)
            throws Exception {
        List<Integer> events = new ArrayList<>();
        ManagedConnectionImpl managed = (ManagedConnectionImpl) factory.createManagedConnection(null, null);
        // The listener is registered before the handle exists, so the event fired by the close at
        // the end is caught.
        managed.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
                events.add(event.getId());
            }

            public void connectionErrorOccurred(ConnectionEvent event) {
                events.add(event.getId());
            }

            public void localTransactionStarted(ConnectionEvent event) {
            }

            public void localTransactionCommitted(ConnectionEvent event) {
            }

            public void localTransactionRolledback(ConnectionEvent event) {
            }
        });
        Connection connection = (Connection) managed.getConnection(null, null);
        try (Statement statement = connection.createStatement()) {
            // The invalid SQL makes the driver throw, and this is the exception the adapter keeps
            // on the connection.
            assertThrows(SQLException.class, () -> statement.execute("SELECT FROM no_such_table"));
        }
        // An empty begin and commit; under reuse off this turns the later close event from
        // CONNECTION_ERROR_OCCURRED into CONNECTION_CLOSED.
        if (transactionAfter) {
            managed.getLocalTransaction().begin();
            managed.getLocalTransaction().commit();
        }
        // The handle close is what fires the recorded event; destroy follows so every run releases
        // its connection.
        connection.close();
        managed.destroy();
        return events;
    }
}
