package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.DataAccessLayerRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.RecordRequest;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.DataProviderChangedResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;

import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * The <code>AbstractDataCommand</code> is a command that changes a data provider. Its response carries
 * the changes of the data provider; screens that the change opens or closes are sent as well.
 */
public abstract class AbstractDataCommand extends AbstractScreenCommand
{
	/**
	 * Creates a new instance of <code>AbstractDataCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public AbstractDataCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * Marks the change response of a data row to be sent with its data.
	 * 
	 * @param pDataRow the data row
	 * @param pSelection whether the current selection is sent even if unchanged, e.g. when the requested
	 *                   selection was refused
	 * @throws ModelException if the selection can not be read
	 */
	protected void sendData(IDataRow pDataRow, boolean pSelection) throws ModelException
	{
		if (pDataRow != null)
		{
			DataProviderChangedResponse resp = getLauncher().getDataRowResponse(pDataRow);
			
			resp.setSendData(true);
			
			// a row without controls has no data listener of the launcher: its change is told as reload
			boolean bUnheard = !getLauncher().isInternalEventsEnabled(pDataRow);
			
			if (bUnheard)
			{
				resp.updateReload(-1);
			}
			
			if ((pSelection || bUnheard) && pDataRow instanceof IDataBook)
			{
				IDataBook book = (IDataBook)pDataRow;
				
				resp.setSelectedRow(book.getSelectedRow());
				resp.setSelectedColumnName(book.getSelectedColumn());
			}
		}
	}
	
	/**
	 * Marks the change response of the request's data provider to be sent with its data.
	 * 
	 * @param pSelection whether the current selection is sent even if unchanged
	 * @throws ModelException if the selection can not be read
	 */
	protected void sendData(boolean pSelection) throws ModelException
	{
		sendData(DataAccessUtil.getDataRowByName(getLauncher(), getRequest().cast(DataAccessLayerRequest.class).getDataProvider()), pSelection);
	}
	
	/**
	 * Selects the record that the request's filter or row number names.
	 * 
	 * @param pDeselect whether no filter and no row number deselects, else the selection stays
	 * @return the data book of the request's data provider
	 * @throws ModelException if the record is not found or can not be selected
	 */
	protected IDataBook selectRecord(boolean pDeselect) throws ModelException
	{
		RecordRequest request = getRequest().cast(RecordRequest.class);
		
		DataAccessUtil.selectRecord(getLauncher(), request.getDataProvider(), request.getFilter(), request.getRowNumber(), pDeselect);
		
		return DataAccessUtil.getDataBook(getLauncher(), request.getDataProvider());
	}
	
}	// AbstractDataCommand
