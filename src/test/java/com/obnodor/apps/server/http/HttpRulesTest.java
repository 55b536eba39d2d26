package com.obnodor.apps.server.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

/**
 * Tests the rules of the filters and servlets: zone names in restapi.json, sign-in defaults and
 * which resources may be served.
 */
public class HttpRulesTest
{
	/**
	 * Serves the test restapi.json like the REST servlet does.
	 */
	public static class RestApiServlet extends HttpServlet
	{
		@Override
		protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException
		{
			getClass().getResourceAsStream("/restapi-zones.json").transferTo(pResponse.getOutputStream());
		}
	}

	/**
	 * Paths, tags and definitions are renamed to the REST servlet's zones; the base path gets the
	 * servlet mapping and the only application; basic sign-in is offered unless bypassed.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testZonesAndSignIn() throws Exception
	{
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		
		ServletHolder holder = new ServletHolder("RestletServlet", RestApiServlet.class);
		holder.setInitParameter("zone.admin", "adm/v1");
		holder.setInitParameter("zone.action", "act");
		context.addServlet(holder, "/services/rest/*");
		
		context.addFilter(RestApiFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addFilter(SpnegoHandler.class, "/sso/*", EnumSet.of(DispatcherType.REQUEST));
		
		FilterHolder fhBypass = context.addFilter(SpnegoHandler.class, "/bypass/*", EnumSet.of(DispatcherType.REQUEST));
		fhBypass.setInitParameter("spnego.bypass", "true");
		
		server.setHandler(context);
		server.start();
		
		try
		{
			String sHost = "localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
			JsonNode json = new ObjectMapper().readTree(WebAppTest.get(sHost, "/services/rest/restapi.json").body());
			JsonNode jnPaths = json.get("paths");
			JsonNode jnPost = jnPaths.get("/adm/v1/users").get("post");
			
			assertEquals("/services/rest/example", json.get("basePath").asText());
			assertEquals("adm/v1", json.get("tags").get(0).get("name").asText());
			assertEquals("adm/v1", jnPost.get("tags").get(0).asText());
			assertEquals("adm_v1Users", jnPost.get("operationId").asText());
			assertEquals("#/definitions/adm_v1User", jnPost.get("parameters").get(0).get("schema").get("$ref").asText());
			assertTrue(json.get("definitions").has("adm_v1User"));
			assertTrue(jnPaths.has("/demo/act/run"));
			assertFalse(jnPaths.has("/_admin/users") || jnPaths.has("/demo/action/run"));
			
			List<String> liAuth = WebAppTest.get(sHost, "/sso/").headers().allValues("WWW-Authenticate");
			
			assertEquals(2, liAuth.size());
			assertTrue(liAuth.get(1).startsWith("Basic"));
			assertEquals(List.of("Negotiate"), WebAppTest.get(sHost, "/bypass/").headers().allValues("WWW-Authenticate"));
		}
		finally
		{
			server.stop();
		}
	}

	/**
	 * Only image extensions are served by default, never server internals.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testResourceAccess() throws Exception
	{
		SimpleResourceServlet servlet = new SimpleResourceServlet();
		
		assertTrue(servlet.isAccessAllowed("images/Example.PNG"));
		assertFalse(servlet.isAccessAllowed("rad/apps/example/config.xml"));
		assertFalse(servlet.isAccessAllowed("META-INF/logo.png"));
		assertFalse(servlet.isAccessAllowed("com/obnodor/rad/server/logo.png"));
		assertFalse(servlet.isAccessAllowed(""));
	}
}
