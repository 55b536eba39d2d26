package com.obnodor.rad.server.http.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests that the SessionListener disposes the launchers of an ended (expired) HTTP session and the ContextListener
 * those of a stopped webapp, on a webapp of its own.
 */
public class ListenerTest
{
	/** the webapp. */
	private Server server;

	/** the context of the webapp. */
	private WebAppContext context;

	/** the client with its session cookie. */
	private final CookieManager cookies = new CookieManager();

	/**
	 * Starts the webapp.
	 * 
	 * @throws Exception if it doesn't start
	 */
	@BeforeEach
	public void start() throws Exception
	{
		server = new Server(0);
		context = new WebAppContext("src/main/webapp", "/");
		context.setParentLoaderPriority(true);
		// what the annotation scan of jetty:run registers for @WebListener
		context.addEventListener(new ContextListener());
		server.setHandler(context);
		server.start();
	}

	/**
	 * Stops the webapp.
	 * 
	 * @throws Exception if it doesn't stop
	 */
	@AfterEach
	public void stop() throws Exception
	{
		server.stop();
	}

	/**
	 * Posts a request.
	 * 
	 * @param pKey the key
	 * @param pJson the request
	 * @param pOrigin the origin header or <code>null</code>
	 * @return the responses
	 * @throws Exception if the request fails
	 */
	private JsonNode post(String pKey, String pJson, String pOrigin) throws Exception
	{
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() 
		                                                                + "/services/mobile/api/" + pKey))
		                                         .header("Content-Type", "application/json")
		                                         .POST(HttpRequest.BodyPublishers.ofString(pJson));
		if (pOrigin != null)
		{
			builder.header("Origin", pOrigin);
		}
		HttpResponse<String> response = HttpClient.newBuilder().cookieHandler(cookies).build().send(builder.build(), HttpResponse.BodyHandlers.ofString());
		
		assertEquals(200, response.statusCode(), response.body());
		
		return new ObjectMapper().readTree(response.body());
	}

	/**
	 * Starts the example application.
	 * 
	 * @param pOrigin the origin header or <code>null</code>
	 * @return the client id
	 * @throws Exception if the startup fails
	 */
	private String startup(String pOrigin) throws Exception
	{
		return RestServer.find(post("startup", "{\"applicationName\":\"example\"}", pOrigin), "applicationMetaData").get("clientId").asText();
	}

	/**
	 * An expired HTTP session disposes its launcher, and its client gets the session-expired response.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSessionListener() throws Exception
	{
		String sClientId = startup(null);
		
		HttpCookie cookie = cookies.getCookieStore().getCookies().stream().filter(c -> c.getName().equals("JSESSIONID")).findFirst().get();
		HttpSession session = context.getSessionHandler().getSession(context.getSessionHandler().getSessionIdManager().getId(cookie.getValue()));
		MobileLauncher launcher = ((Hashtable<Object, ApplicationResource.ApplicationContainer>)session.getAttribute("launcher")).get(sClientId).launcher;
		
		session.setMaxInactiveInterval(1);
		Thread.sleep(1500);
		
		JsonNode responses = post("menu", "{\"clientId\":\"" + sClientId + "\"}", null);
		assertEquals("message.sessionexpired", responses.get(0).get("name").asText());
		assertTrue(launcher.isDisposed());
	}

	/**
	 * A session that never expires keeps its application active.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSessionWithoutTimeout() throws Exception
	{
		String sClientId = startup(null);
		
		HttpCookie cookie = cookies.getCookieStore().getCookies().stream().filter(c -> c.getName().equals("JSESSIONID")).findFirst().get();
		context.getSessionHandler().getSession(context.getSessionHandler().getSessionIdManager().getId(cookie.getValue())).setMaxInactiveInterval(-1);
		
		// the first request takes over the session's timeout, the second is checked against it
		post("menu", "{\"clientId\":\"" + sClientId + "\"}", null);
		
		JsonNode responses = post("menu", "{\"clientId\":\"" + sClientId + "\"}", null);
		assertNull(RestServer.find(responses, "message.sessionexpired"));
	}

	/**
	 * Stopping the webapp disposes the launchers, also those kept outside HTTP sessions (cross-origin clients).
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testContextListener() throws Exception
	{
		String sClientId = startup("http://client.localhost");
		assertTrue(sClientId.startsWith("SIx-"));
		
		MobileLauncher launcher = ClientCache.getInstance().get(sClientId).launcher;
		assertFalse(launcher.isDisposed());
		
		context.stop();
		
		assertTrue(launcher.isDisposed());
		assertEquals(0, ClientCache.getInstance().size());
	}
}
