package com.obnodor.apps.components;

import jvx.rad.genui.control.UIEditor;

/**
 * The <code>TagEditor</code> is an editor that shows the value of its column as tags; an {@link ITagFormatter}
 * formats each tag.
 */
public class TagEditor extends UIEditor
{
	/**
	 * Creates a new instance of <code>TagEditor</code>.
	 */
	public TagEditor()
	{
		addStyleNames("appstageditor");
	}

}	// TagEditor
