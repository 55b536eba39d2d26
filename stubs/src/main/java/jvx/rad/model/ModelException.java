/* Stand-in for the framework's ModelException: the error of the data model. */
package jvx.rad.model;

/**
 * An error in the data model.
 */
public class ModelException extends Exception
{
	/**
	 * Creates a new instance of <code>ModelException</code>.
	 * 
	 * @param pMessage the message
	 */
	public ModelException(String pMessage)
	{
		super(pMessage);
	}

	/**
	 * Creates a new instance of <code>ModelException</code>.
	 * 
	 * @param pMessage the message
	 * @param pCause the cause
	 */
	public ModelException(String pMessage, Throwable pCause)
	{
		super(pMessage, pCause);
	}
}
