/* Stand-in for the framework's ColumnDefinition: name, label, data type and flags of a column. */
package jvx.rad.model;

import jvx.rad.model.datatype.IDataType;
import jvx.rad.model.datatype.ObjectDataType;

/**
 * The definition of a column.
 */
public class ColumnDefinition
{
	/** the name. */
	private String sName;

	/** the data type. */
	private IDataType dataType;

	/** whether the column is read only. */
	private boolean bReadOnly;

	/** whether the column may be empty, moved, resized and sorted. */
	private boolean bNullable = true;
	private boolean bMovable = true;
	private boolean bResizable = true;
	private boolean bSortable = true;
	private int iWidth;

	/**
	 * Creates a new instance of <code>ColumnDefinition</code> of an object type.
	 * 
	 * @param pName the column name
	 */
	public ColumnDefinition(String pName)
	{
		this(pName, new ObjectDataType());
	}

	/**
	 * Creates a new instance of <code>ColumnDefinition</code>.
	 * 
	 * @param pName the column name
	 * @param pDataType the data type
	 */
	public ColumnDefinition(String pName, IDataType pDataType)
	{
		sName = pName;
		dataType = pDataType;
	}

	public String getName()
	{
		return sName;
	}

	/**
	 * Gets the label: the column name.
	 * 
	 * @return the label
	 */
	public String getLabel()
	{
		return sName;
	}

	public IDataType getDataType()
	{
		return dataType;
	}

	public boolean isReadOnly()
	{
		return bReadOnly;
	}

	public void setReadOnly(boolean pReadOnly)
	{
		bReadOnly = pReadOnly;
	}

	public boolean isNullable()
	{
		return bNullable;
	}

	public boolean isMovable()
	{
		return bMovable;
	}

	public boolean isResizable()
	{
		return bResizable;
	}

	public boolean isSortable()
	{
		return bSortable;
	}

	public boolean isForcedStateless()
	{
		return false;
	}

	public int getWidth()
	{
		return iWidth;
	}

	public void setWidth(int pWidth)
	{
		iWidth = pWidth;
	}
}
