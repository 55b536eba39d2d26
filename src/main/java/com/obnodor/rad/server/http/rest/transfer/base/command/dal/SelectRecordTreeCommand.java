package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.RecordRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;

import java.util.List;

import jvx.rad.model.IDataBook;
import jvx.rad.model.ModelException;
import jvx.rad.model.TreePath;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>selectRecordTree</code> entry point: selects the record that the
 * filter finds anywhere in the tree of a self-joined data book; without a filter the root level is
 * shown and the row number selected.
 */
public class SelectRecordTreeCommand extends AbstractDataCommand
{
	/**
	 * Creates a new {@link SelectRecordTreeCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public SelectRecordTreeCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		RecordRequest request = getRequest().cast(RecordRequest.class);
		
		try
		{
			IDataBook book = DataAccessUtil.getDataBook(getLauncher(), request.getDataProvider());
		
			if (request.getFilter() == null)
			{
				book.setTreePath(TreePath.EMPTY);
				DataAccessUtil.selectRecord(getLauncher(), request.getDataProvider(), null, request.getRowNumber(), true);
			}
			else
			{
				TreePath path = DataAccessUtil.findTreePath(book, TreePath.EMPTY, DataAccessUtil.createCondition(request.getFilter()));
			
				if (path == null)
				{
					throw new ModelException("Record was not found in '" + request.getDataProvider() + "'!");
				}
			
				book.setTreePath(path.getParentPath());
				book.setSelectedRow(path.getLast());
			}
		}
		catch (ModelException me)
		{
			ExceptionHandler.raise(me);
		}
	}
	
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		sendData(true);
	}
}	// SelectRecordTreeCommand
