/* Stand-in for the framework's UITextCellEditor: a text cell editor of the UI model. */
package jvx.rad.genui.celleditor;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.celleditor.ITextCellEditor;

public class UITextCellEditor extends UICellEditor<ITextCellEditor> implements ITextCellEditor
{
	public UITextCellEditor()
	{
		super(UIFactoryManager.getFactory().createTextCellEditor());
	}

	public UITextCellEditor(String pContentType)
	{
		this();
		setContentType(pContentType);
	}

	public String getContentType()
	{
		return uiResource.getContentType();
	}

	public void setContentType(String pContentType)
	{
		uiResource.setContentType(pContentType);
	}
}
