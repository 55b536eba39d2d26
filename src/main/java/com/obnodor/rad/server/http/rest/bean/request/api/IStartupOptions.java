package com.obnodor.rad.server.http.rest.bean.request.api;

/**
 * Additional startup options.
 */
public interface IStartupOptions
{
	/**
	 * Whether the {@link java.math.BigDecimal} are converted to a string for the client. 
	 */
    public static final String BIGDECIMAL_AS_STRING = "bigdecimal_as_string";
}
