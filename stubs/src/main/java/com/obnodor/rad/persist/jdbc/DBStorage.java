/* Stand-in for the framework's DBStorage: reads and inserts rows of one table through JDBC. */
package com.obnodor.rad.persist.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jvx.rad.model.condition.Equals;
import jvx.rad.model.condition.ICondition;
import jvx.rad.type.bean.Bean;
import jvx.rad.type.bean.IBean;

/**
 * A storage for one table. This stand-in detects no references, allowed values or defaults and
 * always fetches at once, so the switches for them change nothing.
 */
public class DBStorage implements AutoCloseable
{
	private IDBAccess dba;
	
	private String sFromClause;
	
	private String sWritebackTable;
	
	private ICondition condRestrict;
	
	private boolean bOpen;

	/**
	 * Sets the database access.
	 * 
	 * @param pDBAccess the database access
	 */
	public void setDBAccess(IDBAccess pDBAccess)
	{
		dba = pDBAccess;
	}

	/**
	 * Sets the table or from clause to read from.
	 * 
	 * @param pFromClause the from clause
	 */
	public void setFromClause(String pFromClause)
	{
		sFromClause = pFromClause;
	}

	/**
	 * Sets the table to write to.
	 * 
	 * @param pTable the table name
	 */
	public void setWritebackTable(String pTable)
	{
		sWritebackTable = pTable;
	}

	/**
	 * Sets the condition every read is restricted to.
	 * 
	 * @param pCondition the condition
	 */
	public void setRestrictCondition(ICondition pCondition)
	{
		condRestrict = pCondition;
	}

	/**
	 * Switches the detection of references; see the class comment.
	 * 
	 * @param pAutoLink whether references are detected
	 */
	public void setAutoLinkReference(boolean pAutoLink)
	{
	}

	/**
	 * Switches the detection of allowed values; see the class comment.
	 * 
	 * @param pAllowedValues whether allowed values are detected
	 */
	public void setAllowedValues(boolean pAllowedValues)
	{
	}

	/**
	 * Switches the detection of default values; see the class comment.
	 * 
	 * @param pDefaultValue whether default values are detected
	 */
	public void setDefaultValue(boolean pDefaultValue)
	{
	}

	/**
	 * Switches lazy fetching; see the class comment.
	 * 
	 * @param pLazyFetch whether rows are fetched lazily
	 */
	public void setLazyFetchEnabled(boolean pLazyFetch)
	{
	}

	/**
	 * Opens the storage. The from clause and the write-back table default to each other.
	 * 
	 * @throws SQLException if no open database access is set or no table is given
	 */
	public void open() throws SQLException
	{
		if (dba == null || dba.getConnection() == null)
		{
			throw new SQLException("Database access is not open!");
		}
		
		if (sFromClause == null)
		{
			sFromClause = sWritebackTable;
		}
		else if (sWritebackTable == null)
		{
			sWritebackTable = sFromClause;
		}
		
		if (sFromClause == null)
		{
			throw new SQLException("No table is set!");
		}
		
		bOpen = true;
	}

	/**
	 * Fetches the first row that fulfills the restrict condition and the given condition.
	 * 
	 * @param pFilter an additional condition or {@code null}
	 * @return the row with its column names as property names or {@code null} if no row fits
	 * @throws SQLException if the storage isn't open or the read fails
	 */
	public IBean fetchBean(ICondition pFilter) throws SQLException
	{
		StringBuilder sbSql = new StringBuilder("select * from ").append(getTable(sFromClause));
		List<Object> liValues = new ArrayList<Object>();
		
		for (ICondition cond : new ICondition[] {condRestrict, pFilter})
		{
			if (cond != null)
			{
				Equals equals = (Equals)cond;
				
				sbSql.append(liValues.isEmpty() ? " where " : " and ").append(equals.getColumnName()).append(" = ?");
				liValues.add(equals.getValue());
			}
		}
		
		try (PreparedStatement stmt = prepare(sbSql.toString(), liValues); ResultSet res = stmt.executeQuery())
		{
			if (!res.next())
			{
				return null;
			}
			
			ResultSetMetaData meta = res.getMetaData();
			Bean bean = new Bean();
			
			for (int i = 1; i <= meta.getColumnCount(); i++)
			{
				bean.put(meta.getColumnLabel(i), res.getObject(i));
			}
			
			return bean;
		}
	}

	/**
	 * Inserts a row into the write-back table, one column per bean property.
	 * 
	 * @param pBean the row
	 * @return the inserted row
	 * @throws SQLException if the storage isn't open or the insert fails
	 */
	public IBean insert(IBean pBean) throws SQLException
	{
		String[] saNames = pBean.getBeanType().getPropertyNames();
		List<Object> liValues = new ArrayList<Object>();
		
		for (String sName : saNames)
		{
			Object oValue = pBean.get(sName);
			
			liValues.add(oValue instanceof Date ? new Timestamp(((Date)oValue).getTime()) : oValue);
		}
		
		String sSql = "insert into " + getTable(sWritebackTable) + " (" + String.join(", ", saNames) + ") values (" 
		              + "?, ".repeat(saNames.length).replaceAll(", $", "") + ")";

		try (PreparedStatement stmt = prepare(sSql, liValues))
		{
			stmt.executeUpdate();
		}
		
		return pBean;
	}

	@Override
	public void close()
	{
		bOpen = false;
	}

	private String getTable(String pTable) throws SQLException
	{
		if (!bOpen)
		{
			throw new SQLException("Storage is not open!");
		}
		
		return pTable;
	}

	private PreparedStatement prepare(String pSql, List<Object> pValues) throws SQLException
	{
		Connection con = dba.getConnection();
		PreparedStatement stmt = con.prepareStatement(pSql);
		
		for (int i = 0; i < pValues.size(); i++)
		{
			stmt.setObject(i + 1, pValues.get(i));
		}
		
		return stmt;
	}
}
