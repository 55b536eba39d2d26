package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.WorkScreenApplicationRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

import java.util.Map;

import jvx.rad.application.IApplication;

/**
 * The {@link SetApplicationParameterCommand} class implements the command to set some parameter to the
 * application.
 * 
 */
public class SetApplicationParameterCommand extends AbstractScreenCommand
{

    /**
     * Constructor, initialize this command.
     * 
     * @param pRouter
     *          the router
     * @param pRequest
     *          the request
     */
    public SetApplicationParameterCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
    {
        super(pRouter, pRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI()
    {
        updateUI(this);
    }

    /**
     * The command is reused and takes the values of the {@link WorkScreenApplicationRequest}
     * object and set them to the Application.
     * 
     * @param pCommand the command
     */
    public static void updateUI(AbstractCommand pCommand)
    {
        // The request is read as a WorkScreenApplicationRequest, whatever command it arrived with.
        WorkScreenApplicationRequest request = pCommand.getRequest().cast(WorkScreenApplicationRequest.class);
        
        IApplication app = pCommand.getLauncher().getApplication();

        // Throws before reading any parameter if the launcher has no application.
        if (app == null)
        {
            throw new IllegalArgumentException("No application found!");
        }
        
        // A null map sets nothing. Values are passed as objects, unlike
        // SetLauncherParameterCommand, which converts them to strings.
        Map<String, Object> mpParams = request.getParameter();
        
        if (mpParams != null)
        {
            for (Map.Entry<String, Object> entry : mpParams.entrySet())
            {
                app.setParameter(entry.getKey(), entry.getValue());
            }
        }
    }

}
