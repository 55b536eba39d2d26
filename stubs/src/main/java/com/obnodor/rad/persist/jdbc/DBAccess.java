/* Stand-in for the framework's DBAccess: one JDBC connection to a database url. */
package com.obnodor.rad.persist.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A JDBC database access.
 */
public class DBAccess implements IDBAccess, AutoCloseable
{
	private String sUrl;
	
	private String sUsername;
	
	private String sPassword;
	
	private Connection connection;

	/**
	 * Creates a database access.
	 * 
	 * @param pUrl the JDBC url
	 * @param pUsername the user name
	 * @param pPassword the password
	 */
	public DBAccess(String pUrl, String pUsername, String pPassword)
	{
		sUrl = pUrl;
		sUsername = pUsername;
		sPassword = pPassword;
	}

	/**
	 * Opens the connection.
	 * 
	 * @throws SQLException if the database can't be reached
	 */
	public void open() throws SQLException
	{
		connection = DriverManager.getConnection(sUrl, sUsername, sPassword);
	}

	/**
	 * Gets whether the connection is open.
	 * 
	 * @return {@code true} if open
	 * @throws SQLException if the state can't be read
	 */
	public boolean isOpen() throws SQLException
	{
		return connection != null && !connection.isClosed();
	}

	/**
	 * Gets the JDBC url.
	 * 
	 * @return the url
	 */
	public String getUrl()
	{
		return sUrl;
	}

	@Override
	public Connection getConnection()
	{
		return connection;
	}

	@Override
	public void close() throws SQLException
	{
		if (connection != null)
		{
			connection.close();
		}
	}
}
