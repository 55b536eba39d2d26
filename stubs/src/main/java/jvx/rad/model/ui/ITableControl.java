/* Stand-in for the framework's ITableControl: a control that shows a data book. */
package jvx.rad.model.ui;

import jvx.rad.model.IDataBook;

/**
 * A control bound to a data book.
 */
public interface ITableControl extends IControl
{
	public IDataBook getDataBook();
}
