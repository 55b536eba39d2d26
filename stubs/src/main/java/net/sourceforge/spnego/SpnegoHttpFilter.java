/* Stand-in for SPNEGO's SpnegoHttpFilter (not served on Maven Central): a sign-in filter that asks
   for Negotiate (and Basic, if spnego.allow.basic is true) when a request brings no Authorization
   header and otherwise passes the request on; it checks no ticket. */
package net.sourceforge.spnego;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The SPNEGO sign-in filter.
 */
public class SpnegoHttpFilter implements Filter
{
	private boolean bAllowBasic;

	@Override
	public void init(FilterConfig pConfig) throws ServletException
	{
		bAllowBasic = Boolean.parseBoolean(pConfig.getInitParameter("spnego.allow.basic"));
	}

	@Override
	public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain) throws IOException, ServletException
	{
		if (((HttpServletRequest)pRequest).getHeader("Authorization") == null)
		{
			HttpServletResponse response = (HttpServletResponse)pResponse;
			
			response.setHeader("WWW-Authenticate", "Negotiate");
			
			if (bAllowBasic)
			{
				response.addHeader("WWW-Authenticate", "Basic realm=\"" + pRequest.getServerName() + "\"");
			}
			
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
		}
		else
		{
			pChain.doFilter(pRequest, pResponse);
		}
	}

	@Override
	public void destroy()
	{
	}
}
