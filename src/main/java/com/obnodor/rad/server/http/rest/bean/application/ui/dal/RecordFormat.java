package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>RecordFormat</code> describes the format of records.
 */
public class RecordFormat extends AbstractBean
{

}	// RecordFormat
