package com.obnodor.rad.server.http.rest.transfer.partial.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.obnodor.rad.server.http.rest.RestServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests the screen, component and event keys of the REST router over HTTP, on the example's
 * ControlsScreen opened after v4/startup and v2/login.
 */
public class ScreenCommandsTest
{
	/** the client. */
	private RestServer client;

	/** the first view of the screen. */
	private JsonNode view;

	/** the id of the screen. */
	private String sScreenId;

	/**
	 * Starts a client, signs in and opens the screen through its menu entry id.
	 * 
	 * @throws Exception if a call fails
	 */
	@BeforeEach
	public void open() throws Exception
	{
		client = open(4);
	}

	/**
	 * Starts a client with a startup version, signs in and opens the screen.
	 * 
	 * @param pVersion the startup version
	 * @return the client
	 * @throws Exception if a call fails
	 */
	private RestServer open(int pVersion) throws Exception
	{
		RestServer rest = new RestServer();
		rest.startupVersion(pVersion);
		rest.call("v2/login", "username", "admin", "password", "admin");
		view = RestServer.find(rest.call("v2/openScreen", "componentId", "example.ControlsScreen:WebMenuItem-1"), "screen.generic");
		sScreenId = view.get("componentId").asText();
		return rest;
	}

	/**
	 * Gets the id of a component of the screen.
	 * 
	 * @param pName the component name
	 * @return the id
	 */
	private String id(String pName)
	{
		for (JsonNode change : view.get("changedComponents"))
		{
			if (pName.equals(change.path("name").asText()))
			{
				return change.get("id").asText();
			}
		}
		return null;
	}

	/**
	 * Calls a key for a component of the screen.
	 * 
	 * @param pKey the key
	 * @param pName the component name
	 * @param pNameValues more names and values of the request
	 * @return the responses
	 * @throws Exception if the call fails
	 */
	private JsonNode call(String pKey, String pName, Object... pNameValues) throws Exception
	{
		Object[] oRequest = new Object[pNameValues.length + 2];
		oRequest[0] = "componentId";
		oRequest[1] = id(pName);
		System.arraycopy(pNameValues, 0, oRequest, 2, pNameValues.length);
		return client.call(pKey, oRequest);
	}

