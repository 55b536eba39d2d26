package com.obnodor.rad.server.http.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;

/**
 * Test helper: the webapp with its web.xml on embedded Jetty (started once, on a free local port), and one client
 * of the REST router (<code>/services/mobile/api/KEY</code>) with its own HTTP session and client id.
 * <pre>
 * RestServer client = new RestServer();
 * client.startup();
 * JsonNode response = client.call("v2/login", "username", "admin", "password", "admin");
 * </pre>
 */
public class RestServer
{
	/** the webapp. */
	private static Server server;

	/** the base URL, e.g. http://localhost:4711. */
	private static String sBase;

	/** the client with its session cookie. */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	/** the client id that startup gave. */
	private Object oClientId;

	/** the path of the router, the partial one unless set. */
	private String sRouter = "/services/mobile/api/";

	/**
	 * Creates a client; starts the webapp if it doesn't run yet.
	 * 
	 * @throws Exception if the webapp doesn't start
	 */
	public RestServer() throws Exception
	{
		start();
	}

	/**
	 * Starts the webapp once.
	 * 
	 * @return the base URL
	 * @throws Exception if it doesn't start
	 */
	public static synchronized String start() throws Exception
	{
		if (server == null)
		{
			server = new Server(0);
			
			WebAppContext context = new WebAppContext("src/main/webapp", "/");
			context.setParentLoaderPriority(true);
			// the websocket endpoint, as the annotation scan of jetty:run finds it
			WebSocketServerContainerInitializer.configure(context, (pContext, pContainer) -> pContainer.addEndpoint(WebSocketListener.class));
			
			server.setHandler(context);
			server.start();
			
			sBase = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
		}
		
		return sBase;
	}

	/**
	 * Posts a request to a key of the router; the client id is added once startup gave one.
	 * 
	 * @param pKey the key, e.g. startup or v2/login
	 * @param pNameValues names and values of the request
	 * @return the response
	 * @throws Exception if the request fails
	 */
	public HttpResponse<String> post(String pKey, Object... pNameValues) throws Exception
	{
		Map<String, Object> mpRequest = new LinkedHashMap<String, Object>();
		
		if (oClientId != null)
		{
			mpRequest.put("clientId", oClientId);
		}
		
		for (int i = 0; i < pNameValues.length; i += 2)
		{
			mpRequest.put((String)pNameValues[i], pNameValues[i + 1]);
		}
		
		HttpRequest request = HttpRequest.newBuilder(URI.create(sBase + sRouter + pKey))
		                                 .header("Content-Type", "application/json")
		                                 .POST(HttpRequest.BodyPublishers.ofString(new ObjectMapper().writeValueAsString(mpRequest)))
		                                 .build();
		
		return client.send(request, HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Posts a request that must succeed.
	 * 
	 * @param pKey the key
	 * @param pNameValues names and values of the request
	 * @return the responses (a JSON array)
	 * @throws Exception if the request fails or the status is not 200
	 */
	public JsonNode call(String pKey, Object... pNameValues) throws Exception
	{
		HttpResponse<String> response = post(pKey, pNameValues);
		
		assertEquals(200, response.statusCode(), response.body());
		
		return new ObjectMapper().readTree(response.body());
	}

	/**
	 * Starts the example application as a desktop client (v5/startup: screens come as component changes) and keeps its client id.
	 * 
	 * @param pNameValues more names and values of the startup request
	 * @return the responses
	 * @throws Exception if the startup fails
	 */
	public JsonNode startup(Object... pNameValues) throws Exception
	{
		return startupVersion(5, pNameValues);
	}

	/**
	 * Starts the example application as a desktop client through a startup version (e.g. 4 for
	 * <code>v4/startup</code>, 1 for <code>startup</code>) and keeps its client id.
	 * 
	 * @param pVersion the startup version
	 * @param pNameValues more names and values of the startup request
	 * @return the responses
	 * @throws Exception if the startup fails
	 */
	public JsonNode startupVersion(int pVersion, Object... pNameValues) throws Exception
	{
		Object[] oRequest = new Object[pNameValues.length + 4];
		oRequest[0] = "applicationName";
		oRequest[1] = "example";
		oRequest[2] = "deviceMode";
		oRequest[3] = "desktop";
		System.arraycopy(pNameValues, 0, oRequest, 4, pNameValues.length);
		
		JsonNode responses = call(pVersion > 1 ? "v" + pVersion + "/startup" : "startup", oRequest);
		
		oClientId = find(responses, "applicationMetaData").get("clientId").asText();
		
		return responses;
	}

	/**
	 * Sets the router that this client calls, e.g. <code>/services/mobile/v2/api/</code> for the full one.
	 * 
	 * @param pPath the path of the router
	 */
	public void setRouter(String pPath)
	{
		sRouter = pPath;
	}

	/**
	 * Gets the client id that startup gave.
	 * 
	 * @return the client id or <code>null</code>
	 */
	public Object getClientId()
	{
		return oClientId;
	}

	/**
	 * Gets the HTTP client with the session of this client, for the other routes.
	 * 
	 * @return the HTTP client
	 */
	public HttpClient getHttpClient()
	{
		return client;
	}

	/**
	 * Finds the first response with the given name.
	 * 
	 * @param pResponses the responses
	 * @param pName the name
	 * @return the response or <code>null</code>
	 */
	public static JsonNode find(JsonNode pResponses, String pName)
	{
		for (JsonNode response : pResponses)
		{
			if (pName.equals(response.path("name").asText()))
			{
				return response;
			}
		}
		
		return null;
	}
}
