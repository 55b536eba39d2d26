/*
 * Builds PDFs in memory and checks them by text extraction or raw page content. The stamping case
 * writes a two-page form, places tag positions in millimeters per page and checks where and in
 * which font and color the values land. The converter case starts a local converter server, sends
 * filled html and txt documents, a class path rtf, a wrong key and no URL through PdfConverter,
 * and stops the server in finally even when an assertion fails.
 */
package com.obnodor.report.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.obnodor.report.AbstractWorker;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import example.LetterExample.MapNode;
import standin.PdfConverterServer;

/**
 * Stamps a PDF with PdfWorker and converts filled documents through PdfConverter and the local
 * converter stand-in.
 */
public class PdfTest
{
	static String text(byte[] pPdf, int pPage) throws Exception
	{
		// Pages are numbered from 1.
		return new PdfTextExtractor(new PdfReader(pPdf)).getTextFromPage(pPage);
	}

	@Test
	public void stampsValuesAtPositions() throws Exception
	{
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		Document doc = new Document();
		PdfWriter.getInstance(doc, form);
		doc.open();
		doc.add(new Paragraph("Form"));
		doc.newPage();
		doc.add(new Paragraph("Page two"));
		doc.close();
		
		PdfWorker worker = new PdfWorker();
		worker.loadDocument(new ByteArrayInputStream(form.toByteArray()));
		worker.setTagPositionMillimeters(1, "NAME", 20, 30);
		// add keeps the page 1 position for NAME, so the name shows on both pages.
		worker.addTagPositionMillimeters(2, "NAME", 20, 30);
		worker.setTagPositionMillimeters(2, "CITY", 20, 60);
		worker.setTagPositionMillimeters(2, "MISSING", 20, 90);
		worker.setDefaultFont(new Font("Helvetica", Font.BOLD, 12));
		worker.fillInData(new MapNode().put("NAME", "Ann Smith").put("CITY", "Vienna\n1010"));
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		worker.saveDocument(out);
		
		assertEquals(2, new PdfReader(out.toByteArray()).getNumberOfPages());
		assertTrue(new String(out.toByteArray(), StandardCharsets.ISO_8859_1).contains("/Helvetica-Bold"));
		assertEquals("Form Ann Smith", text(out.toByteArray(), 1).replaceAll("\\s+", " ").trim());
		
		// top-left origin in points, blue, one line height (12 x 1.5) apart
		String sPage = new String(new PdfReader(out.toByteArray()).getPageContent(2), StandardCharsets.ISO_8859_1);
		
		for (String sText : new String[] {"756.96 Tm\\s+\\S+ 12 Tf\\s+0 0 1 rg\\s+\\(Ann Smith\\)", "671.92 Tm\\s+\\S+ 12 Tf\\s+0 0 1 rg\\s+\\(Vienna\\)", 
		                                  "653.92 Tm\\s+\\S+ 12 Tf\\s+0 0 1 rg\\s+\\(1010\\)"})
		{
			// x is 20 mm = 56.69 pt; y counts down from the top of the 842 pt default page, so 30
			// mm (85.04 pt) gives 756.96, 60 mm gives 671.92, and the second line of
			// "Vienna\n1010" sits 18 pt lower.
			assertTrue(Pattern.compile("1 0 0 1 56.69 " + sText).matcher(sPage).find(), sText + " in " + sPage);
		}
	}

	@Test
	public void convertsFilledDocumentsThroughTheConverter() throws Exception
	{
		PdfConverterServer server = new PdfConverterServer("secret");
		
		try
		{
			PdfConverter converter = new PdfConverter();
			converter.setConverterURL(server.getURL());
			converter.setConverterAuthKey("secret");
			
			for (String sType : new String[] {"html", "txt"})
			{
				AbstractWorker worker = AbstractWorker.getWorker(sType);
				worker.loadDocument(new ByteArrayInputStream("<p>Dear [name]</p>".getBytes(StandardCharsets.ISO_8859_1)));
				worker.fillInData(new MapNode().put("name", "Ann"));
				
				ByteArrayOutputStream pdf = new ByteArrayOutputStream();
				converter.convert(worker, pdf);
				
				// The html document is rendered so its tags vanish; the txt one is printed as
				// text, tags included.
				assertTrue(text(pdf.toByteArray(), 1).contains(sType.equals("html") ? "Dear Ann" : "<p>Dear Ann</p>"), sType);
			}
			
			// a class path resource, rtf
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			converter.convert("letter.rtf", pdf);
			
			// The rtf is converted unfilled, so its placeholder stays in the text.
			assertTrue(text(pdf.toByteArray(), 1).startsWith("Dear [name],"));
			
			converter.setConverterAuthKey("wrong");
			
			IOException ioe = assertThrows(IOException.class, () -> converter.convert(new ByteArrayInputStream(new byte[1]), "a.txt", new ByteArrayOutputStream()));
			// The refused key surfaces as an IOException whose message starts with the HTTP
			// status.
			assertTrue(ioe.getMessage().startsWith("HTTP 403"), ioe.getMessage());
			
			converter.setConverterURL(null);
			
			// A missing URL is reported as a bad argument, not as an I/O error.
			assertThrows(IllegalArgumentException.class, () -> converter.convert(new ByteArrayInputStream(new byte[1]), "a.txt", new ByteArrayOutputStream()));
		}
		finally
		{
			server.stop();
		}
	}
}
