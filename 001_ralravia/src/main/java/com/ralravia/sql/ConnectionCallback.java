/*
 * A unit of work run against one connection, for example inside JdbcUtils.runInTransaction.
 */
package com.ralravia.sql;

import java.sql.Connection;

public interface ConnectionCallback<V> {

    V execute(Connection c) throws Exception;

}
