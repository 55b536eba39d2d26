/* Stand-in for the framework's ITable: a table of the rows of a data book. */
package jvx.rad.ui.control;

import jvx.rad.model.ColumnView;
import jvx.rad.model.IDataBook;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.ui.IComponent;
import jvx.rad.util.TranslationMap;

public interface ITable extends IComponent, ITableControl
{
	public void setDataBook(IDataBook pDataBook);
	public ColumnView getColumnView();
	public TranslationMap getTranslation();
}
