package com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>Cell</code> describes a cell of a legacy table or form.
 */
public class Cell extends AbstractBean
{

}	// Cell
