/* Stand-in for the framework's IImageViewer: a cell editor that shows binary data as image. */
package jvx.rad.ui.celleditor;

public interface IImageViewer extends IStyledCellEditor
{
}
