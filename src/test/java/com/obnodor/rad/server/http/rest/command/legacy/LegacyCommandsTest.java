package com.obnodor.rad.server.http.rest.command.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.obnodor.rad.server.http.rest.RestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The legacy keys of the router on the started webapp, with the example application's contacts
 * screen (a table of NAME and CITY without key definition, a name editor and a button "New").
 */
class LegacyCommandsTest
{
	/** the client, logged in. */
	private RestServer client;
	
	/** the component id of the contacts table. */
	private String sTable;
	
	@BeforeEach
	void login() throws Exception
	{
		client = new RestServer();
		client.startup();
		
		JsonNode login = RestServer.find(client.call("login", "username", "admin", "password", "wrong"), "login");
		assertEquals("admin", login.path("loginData").path("userName").asText());
		assertTrue(login.path("loginData").path("errorMessage").asText().length() > 0);
		
		JsonNode menu = RestServer.find(client.call("login", "username", "admin", "password", "admin"), "menu");
		assertEquals("example.ContactsWorkScreen", menu.path("items").get(1).path("className").asText());
		
		sTable = open("openScreen", "screen.simpleTable").path("table").path("componentId").asText();
	}
	
	/**
	 * Opens the contacts screen.
	 * 
	 * @param pKey the key
	 * @param pView the name of the expected view
	 * @return the view
	 * @throws Exception if the call fails
	 */
	private JsonNode open(String pKey, String pView) throws Exception
	{
		JsonNode view = RestServer.find(client.call(pKey, "className", "example.ContactsWorkScreen"), pView);
		assertNotNull(view, pKey);
		return view;
	}
	
	/**
	 * Calls a key on the contacts table.
	 * 
	 * @param pKey the key
	 * @param pNameValues more names and values
	 * @return the responses
	 * @throws Exception if the call fails
	 */
	private JsonNode table(String pKey, Object... pNameValues) throws Exception
	{
		List<Object> liRequest = new ArrayList<Object>(List.of("componentId", sTable));
		liRequest.addAll(List.of(pNameValues));
		return client.call(pKey, liRequest.toArray());
	}
	
	/**
	 * Creates the cells of a contact, also used as its primary key.
	 * 
	 * @param pName the name
	 * @param pCity the city
	 * @return the cells
	 */
	private static List<Object> cells(String pName, String pCity)
	{
		return List.of(Map.of("columnName", "NAME", "value", pName), Map.of("columnName", "CITY", "value", pCity));
	}
	
	/**
	 * Creates the primary key of a contact.
	 * 
	 * @param pName the name
	 * @param pCity the city
	 * @return the primary key
	 */
	private static Map<String, Object> key(String pName, String pCity)
	{
		return Map.of("cells", cells(pName, pCity));
	}
	
