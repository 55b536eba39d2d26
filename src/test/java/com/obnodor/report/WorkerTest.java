/*
 * Fills report templates held in strings through the worker picked by a file name or extension,
 * and compares the output text. Each case runs load, fill and save in that order on in-memory
 * streams, with data trees built from MapNode's chained put and add calls. The cases cover
 * escaping per output type, nested loops, typed keys, highlight marks, and the rtf font and color
 * table changes.
 */
package com.obnodor.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.LetterExample.MapNode;

/**
 * Fills html, txt and rtf templates through AbstractWorker as a caller does.
 */
public class WorkerTest
{
	@BeforeAll
	public static void locale()
	{
		// The US default makes the number format use a grouping comma and decimal point, e.g.
		// 1234.56 under #,##0.0 gives 1,234.6.
		Locale.setDefault(Locale.US);
	}

	/**
	 * Template and result both go through ISO-8859-1, one byte per char, so a non-ASCII char such
	 * as the ü in the text case comes back unchanged.
	 */
	static String fill(AbstractWorker pWorker, String pTemplate, INode pData) throws Exception
	{
		pWorker.loadDocument(new ByteArrayInputStream(pTemplate.getBytes(StandardCharsets.ISO_8859_1)));
		pWorker.fillInData(pData);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pWorker.saveDocument(out);
		
		return out.toString(StandardCharsets.ISO_8859_1);
	}

	static String fill(String pFile, String pTemplate, INode pData) throws Exception
	{
		// getWorker picks the worker from the extension, and "page.HTML", "txt" and "x.rtf" all
		// select one.
		return fill(AbstractWorker.getWorker(pFile), pTemplate, pData);
	}

	@Test
	public void fillsHtmlEscaped() throws Exception
	{
		MapNode data = new MapNode().put("name", "<Smith & Co>")
			.add("Items", new MapNode().put("item", "A")).add("Items", new MapNode().put("item", "B"));
		
		// Values are escaped for html, and the block between the two LOOP@Items markers is written
		// once per Items child, A then B.
		assertEquals("<p>&lt;Smith &amp; Co&gt;</p><li>A</li><li>B</li>!", 
		             fill("page.HTML", "<p>[name]</p>[LOOP@Items]<li>[item]</li>[LOOP@Items]!", data));
	}

	@Test
	public void fillsTextWithLiteralBracket() throws Exception
	{
		// "[[]" writes a literal bracket, so "[[]x]" comes out as "[x]".
		assertEquals("Hello Ann, [x] ü", fill("note.txt", "Hello [name], [[]x] ü", new MapNode().put("name", "Ann")));
	}

	@Test
	public void loopsNestAndRepeatPerChild() throws Exception
	{
		MapNode data = new MapNode()
			.add("Orders", new MapNode().put("no", 1).add("Lines", new MapNode().put("item", "a")).add("Lines", new MapNode().put("item", "b")))
			.add("Orders", new MapNode().put("no", 2).add("Lines", new MapNode().put("item", "c")))
			.add("Orders", new MapNode().put("no", 3).add("Lines", new MapNode().put("item", "")).add("Empty", null));
		
		// The inner loop runs only over the current order's Lines; the third order's empty item
		// leaves just the leading space, giving "#3: ;".
		assertEquals("#1: a b;#2: c;#3: ;", 
		             fill("txt", "[LOOP@Orders]#[no]:[LOOP@Lines] [item][LOOP@Lines];[LOOP@Orders]", data));
	}

