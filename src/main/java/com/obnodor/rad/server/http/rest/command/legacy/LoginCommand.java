/*
 * Runs the inherited login, then rewrites its responses for legacy clients. The superclass writes
 * into a private list. Each LoginView found there becomes a legacy LoginView whose LoginData is
 * built from the original's values. Each MenuView becomes a legacy MenuView with one MenuDataItem
 * per menu entry. Any other response passes through unchanged, and the order of all responses is
 * kept. The copy helper drops the "name" key before building the data beans.
 */
package com.obnodor.rad.server.http.rest.command.legacy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.AbstractBean;
import com.obnodor.rad.server.http.rest.bean.application.ui.MenuEntry;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.LoginData;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.MenuDataItem;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.LoginView;
import com.obnodor.rad.server.http.rest.bean.response.api.MenuView;
import com.obnodor.util.ArrayUtil;

/**
 * The legacy <code>LoginCommand</code> logs in like <code>v2/login</code>, but answers the legacy
 * login view while not logged in and the legacy menu once logged in.
 */
public class LoginCommand extends com.obnodor.rad.server.http.rest.transfer.partial.command.LoginCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>LoginCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public LoginCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/*============================================================================*/
	/* Overwritten methods                                                        */
	/*============================================================================*/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		// A separate list lets converted views take the place of the originals instead of being
		// added beside them in the caller's list.
		List<ApplicationResponse> liResponse = new ArrayUtil<ApplicationResponse>();
		
		super.addResponse(liResponse);
		
		for (ApplicationResponse response : liResponse)
		{
			if (response instanceof LoginView)
			{
				com.obnodor.rad.server.http.rest.bean.response.api.legacy.LoginView view = new com.obnodor.rad.server.http.rest.bean.response.api.legacy.LoginView();
				view.setLoginData(AbstractBean.create(LoginData.class, copy((LoginView)response)));
				
				pResponse.add(view);
			}
			else if (response instanceof MenuView)
			{
				com.obnodor.rad.server.http.rest.bean.response.api.legacy.MenuView view = new com.obnodor.rad.server.http.rest.bean.response.api.legacy.MenuView();
				
				@SuppressWarnings("unchecked")
				List<MenuEntry> liEntries = (List<MenuEntry>)((MenuView)response).get(MenuEntry.class, "entries");
				
				// A menu view without entries still yields a legacy MenuView, just with no items.
				if (liEntries != null)
				{
					for (MenuEntry entry : liEntries)
					{
						// Every entry is copied on its own, so the items keep the entry order.
						view.addItem(AbstractBean.create(MenuDataItem.class, copy(entry)));
					}
				}
				
				pResponse.add(view);
			}
			else
			{
				// Unknown response types keep their position between the converted ones.
				pResponse.add(response);
			}
		}
	}
	
	/*============================================================================*/
	/* Methods                                                                    */
	/*============================================================================*/

	/**
	 * Copies the values of a bean, without its response name.
	 * 
	 * @param pBean the bean
	 * @return the values
	 */
	private static Map<String, Object> copy(AbstractBean pBean)
	{
		// The HashMap copy constructor copies only the top-level mappings, so nested values are
		// shared with the original bean.
		Map<String, Object> mpValues = new HashMap<String, Object>(pBean);
		// Removing "name" from the copy leaves the original bean untouched.
		mpValues.remove("name");
		
		return mpValues;
	}
	
}	// LoginCommand
