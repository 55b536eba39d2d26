package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>Filter</code> describes a filter of records.
 */
public class Filter extends AbstractBean
{

}	// Filter
