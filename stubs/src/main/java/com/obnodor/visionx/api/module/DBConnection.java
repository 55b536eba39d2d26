/* Stand-in host: the module host's database connection over one JDBC connection. */
package com.obnodor.visionx.api.module;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * A database connection of the module host.
 */
public class DBConnection implements IDBConnection
{
	private Connection connection;

	/**
	 * Creates the connection.
	 * 
	 * @param pConnection the JDBC connection
	 */
	public DBConnection(Connection pConnection)
	{
		connection = pConnection;
	}

	@Override
	public List<Object[]> executeSqlAll(String pSql, Object[] pParameters) throws Exception
	{
		try (PreparedStatement stmt = connection.prepareStatement(pSql))
		{
			for (int i = 0; i < pParameters.length; i++)
			{
				stmt.setObject(i + 1, pParameters[i]);
			}
			
			List<Object[]> liRows = new ArrayList<Object[]>();
			
			try (ResultSet res = stmt.executeQuery())
			{
				while (res.next())
				{
					Object[] oaRow = new Object[res.getMetaData().getColumnCount()];
					
					for (int i = 0; i < oaRow.length; i++)
					{
						oaRow[i] = res.getObject(i + 1);
					}
					
					liRows.add(oaRow);
				}
			}
			
			return liRows;
		}
	}

	@Override
	public String formatColumnName(String pColumnName) throws Exception
	{
		DatabaseMetaData meta = connection.getMetaData();
		
		return meta.storesUpperCaseIdentifiers() ? pColumnName.toUpperCase() 
		       : meta.storesLowerCaseIdentifiers() ? pColumnName.toLowerCase() : pColumnName;
	}

	@Override
	public String getRealTableName(String pTableName) throws Exception
	{
		try (ResultSet res = connection.getMetaData().getTables(null, connection.getSchema(), "%", new String[] {"TABLE"}))
		{
			while (res.next())
			{
				if (res.getString("TABLE_NAME").equalsIgnoreCase(pTableName))
				{
					return res.getString("TABLE_NAME");
				}
			}
		}
		
		return pTableName;
	}

	@Override
	public Connection getConnection()
	{
		return connection;
	}
}
