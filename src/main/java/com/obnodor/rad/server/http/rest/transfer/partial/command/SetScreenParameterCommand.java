package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The {@link SetScreenParameterCommand} implements the command to pass parameters to a WorkScreen.
 * 
 */
public class SetScreenParameterCommand extends AbstractScreenCommand
{
    /**
     * Constructor, initialize this command.
     * 
     * @param pRouter
     *          the router
     * @param pRequest
     *          the request
     */
    public SetScreenParameterCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
    {
        // Extends AbstractScreenCommand, so screen changes caused by the new parameters are
        // reported in the response.
        super(pRouter, pRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI()
    {
        // Throws IllegalArgumentException if the screen id in the request is unknown.
        setParameter(this);
    }
}
