/* Stand-in for the framework's TreePathFinder: remembers the selected row of a book (and its tree path) by primary key, to select it again later. */
package jvx.rad.model;

import jvx.rad.model.condition.Equals;
import jvx.rad.model.condition.ICondition;

/**
 * Finds the selected row of a data book again: by the primary key of each row on the
 * tree path and of the selected row, or by the indexes if the book has no primary key.
 */
public class TreePathFinder
{
	/** the data book. */
	private IDataBook dataBook;

	/** the tree path. */
	private TreePath tpPath;

	/** the selected row. */
	private int iSelectedRow;

	/** the primary key columns. */
	private String[] sPrimaryKey;

	/** the keys of the rows on the path, the last one of the selected row (<code>null</code> if none). */
	private Object[][] oaKeys;

	/**
	 * Remembers the selection of a data book.
	 * 
	 * @param pDataBook the data book
	 * @throws ModelException if a value can not be read
	 */
	public TreePathFinder(IDataBook pDataBook) throws ModelException
	{
		dataBook = pDataBook;
		tpPath = pDataBook.getTreePath();
		iSelectedRow = pDataBook.getSelectedRow();
		sPrimaryKey = pDataBook.getRowDefinition().getPrimaryKeyColumnNames();

		if (sPrimaryKey != null && sPrimaryKey.length > 0)
		{
			oaKeys = new Object[tpPath.length() + 1][];

			for (int i = 0; i < tpPath.length(); i++)
			{
				oaKeys[i] = pDataBook.getDataPage(new TreePath(java.util.Arrays.copyOf(tpPath.toArray(), i))).getDataRow(tpPath.get(i)).getValues(sPrimaryKey);
			}
			oaKeys[tpPath.length()] = iSelectedRow >= 0 ? pDataBook.getValues(sPrimaryKey) : null;
		}
	}

	/**
	 * Selects the remembered row again; deselects if it is not found.
	 * 
	 * @throws ModelException if the row can not be selected
	 */
	public void selectTreePath() throws ModelException
	{
		if (oaKeys == null)
		{
			dataBook.setTreePath(tpPath);
			dataBook.setSelectedRow(iSelectedRow);
		}
		else
		{
			TreePath path = TreePath.EMPTY;
			int row = 0;

			for (int i = 0; i < oaKeys.length && row >= 0; i++)
			{
				row = oaKeys[i] != null ? dataBook.getDataPage(path).searchNext(createCondition(oaKeys[i])) : -1;

				if (row >= 0 && i < oaKeys.length - 1)
				{
					path = path.getChildPath(row);
				}
			}
			dataBook.setTreePath(path);
			dataBook.setSelectedRow(row);
		}
	}

	/**
	 * Creates the condition that finds a key.
	 * 
	 * @param pKey the key values
	 * @return the condition
	 */
	private ICondition createCondition(Object[] pKey)
	{
		ICondition condition = new Equals(sPrimaryKey[0], pKey[0]);

		for (int i = 1; i < pKey.length; i++)
		{
			condition = condition.and(new Equals(sPrimaryKey[i], pKey[i]));
		}
		return condition;
	}
}
