/*
 * Starts an embedded Jetty server with LogServlet mapped at /log and sends it real requests
 * through the JDK HttpClient. The GET tests check the HTML page that echoes the request line,
 * query, User-Agent, phone and tablet detection and the escaped headers, and when the Accept-CH
 * header is sent back. The POST test redirects System.out to read what the servlet logs. The
 * server is started once before all tests and stopped once after them, so every test shares it.
 */
package com.obnodor.rad.server.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * LogServlet on embedded Jetty.
 */
public class LogServletTest
{
	private static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) Mobile/15E148";

	private static Server server;
	private static String sURL;

	@BeforeAll
	public static void start() throws Exception
	{
		// Port 0 lets the system choose a free port, so parallel runs don't collide; binding to
		// loopback keeps the server local.
		server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(LogServlet.class, "/log");
		server.setHandler(context);
		server.start();
		
		// The real port is known only once the connector is started, so the URL is built after
		// start().
		sURL = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/log";
	}

	@AfterAll
	public static void stop() throws Exception
	{
		server.stop();
	}

	static HttpResponse<String> send(HttpRequest.Builder pRequest) throws Exception
	{
		return HttpClient.newHttpClient().send(pRequest.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void getShowsRequestHeadersAndDetection() throws Exception
	{
		// The X-Test value holds angle brackets, so the page must show them as HTML entities, as
		// the later contains check expects.
		HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(sURL + "?a=1")).header("User-Agent", IPHONE).header("X-Test", "<1>"));
		
		assertEquals(200, response.statusCode());
		assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/html"));
		assertTrue(response.headers().firstValue("Accept-CH").isPresent());
		// The body text is passed as the assertion message so a mismatch prints what the servlet
		// really sent.
		assertTrue(response.body().startsWith("<html><head><title>Log</title></head><body>Request: /log<br/>Query: a=1<br/>Method: GET<br/>User-Agent: "
		                                      + IPHONE + "<br/>Phone: true<br/>Tablet: false<br/><br/>Headers<br/><br/>"), response.body());
		assertTrue(response.body().contains("X-Test = &lt;1&gt;<br/>"), response.body());
		
		// a plain load asks for client hints too
		assertTrue(send(HttpRequest.newBuilder(URI.create(sURL))).headers().firstValue("Accept-CH").isPresent());
		// the page's own follow-up request gets no client-hint headers
		assertFalse(send(HttpRequest.newBuilder(URI.create(sURL + "?req=2"))).headers().firstValue("Accept-CH").isPresent());
	}

	@Test
	public void detectsTabletsAndPhonesByClientHint() throws Exception
	{
		// Three cases of the detection: an iPad User-Agent counts as a tablet, a desktop
		// User-Agent with the client hint Sec-CH-UA-Mobile set to ?1 counts as a phone, and the
		// same desktop User-Agent without the hint counts as neither.
		String sTablet = send(HttpRequest.newBuilder(URI.create(sURL)).header("User-Agent", "Mozilla/5.0 (iPad; CPU OS 17_0 like Mac OS X)")).body();
		String sHint = send(HttpRequest.newBuilder(URI.create(sURL)).header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64)")
		                                                            .header("Sec-CH-UA-Mobile", "?1")).body();
		String sDesktop = send(HttpRequest.newBuilder(URI.create(sURL)).header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64)")).body();
		
		assertTrue(sTablet.contains("Phone: false<br/>Tablet: true"), sTablet);
		assertTrue(sHint.contains("Phone: true<br/>Tablet: false"), sHint);
		assertTrue(sDesktop.contains("Phone: false<br/>Tablet: false"), sDesktop);
	}

	@Test
	public void postIsLogged() throws Exception
	{
		PrintStream psOut = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		HttpResponse<String> response;
		
		// The servlet's log goes to System.out, so it is swapped for a buffer; autoflush makes
		// each println reach the buffer before the assertions read it.
		System.setOut(new PrintStream(baos, true));
		try
		{
			response = send(HttpRequest.newBuilder(URI.create(sURL)).POST(HttpRequest.BodyPublishers.ofString("hello")));
		}
		finally
		{
			// Restored in finally so a failing request can't leave later tests writing into the
			// buffer.
			System.setOut(psOut);
		}
		
		assertEquals(200, response.statusCode());
		assertEquals("<html></html>", response.body());
		assertTrue(baos.toString().contains("Method: POST"), baos.toString());
		// The leading newline checks that the body is logged on its own line after the other
		// request details.
		assertTrue(baos.toString().contains("\nBody: hello"), baos.toString());
	}
}