	/**
	 * Gets the names of the contacts.
	 * 
	 * @return the names, in table order
	 * @throws Exception if the call fails
	 */
	private String names() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (JsonNode record : RestServer.find(table("getTable"), "table").path("table").path("records"))
		{
			sb.append(record.get(0).path("value").asText()).append(';');
		}
		return sb.toString();
	}
	
	/**
	 * Gets the error message of responses.
	 * 
	 * @param pResponses the responses
	 * @return the message or <code>null</code>
	 */
	private static String error(JsonNode pResponses)
	{
		JsonNode error = RestServer.find(pResponses, "message.error");
		return error == null ? null : error.path("message").asText();
	}
	
	@Test
	void openScreen() throws Exception
	{
		// the contacts screen, a table screen, was opened in login(); a screen without table is a form
		JsonNode form = RestServer.find(client.call("openScreen", "className", "example.ControlsScreen"), "screen.simpleForm");
		assertEquals("Count", form.path("actionItems").get(0).path("text").asText());
		assertEquals(0, form.path("cells").size());
		// the open contacts screen is only activated, and answered again
		assertEquals(sTable, open("openScreen", "screen.simpleTable").path("table").path("componentId").asText());
	}
	
	@Test
	void openOfflineScreen() throws Exception
	{
		JsonNode view = open("openOfflineScreen", "screen.offline");
		assertEquals("example.ContactsWorkScreen", view.path("screenViewName").asText());
		assertEquals(3, view.path("tables").get(0).path("records").size());
		assertEquals("NAME", view.path("cells").get(0).path("columnName").asText());
		assertEquals("New", view.path("actionItems").get(0).path("text").asText());
	}
	
	@Test
	void getTable() throws Exception
	{
		JsonNode table = RestServer.find(table("getTable"), "table").path("table");
		assertEquals("[\"NAME\",\"CITY\"]", table.path("primaryKeyColumns").toString());
		assertEquals("Wilmslow", table.path("primaryKeys").get(1).path("cells").get(1).path("value").asText());
		assertEquals("Ada;Alan;Grace;", names());
	}
	
	@Test
	void pressButton() throws Exception
	{
		String sButton = open("openOfflineScreen", "screen.offline").path("actionItems").get(0).path("componentId").asText();
		
		JsonNode button = RestServer.find(client.call("pressButton", "componentId", sButton), "button");
		assertTrue(button.path("changedComponents").toString().contains(sTable), button.toString());
		assertEquals("Ada;Alan;Grace;null;", names());
	}
	
	@Test
	void pressTableButton() throws Exception
	{
		String sButton = open("openOfflineScreen", "screen.offline").path("actionItems").get(0).path("componentId").asText();
		
		// the new contact follows the record of the key
		client.call("pressTableButton", "componentId", sButton, "primaryKey", key("Ada", "London"));
		client.call("pressTableButton", "componentId", sButton, "primaryKey", key("Grace", "New York"));
		assertEquals("Ada;null;Alan;Grace;null;", names());
		
		assertTrue(error(client.call("pressTableButton", "componentId", sButton, "primaryKey", key("Ada", "Paris"))).contains("No record"));
	}
	
	@Test
	void getValues() throws Exception
	{
		assertEquals("[\"Alan\",\"Wilmslow\"]", RestServer.find(table("getValues", "primaryKey", key("Alan", "Wilmslow")), "values").path("values").toString());
		assertEquals("[\"New York\"]", RestServer.find(table("getValues", "primaryKey", key("Grace", "New York"), "columnNames", List.of("CITY")), "values").path("values").toString());
		assertTrue(error(table("getValues", "primaryKey", key("Alan", "London"))).contains("No record"));
	}
	
	@Test
	void beforeInsert() throws Exception
	{
		assertEquals("[null,null]", RestServer.find(table("beforeInsert"), "values").path("values").toString());
		assertEquals("Ada;Alan;Grace;", names());
	}
	
	@Test
	void beforeUpdate() throws Exception
	{
		assertEquals("[\"Ada\"]", RestServer.find(table("beforeUpdate", "primaryKey", key("Ada", "London"), "columnNames", List.of("NAME")), "values").path("values").toString());
		assertEquals("[\"Grace\",\"New York\"]", RestServer.find(table("beforeUpdate", "primaryKey", key("Grace", "New York")), "values").path("values").toString());
	}
	
	@Test
	void insert() throws Exception
	{
		JsonNode modification = RestServer.find(table("insert", "newCells", cells("Linus", "Helsinki")), "crud.modification");
		assertEquals("Helsinki", modification.path("newCells").get(1).path("value").asText());
		table("insert", "newCells", cells("Barbara", "Boston"));
		assertEquals("Ada;Alan;Grace;Linus;Barbara;", names());
		// a refused record is not inserted
		assertEquals("Column 'ZZ' doesn't exist!", error(table("insert", "newCells", List.of(Map.of("columnName", "ZZ", "value", "x")))));
		assertEquals("Ada;Alan;Grace;Linus;Barbara;", names());
	}
	
	@Test
	void update() throws Exception
	{
		JsonNode modification = RestServer.find(table("update", "oldCells", cells("Alan", "Wilmslow"), "newCells", List.of(Map.of("columnName", "CITY", "value", "Manchester"))), "crud.modification");
		assertEquals("Wilmslow", modification.path("oldCells").get(1).path("value").asText());
		assertEquals("Manchester", modification.path("newCells").get(1).path("value").asText());
		table("update", "oldCells", cells("Ada", "London"), "newCells", cells("Ada L.", "London"));
		assertEquals("Ada L.;Alan;Grace;", names());
		
		assertTrue(error(table("update", "oldCells", cells("Alan", "Wilmslow"), "newCells", cells("X", "Y"))).contains("No record"));
	}
	
	@Test
	void delete() throws Exception
	{
		assertNotNull(RestServer.find(table("delete", "oldCells", cells("Ada", "London")), "crud.modification"));
		table("delete", "oldCells", cells("Grace", "New York"));
		assertEquals("Alan;", names());
		
		assertTrue(error(table("delete", "oldCells", cells("Ada", "London"))).contains("No record"));
	}
	
	@Test
	void insertOfflineSync() throws Exception
	{
		List<Object> liCells = new ArrayList<Object>(cells("Linus", "Helsinki"));
		liCells.addAll(cells("Barbara", "Boston"));
		
		StringBuilder sb = new StringBuilder();
		for (JsonNode response : table("insertOfflineSync", "newCells", liCells))
		{
			sb.append(response.path("newCells").path(0).path("value").asText(""));
		}
		assertEquals("LinusBarbara", sb.toString());
		assertEquals("Ada;Alan;Grace;Linus;Barbara;", names());
	}
	
	@Test
	void updateOfflineSync() throws Exception
	{
		List<Object> liCells = new ArrayList<Object>(cells("Ada L.", "London"));
		liCells.addAll(cells("Grace H.", "Arlington"));
		
		table("updateOfflineSync", "primaryKeys", List.of(key("Ada", "London"), key("Grace", "New York")), "newCells", liCells);
		assertEquals("Ada L.;Alan;Grace H.;", names());
	}
	
	@Test
	void deleteOfflineSync() throws Exception
	{
		table("deleteOfflineSync", "primaryKeys", List.of(key("Ada", "London"), key("Alan", "Wilmslow")));
		assertEquals("Grace;", names());
	}
	
}	// LegacyCommandsTest
