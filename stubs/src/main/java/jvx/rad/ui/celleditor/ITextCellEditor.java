/* Stand-in for the framework's ITextCellEditor: a cell editor for text of a content type. */
package jvx.rad.ui.celleditor;

public interface ITextCellEditor extends IStyledCellEditor
{
	public String getContentType();
	public void setContentType(String pContentType);
}
