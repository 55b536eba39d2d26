/* Stand-in for the module host's DBManipulation: changes tables through JDBC DDL. */
package com.obnodor.visionx.persist.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Changes the structure of tables. Of the framework's data types only BinaryDataType is known.
 */
public class DBManipulation
{
	private Statement statement;
	
	private Connection connection;

	private DBManipulation(Connection pConnection) throws SQLException
	{
		connection = pConnection;
		statement = pConnection.createStatement();
	}

	/**
	 * Creates the manipulation for a database.
	 * 
	 * @param pConnection the connection
	 * @return the manipulation
	 * @throws SQLException if no statement can be created
	 */
	public static DBManipulation createDBManipulation(Connection pConnection) throws SQLException
	{
		return new DBManipulation(pConnection);
	}

	/**
	 * Gets the schema of the connection.
	 * 
	 * @return the schema
	 * @throws SQLException if the schema can't be read
	 */
	public String getDefaultSchema() throws SQLException
	{
		return connection.getSchema();
	}

	/**
	 * Adds a column.
	 * 
	 * @param pSchema the schema
	 * @param pTable the table as stored
	 * @param pColumn the column as stored
	 * @param pDataType the simple class name of the framework's data type
	 * @param pNullable whether the column may be null
	 * @param pPrimaryKey whether the column is the primary key
	 * @param pSize the size or -1
	 * @param pPrecision the precision or -1
	 * @param pScale the scale or -1
	 * @param pDefault the default value, only {@code null}
	 * @throws SQLException if the column can't be added
	 */
	public void addColumn(String pSchema, String pTable, String pColumn, String pDataType, Boolean pNullable, Boolean pPrimaryKey, 
			              BigDecimal pSize, BigDecimal pPrecision, BigDecimal pScale, Object pDefault) throws SQLException
	{
		if (!"BinaryDataType".equals(pDataType) || pDefault != null)
		{
			throw new SQLException("Unsupported data type or default value: " + pDataType + ", " + pDefault);
		}
		
		statement.execute("alter table " + name(pSchema, pTable) + " add column " + name(pColumn) + " varbinary" 
		                  + (pSize.signum() > 0 ? "(" + pSize + ")" : "(16M)") 
		                  + (pNullable.booleanValue() ? "" : " not null") + (pPrimaryKey.booleanValue() ? " primary key" : ""));
	}

	/**
	 * Sets the comment of a column.
	 * 
	 * @param pSchema the schema
	 * @param pTable the table as stored
	 * @param pColumn the column as stored
	 * @param pComment the comment
	 * @throws SQLException if the comment can't be set
	 */
	public void setColumnComment(String pSchema, String pTable, String pColumn, String pComment) throws SQLException
	{
		// the database takes no parameter here, so the text is quoted
		statement.execute("comment on column " + name(pSchema, pTable, pColumn) + " is '" + pComment.replace("'", "''") + "'");
	}

	/**
	 * Releases the statement; the connection stays open.
	 * 
	 * @throws SQLException if closing fails
	 */
	public void close() throws SQLException
	{
		statement.close();
	}

	private static String name(String... pParts)
	{
		StringBuilder sb = new StringBuilder();
		
		for (String sPart : pParts)
		{
			sb.append(sb.length() > 0 ? "." : "").append('"').append(sPart.replace("\"", "\"\"")).append('"');
		}
		
		return sb.toString();
	}
}
