package com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>Table</code> describes a legacy table.
 */
public class Table extends AbstractBean
{

}	// Table
