/* Stand-in for the framework's ICellFormat: the format of a cell. */
package jvx.rad.ui.control;

public interface ICellFormat
{
}
