package com.obnodor.rad.server.http.rest.command.legacy.crud;

import java.util.Arrays;
import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.crud.ModificationResponse;
import com.obnodor.rad.server.http.rest.command.legacy.LegacyScreen;
import com.obnodor.rad.server.http.rest.command.legacy.LegacyUtil;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;
import com.obnodor.util.ArrayUtil;

import jvx.rad.model.IDataBook;
import jvx.rad.model.ModelException;

/**
 * The <code>AbstractCRUDCommand</code> is the base of the legacy crud commands: they work on the
 * data book of the table or editor that the request's component id names, change one record or
 * a batch of records, and answer one modification per record.
 */
public abstract class AbstractCRUDCommand extends AbstractScreenCommand
{
	/*============================================================================*/
	/* Class members                                                              */
	/*============================================================================*/

	/** the modifications. */
	private List<ApplicationResponse> liModifications = new ArrayUtil<ApplicationResponse>();
	
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>AbstractCRUDCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public AbstractCRUDCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/*============================================================================*/
	/* Overwritten methods                                                        */
	/*============================================================================*/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		
		pResponse.addAll(liModifications);
	}
	
	/*============================================================================*/
	/* Methods                                                                    */
	/*============================================================================*/

	/**
	 * Gets the data book of the request's component.
	 * 
	 * @return the data book
	 */
	protected IDataBook getDataBook()
	{
		return LegacyScreen.getDataBook(getLauncher(), getRequest().cast(ComponentRequest.class).getComponentId());
	}
	
	/**
	 * Adds the modification of a record.
	 * 
	 * @param pBook the data book
	 * @param pOldCells the cells before, <code>null</code> for an insert
	 * @param pNewCells the cells after, <code>null</code> for a delete
	 */
	protected void addModification(IDataBook pBook, List<Cell> pOldCells, List<Cell> pNewCells)
	{
		ModificationResponse response = new ModificationResponse();
		response.setComponentId(getRequest().cast(ComponentRequest.class).getComponentId());
		response.setPrimaryKeyColumns(Arrays.asList(LegacyUtil.getPrimaryKeyColumns(pBook)));
		response.setOldCells(pOldCells);
		response.setNewCells(pNewCells);
		
		liModifications.add(response);
	}
	
	/**
	 * Inserts and saves a record.
	 * 
	 * @param pBook the data book
	 * @param pNewCells the values of the record
	 * @throws ModelException if the record can't be saved
	 */
	protected void insert(IDataBook pBook, List<Cell> pNewCells) throws ModelException
	{
		pBook.insert(false);
		
		try
		{
			save(pBook, null, pNewCells);
		}
		catch (ModelException me)
		{
			// a refused record leaves no empty one behind
			pBook.restoreSelectedRow();
			throw me;
		}
	}
	
	/**
	 * Updates and saves the record with the primary key of the given cells.
	 * 
	 * @param pBook the data book
	 * @param pKeyCells cells that hold the primary key of the record
	 * @param pNewCells the new values
	 * @throws ModelException if no record matches or the record can't be saved
	 */
	protected void update(IDataBook pBook, List<Cell> pKeyCells, List<Cell> pNewCells) throws ModelException
	{
		LegacyUtil.selectRecord(pBook, LegacyUtil.getKeyCells(pBook, pKeyCells));
		
		try
		{
			save(pBook, LegacyUtil.createCells(pBook, null), pNewCells);
		}
		catch (ModelException me)
		{
			// a refused change leaves the record as it was
			pBook.restoreSelectedRow();
			throw me;
		}
	}
	
	/**
	 * Deletes the record with the primary key of the given cells.
	 * 
	 * @param pBook the data book
	 * @param pKeyCells cells that hold the primary key of the record
	 * @throws ModelException if no record matches or the record can't be deleted
	 */
	protected void delete(IDataBook pBook, List<Cell> pKeyCells) throws ModelException
	{
		LegacyUtil.selectRecord(pBook, LegacyUtil.getKeyCells(pBook, pKeyCells));
		
		List<Cell> liOld = LegacyUtil.createCells(pBook, null);
		
		pBook.delete();
		pBook.saveSelectedRow();
		
		addModification(pBook, liOld, null);
	}
	
	/**
	 * Sets the new values of the selected record, saves it and adds the modification.
	 * 
	 * @param pBook the data book
	 * @param pOldCells the cells before
	 * @param pNewCells the new values
	 * @throws ModelException if the record can't be saved
	 */
	private void save(IDataBook pBook, List<Cell> pOldCells, List<Cell> pNewCells) throws ModelException
	{
		if (pNewCells != null && !pNewCells.isEmpty())
		{
			pBook.setValues(LegacyUtil.getColumnNames(pNewCells), LegacyUtil.getValues(pNewCells));
		}
		
		pBook.saveSelectedRow();
		
		addModification(pBook, pOldCells, LegacyUtil.createCells(pBook, null));
	}
	
}	// AbstractCRUDCommand
