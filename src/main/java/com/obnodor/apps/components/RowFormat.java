package com.obnodor.apps.components;

/**
 * The <code>RowFormat</code> is the format of one row of a {@link ComponentTable}, as an {@link IRowFormatter}
 * gives it.
 */
public class RowFormat
{
}	// RowFormat
