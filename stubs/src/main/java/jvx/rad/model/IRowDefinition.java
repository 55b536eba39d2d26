/* Stand-in for the framework's IRowDefinition: the columns of a row, their views and the primary key. */
package jvx.rad.model;

/**
 * The column definitions of a row.
 */
public interface IRowDefinition
{
	public String[] getColumnNames();

	public int getColumnCount();

	public ColumnDefinition getColumnDefinition(String pColumnName) throws ModelException;

	public ColumnDefinition getColumnDefinition(int pIndex);

	public int getColumnDefinitionIndex(String pColumnName);

	public void addColumnDefinition(ColumnDefinition pColumnDefinition) throws ModelException;

	public String[] getPrimaryKeyColumnNames();

	public void setPrimaryKeyColumnNames(String[] pColumnNames);

	/**
	 * Gets the column view for a kind of control; all columns if none was set.
	 * 
	 * @param pTargetControl the control class
	 * @return the column view
	 */
	public ColumnView getColumnView(Class<?> pTargetControl);
}
