/* Stand-in for the framework's IControl: a control bound to a data row, told to repaint on changes. */
package jvx.rad.model.ui;

import jvx.rad.model.ModelException;

/**
 * A control that shows data of a row.
 */
public interface IControl
{
	/** Tells the control that the data changed. */
	public void notifyRepaint();

	/**
	 * Writes pending edits to the row.
	 * 
	 * @throws ModelException if the edits can not be written
	 */
	public void saveEditing() throws ModelException;

	/** Drops pending edits. */
	public void cancelEditing();
}
