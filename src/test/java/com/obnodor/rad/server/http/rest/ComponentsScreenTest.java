package com.obnodor.rad.server.http.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * Tests the controls of the components library on the example's screen <code>example.ComponentsScreen</code>
 * through the REST router.
 */
public class ComponentsScreenTest
{
	/** the client. */
	private final RestServer client = new RestServer();

	/**
	 * Creates the test with its client.
	 * 
	 * @throws Exception if the webapp doesn't start
	 */
	public ComponentsScreenTest() throws Exception
	{
	}

	/**
	 * Signs in and opens the screen.
	 * 
	 * @return the responses of openScreen
	 * @throws Exception if a request fails
	 */
	private JsonNode open() throws Exception
	{
		client.startup();
		client.call("v2/login", "username", "demo", "password", "demo");
		
		return client.call("v2/openScreen", "className", "example.ComponentsScreen");
	}

	/**
	 * The opened screen sends each control (in the order of the screen, under unique names) with its class name
	 * and a property that tells it; images go by name, colours as #rrggbb; the Next button selects the next item,
	 * the table menu comes with its items, which act.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testControlsOfTheScreen() throws Exception
	{
		JsonNode opened = open();
		JsonNode screen = RestServer.find(opened, "screen.generic");
		
		String[][] controls = {{"ToolBarPanel", "appsnavigationtable"}, {"Button", "\"text\":\"Insert\""}, {"Button", "\"text\":\"Delete\""}, 
		                       {"Button", "\"text\":\"Save\""}, {"Button", "\"text\":\"Cancel\""}, {"Button", "\"text\":\"Next\""}, 
		                       {"Button", "\"text\":\"Previous\""}, {"Button", "\"text\":\"Export\""}, {"PopupMenuButton", "tablemenu"}, 
		                       {"Button", "\"url\":\"https://localhost/First\""}, {"Panel", "styledgroup"}, {"Panel", "passwordeditor"}, 
		                       {"Panel", "appsfileeditor"}, {"Panel", "image_editor"}, {"Button", "\"text\":\"Upload\""}, 
		                       {"TextField", "\"text\":\"First\""}, {"Label", "\"text\":\"First\""}, {"Panel", "\"foreground\":\"#dc0000\""}, 
		                       {"Label", "NameRequired"}, {"Editor", "appsfiltereditor"}, {"Button", "appsfilterbutton"}, 
		                       {"Panel", "PlaceholderPanel"}, {"Panel", "appscomponenttable"}, {"Editor", "appscomboboxeditor"}, 
		                       {"ScrollPanel", "buttongroup"}, {"Button", "\"latitudeColumnName\":\"LAT\""}, 
		                       {"Button", "\"columnNames\":[\"NAME\",\"URL\"]"}, {"Button", "\"scanFormats\":[\"QrCode\"]"}, 
		                       {"CustomComponent", "\"columnName\":\"SIGNATURE\""}};
		
		Set<String> names = new HashSet<String>();
		
		for (JsonNode comp : screen.get("changedComponents"))
		{
			// the names are unique, also those inside the editors
			assertTrue(!comp.has("name") || names.add(comp.get("name").asText()), comp.toString());
			
			if (screen.get("componentId").equals(comp.get("parent")))
			{
				String[] control = controls[comp.get("indexOf").asInt()];
				
				assertEquals(control[0], comp.get("className").asText(), comp.toString());
				assertTrue(comp.toString().contains(control[1]), comp.toString());
			}
		}
		assertEquals(controls.length, screen.get("changedComponents").get(0).get("components").asInt());
		assertEquals("/com/obnodor/apps/components/images/styledgroup.png", CommandRouterFullTest.property(opened, "name", "UIIcon1", "image"));
		
		JsonNode responses = client.call("v2/pressButton", "componentId", CommandRouterFullTest.property(opened, "name", "NextRecordButton_items", "id"));
		
		assertEquals(1, RestServer.find(responses, "dal.dataProviderChanged").get("selectedRow").asInt());
		assertEquals("Second", CommandRouterFullTest.property(responses, "id", CommandRouterFullTest.property(opened, "name", "LabelControl1", "id"), "text"));
		
		// the first item of the table menu deletes the selected row
		String sMenu = CommandRouterFullTest.property(opened, "name", "TableMenuButton1", "popupMenu");
		responses = client.call("v2/pressButton", "componentId", CommandRouterFullTest.property(opened, "parent", sMenu, "id"));
		
		assertEquals(1, RestServer.find(responses, "dal.dataProviderChanged").get("deletedRow").asInt());
	}

	/**
	 * The upload button asks for a file, which lands in its column and is not asked for again; the file editor
	 * offers it for download, also without a column of the file name.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testUploadAndDownload() throws Exception
	{
		JsonNode opened = open();
		String sFileId = RestServer.find(client.call("v2/pressButton", "componentId", CommandRouterFullTest.property(opened, "text", "Upload", "id")), "upload").get("fileId").asText();
		
		client.setRouter("/services/mobile/");
		JsonNode responses = client.call("upload", "fileId", sFileId, "fileName", "a.txt", "data", Base64.getEncoder().encodeToString("Hello".getBytes()));
		
		assertEquals("[\"FILE\"]", RestServer.find(responses, "dal.dataProviderChanged").get("changedColumnNames").toString());
		assertNull(RestServer.find(responses, "upload"));
		
		client.setRouter("/services/mobile/api/");
		String sDownloadId = RestServer.find(client.call("v2/pressButton", "componentId", CommandRouterFullTest.property(opened, "toolTipText", "Download", "id")), "download").get("fileId").asText();
		client.setRouter("/services/mobile/");
		
		assertEquals("Hello", client.post("download", "name", "file", "fileId", sDownloadId).body());
	}
}