	@Test
	public void formatsTypedKeys() throws Exception
	{
		MapNode data = new MapNode().put("d", new GregorianCalendar(2024, 1, 29).getTime()).put("n", 1234.56)
			.put("yes", "Ja").put("no", "x").put("l", "j").put("f", "Text").put("u", "http://localhost/a?b&c").put("t", "Home")
			.put("r", "<b>bold</b>");
		
		// CHECKBOX prints the first option when the value equals it and the second otherwise, so
		// "x" gives Nein; plain text drops FONT and adds the URL in parentheses.
		assertEquals("2024-02-29|1,234.6|Ja|Nein|j (Julia:j;Donald:d)|Text|Home (http://localhost/a?b&c)|Home|<b>bold</b>",
		             fill("txt", "[d(DATE=yyyy-MM-dd)]|[n(NUMBER=#,##0.0)]|[yes(CHECKBOX=Ja;Nein)]|[no(CHECKBOX=Ja;Nein)]|"
		                         + "[l(LIST=Julia:j;Donald:d)]|[f(FONT=Arial)]|[u(URL=t)]|[u(URLPLAIN=t)]|[r(RAW)]", data));
		
		assertEquals("<b>bold</b> &lt;b&gt;bold&lt;/b&gt; <font face=\"Arial\">Text</font> <a href=\"http://localhost/a?b&amp;c\">Home</a> "
		             + "<input type=\"checkbox\" disabled checked/> <input type=\"checkbox\" disabled/>",
		             fill("html", "[r(RAW)] [r] [f(FONT=Arial)] [u(URL=t)] [yes(CHECKBOX=Ja;Nein)] [no(CHECKBOX=Ja;Nein)]", data));
	}

	@Test
	public void marksMissingLoopEndUnknownLoopAndNull() throws Exception
	{
		MapNode data = new MapNode().put("a", "A");
		
		// Red marks a loop with no end marker, cyan both markers of a loop name absent from the
		// data, whose block stays unfilled, and yellow an unknown key.
		assertEquals("<span style=\"background-color: rgb(255,0,0)\">[LOOP@X]</span>A"
		             + "<span style=\"background-color: rgb(0,255,255)\">[LOOP@Y]</span>[a]<span style=\"background-color: rgb(0,255,255)\">[LOOP@Y]</span>"
		             + "<span style=\"background-color: rgb(255,255,0)\">[none]</span>",
		             fill("html", "[LOOP@X][a][LOOP@Y][a][LOOP@Y][none]", data));
		
		AbstractWorker worker = AbstractWorker.getWorker("html");
		worker.setHightlightNull(false);
		
		assertEquals("A", fill(worker, "[a][none]", data));
		
		// Set on the data, the null text replaces the yellow mark even with highlighting on.
		data.setNullValue("-");
		assertEquals("A-", fill("html", "[a][none]", data));
	}

	@Test
	public void rtfWritesCheckboxFontImageAndMarks() throws Exception
	{
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		
		MapNode data = new MapNode().put("c", "Y").put("f", "12 {1}").put("logo", png.toByteArray());
		
		String sRtf = fill("x.rtf", "{\\rtf1{\\fonttbl{\\f0\\froman\\fcharset0 Times;}}{\\colortbl;\\red0\\green0\\blue0;}\r\n"
		                            + "[c(CHECKBOX)] [f(FONT=Arial)] [logo(IMAGE=w=2cm,h=1cm)] [none]}", data);
		
		// The FONT key adds an entry after the template's fonts, and yellow is appended to its
		// color table, used by the null mark as background color 2.
		assertTrue(sRtf.startsWith("{\\rtf1{\\fonttbl{\\f0\\froman\\fcharset0 Times;}{\\f1\\fbidi \\froman\\fcharset0\\fprq2Arial;}}"
		                           + "{\\colortbl;\\red0\\green0\\blue0;\\red255\\green255\\blue0;}"), sRtf);
		assertTrue(sRtf.contains("{\\field{\\*\\fldinst SYMBOL 254 \\\\f \"Wingdings\" \\\\s 11}{\\fldrslt\\f10\\fs22}}  {\\f1 12 \\{1\\}} {\\*\\shppict{\\pict\\pngblip\\picw40\\pich20"), sRtf);
		assertTrue(sRtf.endsWith("{\\chcbpat2 [none]}}"), sRtf);
	}

	@Test
	public void rtfTemplateWithoutColorTable() throws Exception
	{
		String sRtf = fill("x.rtf", "{\\rtf1{\\fonttbl{\\f0\\froman\\fcharset0 Times;}}\r\n[link] [none]}", new MapNode().put("link", new Hyperlink("{Home}", "http://localhost/")));
		
		// With no color table in the template, one holding only yellow goes right after the font
		// table.
		assertTrue(sRtf.startsWith("{\\rtf1{\\fonttbl{\\f0\\froman\\fcharset0 Times;}}{\\colortbl;\\red255\\green255\\blue0;}"), sRtf);
		assertTrue(sRtf.contains("\\cs15\\ul\\cf19 \\{Home\\}}}}"), sRtf);
	}
}
