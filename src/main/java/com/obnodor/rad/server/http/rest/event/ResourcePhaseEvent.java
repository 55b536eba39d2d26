package com.obnodor.rad.server.http.rest.event;

/**
 * The <code>ResourcePhaseEvent</code> names the phase that a request reached: -1/-2 before/after
 * init, 1/2 before/after the UI, 3/4 before/after the UI update, 5/6 before/after the response,
 * 7 launch parameters, 8 before sending, 9 application created.
 */
public class ResourcePhaseEvent
{
	/** the phase. */
	private int iPhase;
	
	/**
	 * Creates a new instance of <code>ResourcePhaseEvent</code>.
	 * 
	 * @param pPhase the phase
	 */
	public ResourcePhaseEvent(int pPhase)
	{
		iPhase = pPhase;
	}
	
	/**
	 * Gets the phase.
	 * 
	 * @return the phase
	 */
	public int getPhase()
	{
		return iPhase;
	}
	
}	// ResourcePhaseEvent
