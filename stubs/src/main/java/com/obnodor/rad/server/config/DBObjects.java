/* Stand-in for the framework's DBObjects: maps logical table and column names to the configured database names. */
package com.obnodor.rad.server.config;

/**
 * Maps table and column names. An application zone may set
 * /application/dbobjects/tables/&lt;TABLE&gt; and /application/dbobjects/columns/&lt;TABLE&gt;/&lt;COLUMN&gt;;
 * names without a mapping stay as they are.
 */
public final class DBObjects
{
	private DBObjects()
	{
	}

	/**
	 * Gets the database name of a table.
	 * 
	 * @param pConfig the application zone
	 * @param pTable the logical table name
	 * @return the database table name
	 */
	public static String getTableName(Zone pConfig, String pTable)
	{
		String sName = pConfig.getProperty("/application/dbobjects/tables/" + pTable);
		
		return sName == null ? pTable : sName;
	}

	/**
	 * Gets the database name of a column.
	 * 
	 * @param pConfig the application zone
	 * @param pTable the logical table name
	 * @param pColumn the logical column name
	 * @return the database column name
	 */
	public static String getColumnName(Zone pConfig, String pTable, String pColumn)
	{
		String sName = pConfig.getProperty("/application/dbobjects/columns/" + pTable + "/" + pColumn);
		
		return sName == null ? pColumn : sName;
	}
}
