package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.DataAccessLayerRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.InsertRecordRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;

import java.util.List;

import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>insertRecord</code> entry point.
 * 
 */
public class InsertRecordCommand extends AbstractDataCommand
{

	/**
	 * Creates a new {@link InsertRecordCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public InsertRecordCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		InsertRecordRequest request = getRequest().cast(InsertRecordRequest.class);
		
		IDataRow row = DataAccessUtil.getDataRowByName(getLauncher(), request.getDataProvider());
		
		// Only data books can insert. For any other data row type, the request changes nothing.
		if (row instanceof IDataBook)
		{
			IDataBook book = (IDataBook) row;
			int iRow = request.getRowNumber();
			
			try
			{
				// A negative row number keeps the current selection, and the insert happens
				// relative to it.
				if (iRow >= 0)
				{
					book.setSelectedRow(iRow);
					
					int iCurrentRow = book.getSelectedRow();
					
					//fall back to the last row if the row could not be selected
					if (iCurrentRow < 0)
					{
						// If the requested row could not be selected, the last row is selected
						// instead. Example: with 5 rows, a failed selection falls back to row 4.
						// An empty book yields -1.
						book.setSelectedRow(book.getRowCount() - 1);
					}				
				}
				
				// isBefore decides whether the new row is inserted before or after the selected
				// row.
				book.insert(request.isBefore());
			}
			catch (ModelException me)
			{
				ExceptionHandler.raise(me);
			}
		}		
	}
	
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		// The base responses are added first, then the data of the affected row.
		super.addResponse(pResponse);
		DataAccessLayerRequest request = getRequest().cast(DataAccessLayerRequest.class);
		sendData(DataAccessUtil.getDataRowByName(getLauncher(), request.getDataProvider()), false);
	}
}   // InsertRecordCommand
