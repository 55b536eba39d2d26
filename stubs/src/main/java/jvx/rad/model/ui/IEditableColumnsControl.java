/* Stand-in for the framework's IEditableColumnsControl: a control that edits several columns. */
package jvx.rad.model.ui;

/**
 * A control that edits the named columns.
 */
public interface IEditableColumnsControl extends IControl
{
	public String[] getEditableColumnNames();
}
