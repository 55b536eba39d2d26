package com.obnodor.rad.server.http.rest.bean.request.api.comp;

/**
 * General partial bean for the {@code JSON.stringify} of an action request.
 */
public class ActionRequest extends SetValueRequest
{
    /**
     * Set action
     * @param pAction action
     */
    public void setAction(String pAction)
    {
        // Stored under "action" in the same map as the inherited "value" entry, so both travel
        // together in one request object.
        put("action", pAction);
    }
    
    /**
     * Get action
     * @return the action
     */
    public String getAction()
    {
        return getString("action");
    }
    
}   // ActionRequest
