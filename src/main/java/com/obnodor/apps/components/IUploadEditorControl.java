package com.obnodor.apps.components;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IEditorControl;

/**
 * @see FileEditor
 */
public interface IUploadEditorControl extends IEditorControl 
{
	/**
	 * The data row to insert the uploaded files (name only) in.
	 * @param pDataRow data row to insert into.
	 * @throws ModelException if data row can't be inserted.
	 */
	public void setFileNameDataRow(IDataRow pDataRow) throws ModelException;
	
	/**
	 * The data row to insert the uploaded files (name only) in.
	 * @return data row to insert into.
	 */
	public IDataRow getFileNameDataRow();
	
	/**
	 * The column to insert the uploaded files (name only) in.
	 * @param pColumnName column name to insert into.
	 * @throws ModelException if the column is read only or invalid.
	 */
	public void setFileNameColumnName(String pColumnName) throws ModelException;

	/**
	 * The column to insert the uploaded files (name only) in.
	 * @return the column name to insert into.
	 */
	public String getFileNameColumnName();
	
	/**
	 * Set to false to disallow inserting into the table with new row.
	 * @param pIns false to disallow inserting, default is true.
	 */
	public void setInsertOnUpload(boolean pIns);

	/**
	 * Test if inserting into a table for each upload is allowed.
	 * @return true if inserting into a table for each upload is allowed.
	 */
	public boolean isInsertOnUpload();

}
