package com.obnodor.rad.server.http.rest.bean.application.ui.legacy;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>ActionItem</code> describes an action of a legacy screen.
 */
public class ActionItem extends AbstractBean
{

}	// ActionItem
