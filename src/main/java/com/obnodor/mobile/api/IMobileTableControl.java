package com.obnodor.mobile.api;

import jvx.rad.model.ui.ITableControl;

/**
 * The <code>IMobileTableControl</code> is the table control of mobile clients; a row definition keeps the column
 * view of mobile tables under this type.
 */
public interface IMobileTableControl extends ITableControl
{
}	// IMobileTableControl
