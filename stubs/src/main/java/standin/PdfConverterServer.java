/*
 * Stand-in for the external PDF converter server that PdfConverter posts to: a small HTTP server
 * on localhost that turns the posted html, text or rtf file into a PDF with iText 2.1.7. The file
 * type comes from the file name in Content-Disposition; X-BOOKMARKS and X-PDFA are ignored; a set
 * auth key must be sent as AUTHKEY header.
 */
package standin;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.parser.RtfParser;
import com.obnodor.util.type.FileUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The converter stand-in; POST a file to {@link #getURL()}.
 */
public class PdfConverterServer
{
	private HttpServer server;
	private String sAuthKey;

	/**
	 * Starts the converter on a free localhost port.
	 * 
	 * @param pAuthKey the key the requests must send, or {@code null} for none
	 * @throws IOException if the server can't start
	 */
	public PdfConverterServer(String pAuthKey) throws IOException
	{
		sAuthKey = pAuthKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/convert", this::handle);
		server.start();
	}

	/**
	 * Gets the URL to post to.
	 * 
	 * @return the URL
	 */
	public String getURL()
	{
		return "http://localhost:" + server.getAddress().getPort() + "/convert";
	}

	/**
	 * Stops the server.
	 */
	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange pExchange) throws IOException
	{
		byte[] byData = FileUtil.getContent(pExchange.getRequestBody());
		String sDisposition = pExchange.getRequestHeaders().getFirst("Content-Disposition");
		String sName = sDisposition == null ? "" : sDisposition.replaceAll(".*filename=\"?([^\"]*)\"?.*", "$1");
		String sType = String.valueOf(FileUtil.getExtension(sName)).toLowerCase();
		
		int iStatus = 200;
		byte[] byAnswer;
		
		if (sAuthKey != null && !sAuthKey.equals(pExchange.getRequestHeaders().getFirst("AUTHKEY")))
		{
			iStatus = 403;
			byAnswer = "Wrong auth key".getBytes(StandardCharsets.UTF_8);
		}
		else if (!sType.matches("html?|txt|text|rtf"))
		{
			iStatus = 415;
			byAnswer = ("Can't convert " + sName).getBytes(StandardCharsets.UTF_8);
		}
		else
		{
			try
			{
				byAnswer = toPdf(byData, sType);
			}
			catch (Exception e)
			{
				iStatus = 500;
				byAnswer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
		}
		
		pExchange.getResponseHeaders().set("Content-Type", iStatus == 200 ? "application/pdf" : "text/plain");
		pExchange.sendResponseHeaders(iStatus, byAnswer.length);
		
		try (OutputStream out = pExchange.getResponseBody())
		{
			out.write(byAnswer);
		}
	}

	private byte[] toPdf(byte[] pData, String pType) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Document doc = new Document();
		PdfWriter.getInstance(doc, baos);
		doc.open();
		
		String sText = new String(pData, StandardCharsets.ISO_8859_1);
		
		if (pType.equals("rtf"))
		{
			new RtfParser(null).convertRtfDocument(new ByteArrayInputStream(pData), doc);
		}
		else if (pType.startsWith("htm"))
		{
			for (Object element : HTMLWorker.parseToList(new StringReader(sText), null))
			{
				doc.add((Element)element);
			}
		}
		else
		{
			for (String sLine : sText.split("\r?\n"))
			{
				doc.add(new Paragraph(sLine));
			}
		}
		
		doc.close();
		
		return baos.toByteArray();
	}
}
