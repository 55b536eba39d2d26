package com.obnodor.rad.server.http.rest.transfer.partial;

import static com.obnodor.rad.server.http.rest.RestServer.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.http.rest.RestServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Tests the keys of the REST router (issue 4, and feedback of issue 9) over HTTP on the example application.
 */
public class CommandRouterTest
{
	/** a started client. */
	private RestServer client;

	/**
	 * Starts the example application.
	 * 
	 * @throws Exception if the startup fails
	 */
	@BeforeEach
	public void startup() throws Exception
	{
		client = new RestServer();
		client.startup();
	}

	/**
	 * Signs in as admin.
	 * 
	 * @return the responses
	 * @throws Exception if the request fails
	 */
	private JsonNode login() throws Exception
	{
		return client.call("v2/login", "username", "admin", "password", "admin");
	}

	/**
	 * Each startup version before v5 (that one starts every test) answers the application's metadata, settings, a
	 * client id and the login view; without a name the application is <code>applicationName.default</code>. From v3
	 * an opened screen comes as generic screen, from v4 the client shows messages as dialogs.
	 * 
	 * @param pKey the startup key
	 * @param pGeneric whether screens come as generic screens
	 * @param pMessage the name of the about message
	 * @throws Exception if the test fails
	 */
	@ParameterizedTest
	@CsvSource({"startup, false, message.information", "v3/startup, true, message.information", "v4/startup, true, message.dialog"})
	public void testStartup(String pKey, boolean pGeneric, String pMessage) throws Exception
	{
		RestServer other = new RestServer();
		JsonNode responses = other.call(pKey, "deviceMode", "desktop");
		
		JsonNode meta = find(responses, "applicationMetaData");
		assertEquals("example", meta.get("applicationName").asText());
		assertTrue(meta.get("clientId").asText().startsWith("HSx-"));
		assertEquals("example", find(responses, "applicationParameters").get("Application_title_name").asText());
		assertEquals("#eeeeee", find(responses, "applicationSettings").get("colors").get("readonlybackground").asText());
		assertEquals("manual", find(responses, "login").get("mode").asText());
		
		String sClientId = meta.get("clientId").asText();
		other.call("v2/login", "clientId", sClientId, "username", "admin", "password", "admin");
		assertEquals(pGeneric, find(other.call("v2/openScreen", "clientId", sClientId, "className", "example.ContactsWorkScreen"), "screen.generic") != null);
		assertEquals("example", find(other.call("about", "clientId", sClientId), pMessage).get("message").asText());
	}