	/**
	 * Gets the change of a component in the screen view of the responses.
	 * 
	 * @param pResponses the responses
	 * @param pName the component name
	 * @return the change or <code>null</code>
	 */
	private JsonNode change(JsonNode pResponses, String pName)
	{
		for (JsonNode response : pResponses)
		{
			if (sScreenId.equals(response.path("componentId").asText()) && response.has("changedComponents"))
			{
				for (JsonNode change : response.get("changedComponents"))
				{
					if (id(pName).equals(change.get("id").asText()))
					{
						return change;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Gets the status text that the responses send.
	 * 
	 * @param pResponses the responses
	 * @return the text
	 */
	private String status(JsonNode pResponses)
	{
		return change(pResponses, "status").get("text").asText();
	}

	/**
	 * Gets the note that the screen's data book holds.
	 * 
	 * @return the note
	 * @throws Exception if the fetch fails
	 */
	private String note() throws Exception
	{
		return RestServer.find(client.call("dal/fetch", "dataProvider", sScreenId + "/notes"), "dal.fetch").get("records").get(0).get(0).asText();
	}

	@Test
	public void testOpenScreen()
	{
		assertFalse(view.get("update").asBoolean());
		assertEquals("example.ControlsScreen", view.get("changedComponents").get(0).get("screen_className_").asText());
		assertEquals("Ready", view.get("changedComponents").get(1).get("text").asText());
	}

	@Test
	public void testOpenScreenV3ByNavigationName() throws Exception
	{
		JsonNode contacts = RestServer.find(client.call("v3/openScreen", "componentId", "contacts-work-screen"), "screen.generic");
		
		assertEquals("example.ContactsWorkScreen", contacts.get("changedComponents").get(0).get("screen_className_").asText());
	}

	@Test
	public void testReOpenScreen() throws Exception
	{
		JsonNode again = RestServer.find(call("reopenScreen", "status"), "screen.generic");
		
		assertFalse(again.get("update").asBoolean());
		assertEquals(view.get("changedComponents").size(), again.get("changedComponents").size());
		
		String sContacts = RestServer.find(client.call("v2/openScreen", "className", "example.ContactsWorkScreen"), "screen.generic").get("componentId").asText();
		JsonNode responses = client.call("reopenScreen", "componentId", sContacts);
		
		assertEquals(sContacts + "/contacts", RestServer.find(responses, "dal.fetch").get("dataProvider").asText());
	}

	@Test
	public void testReOpenScreenV3() throws Exception
	{
		JsonNode again = client.call("v3/reopenScreen", "componentId", sScreenId, "parameter", Map.of("x", "y"));
		
		assertFalse(RestServer.find(again, "screen.generic").get("update").asBoolean());
		assertEquals("x=y", status(again));
	}

	@Test
	public void testActivateScreen() throws Exception
	{
		client.call("v3/openScreen", "componentId", "contacts-work-screen");
		
		JsonNode active = client.call("activateScreen", "componentId", sScreenId);
		
		assertTrue(RestServer.find(active, "screen.generic").get("changedComponents").get(0).get("screen_active_").asBoolean());
		assertFalse(active.get(1).get("changedComponents").get(0).get("screen_active_").asBoolean());
	}

	@Test
	public void testCloseScreen() throws Exception
	{
		client.call("closeScreen", "componentId", sScreenId);
		
		assertEquals("message.error", call("v2/pressButton", "count").get(0).get("name").asText());
	}

	@Test
	public void testCloseFrame() throws Exception
	{
		assertTrue(change(call("closeFrame", "details"), "details").get("~destroy").asBoolean());
	}

	@Test
	public void testCloseContent() throws Exception
	{
		String sMessageId = RestServer.find(client.call("about"), "message.dialog").get("componentId").asText();
		
		assertNull(RestServer.find(client.call("closeContent", "componentId", sMessageId), "message.error"));
		// it is gone
		assertNotNull(RestServer.find(client.call("closeContent", "componentId", sMessageId), "message.error"));
	}

	@Test
	public void testNavigation() throws Exception
	{
		call("comp/selectTab", "tabs", "index", 1);
		
		assertEquals(0, change(client.call("navigation", "componentId", sScreenId, "direction", "back"), "tabs").get("selectedIndex").asInt());
		assertEquals(1, change(client.call("navigation", "componentId", sScreenId, "direction", "forward"), "tabs").get("selectedIndex").asInt());
		// nothing after the last entry
		assertNull(change(client.call("navigation", "componentId", sScreenId, "direction", "forward"), "tabs"));
	}

	@Test
	public void testPressButton() throws Exception
	{
		assertEquals("Pressed 1", status(call("v2/pressButton", "count")));
	}

	@Test
	public void testSetScreenParameter() throws Exception
	{
		assertEquals("a=b", status(client.call("setScreenParameter", "componentId", sScreenId, "parameter", Map.of("a", "b"))));
	}

	@Test
	public void testSetValue() throws Exception
	{
		assertEquals("Bob", change(call("comp/setValue", "name", "value", "Bob"), "name").get("text").asText());
	}

	@Test
	public void testAction() throws Exception
	{
		assertEquals("Hello Bob", status(call("comp/action", "name", "value", "Bob")));
	}

	@Test
	public void testSelectTab() throws Exception
	{
		assertEquals(1, change(call("comp/selectTab", "tabs", "index", 1), "tabs").get("selectedIndex").asInt());
	}

	@Test
	public void testSelectTabOutOfRange() throws Exception
	{
		assertEquals("message.error", call("comp/selectTab", "tabs", "index", 2).get(0).get("name").asText());
	}

	@Test
	public void testCloseTab() throws Exception
	{
		assertEquals(1, change(call("comp/closeTab", "tabs", "index", 0), "tabs").get("components").asInt());
	}

	@Test
	public void testClosePopupMenu() throws Exception
	{
		call("mousePressed", "pad", "button", "right");
		
		JsonNode responses = call("comp/closePopupMenu", "clear");
		
		assertFalse(change(responses, "popup").get("visible").asBoolean());
		// the item stays in the menu for the next time it opens
		assertNull(change(responses, "clear"));
	}

	@Test
	public void testMouseClicked() throws Exception
	{
		assertEquals("Clicked 2x at 3,4", status(call("mouseClicked", "pad", "x", 3, "y", 4, "clickCount", 2)));
	}

	@Test
	public void testMousePressed() throws Exception
	{
		assertNull(change(call("mousePressed", "pad"), "popup"));
		assertTrue(change(call("mousePressed", "pad", "button", "right", "x", 5, "y", 6), "popup").get("visible").asBoolean());
	}

	@Test
	public void testMouseReleased() throws Exception
	{
		assertEquals("Released", status(call("mouseReleased", "pad")));
	}

	@Test
	public void testFocusGainedAndLost() throws Exception
	{
		assertEquals("Focus gained", status(call("focusGained", "name")));
		assertEquals("Focus lost", status(call("focusLost", "name")));
	}

	@Test
	public void testSave() throws Exception
	{
		call("v2/pressButton", "edit");
		client.call("save");
		client.call("rollback");
		
		assertEquals("Edited", note());
	}

	@Test
	public void testRollback() throws Exception
	{
		call("v2/pressButton", "edit");
		client.call("rollback");
		
		assertEquals("First note", note());
	}

	@Test
	public void testReload() throws Exception
	{
		call("v2/pressButton", "edit");
		// automatic commit: the reload writes the changed row back
		client.call("reload");
		client.call("rollback");
		
		assertEquals("Edited", note());
	}

	@Test
	public void testSetCommitMode() throws Exception
	{
		client.call("setCommitMode", "mode", "manual");
		call("v2/pressButton", "edit");
		client.call("reload");
		client.call("rollback");
		
		assertEquals("First note", note());
	}

	@Test
	public void testOnlyChangesAreSent() throws Exception
	{
		assertNull(RestServer.find(client.call("changes"), "screen.generic"));
		
		JsonNode pressed = RestServer.find(call("v2/pressButton", "count"), "screen.generic");
		
		assertTrue(pressed.get("update").asBoolean());
		assertEquals(1, pressed.get("changedComponents").size());
	}

	@Test
	public void testModalScreen() throws Exception
	{
		assertFalse(view.get("changedComponents").get(0).get("screen_modal_").asBoolean());
		
		client.call("closeScreen", "componentId", sScreenId);
		view = RestServer.find(client.call("v2/openScreen", "componentId", "example.ControlsScreen:x", "parameter", Map.of("modal", true)), "screen.generic");
		
		assertTrue(view.get("changedComponents").get(0).get("screen_modal_").asBoolean());
	}

	@Test
	public void testCloseScreenWithUnsavedData() throws Exception
	{
		call("v2/pressButton", "edit");
		
		// a client with messages is asked, the screen stays
		assertNotNull(RestServer.find(client.call("closeScreen", "componentId", sScreenId), "message.dialog"));
		assertEquals("Pressed 1", status(call("v2/pressButton", "count")));
		
		// a client without messages closes it
		client = open(3);
		call("v2/pressButton", "edit");
		client.call("closeScreen", "componentId", sScreenId);
		
		assertEquals("message.error", call("v2/pressButton", "count").get(0).get("name").asText());
	}

	@Test
	public void testUnknownComponent() throws Exception
	{
		for (String sKey : new String[] {"comp/setValue", "comp/selectTab", "v2/pressButton", "mouseClicked", "closeFrame", 
		                                 "closeContent", "activateScreen", "reopenScreen", "navigation", "setScreenParameter"})
		{
			assertEquals("message.error", client.call(sKey, "componentId", "Unknown-1").get(0).get("name").asText(), sKey);
		}
		// the component of a release or focus change may be gone already
		assertNull(RestServer.find(client.call("mouseReleased", "componentId", "Unknown-1"), "message.error"));
		assertNull(RestServer.find(client.call("focusLost", "componentId", "Unknown-1"), "message.error"));
	}
}
