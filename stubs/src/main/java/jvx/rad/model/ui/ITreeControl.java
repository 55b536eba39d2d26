/* Stand-in for the framework's ITreeControl: a control that shows a tree of data books. */
package jvx.rad.model.ui;

import jvx.rad.model.IDataBook;

/**
 * A control bound to the data books of a tree.
 */
public interface ITreeControl extends IControl
{
	public IDataBook[] getDataBooks();
}