	/**
	 * cancelLogin drops the error of a refused login, also of a refused password change; resetPassword takes the user name and stays at the login.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testCancelLoginResetPassword() throws Exception
	{
		client.call("v2/login", "username", "admin", "password", "wrong");
		JsonNode login = find(client.call("cancelLogin"), "login");
		assertEquals("manual", login.get("mode").asText());
		assertFalse(login.has("errorMessage"));
		
		client.call("v2/login", "mode", "changePassword", "username", "admin", "password", "wrong", "newPassword", "x");
		login = find(client.call("cancelLogin"), "login");
		assertEquals("manual", login.get("mode").asText());
		assertFalse(login.has("errorMessage"));
		
		login = find(client.call("resetPassword", "identifier", "demo"), "login");
		assertEquals("demo", login.get("userName").asText());
	}

	/**
	 * changePassword changes the password of the signed-in user: only the new one signs in then.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testChangePassword() throws Exception
	{
		client.call("v2/login", "username", "demo", "password", "demo");
		try
		{
			JsonNode responses = client.call("changePassword", "password", "demo", "newPassword", "demo2");
			assertEquals("The password was changed.", find(responses, "message.information").get("message").asText());
			
			RestServer other = new RestServer();
			other.startup();
			assertTrue(find(other.call("v2/login", "username", "demo", "password", "demo"), "login").has("errorMessage"));
			assertEquals("demo", find(other.call("v2/login", "username", "demo", "password", "demo2"), "userData").get("userName").asText());
		}
		finally
		{
			client.call("changePassword", "password", "demo2", "newPassword", "demo");
		}
	}

	/**
	 * A refused password change answers the error and leaves none on the login: before login and with a wrong
	 * password.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testChangePasswordRefused() throws Exception
	{
		assertEquals("No user is signed in!", find(client.call("changePassword", "password", "admin", "newPassword", "x"), "message.error").get("message").asText());
		login();
		assertEquals("Invalid username or password", find(client.call("changePassword", "password", "wrong", "newPassword", "x"), "message.error").get("message").asText());
		assertFalse(find(client.call("logout"), "login").has("errorMessage"));
	}

	/**
	 * v2/login in the mode changePassword signs in and changes the password.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testLoginChangePassword() throws Exception
	{
		assertEquals("demo", find(client.call("v2/login", "mode", "changePassword", "username", "demo", "password", "demo", "newPassword", "demo3"), "userData").get("userName").asText());
		assertTrue(find(client.call("changePassword", "password", "demo3", "newPassword", "demo"), "message.information") != null);
	}

	/**
	 * Before login no screen opens (its data would be read unsigned): v2/openScreen and the legacy openScreen answer
	 * the error.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testOpenScreenBeforeLogin() throws Exception
	{
		for (String sKey : new String[] {"v2/openScreen", "openScreen"})
		{
			assertEquals("No user is signed in!", find(client.call(sKey, "className", "example.ContactsWorkScreen"), "message.error").get("message").asText());
		}
	}

	/**
	 * logout goes back to the login view, also before login.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testLogout() throws Exception
	{
		assertEquals("manual", find(client.call("logout"), "login").get("mode").asText());
		login();
		JsonNode login = find(client.call("logout"), "login");
		assertEquals("admin", login.get("userName").asText());
		assertEquals("manual", login.get("mode").asText());
	}

	/**
	 * menu answers the settings and the menu; uiRefresh sends user data, menu and the open screens again, each with
	 * all its components and the data of its books.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testMenuUIRefresh() throws Exception
	{
		login();
		JsonNode responses = client.call("menu");
		assertTrue(find(responses, "applicationSettings").get("menuBarVisible").asBoolean());
		assertEquals("example.ContactsWorkScreen", find(responses, "menu").get("entries").get(1).get("className").asText());
		
		client.call("v2/openScreen", "className", "example.ContactsWorkScreen");
		
		responses = client.call("uiRefresh");
		assertEquals("admin", find(responses, "userData").get("userName").asText());
		assertTrue(find(responses, "menu").get("toolBarEntries").findValuesAsText("text").contains("Contacts"));
		assertFalse(find(responses, "screen.generic").get("changedComponents").isEmpty());
		assertEquals(3, find(responses, "dal.fetch").get("records").size());
	}

	/**
	 * changes and alive answer nothing while nothing changed.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testChangesAlive() throws Exception
	{
		login();
		assertEquals(0, client.call("changes").size());
		assertEquals(0, client.call("alive").size());
	}

	/**
	 * home closes the open work screens; applicationStatus counts them.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testHomeApplicationStatus() throws Exception
	{
		login();
		client.call("v2/openScreen", "className", "example.ContactsWorkScreen");
		JsonNode status = find(client.call("applicationStatus"), "applicationStatus");
		assertEquals(1, status.get("openScreenCount").asInt());
		assertEquals("running", status.get("message").asText());
		
		client.call("home");
		assertEquals(0, find(client.call("applicationStatus"), "applicationStatus").get("openScreenCount").asInt());
	}

	/**
	 * The data books of the screens that logout and home close are gone: dal/fetch answers the error.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testClosedScreensData() throws Exception
	{
		for (String sKey : new String[] {"logout", "home"})
		{
			login();
			String sScreenId = find(client.call("v2/openScreen", "className", "example.ContactsWorkScreen"), "screen.generic").get("componentId").asText();
			client.call(sKey);
			assertTrue(find(client.call("dal/fetch", "dataProvider", sScreenId + "/contacts"), "message.error") != null, sKey);
		}
	}

	/**
	 * about shows the application name as message dialog (v5 clients show messages themselves).
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testAbout() throws Exception
	{
		login();
		assertEquals("example", find(client.call("about"), "message.dialog").get("message").asText());
	}

	/**
	 * deviceStatus takes the screen size into the launcher and answers it.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testDeviceStatus() throws Exception
	{
		JsonNode status = find(client.call("deviceStatus", "screenWidth", 800, "screenHeight", 600), "deviceStatus");
		assertEquals("800", status.get("screenWidth").asText());
		assertEquals("600", status.get("screenHeight").asText());
	}

	/**
	 * setApplicationParameter sets a parameter of the application (here the flat menu groups), setParameter one
	 * of the launcher (here the home button).
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSetParameters() throws Exception
	{
		login();
		client.call("setApplicationParameter", "parameter", Map.of("Application.Menu.groups.flat", "Example"));
		client.call("setParameter", "parameter", Map.of("Application.Menu.home.visible", "false"));
		
		JsonNode responses = client.call("menu");
		assertTrue(find(responses, "menu").get("entries").get(0).get("flat").asBoolean());
		assertFalse(find(responses, "applicationSettings").get("homeVisible").asBoolean());
	}

	/**
	 * After exit the client id is unknown: it answers the session-expired response (a malformed id and an unknown
	 * key answer 400).
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testExitSessionExpired() throws Exception
	{
		assertEquals(0, client.call("exit").size());
		assertTrue(find(client.call("alive"), "message.sessionexpired") != null);
		assertTrue(find(client.call("menu", "clientId", "HSx-" + UUID.randomUUID()), "message.sessionexpired") != null);
		// an id shorter than a UUID is no client id at all
		assertEquals(400, client.post("menu", "clientId", "HSx-1").statusCode());
		
		assertEquals(400, client.post("noSuchKey").statusCode());
	}

	/**
	 * A launcher is bound to the router that started it: the other router (partial <code>/api</code>, full
	 * <code>/v2/api</code>) refuses its client id with 400.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testRouterBinding() throws Exception
	{
		assertEquals(200, client.post("alive").statusCode());
		client.setRouter("/services/mobile/v2/api/");
		assertEquals(400, client.post("alive").statusCode());
		
		RestServer full = new RestServer();
		full.setRouter("/services/mobile/v2/api/");
		String sClientId = find(full.call("startup", "applicationName", "example"), "applicationMetaData").get("clientId").asText();
		assertEquals(200, full.post("alive", "clientId", sClientId).statusCode());
		full.setRouter("/services/mobile/api/");
		assertEquals(400, full.post("alive", "clientId", sClientId).statusCode());
	}

	/**
	 * feedback stores user feedback and error feedback (message and error) as rows of the signed-in user; before
	 * login and with an unknown feedback name the client gets an error message.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFeedback() throws Exception
	{
		assertEquals("Feedback is not available!", find(client.call("feedback", "name", "feedback.user"), "message.error").get("message").asText());
		login();
		assertEquals(0, client.call("feedback", "name", "feedback.user", "message", "REST user feedback").size());
		assertEquals(0, client.call("feedback", "name", "feedback.error", "message", "REST error", "error", "stack", "image", "AQI=").size());
		assertTrue(find(client.call("feedback", "name", "feedback.other"), "message.error").get("message").asText().contains("feedback.other"));
		
		try (Connection con = DriverManager.getConnection(Configuration.getApplicationZone("example").getProperty("/application/datasource/url"), "SA", ""))
		{
			assertEquals("admin null true", select(con, "USERFEEDBACK", "REST user feedback"));
			assertEquals("admin [1, 2] true", select(con, "ERRORFEEDBACK", "REST error\nstack"));
		}
	}

	/**
	 * Gets the user name, image and whether the time is set of the feedback row with the message.
	 * 
	 * @param pConnection the connection
	 * @param pTable the table
	 * @param pMessage the message
	 * @return e.g. "admin [1, 2] true" or <code>null</code>
	 * @throws Exception if the select fails
	 */
	private static String select(Connection pConnection, String pTable, String pMessage) throws Exception
	{
		try (PreparedStatement stmt = pConnection.prepareStatement("select USERNAME, IMAGE, CREATED_ON from " + pTable + " where MESSAGE = ?"))
		{
			stmt.setString(1, pMessage);
			
			try (ResultSet res = stmt.executeQuery())
			{
				return res.next() ? res.getString(1) + " " + Arrays.toString(res.getBytes(2)) + " " + (res.getTimestamp(3) != null) : null;
			}
		}
	}
}
