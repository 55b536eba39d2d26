package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.obnodor.rad.server.http.rest.RestServer;
import com.obnodor.util.ObjectCache;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jvx.rad.io.FileHandle;

/**
 * Tests the <code>dal/</code> keys through the REST router of the running webapp, on the contacts book of the
 * example screen (Ada/London, Alan/Wilmslow, Grace/New York); the read-only primary key ID of the notes of the
 * controls screen.
 */
public class DataAccessCommandsTest
{
	/** the client. */
	private RestServer client;
	
	/** the name of the contacts book. */
	private String sProvider;
	
	/**
	 * Starts a client, signs in and opens the example screen.
	 * 
	 * @throws Exception if it fails
	 */
	@BeforeEach
	public void openScreen() throws Exception
	{
		client = new RestServer();
		client.startup();
		client.call("v2/login", "username", "demo", "password", "demo");
		
		sProvider = RestServer.find(client.call("v2/openScreen", "className", "example.ContactsWorkScreen"), "dal.metaData").get("dataProvider").asText();
	}
	
	/**
	 * Calls a key for the contacts book.
	 * 
	 * @param pKey the key
	 * @param pNameValues more names and values of the request
	 * @return the responses
	 * @throws Exception if the call fails
	 */
	private JsonNode call(String pKey, Object... pNameValues) throws Exception
	{
		Object[] oRequest = new Object[pNameValues.length + 2];
		oRequest[0] = "dataProvider";
		oRequest[1] = sProvider;
		System.arraycopy(pNameValues, 0, oRequest, 2, pNameValues.length);
		
		return client.call(pKey, oRequest);
	}

	/**
	 * Gets the change response of the contacts book.
	 * 
	 * @param pResponses the responses
	 * @return the change response
	 */
	private static JsonNode changed(JsonNode pResponses)
	{
		return RestServer.find(pResponses, "dal.dataProviderChanged");
	}
	
	/**
	 * Gets the names of all contacts, in the order of the book.
	 * 
	 * @return the names, e.g. [Ada, Alan, Grace]
	 * @throws Exception if the fetch fails
	 */
	private String names() throws Exception
	{
		List<String> liNames = new ArrayList<String>();
		
		for (JsonNode record : RestServer.find(call("dal/fetch", "fromRow", 0, "rowCount", -1), "dal.fetch").get("records"))
		{
			liNames.add(record.get(0).asText(""));
		}
		
		return String.join(",", liNames);
	}
	
	/**
	 * Opens the controls screen, whose notes have the read-only primary key ID.
	 * 
	 * @return the name of the notes book
	 * @throws Exception if it fails
	 */
	private String openNotes() throws Exception
	{
		return RestServer.find(client.call("v2/openScreen", "className", "example.ControlsScreen"), "screen.generic").get("componentId").asText() + "/notes";
	}
	
