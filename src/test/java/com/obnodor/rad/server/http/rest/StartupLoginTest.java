package com.obnodor.rad.server.http.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * Tests startup, login and the UI changes of an opened screen through the REST router of the running webapp.
 */
public class StartupLoginTest
{
	/**
	 * Startup launches the example application at its login; the login with the client id signs in and gives the menu.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testStartupAndLogin() throws Exception
	{
		RestServer client = new RestServer();
		
		JsonNode responses = client.startup();
		
		assertTrue(client.getClientId().toString().startsWith("HSx-"));
		assertEquals("example", RestServer.find(responses, "applicationMetaData").get("applicationName").asText());
		assertEquals("manual", RestServer.find(responses, "login").get("mode").asText());
		
		responses = client.call("v2/login", "username", "admin", "password", "admin");
		
		assertEquals("admin", RestServer.find(responses, "userData").get("userName").asText());
		// the user's row of USERS (dynamic content userInfo)
		assertEquals("Example Admin", RestServer.find(responses, "userData").get("displayName").asText());
		assertEquals("admin@example.com", RestServer.find(responses, "userData").get("email").asText());
		assertEquals("contacts-work-screen", RestServer.find(responses, "menu").get("entries").get(1).get("navigationName").asText());
	}

	/**
	 * A wrong password stays at the login with its error.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testLoginWithWrongPassword() throws Exception
	{
		RestServer client = new RestServer();
		client.startup();
		
		JsonNode responses = client.call("v2/login", "username", "admin", "password", "wrong");
		
		assertEquals("Invalid username or password", RestServer.find(responses, "login").get("errorMessage").asText());
		assertNull(RestServer.find(responses, "userData"));
	}

	/**
	 * An opened screen comes as its components (first the screen, the others with parent and index) and the data
	 * of the book that its editor shows, under the name the editor sends.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testOpenScreenSendsComponentsAndData() throws Exception
	{
		RestServer client = new RestServer();
		client.startup();
		client.call("v2/login", "username", "demo", "password", "demo");
		
		JsonNode responses = client.call("v2/openScreen", "className", "example.ContactsWorkScreen");
		JsonNode screen = RestServer.find(responses, "screen.generic");
		JsonNode components = screen.get("changedComponents");
		
		assertEquals(screen.get("componentId"), components.get(0).get("id"));
		assertEquals("example.ContactsWorkScreen", components.get(0).get("screen_className_").asText());
		
		JsonNode editor = components.get(3);
		
		assertEquals("Editor", editor.get("className").asText());
		assertEquals(screen.get("componentId"), editor.get("parent"));
		assertEquals(1, editor.get("indexOf").asInt());
		assertEquals(editor.get("dataRow"), RestServer.find(responses, "dal.metaData").get("dataProvider"));
		assertEquals("[\"Ada\",\"London\"]", RestServer.find(responses, "dal.fetch").get("records").get(0).toString());
	}

	/**
	 * A client that supports the navigation table (react on the desktop) gets it as tool bar panel that tells
	 * whether its tool bar shows, with its table of the contacts book, the one the editor shows.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testOpenScreenSendsNavigationTable() throws Exception
	{
		RestServer client = new RestServer();
		client.startup("technology", "react");
		client.call("v2/login", "username", "demo", "password", "demo");
		
		JsonNode components = RestServer.find(client.call("v2/openScreen", "className", "example.ContactsWorkScreen"), "screen.generic").get("changedComponents");
		JsonNode navigation = components.get(1);
		JsonNode table = components.get(2);
		
		assertEquals("ToolBarPanel", navigation.get("className").asText());
		assertTrue(navigation.get("toolBarVisible").asBoolean());
		assertEquals("Table", table.get("className").asText());
		assertEquals(navigation.get("id"), table.get("parent"));
		assertEquals(components.get(3).get("dataRow"), table.get("dataBook"));
		assertEquals("[\"NAME\",\"CITY\"]", table.get("columnNames").toString());
	}

	/**
	 * The push websocket of a client confirms its opening and answers a text with OK.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testPushListener() throws Exception
	{
		RestServer client = new RestServer();
		client.startup();
		
		BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		
		WebSocket socket = client.getHttpClient().newWebSocketBuilder()
		                         .buildAsync(URI.create(RestServer.start().replace("http:", "ws:") + "/pushlistener?clientId=" + client.getClientId() + "&confirmOpen"), 
		                                     new WebSocket.Listener()
		                                     {
		                                         public CompletionStage<?> onText(WebSocket pSocket, CharSequence pData, boolean pLast)
		                                         {
		                                             queue.add(pData.toString());
		                                             pSocket.request(1);
		                                             return null;
		                                         }
		                                     }).get(5, TimeUnit.SECONDS);
		
		assertEquals("OPEN_OK", queue.poll(5, TimeUnit.SECONDS));
		
		socket.sendText("alive?", true);
		
		assertEquals("OK", queue.poll(5, TimeUnit.SECONDS));
	}
}
