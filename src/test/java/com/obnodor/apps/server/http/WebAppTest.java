package com.obnodor.apps.server.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests the filters and servlets of com.obnodor.apps.server.http in the webapp, started with
 * its web.xml in embedded Jetty.
 */
public class WebAppTest
{
	private static Server server;
	
	private static String sHost;

	/**
	 * Starts the webapp.
	 * 
	 * @throws Exception if it doesn't start
	 */
	@BeforeAll
	public static void start() throws Exception
	{
		server = new Server(0);
		
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		context.setParentLoaderPriority(true);
		
		server.setHandler(context);
		server.start();
		
		sHost = "localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
	}

	/**
	 * Stops the webapp.
	 * 
	 * @throws Exception if it doesn't stop
	 */
	@AfterAll
	public static void stop() throws Exception
	{
		server.stop();
	}

	/**
	 * Sends a GET request.
	 * 
	 * @param pHost host and port
	 * @param pPath the path
	 * @param pHeaders header names and values
	 * @return the response
	 * @throws Exception if the request fails
	 */
	static HttpResponse<byte[]> get(String pHost, String pPath, String... pHeaders) throws Exception
	{
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("http://" + pHost + pPath));
		
		for (int i = 0; i < pHeaders.length; i += 2)
		{
			builder.header(pHeaders[i], pHeaders[i + 1]);
		}
		
		return HttpClient.newHttpClient().send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/**
	 * The served restapi.json names this host and the base path of its application under the RestletServlet.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testRestApiFilter() throws Exception
	{
		HttpResponse<byte[]> response = get(sHost, "/api/restapi.json");
		JsonNode json = new ObjectMapper().readTree(response.body());
		
		assertEquals(200, response.statusCode());
		assertEquals(sHost, json.get("host").asText());
		assertEquals("/services/mobile/example", json.get("basePath").asText());
		assertEquals("[\"http\",\"https\"]", json.get("schemes").toString());
	}

	/**
	 * A class-path image comes with Last-Modified, then 304 while unchanged; a missing one is 404.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSimpleResourceServlet() throws Exception
	{
		HttpResponse<byte[]> response = get(sHost, "/services/simpleresource/images/example.png");
		String sLastModified = response.headers().firstValue("Last-Modified").get();
		
		assertEquals(200, response.statusCode());
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/images/example.png")), response.body());
		
		assertEquals(304, get(sHost, "/services/simpleresource/images/example.png", "If-Modified-Since", sLastModified).statusCode());
		assertEquals(200, get(sHost, "/services/simpleresource/images/example.png", "If-Modified-Since", "Thu, 01 Jan 1970 00:00:00 GMT").statusCode());
		assertEquals(404, get(sHost, "/services/simpleresource/images/missing.png").statusCode());
	}

	/**
	 * Without an Authorization header the sign-in asks for Negotiate; with one it passes on.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSpnegoHandler() throws Exception
	{
		HttpResponse<byte[]> response = get(sHost, "/sso/");
		
		assertEquals(401, response.statusCode());
		assertTrue(response.headers().allValues("WWW-Authenticate").contains("Negotiate"));
		assertNotEquals(401, get(sHost, "/sso/", "Authorization", "Negotiate YIIB").statusCode());
	}
}
