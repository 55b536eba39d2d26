/* Stand-in for the server's WebChoiceCellEditor: a cell editor that shows one image per allowed value (the serializer names it; this server makes none). */
package com.obnodor.rad.ui.web.impl.celleditor;

import com.obnodor.rad.ui.celleditor.AbstractStyledCellEditor;

public class WebChoiceCellEditor extends AbstractStyledCellEditor
{
}
