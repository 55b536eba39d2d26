package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.SetValuesRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.util.type.StringUtil;

import java.sql.Types;
import java.util.List;

import jvx.rad.model.IDataRow;
import jvx.rad.model.IRowDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>setValues</code> entry point.
 * 
 */
public class SetValuesCommand extends AbstractDataCommand
{

	/**
	 * Creates a new {@link SetValuesCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public SetValuesCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		SetValuesRequest request = getRequest().cast(SetValuesRequest.class);
		MobileLauncher launcher = getLauncher();
		
		String sProvider = request.getDataProvider();
		
		try
		{
			// The target record is selected first by filter and row number, so the values below
			// land on that record.
			DataAccessUtil.selectRecord(launcher, sProvider, request.getFilter(), request.getRowNumber(), false);
		}
		catch (ModelException me)
		{
			ExceptionHandler.raise(me);
		}
		
		IDataRow row = launcher.getDataRowByName(sProvider);
		
		try
		{
			String sName = request.getEditorColumnName();
			// When an editor column is named, a read-only column rejects the whole change before
			// any value is set.
			if (!StringUtil.isEmpty(sName) && row.getRowDefinition().getColumnDefinition(sName).isReadOnly())
			{
				throw new ModelException("Column \"" + sName + "\" is read only and may not be changed!");
			}
			
			String[] sCols = request.getColumnNames();
			Object[] oVals = request.getValues();
			
			// Converts binary values in place inside oVals, before setEditorValues receives the
			// same array.
			convertValues(row.getRowDefinition(), sCols, oVals);
			
			row.setEditorValues(sCols, oVals);			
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
		SetValuesRequest request = getRequest().cast(SetValuesRequest.class);
		sendData(DataAccessUtil.getDataRowByName(getLauncher(), request.getDataProvider()), false);
	}
	
	/**
	 * Converts values from e.g. {@link List} into byte[] or the appropriate type.
	 * 
	 * @param pRowDef the row definition to get detailed column information
	 * @param pColumns an array of column names the values belong to
	 * @param pValues the values to convert
	 * @throws ModelException if columns could not be identified correctly
	 */
	private void convertValues(IRowDefinition pRowDef, String[] pColumns, Object[] pValues) throws ModelException
	{
		// Converts binary values in place. JSON delivers byte arrays as lists of numbers. Null
		// columns or values mean nothing is converted, and columns beyond pValues.length are
		// skipped.
		if (pColumns == null)
		{
			return;
		}
		
		if (pValues == null)
		{
			return;
		}
		
		for (int i = 0; i < pColumns.length; i++)
		{
			int iType = pRowDef.getColumnDefinition(pColumns[i]).getDataType().getTypeIdentifier();
			
			//binary columns
			if ((iType == Types.BINARY || iType == -999999) && i < pValues.length)
			{
				Object oValue = pValues[i];

				if (oValue instanceof List)
				{
					List<?> list = (List<?>)oValue;
					
					// Only a list whose first entry is a Number becomes a byte[], each element
					// narrowed with byteValue. Example: [1, 255, -1] becomes {1, -1, -1}.
					if (!list.isEmpty())
					{
						Object entry = list.get(0);

						if (entry instanceof Number)
						{
			            	byte[] byData = new byte[list.size()];
			            	
			            	for (int j = 0; j < byData.length; j++)
			            	{
			            		byData[j] = ((Number)list.get(j)).byteValue();
			            	}
			            	
			            	oValue = byData;
						}
					}
					else
					{
						// An empty list becomes null. A list starting with a non-number is put
						// back unchanged.
						oValue = null;
					}
					
					pValues[i] = oValue;
				}				
			}			
		}
	}
}   // SetValuesCommand
