package com.obnodor.rad.server.http.rest.bean.application.ui.legacy;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>LoginData</code> describes the login data of the legacy login view.
 */
public class LoginData extends AbstractBean
{

}	// LoginData
