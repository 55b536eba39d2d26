package com.obnodor.rad.server.http.rest.transfer.full.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.util.type.StringUtil;

/**
 * The <code>AbstractDispatchEventCommand</code> is the base of the commands that hand an event of
 * the full transfer client to the {@link WebComponent} with the request's component id.
 */
public abstract class AbstractDispatchEventCommand extends AbstractCommand
{
	/**
	 * Creates a new instance of <code>AbstractDispatchEventCommand</code>.
	 * 
	 * @param pRouter the router this command is executed in
	 * @param pRequest the request of the client
	 */
	public AbstractDispatchEventCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * Handles the event for the component.
	 * 
	 * @param pComponent the component of the request
	 * @param pRequest the request
	 * @throws Throwable if handling the event fails
	 */
	public abstract void handleEvent(WebComponent pComponent, ComponentRequest pRequest) throws Throwable;
	
	/**
	 * Gets whether the component must exist for this event.
	 * 
	 * @return <code>true</code> if an unknown component is an error, <code>false</code> if the
	 *         event is then ignored
	 */
	public abstract boolean isComponentRequired();
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		ComponentRequest request = getRequest().cast(ComponentRequest.class);
		
		String sId = request.getComponentId();
		
		WebComponent comp = StringUtil.isEmpty(sId) ? null : Util.getComponent(Util.getComponentById(getLauncher(), sId, true));
		
		if (comp != null)
		{
			handleEvent(comp, request);
		}
		else if (isComponentRequired())
		{
			throw new IllegalArgumentException("Can't find component with given id '" + sId + "'!");
		}
	}
	
}	// AbstractDispatchEventCommand
