/* Stand-in for the server's WebTable: a table whose data book goes to the client as a property; the launcher adds
 * the column names and labels. */
package com.obnodor.rad.ui.web.impl.control;

import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.model.ColumnView;
import jvx.rad.model.IDataBook;
import jvx.rad.ui.control.ITable;
import jvx.rad.util.TranslationMap;

public class WebTable extends WebComponent implements ITable
{
	public WebTable(WebFactory pFactory)
	{
		super(pFactory);
	}

	public IDataBook getDataBook()
	{
		return getProperty("dataBook");
	}

	public void setDataBook(IDataBook pDataBook)
	{
		setProperty("dataBook", pDataBook);
	}

	public ColumnView getColumnView()
	{
		return null;
	}

	public TranslationMap getTranslation()
	{
		return null;
	}

	public void notifyRepaint()
	{
	}

	public void saveEditing()
	{
	}

	public void cancelEditing()
	{
	}
}
