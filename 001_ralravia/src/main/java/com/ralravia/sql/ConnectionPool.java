/*
 * Lends logical Connections from PooledConnection objects that a commons-pool GenericObjectPool
 * creates from a ConnectionPoolDataSource. A shared listener is attached on borrow and removed on
 * return. Closing a lent Connection fires connectionClosed, which returns the pooled connection,
 * or discards it after a driver error or an interrupted Derby close. Once disposed is set no new
 * borrows are allowed, and dispose waits for lent connections to come back before closing the
 * pool.
 */
package com.ralravia.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.SQLTransientConnectionException;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class ConnectionPool {

    private static final Logger logger = Logger.getLogger(ConnectionPool.class);

    /**
     * Volatile so that a dispose on another thread is seen. It is checked only when borrowing.
     */
    private volatile boolean disposed = false;
    private final ConnectionEventListener connectionListener = new ConnectionListener();
    private final ObjectPool pool;

    public ConnectionPool(ConnectionPoolDataSource cpds, int maxSize, boolean autoCommit) {
        // The arguments are maxActive, the exhausted action, a maxWait of -1 (wait without limit)
        // and maxIdle. With autoCommit the pool grows past maxSize when exhausted; without it,
        // borrowers block until a connection is returned.
        pool = new GenericObjectPool(new PooledConnectionFactory(cpds), maxSize, autoCommit ? GenericObjectPool.WHEN_EXHAUSTED_GROW : GenericObjectPool.WHEN_EXHAUSTED_BLOCK, -1L, maxSize);
    }

    public Connection getConnection() throws SQLException {
        if (disposed) {
            throw new SQLNonTransientConnectionException("Connection pool has already been disposed");
        }

        PooledConnection pooledConnection;
        try {
            // SQLExceptions from makeObject pass through unchanged, and other failures are wrapped
            // as transient.
            pooledConnection = (PooledConnection) pool.borrowObject();
        } catch (SQLException sqle) {
            throw sqle;
        } catch (Exception ex) {
            throw new SQLTransientConnectionException("Error borrowing object from the pool", ex);
        }

        Connection connection = null;
        // If getConnection throws, connection stays null and the pooled connection is invalidated
        // rather than left borrowed, and then the exception propagates.
        try {
            connection = pooledConnection.getConnection();
        } finally {
            if (connection == null) {
                invalidateConnection(pooledConnection);
            }
        }

        return connection;
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;

        // Wait for all active connections to be returned to the pool
        while (pool.getNumActive() > 0) {
            try {
                // Polls every 100 ms with no timeout.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                // Returns without closing the pool. disposed stays true, so no connection can be
                // lent and a later dispose returns at once.
                Thread.currentThread().interrupt();
                logger.error("Thread interrupted while waiting for active connections to close", ex);
                return;
            }
        }

        try {
            pool.close();
        } catch (Exception ex) {
            logger.error("Error closing pool", ex);
        }
    }

    private void returnConnection(PooledConnection connection) {
        try {
            pool.returnObject(connection);
        } catch (Exception ex) {
            logger.error("Error returning connection to pool: " + connection, ex);
        }
    }

    private void invalidateConnection(PooledConnection connection) {
        try {
            // Destroys the object through destroyObject, which closes the physical connection, and
            // frees its slot in the pool.
            pool.invalidateObject(connection);
        } catch (Exception ex) {
            logger.error("Error invalidating connection in pool: " + connection, ex);
        }
    }

    private class ConnectionListener implements ConnectionEventListener {
        @Override
        public void connectionClosed(ConnectionEvent event) {
            PooledConnection connection = (PooledConnection) event.getSource();

            // An interrupted thread marks the connection as possibly corrupt. Derby is recognised
            // by class name, so no Derby type is referenced.
            boolean corruptConnection = Thread.currentThread().isInterrupted();

            String className = connection.getClass().getName();
            if (corruptConnection && className.startsWith("org.apache.derby.")) {
                // A Derby connection closed on an interrupted thread is discarded
                // instead of being returned to the pool.
                invalidateConnection((PooledConnection) event.getSource());
            } else {
                returnConnection((PooledConnection) event.getSource());
            }
        }

        @Override
        public void connectionErrorOccurred(ConnectionEvent event) {
            invalidateConnection((PooledConnection) event.getSource());
        }
    }

    private class PooledConnectionFactory extends BasePoolableObjectFactory {

        private ConnectionPoolDataSource dataSource;

        private PooledConnectionFactory(ConnectionPoolDataSource dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public Object makeObject() throws Exception {
            return dataSource.getPooledConnection();
        }

        @Override
        public void passivateObject(Object o) throws Exception {
            ((PooledConnection) o).removeConnectionEventListener(connectionListener);
        }

        @Override
        public void activateObject(Object o) throws Exception {
            ((PooledConnection) o).addConnectionEventListener(connectionListener);
        }

        @Override
        public boolean validateObject(Object o) {
            // No check is done here. Broken connections leave the pool only through a driver error
            // event or the Derby rule.
            return true;
        }

        @Override
        public void destroyObject(Object o) throws Exception {
            ((PooledConnection) o).close();
        }
    }

}
