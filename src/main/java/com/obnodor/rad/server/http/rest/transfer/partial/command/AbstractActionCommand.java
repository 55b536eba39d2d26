package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.ui.web.impl.component.AbstractWebActionComponent;
import com.obnodor.util.log.LoggerFactory;

import jvx.rad.ui.IComponent;

/**
 * {@link AbstractActionCommand} provides functionality for all commands that should do an action call.
 * 
 */
public abstract class AbstractActionCommand extends AbstractScreenCommand
{

    /**
     * Constructor, initialize this command.
     * 
     * @param pRouter
     *          the router
     * @param pRequest
     *          the request
     */
    public AbstractActionCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
    {
        // Reached through the constructor chain of AbstractScreenCommand, so screen opens and
        // closes caused by the action are reported in addResponse.
        super(pRouter, pRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() throws Throwable
    {
        // The component id comes from the request read as a ComponentRequest.
        MobileLauncher launcher = getLauncher();
        ComponentRequest request = getRequest().cast(ComponentRequest.class);

        callAction(launcher, request.getComponentId());
    }

    /**
     * Short cut to call an action from another command obj.
     * 
     * @param pLauncher the {@link MobileLauncher}
     * @param pComponentId the component id
     */
    public static void callAction(MobileLauncher pLauncher, String pComponentId)
    {
        // A missing id and an unknown id both throw, unlike callAction(IComponent), which only
        // logs.
        if (pComponentId == null)
        {
            // Throw an exception.
            throw new IllegalArgumentException("Can't find component without id!");
        }

        // Lookup from the launcher. A null result means no component with this id is reachable
        // from it.
        IComponent comp = Util.getComponentById(pLauncher, pComponentId, true);

        if (comp == null)
        {
            // Throw an exception.
            throw new IllegalArgumentException("Can't find component with given id '" + pComponentId + "'!");
        }

        callAction(comp);
    }

    /**
     * Short cut to call an action from another command obj.
     * 
     * @param pComponent the {@link IComponent} to execute
     */
    public static void callAction(IComponent pComponent)
    {
        if (pComponent != null)
        {
            // Only AbstractWebActionComponent can be clicked. Any other component type is logged
            // and ignored, without an exception.
            if (pComponent instanceof AbstractWebActionComponent)
            {
                AbstractWebActionComponent button = (AbstractWebActionComponent)pComponent;

                // Runs the component's action as if the user had clicked it on the client.
                button.click();
            }
            else
            {
                // Logged under the package name of AbstractCommand, not this class, so these
                // errors share that logger.
                LoggerFactory.getInstance(AbstractCommand.class.getPackage()
                                                               .getName())
                             .error("Given component '", pComponent.getClass()
                                                                   .getName(), "' is not an ActionComponent!");
            }
        }
        else
        {
            // A null component is logged, not thrown, so callers relying on an exception must
            // check for null first.
            LoggerFactory.getInstance(AbstractCommand.class.getPackage()
                                                           .getName())
                         .error("Can't call action on null Component!");
        }
    }

}
