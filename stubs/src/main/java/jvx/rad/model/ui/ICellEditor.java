/* Stand-in for the framework's ICellEditor: the editor kind of a column's data type. */
package jvx.rad.model.ui;

/**
 * A cell editor.
 */
public interface ICellEditor
{
}