	/**
	 * The metadata tell the columns with label, read-only flag and editor, the primary key and the rights.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testMetaData() throws Exception
	{
		JsonNode meta = RestServer.find(call("dal/metaData"), "dal.metaData");
		
		assertEquals("CITY", meta.get("columns").get(1).get("label").asText());
		assertFalse(meta.get("columns").get(1).get("readOnly").asBoolean());
		assertTrue(meta.get("columns").get(0).has("cellEditor"));
		assertTrue(meta.get("insertEnabled").asBoolean());
		
		meta = RestServer.find(client.call("dal/metaData", "dataProvider", openNotes()), "dal.metaData");
		
		assertEquals("[\"ID\"]", meta.get("primaryKeyColumns").toString());
		assertTrue(meta.get("columns").get(1).get("readOnly").asBoolean());
	}
	
	/**
	 * A fetch sends the page from the start row with the count; -1 sends all, and with the metadata first.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFetchPages() throws Exception
	{
		JsonNode responses = call("dal/fetch", "fromRow", 1, "rowCount", 1);
		JsonNode fetch = RestServer.find(responses, "dal.fetch");
		
		assertNull(RestServer.find(responses, "dal.metaData"));
		assertEquals("[[\"Alan\",\"Wilmslow\"]]", fetch.get("records").toString());
		assertEquals(1, fetch.get("from").asInt());
		assertFalse(fetch.get("isAllFetched").asBoolean());
		
		responses = call("dal/fetch", "fromRow", 0, "rowCount", -1, "includeMetaData", true);
		fetch = RestServer.find(responses, "dal.fetch");
		
		assertEquals("dal.metaData", responses.get(0).get("name").asText());
		assertEquals(3, fetch.get("records").size());
		assertEquals(2, fetch.get("to").asInt());
		assertTrue(fetch.get("isAllFetched").asBoolean());
	}
	
	/**
	 * A record is selected by row number or by filter; the change response tells the selected row.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSelectRecord() throws Exception
	{
		assertEquals(0, changed(call("dal/selectRecord", "rowNumber", 0)).get("selectedRow").asInt());
		
		JsonNode responses = call("dal/selectRecord", "filter", Map.of("columnNames", new String[] {"NAME"}, "values", new Object[] {"Alan"}));
		
		assertEquals(1, changed(responses).get("selectedRow").asInt());
		assertEquals("Record was not found in '" + sProvider + "'!", 
				     RestServer.find(call("dal/selectRecord", "filter", Map.of("columnNames", new String[] {"NAME"}, "values", new Object[] {"Bob"})), "message.error").get("message").asText());
	}

	/**
	 * A record is found by filter (in a book that is no tree, in its page) and selected.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSelectRecordTree() throws Exception
	{
		JsonNode responses = call("dal/selectRecordTree", "filter", Map.of("columnNames", new String[] {"NAME"}, "values", new Object[] {"Ada"}));
		
		assertEquals(0, changed(responses).get("selectedRow").asInt());
	}
	
	/**
	 * The selected column goes to the change response; an unknown one is refused.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSelectColumn() throws Exception
	{
		assertEquals("CITY", changed(call("dal/selectColumn", "columnName", "CITY")).get("selectedColumn").asText());
		assertEquals("Column 'ZZ' doesn't exist!", RestServer.find(call("dal/selectColumn", "columnName", "ZZ"), "message.error").get("message").asText());
	}
	
	/**
	 * An inserted record asks for a reload of all rows; a restore removes it again.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testInsertAndRestore() throws Exception
	{
		assertEquals(-1, changed(call("dal/insertRecord", "rowNumber", 0, "before", true)).get("reload").asInt());
		assertEquals(",Ada,Alan,Grace", names());
		
		assertEquals(-1, changed(call("dal/restore")).get("reload").asInt());
		assertEquals("Ada,Alan,Grace", names());
	}
	
	/**
	 * Values are set on the record that the row number names; the change tells the row and columns. A read-only
	 * column refuses its value with an error, until the client closes it.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSetValues() throws Exception
	{
		JsonNode resp = changed(call("dal/setValues", "rowNumber", 1, "columnNames", new String[] {"NAME"}, "values", new Object[] {"Alan T."}));
		
		assertEquals(1, resp.get("reload").asInt());
		assertEquals("[\"NAME\"]", resp.get("changedColumnNames").toString());
		assertEquals("Ada,Alan T.,Grace", names());
		
		String sNotes = openNotes();
		JsonNode responses = client.call("dal/setValues", "dataProvider", sNotes, "editorColumnName", "ID", "columnNames", new String[] {"ID"}, "values", new Object[] {2});

		assertEquals("Column \"ID\" is read only and may not be changed!", RestServer.find(responses, "message.error").get("message").asText());
		// the client closes the error, so it comes no more
		client.call("closeContent", "componentId", RestServer.find(responses, "message.error").get("componentId").asText());
		responses = client.call("dal/fetch", "dataProvider", sNotes);
		
		assertNull(RestServer.find(responses, "message.error"));
		assertEquals(1, RestServer.find(responses, "dal.fetch").get("records").get(0).get(1).asInt());
	}

	/**
	 * A row number that doesn't exist answers its error and changes no record (the error aborts the key).
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSetValuesOfMissingRow() throws Exception
	{
		JsonNode responses = call("dal/setValues", "rowNumber", 5, "columnNames", new String[] {"NAME"}, "values", new Object[] {"Bob"});
		
		assertEquals("Row 5 does not exist in '" + sProvider + "'!", RestServer.find(responses, "message.error").get("message").asText());
		assertEquals("Ada,Alan,Grace", names());
	}

	/**
	 * The notes are bound to no control, so the launcher doesn't listen to them: their change is told as reload
	 * with the selection.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testChangeWithoutControls() throws Exception
	{
		String sNotes = openNotes();
		JsonNode resp = changed(client.call("dal/setValues", "dataProvider", sNotes, "columnNames", new String[] {"NOTE"}, "values", new Object[] {"Changed"}));
		
		assertEquals(sNotes, resp.get("dataProvider").asText());
		assertEquals(-1, resp.get("reload").asInt());
		assertEquals(0, resp.get("selectedRow").asInt());
	}

	/**
	 * A deleted record is told by its row number.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testDeleteRecord() throws Exception
	{
		assertEquals(1, changed(call("dal/deleteRecord", "rowNumber", 1)).get("deletedRow").asInt());
		assertEquals("Ada,Grace", names());
	}
	
	/**
	 * A filter keeps the records whose column contains the value and reloads all rows; no value shows all again, a
	 * filter on an unknown column is refused.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFilter() throws Exception
	{
		assertEquals(-1, changed(call("dal/filter", "columnNames", new String[] {"NAME", "CITY"}, "value", "n")).get("reload").asInt());
		assertEquals("Ada,Alan", names());
		
		call("dal/filter", "columnNames", new String[] {"NAME"});
		assertEquals("Ada,Alan,Grace", names());
		
		assertEquals("Column 'ZZ' doesn't exist!", RestServer.find(call("dal/filter", "columnNames", new String[] {"ZZ"}, "value", "n"), "message.error").get("message").asText());
		assertEquals("Ada,Alan,Grace", names());
	}

	/**
	 * A sort orders the records, which reloads them, and goes to the change response; an unknown column is refused
	 * and the sort stays; mode None leaves the column unsorted.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSort() throws Exception
	{
		JsonNode responses = call("dal/sort", "sortDefinition", new Object[] {Map.of("columnName", "NAME", "mode", "Descending")});
		
		assertEquals("[{\"mode\":\"Descending\",\"columnName\":\"NAME\"}]", changed(responses).get("sortDefinition").toString());
		assertEquals(-1, changed(responses).get("reload").asInt());
		assertEquals("Grace,Alan,Ada", names());
		
		responses = call("dal/sort", "sortDefinition", new Object[] {Map.of("columnName", "ZZ", "mode", "Descending")});
		
		assertEquals("Column 'ZZ' doesn't exist!", RestServer.find(responses, "message.error").get("message").asText());
		assertEquals("NAME", RestServer.find(call("dal/fetch", "fromRow", 0), "dal.fetch").get("sortDefinition").get(0).get("columnName").asText());
		
		call("dal/sort", "sortDefinition", new Object[] {Map.of("columnName", "NAME", "mode", "None")});
		assertNull(RestServer.find(call("dal/fetch", "fromRow", 0), "dal.fetch").get("sortDefinition"));
	}
	
	/**
	 * Save writes the changed records and update the selected one: both tell the saved row.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testSaveAndUpdate() throws Exception
	{
		call("dal/setValues", "rowNumber", 1, "columnNames", new String[] {"NAME"}, "values", new Object[] {"Alan T."});
		
		assertEquals(1, changed(call("dal/save")).get("reload").asInt());
		
		call("dal/setValues", "rowNumber", 0, "columnNames", new String[] {"NAME"}, "values", new Object[] {"Ada L."});
		
		assertEquals(0, changed(call("dal/update")).get("reload").asInt());
		assertEquals("Ada L.,Alan T.,Grace", names());
	}
	
	/**
	 * Rollback takes back every unsaved change of the open screens' books, not only that of the selected row.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testRollback() throws Exception
	{
		client.call("setCommitMode", "mode", "manual");
		call("dal/setValues", "rowNumber", 0, "columnNames", new String[] {"NAME"}, "values", new Object[] {"Ada L."});
		call("dal/setValues", "rowNumber", 1, "columnNames", new String[] {"NAME"}, "values", new Object[] {"Alan T."});
		client.call("rollback");
		
		assertEquals("Ada,Alan,Grace", names());
	}
	
	/**
	 * A fetch sends the bytes of a binary column that an editor shows (the image of the items) as Base64.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFetchBinary() throws Exception
	{
		String sItems = RestServer.find(client.call("v2/openScreen", "className", "example.ComponentsScreen"), "screen.generic").get("componentId").asText() + "/items";
		client.call("dal/setValues", "dataProvider", sItems, "columnNames", new String[] {"IMAGE"}, "values", new Object[] {new int[] {1, 2}});
		
		// IMAGE after NAME, URL, PASSWORD, LAT, LON, FILE
		assertEquals("AQI=", RestServer.find(client.call("dal/fetch", "dataProvider", sItems), "dal.fetch").get("records").get(0).get(6).asText());
	}
	
	/**
	 * A reload sends the rows anew; the change response of the book asks for no reload then.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testReload() throws Exception
	{
		JsonNode responses = call("dal/reload", "fromRow", 0);
		
		assertEquals(3, RestServer.find(responses, "dal.fetch").get("records").size());
		assertFalse(changed(responses).has("reload"));
	}
	
	/**
	 * The width of a column goes to the change response and the metadata.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testWidth() throws Exception
	{
		int iWidth = 0;
		
		for (JsonNode column : changed(call("dal/width", "columnName", "NAME", "width", 120)).get("changedColumns"))
		{
			iWidth += "NAME".equals(column.get("name").asText()) ? column.get("width").asInt() : 0;
		}
		
		assertEquals(120, iWidth);
		assertEquals(120, RestServer.find(call("dal/metaData"), "dal.metaData").get("columns").get(0).get("width").asInt());
	}
	
	/**
	 * The URL of a file handle gives its download; an unknown one an error.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFileHandle() throws Exception
	{
		String sKey = ObjectCache.put(new FileHandle("photo.png", new byte[] {1, 2}));
		JsonNode download = RestServer.find(client.call("dal/fileHandle", "url", "download?KEY=" + sKey + "&FILENAME=photo.png"), "download");
		
		assertEquals(sKey, download.get("fileId").asText());
		assertEquals("photo.png", download.get("fileName").asText());
		assertEquals("File handle 'download?KEY=none' was not found!", 
				     RestServer.find(client.call("dal/fileHandle", "url", "download?KEY=none"), "message.error").get("message").asText());
	}
}
