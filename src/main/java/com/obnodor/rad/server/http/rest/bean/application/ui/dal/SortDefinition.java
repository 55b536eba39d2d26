package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>SortDefinition</code> describes a sort definition of a column.
 */
public class SortDefinition extends AbstractBean
{

}	// SortDefinition
