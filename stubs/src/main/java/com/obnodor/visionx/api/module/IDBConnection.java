/* Stand-in for the module host's IDBConnection: the application's database for a module. */
package com.obnodor.visionx.api.module;

import java.sql.Connection;
import java.util.List;

/**
 * A database connection of the module host.
 */
public interface IDBConnection
{
	/**
	 * Runs a query and reads all rows.
	 * 
	 * @param pSql the query
	 * @param pParameters the parameter values
	 * @return the rows
	 * @throws Exception if the query fails
	 */
	public List<Object[]> executeSqlAll(String pSql, Object[] pParameters) throws Exception;

	/**
	 * Formats a column name the way the database stores it.
	 * 
	 * @param pColumnName the column name
	 * @return the stored name
	 * @throws Exception if the database can't be asked
	 */
	public String formatColumnName(String pColumnName) throws Exception;

	/**
	 * Gets the name of a table as the database stores it.
	 * 
	 * @param pTableName the table name in any case
	 * @return the stored name, or the name itself if no such table exists
	 * @throws Exception if the database can't be asked
	 */
	public String getRealTableName(String pTableName) throws Exception;

	/**
	 * Gets the JDBC connection.
	 * 
	 * @return the connection
	 */
	public Connection getConnection();
}
