package com.obnodor.rad.server.http.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests the routes beside the command routers: <code>/download</code>, <code>/upload</code>,
 * <code>/resource</code> and the websocket <code>/pushlistener</code>, on the example's
 * ControlsScreen opened by a partial transfer client.
 */
public class TransferRoutesTest
{
	/** the client. */
	private RestServer client;
	
	/** the opened screen. */
	private JsonNode screen;

	/**
	 * Starts the example, signs in and opens the ControlsScreen.
	 * 
	 * @throws Exception if a request fails
	 */
	@BeforeEach
	public void open() throws Exception
	{
		client = new RestServer();
		client.startup();
		screen = CommandRouterFullTest.openControls(client, "v2/login", "v2/openScreen");
	}

	/**
	 * Presses a button of the screen.
	 * 
	 * @param pName the button name
	 * @return the responses
	 * @throws Exception if the request fails
	 */
	private JsonNode press(String pName) throws Exception
	{
		return client.call("v2/pressButton", "componentId", CommandRouterFullTest.property(screen, "name", pName, "id"));
	}

	/**
	 * Gets the status text of the screen that the responses changed.
	 * 
	 * @param pResponses the responses
	 * @return the text
	 */
	private String status(JsonNode pResponses)
	{
		return CommandRouterFullTest.property(pResponses, "id", CommandRouterFullTest.property(screen, "name", "status", "id"), "text");
	}

	/**
	 * Sends a request to a route of the REST servlet with the session of the client.
	 * 
	 * @param pPath the path, e.g. download
	 * @param pContentType the content type or <code>null</code> for a GET
	 * @param pBody the body
	 * @param pHeaders more header names and values
	 * @return the response
	 * @throws Exception if the request fails
	 */
	private HttpResponse<byte[]> send(String pPath, String pContentType, byte[] pBody, String... pHeaders) throws Exception
	{
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(RestServer.start() + "/services/mobile/" + pPath));
		
		if (pContentType != null)
		{
			builder.header("Content-Type", pContentType).POST(HttpRequest.BodyPublishers.ofByteArray(pBody));
		}
		
		for (int i = 0; i < pHeaders.length; i += 2)
		{
			builder.header(pHeaders[i], pHeaders[i + 1]);
		}
		
		return client.getHttpClient().send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/**
	 * Sends a JSON request with the client id.
	 * 
	 * @param pPath the path
	 * @param pNameValues names and values
	 * @return the response
	 * @throws Exception if the request fails
	 */
	private HttpResponse<byte[]> json(String pPath, Object... pNameValues) throws Exception
	{
		Map<String, Object> mpRequest = new LinkedHashMap<String, Object>();
		mpRequest.put("clientId", client.getClientId());
		
		for (int i = 0; i < pNameValues.length; i += 2)
		{
			mpRequest.put((String)pNameValues[i], pNameValues[i + 1]);
		}
		
		return send(pPath, "application/json", new ObjectMapper().writeValueAsBytes(mpRequest));
	}

	/**
	 * Downloads a named resource as text.
	 * 
	 * @param pName the request name
	 * @param pMode the content mode
	 * @return the text
	 * @throws Exception if the request fails
	 */
	private String download(String pName, String pMode) throws Exception
	{
		HttpResponse<byte[]> response = json("download", "name", pName, "contentMode", pMode);
		
		assertEquals(200, response.statusCode());
		
		return new String(response.body(), StandardCharsets.UTF_8);
	}

