package com.obnodor.rad.server.http.rest.command.legacy.crud;

import java.util.Arrays;
import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.GetValuesRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.crud.GetValuesResponse;
import com.obnodor.rad.server.http.rest.command.legacy.LegacyScreen;
import com.obnodor.rad.server.http.rest.command.legacy.LegacyUtil;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;

import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * The <code>GetValuesCommand</code> selects the record with the given primary key and answers
 * the values of the requested columns, or of all columns.
 */
public class GetValuesCommand extends AbstractScreenCommand
{
	/*============================================================================*/
	/* Class members                                                              */
	/*============================================================================*/

	/** the values. */
	private List<Object> liValues;
	
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>GetValuesCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public GetValuesCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
	public void updateUI() throws Throwable
	{
		GetValuesRequest request = getRequest().cast(GetValuesRequest.class);
		
		IDataBook book = getDataBook();
		
		LegacyUtil.selectRecord(book, LegacyUtil.getCells(request.getPrimaryKey()));
		
		readValues(book);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		
		GetValuesResponse response = new GetValuesResponse();
		response.setComponentId(getRequest().cast(GetValuesRequest.class).getComponentId());
		response.setValues(liValues);
		
		pResponse.add(response);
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
		return LegacyScreen.getDataBook(getLauncher(), getRequest().cast(GetValuesRequest.class).getComponentId());
	}
	
	/**
	 * Reads the values of the requested columns, or of all columns, from a row.
	 * 
	 * @param pRow the row
	 * @throws ModelException if a column doesn't exist
	 */
	protected void readValues(IDataRow pRow) throws ModelException
	{
		List<String> liColumns = getRequest().cast(GetValuesRequest.class).getColumnNames();
		
		String[] sColumns = liColumns == null ? pRow.getRowDefinition().getColumnNames() : liColumns.toArray(new String[liColumns.size()]);
		
		liValues = Arrays.asList(pRow.getValues(sColumns));
	}
	
}	// GetValuesCommand
