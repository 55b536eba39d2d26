package com.obnodor.rad.server.http.rest.bean.application.ui.legacy;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>MenuDataItem</code> describes an item of the legacy menu.
 */
public class MenuDataItem extends AbstractBean
{

}	// MenuDataItem
