package com.obnodor.rad.server.http.rest;

/**
 * Throw in case of incompatible launcher and screen version.
 */
public class IncompatibleVersionException extends RuntimeException
{
    /**
     * Creates a new instance of <code>IncompatibleVersionException</code>.
     * 
     * @param pMessage the message
     */
    public IncompatibleVersionException(String pMessage)
    {
        // The exception is unchecked, and the message is kept as given.
        super(pMessage);
    }
    
}	// IncompatibleVersionException
