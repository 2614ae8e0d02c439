/*
 * Static JDBC helpers for metadata checks, generated keys, row and column reads, and transactions.
 * The metadata lookups pass names upper-cased and let SQLException propagate. The row, count and
 * column readers build their SQL with String.format from the given names and wrap SQLException in
 * IllegalStateException. runInTransaction ties a ConnectionCallback to exactly one commit or
 * rollback.
 */
package com.ralravia.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class JdbcUtils {

    /**
     * The standard SQLSTATE for a unique constraint violation.
     */
    private static final String UNIQUE_VIOLATION_STATE = "23505";

    private JdbcUtils() {
    }

    /**
     * A null connection is ignored, and a close failure is logged as a warning, never thrown.
     */
    public static void closeQuietly(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            Logger.getLogger(JdbcUtils.class).warn("Error closing database connection.", e);
        }
    }

    @Deprecated
    public static boolean isUniqueViolation(SQLException throwable) {
        // A null SQLSTATE gives false.
        return UNIQUE_VIOLATION_STATE.equals(throwable.getSQLState());
    }

    public static boolean tableExists(Connection connection, String tableName) throws SQLException {
        // The table name is a pattern, so '_' or '%' in it act as wildcards. Null catalog and
        // schema do not narrow the search, and any returned row means true.
        try (ResultSet tables = connection.getMetaData().getTables(null, null, tableName.toUpperCase(), new String[] {"TABLE"})) {
            return tables.next();
        }
    }

    public static boolean hasPrimaryKey(Connection connection, String tableName) throws SQLException {
        // getPrimaryKeys takes an exact table name, and any key column row means a key exists.
        try (ResultSet columns = connection.getMetaData().getPrimaryKeys(null, null, tableName.toUpperCase())) {
            return columns.next();
        }
    }

    public static boolean columnExists(Connection connection, String tableName, String columnName) throws SQLException {
        try (ResultSet tables = connection.getMetaData().getColumns(null, null, tableName.toUpperCase(), columnName.toUpperCase())) {
            return tables.next();
        }
    }

    public static boolean indexExists(Connection connection, String tableName, String indexName) throws SQLException {
        // unique=false lists every index and approximate=false asks for exact data. Names compare
        // ignoring case, so 'idx_a' matches 'IDX_A'.
        try (ResultSet indices = connection.getMetaData().getIndexInfo(null, null, tableName.toUpperCase(), false, false)) {
            while (indices.next()) {
                if (indexName.equalsIgnoreCase(indices.getString("INDEX_NAME"))) {
                    return true;
                }
            }

            return false;
        }
    }

    public static int getGeneratedKey(Statement statement) throws SQLException {
        // A null result set is taken as a statement run without RETURN_GENERATED_KEYS, and an
        // empty one as no row written. Only the first row's first column is read, as an int.
        try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
            if (generatedKeys == null) {
                throw new IllegalStateException("Caller forgot to pass Statement.RETURN_GENERATED_KEYS");
            } else if (generatedKeys.next()) {
                return generatedKeys.getInt(1);
            } else {
                throw new IllegalStateException("Caller did not perform an update");
            }
        }
    }

    /**
     * Lists the names of all tables of type TABLE.
     */
    public static List<String> listTables(Connection connection) throws SQLException {
        return listTablesOfTypes(connection, new String[]{"TABLE"});
    }

    /**
     * Lists the names of all tables of any type.
     */
    public static List<String> listAllTables(Connection connection) throws SQLException {
        return listTablesOfTypes(connection, null);
    }

    public static List<String> listTablesOfTypes(Connection connection, String[] types) throws SQLException {
        List<String> tableNames = new ArrayList<>();
        DatabaseMetaData metaData = connection.getMetaData();
        // '%' matches every table name, and a null types array accepts every table type.
        try (ResultSet tables = metaData.getTables(null, null, "%", types)) {
            while (tables.next()) {
                tableNames.add(tables.getString("TABLE_NAME"));
            }
        }
        return tableNames;
    }

    public static Map<String, Object> selectRow(
            Connection connection,
            String tableName,
            String keyColumn,
            Object idValue) {
        // Asks for at most one row. With several matches, the row returned is whichever one the
        // database sends first.
        List<Map<String, Object>> rows = selectRowsLimited(connection, tableName, keyColumn, idValue, 1);

        if (rows.isEmpty()) {
            throw new IllegalStateException("No data found matching the given key: " + idValue);
        } else {
            return rows.get(0);
        }
    }

    public static List<Map<String, Object>> selectRows(
            Connection connection,
            String tableName,
            String keyColumn,
            Object idValue) {
        // A limit of -1 skips setMaxRows, so every match is returned.
        return selectRowsLimited(connection, tableName, keyColumn, idValue, -1);
    }

    private static List<Map<String, Object>> selectRowsLimited(
            Connection connection,
            String tableName,
            String keyColumn,
            Object idValue,
            int limit) {
        List<Map<String, Object>> attributeObjects = new ArrayList<>();

        try {
            // Table and key column names go into the SQL text as given; only the id value is bound
            // as a parameter.
            try (PreparedStatement st = connection.prepareStatement(
                    String.format("SELECT * FROM %s WHERE %s = ?",
                            tableName,
                            keyColumn))) {
                st.setObject(1, idValue);
                if (limit > 0) {
                    st.setMaxRows(limit);
                }

                try (ResultSet resultSet = st.executeQuery()) {
                    while (resultSet.next()) {
                        Map<String, Object> attributes = new LinkedHashMap<>();

                        // JDBC columns are 1-based, hence i + 1. A repeated column name keeps its
                        // first map position but takes the later value.
                        for (int i = 0; i < resultSet.getMetaData().getColumnCount(); i++) {
                            Object attributeValue = resultSet.getObject(i + 1);
                            attributes.put(resultSet.getMetaData().getColumnName(i + 1), attributeValue);
                        }

                        attributeObjects.add(attributes);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Error reading attributes", e);
        }

        return attributeObjects;
    }

    public static int countRows(Connection connection, String tableName) {
        try {
            try (PreparedStatement st = connection.prepareStatement(String.format("SELECT COUNT(*) FROM %s", tableName))) {
                try (ResultSet resultSet = st.executeQuery()) {
                    if (resultSet.next()) {
                        // COUNT(*) gives one row even for an empty table, for example 0.
                        return resultSet.getInt(1);
                    }
                    throw new IllegalStateException("Failed to get any data");
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Error getting row count", e);
        }
    }

    public static Collection<String> selectColumn(Connection connection, String tableName, String columnName) {
        Collection<String> result = new ArrayList<>();

        try {
            try (PreparedStatement st = connection.prepareStatement(String.format("SELECT %s FROM %s",
                    columnName,
                    tableName))) {
                try (ResultSet resultSet = st.executeQuery()) {
                    while (resultSet.next()) {
                        // Each value is read by column label as a string, so a SQL NULL adds null
                        // to the result.
                        result.add(resultSet.getString(columnName));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Error getting column values", e);
        }

        return result;
    }

    /**
     * Commits only when the callback returns normally; any exception, checked or not, causes a
     * rollback and is rethrown. Commit and rollback require auto-commit to be off, and the
     * connection is not closed here.
     */
    public static <V> V runInTransaction(ConnectionCallback<V> callback, Connection connection) throws Exception {
        boolean success = false;
        try {
            V result = callback.execute(connection);
            success = true;
            return result;
        } finally {
            if (success) {
                // A commit failure is thrown from finally, so the caller gets the SQLException
                // instead of the result.
                connection.commit();
            } else {
                try {
                    connection.rollback();
                } catch (Exception ex) {
                    // Swallowing the rollback error lets the callback's exception propagate from
                    // finally instead.
                    Logger.getLogger(JdbcUtils.class).warn("Error during rollback, ignoring so that we can handle the original exception", ex);
                }
            }
        }
    }
}
