package com.obnodor.rad.server.http.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests the full transfer router <code>/v2/api</code>: a full client signs in, opens the example's
 * ControlsScreen and sends the events of its components; every answer carries the changed
 * components of the open screens.
 */
public class CommandRouterFullTest
{
	/** the full transfer client. */
	private RestServer client;
	
	/** the opened screen. */
	private JsonNode screen;

	/**
	 * Starts the example through the full router, signs in and opens the ControlsScreen.
	 * 
	 * @throws Exception if a request fails
	 */
	@BeforeEach
	public void open() throws Exception
	{
		client = new RestServer();
		client.setRouter("/services/mobile/v2/api/");
		client.startupVersion(1);
		screen = openControls(client, "login", "openScreen");
	}

	/**
	 * Signs in and opens the ControlsScreen from the menu.
	 * 
	 * @param pClient the client
	 * @param pLoginKey the login key
	 * @param pOpenKey the open screen key
	 * @return the responses of the open screen
	 * @throws Exception if a request fails
	 */
	static JsonNode openControls(RestServer pClient, String pLoginKey, String pOpenKey) throws Exception
	{
		JsonNode menu = RestServer.find(pClient.call(pLoginKey, "username", "admin", "password", "admin"), "menu");
		
		for (JsonNode entry : menu.get("entries"))
		{
			if ("example.ControlsScreen".equals(entry.get("className").asText()))
			{
				return pClient.call(pOpenKey, "componentId", entry.get("componentId").asText());
			}
		}
		
		return null;
	}

	/**
	 * Gets a changed property of a component from the generic screen views of the responses.
	 * 
	 * @param pResponses the responses
	 * @param pKey the key whose value finds the component, e.g. text or id
	 * @param pValue the value of that key
	 * @param pProperty the property
	 * @return the value, or <code>null</code> if the component didn't change it
	 */
	static String property(JsonNode pResponses, String pKey, String pValue, String pProperty)
	{
		for (JsonNode response : pResponses)
		{
			for (JsonNode comp : response.path("changedComponents"))
			{
				if (pValue.equals(comp.path(pKey).asText()) && comp.has(pProperty))
				{
					return comp.get(pProperty).asText();
				}
			}
		}
		
		return null;
	}

	/**
	 * Gets the id of a component of the opened screen.
	 * 
	 * @param pKey the key whose value finds the component, e.g. text
	 * @param pValue the value
	 * @return the id
	 */
	private String id(String pKey, String pValue)
	{
		return property(screen, pKey, pValue, "id");
	}

	/**
	 * Gets the status text that the answer changed.
	 * 
	 * @param pResponses the responses
	 * @return the text of the status label
	 */
	private String status(JsonNode pResponses)
	{
		return property(pResponses, "id", id("name", "status"), "text");
	}

	/**
	 * The full router opened the screen without the client property genericScreenView: the full
	 * analyzation sends its components.
	 */
	@Test
	public void testOpenScreenSendsComponents()
	{
		assertNotNull(RestServer.find(screen, "screen.generic"));
		assertNotNull(id("name", "count"));
	}

	/**
	 * An action clicks the button.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testAction() throws Exception
	{
		assertEquals("Pressed 1", status(client.call("action", "componentId", id("name", "count"))));
		
		assertNotNull(RestServer.find(client.call("action", "componentId", "WebButton-0"), "message.error"));
	}

	/**
	 * A mouse click with position and count.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testMouseClicked() throws Exception
	{
		JsonNode responses = client.call("mouseClicked", "componentId", id("name", "pad"), "x", 3, "y", 4, "clickCount", 2);
		
		assertEquals("Clicked 2x at 3,4", status(responses));
	}

	/**
	 * A right mouse button press shows the popup menu.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testMousePressed() throws Exception
	{
		JsonNode responses = client.call("mousePressed", "componentId", id("name", "pad"), "button", "right", "x", 1, "y", 1);
		
		assertEquals("true", property(responses, "id", id("name", "popup"), "visible"));
	}

	/**
	 * A mouse release needs no component: an unknown one is no error.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testMouseReleased() throws Exception
	{
		assertNull(RestServer.find(client.call("mouseReleased", "componentId", id("name", "pad")), "message.error"));
		assertNull(RestServer.find(client.call("mouseReleased", "componentId", "WebPanel-0"), "message.error"));
		
		assertNotNull(RestServer.find(client.call("mouseClicked", "componentId", "WebPanel-0"), "message.error"));
	}

	/**
	 * Focus gained and lost reach the text field.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testFocusGainedAndLost() throws Exception
	{
		assertEquals("Focus gained", status(client.call("focusGained", "componentId", id("name", "name"))));
		assertEquals("Focus lost", status(client.call("focusLost", "componentId", id("name", "name"))));
		// a component that is gone already
		assertNull(RestServer.find(client.call("focusLost", "componentId", "Unknown-1"), "message.error"));
	}

	/**
	 * Logout signs out and answers the login view.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testLogout() throws Exception
	{
		JsonNode responses = client.call("logout");
		
		assertNull(RestServer.find(responses, "message.error"));
		assertEquals("manual", RestServer.find(responses, "login").get("mode").asText());
	}
}
