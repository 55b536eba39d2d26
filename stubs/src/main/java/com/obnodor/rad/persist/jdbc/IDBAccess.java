/* Stand-in for the framework's IDBAccess: the database access that storages work on. */
package com.obnodor.rad.persist.jdbc;

import java.sql.Connection;

/**
 * A database access.
 */
public interface IDBAccess
{
	/**
	 * Gets the open connection.
	 * 
	 * @return the connection or {@code null} if not open
	 */
	public Connection getConnection();
}
