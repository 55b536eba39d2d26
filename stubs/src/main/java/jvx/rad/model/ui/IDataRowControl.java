/* Stand-in for the framework's IDataRowControl: a control bound to a whole row. */
package jvx.rad.model.ui;

import jvx.rad.model.IDataRow;

/**
 * A control bound to a row.
 */
public interface IDataRowControl extends IControl
{
	public IDataRow getDataRow();
}
