package com.obnodor.rad.server.http.rest.bean.response.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.util.ArrayUtil;

import java.util.List;

/**
 * The {@link ModificationResponse} contains the modified columns as new cells
 * and old cells respectively.
 * 
 */
public class ModificationResponse extends CRUDResponse
{
	/** The type/name of this view. */
	public static final String NAME = PREFIX + ".modification";

	/**
	 * Default constructor, sets the name.
	 */
	public ModificationResponse()
	{
		// NAME is PREFIX + ".modification", which gives "crud.modification".
		setName(NAME);
	}

	/**
	 * Sets the new cells to this response.
	 * 
	 * @param pCells
	 *            the new cells to this response.
	 */
	public void setNewCells(List<Cell> pCells)
	{
		put("newCells", pCells);
	}

	/**
	 * Add one cell to the new cells list.
	 * 
	 * @param pCell
	 *            the cell to be added.
	 */
	public void addNewCell(Cell pCell)
	{
		// The list is created lazily on the first add. A later setNewCells call puts a different
		// list under "newCells", so cells added earlier are no longer returned.
		List<Cell> cells = (List<Cell>)get(Cell.class, "newCells");

		if (cells == null)
		{
			cells = new ArrayUtil<Cell>();
			put("newCells", cells);
		}

		cells.add(pCell);
	}

	/**
	 * Returns the new cells of this response.
	 * 
	 * @return the new cells of this response.
	 */
	public List<Cell> getNewCells()
	{
		return (List<Cell>)get(Cell.class, "newCells");
	}

	/**
	 * Sets the old cells to this response.
	 * 
	 * @param pCells
	 *            the old cells to this response.
	 */
	public void setOldCells(List<Cell> pCells)
	{
		put("oldCells", pCells);
	}

	/**
	 * Add one cell to the old cells list.
	 * 
	 * @param pCell
	 *            the cell to be added.
	 */
	public void addOldCell(Cell pCell)
	{
		// Old cells use their own key, "oldCells". This class does not keep the old and new lists
		// in step by length or order.
		List<Cell> cells = (List<Cell>)get(Cell.class, "oldCells");

		if (cells == null)
		{
			cells = new ArrayUtil<Cell>();
			put("oldCells", cells);
		}

		cells.add(pCell);
	}

	/**
	 * Returns the old cells of this response.
	 * 
	 * @return the old cells of this response.
	 */
	public List<Cell> getOldCells()
	{
		return (List<Cell>)get(Cell.class, "oldCells");
	}
}