	/**
	 * Gets the names of the entries of a zip archive.
	 * 
	 * @param pZip the archive
	 * @return the entry names
	 * @throws Exception if it can't be read
	 */
	private static List<String> entries(byte[] pZip) throws Exception
	{
		List<String> liNames = new ArrayList<String>();
		
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(pZip)))
		{
			for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry())
			{
				liNames.add(entry.getName());
			}
		}
		
		return liNames;
	}

	/**
	 * The download button offers the note; the file comes with its name and content, an unknown
	 * file id answers 404.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testDownloadFile() throws Exception
	{
		JsonNode download = RestServer.find(press("download"), "download");
		
		HttpResponse<byte[]> response = json("download", "name", "file", "fileId", download.get("fileId").asText());
		
		assertEquals(200, response.statusCode());
		assertEquals("First note", new String(response.body(), StandardCharsets.UTF_8));
		assertTrue(response.headers().firstValue("Content-Disposition").orElse("").contains("note.txt"));
		
		assertEquals(404, json("download", "name", "file", "fileId", "unknown").statusCode());
		assertEquals(400, json("download", "name", "noSuchDownload").statusCode());
	}

	/**
	 * The images of the application and of the library, raw and Base64.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testDownloadImages() throws Exception
	{
		HttpResponse<byte[]> response = json("download", "name", "images", "contentMode", "raw");
		
		List<String> liRaw = entries(response.body());
		
		assertTrue(liRaw.contains("images/logo.png"), liRaw.toString());
		assertTrue(liRaw.contains("com/obnodor/apps/components/images/signature.png"), liRaw.toString());
		
		assertEquals(liRaw, entries(Base64.getDecoder().decode(download("images", "base64"))));
		
		assertEquals(List.of("images/logo.png"), entries(json("download", "name", "images", "libraryImages", false).body()));
		assertFalse(entries(json("download", "name", "images", "applicationImages", false).body()).contains("images/logo.png"));
	}

	/**
	 * Templates, translation and application style as xml and json.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testDownloadResources() throws Exception
	{
		assertTrue(download("templates", "xml").contains("<templates><screen class=\"example.ControlsScreen\">controls</screen></templates>"));
		assertEquals("{\"screen\":{\"class\":\"example.ControlsScreen\",\"value\":\"controls\"}}", download("templates", "json"));
		
		assertTrue(download("translation", "xml").contains("<entry><text>Yes</text><translation>Ja</translation></entry>"));
		assertEquals("Nein", new ObjectMapper().readTree(download("translation", "json")).get("entry").get(1).get("translation").asText());
		
		assertTrue(download("applicationStyle", "xml").contains("<colors><theme>#3f51b5</theme></colors>"));
		assertEquals("{\"colors\":{\"theme\":\"#3f51b5\"}}", download("applicationStyle", "json"));
	}

	/**
	 * Uploads a file as multipart form data.
	 * 
	 * @param pFileId the file id
	 * @param pFileName the file name
	 * @param pContent the content
	 * @return the response
	 * @throws Exception if the request fails
	 */
	private HttpResponse<byte[]> uploadMultipart(String pFileId, String pFileName, String pContent) throws Exception
	{
		String sBoundary = "----boundary";
		String sBody = "--" + sBoundary + "\r\nContent-Disposition: form-data; name=\"clientId\"\r\n\r\n" + client.getClientId()
		             + "\r\n--" + sBoundary + "\r\nContent-Disposition: form-data; name=\"fileId\"\r\n\r\n" + pFileId
		             + "\r\n--" + sBoundary + "\r\nContent-Disposition: form-data; name=\"data\"; filename=\"" + pFileName + "\"\r\n"
		             + "Content-Type: text/plain\r\n\r\n" + pContent + "\r\n--" + sBoundary + "--\r\n";
		
		return send("upload", "multipart/form-data; boundary=" + sBoundary, sBody.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The upload button asks for a file; a multipart upload hands it to the application.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testUploadMultipart() throws Exception
	{
		String sFileId = askForFile();
		
		HttpResponse<byte[]> response = uploadMultipart(sFileId, "a.txt", "Hello");
		
		assertEquals(200, response.statusCode());
		assertEquals("Uploaded a.txt (5 bytes)", status(new ObjectMapper().readTree(response.body())));
		// the upload's answer carried the change: the next request does not send it again
		assertEquals(0, client.call("changes").size());
	}

	/**
	 * A JSON upload with Base64 data.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testUploadJson() throws Exception
	{
		String sFileId = askForFile();
		
		HttpResponse<byte[]> response = json("upload", "fileId", sFileId, "fileName", "b.csv", "data", Base64.getEncoder().encodeToString("a;b".getBytes()));
		
		assertEquals(200, response.statusCode());
		assertEquals("Uploaded b.csv (3 bytes)", status(new ObjectMapper().readTree(response.body())));
	}

	/**
	 * Asks for a file by pressing the upload button.
	 * 
	 * @return the file id
	 * @throws Exception if the request fails
	 */
	private String askForFile() throws Exception
	{
		return RestServer.find(press("upload"), "upload").get("fileId").asText();
	}

	/**
	 * The config permits txt and csv files up to 1024 bytes: another extension answers 400, a larger
	 * file an error, an unknown file id 400; the application receives none of them.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testUploadRules() throws Exception
	{
		assertEquals(400, uploadMultipart(askForFile(), "a.exe", "Hello").statusCode());
		assertEquals(400, uploadMultipart(askForFile(), "noextension", "Hello").statusCode());
		assertEquals(400, uploadMultipart("unknown", "a.txt", "Hello").statusCode());
		
		JsonNode responses = new ObjectMapper().readTree(uploadMultipart(askForFile(), "a.txt", "x".repeat(1025)).body());
		
		assertNotNull(RestServer.find(responses, "message.error"));
		assertEquals(null, status(responses));
		
		assertEquals("Uploaded a.txt (1024 bytes)", status(new ObjectMapper().readTree(uploadMultipart(askForFile(), "a.txt", "x".repeat(1024)).body())));
	}

	/**
	 * An image of the application with its ETag; the same ETag again answers not modified, a
	 * missing image 404.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testResource() throws Exception
	{
		HttpResponse<byte[]> response = send("resource/example/rad/apps/example/images/logo.png", null, null);
		
		assertEquals(200, response.statusCode());
		assertEquals("image/png", response.headers().firstValue("Content-Type").orElse(null));
		assertEquals(74, response.body().length);
		
		String sTag = response.headers().firstValue("ETag").orElse(null);
		
		assertTrue(sTag.startsWith("W/\"74-"), sTag);
		assertEquals(304, send("resource/example/rad/apps/example/images/logo.png", null, null, "If-None-Match", sTag).statusCode());
		assertEquals(200, send("resource/example/rad/apps/example/images/logo.png", null, null, "If-None-Match", "W/\"1-1\"").statusCode());
		assertEquals(404, send("resource/example/rad/apps/example/images/missing.png", null, null).statusCode());
		// an application prefix without a resource path
		assertEquals(400, send("resource/example/app:logo.png", null, null).statusCode());
	}

	/**
	 * A websocket of a started client gets <code>api/changes</code> when the application changes its
	 * UI outside a request; the next request brings the change. An unknown client id is refused.
	 * 
	 * @throws Exception if a request fails
	 */
	@Test
	public void testPushListener() throws Exception
	{
		CompletableFuture<String> push = new CompletableFuture<String>();
		
		WebSocket socket = client.getHttpClient().newWebSocketBuilder()
		                         .buildAsync(URI.create(RestServer.start().replace("http:", "ws:") + "/pushlistener?clientId=" + client.getClientId()), new WebSocket.Listener()
		                         {
		                        	 public CompletionStage<?> onText(WebSocket pSocket, CharSequence pData, boolean pLast)
		                        	 {
		                        		 push.complete(pData.toString());
		                        		 return null;
		                        	 }
		                         }).get(5, TimeUnit.SECONDS);
		try
		{
			JsonNode later = press("later");
			
			assertEquals("api/changes", push.get(5, TimeUnit.SECONDS));
			assertEquals("Done later", status(later) != null ? status(later) : status(client.call("changes")));
		}
		finally
		{
			socket.abort();
		}
		
		assertThrows(Exception.class, () -> client.getHttpClient().newWebSocketBuilder()
		                                          .buildAsync(URI.create(RestServer.start().replace("http:", "ws:") + "/pushlistener?clientId=HSx-unknown"), new WebSocket.Listener() {})
		                                          .get(5, TimeUnit.SECONDS));
	}
}
