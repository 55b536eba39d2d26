/* Stand-in for the framework's IEditorControl: a control that edits one column of a row. */
package jvx.rad.model.ui;

import jvx.rad.model.IDataRow;

/**
 * A control bound to a column of a row.
 */
public interface IEditorControl extends IControl
{
	public IDataRow getDataRow();

	public String getColumnName();
}
