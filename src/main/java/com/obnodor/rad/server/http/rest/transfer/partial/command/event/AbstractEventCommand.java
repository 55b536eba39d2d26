package com.obnodor.rad.server.http.rest.transfer.partial.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.MouseRequest;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;
import com.obnodor.rad.ui.web.impl.WebComponent;

import jvx.rad.ui.event.UIMouseEvent;

/**
 * The <code>AbstractEventCommand</code> hands an event of the client to its {@link WebComponent}
 * and sends the screen changes, like the Dispatch* commands of the full transfer.
 */
public abstract class AbstractEventCommand extends AbstractScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public AbstractEventCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * Handles the event.
	 * 
	 * @param pComponent the receiving component
	 * @param pRequest the request
	 */
	protected abstract void handleEvent(WebComponent pComponent, ComponentRequest pRequest);
	
	/**
	 * Gets whether the component must exist. Without it the command fails, else it does nothing.
	 * 
	 * @return <code>true</code> if the component is required
	 */
	protected abstract boolean isComponentRequired();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		ComponentRequest request = getRequest().cast(ComponentRequest.class);
		
		WebComponent comp = Util.getComponent(Util.getComponentById(getLauncher(), request, true));
		
		if (comp != null)
		{
			handleEvent(comp, request);
		}
		else if (isComponentRequired())
		{
			// Throw an exception.
			throw new IllegalArgumentException("Component with id '" + request.getComponentId() + "' was not found!");
		}
	}
	
	/**
	 * Gets the mouse button of the request as button mask of {@link UIMouseEvent}.
	 * 
	 * @param pRequest the request
	 * @return the button mask
	 */
	public static int getButton(MouseRequest pRequest)
	{
		switch (pRequest.getButton())
		{
			case Right:
				return UIMouseEvent.BUTTON3_MASK;
			case Middle:
				return UIMouseEvent.BUTTON2_MASK;
			default:
				return UIMouseEvent.BUTTON1_MASK;
		}
	}
	
}	// AbstractEventCommand
