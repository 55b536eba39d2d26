package com.obnodor.apps.components;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.control.ICellFormat;

/**
 * Defines a formatting for a tag.
 * 
 */
public interface ITagFormatter
{
	/**
	 * Gets the cell format for a tag.
	 * 
	 * @param pTagEditor the TagEditor.
	 * @param pComponent the current component.
	 * @param pText the current tag text.
	 * @param pPropertyKey the cell key.
	 * @return the cell format.
	 * @throws Throwable if something goes wrong.
	 */
	public ICellFormat getTagFormat(TagEditor pTagEditor, IComponent pComponent, String pText, boolean pPropertyKey) throws Throwable;

}
