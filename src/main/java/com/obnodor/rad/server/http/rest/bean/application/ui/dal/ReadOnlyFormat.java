package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>ReadOnlyFormat</code> describes the read-only state of records.
 */
public class ReadOnlyFormat extends AbstractBean
{

}	// ReadOnlyFormat
