/*
 * Checks that a parser reads the values back out of a filled xml or xlsx file by walking it
 * against the template that produced it. Each case builds a template and a filled source, compares
 * them, and flattens the returned tree with dump into one string, so values and mismatch messages
 * are checked by one equality. Both cases expect the same data, held in DATA.
 */
package com.obnodor.report.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obnodor.util.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reads the data back out of filled xml and xlsx files by comparing them with their templates.
 */
public class ParserTest
{
	/** The data both filled files hold, as result tree. */
	private static final String DATA = "result{databook{@name @type=form datarow{column=1234{@name=no} column=Ann{@name=customer} "
	                                   + "column=2024-02-29 00:00:00{@name=date} column=c{@name=status} "
	                                   + "databook{@name=Items datarow{column=Chair{@name=name} column=2{@name=qty}} "
	                                   + "datarow{column=Desk{@name=name} column=1{@name=qty}}}}} exceptions{";

	@BeforeAll
	public static void locale()
	{
		// The US locale lets "1,234" parse with the comma as grouping sign.
		Locale.setDefault(Locale.US);
	}

	/** Writes a tree compactly: name=value{children}, attributes with @. */
	static String dump(XmlNode pNode)
	{
		// A null name prints as "null", which is why the expected strings start with "null{".
		StringBuilder sb = new StringBuilder(pNode.getType() == 2 ? "@" : "").append(pNode.getName());
		
		if (pNode.getValue() != null)
		{
			sb.append('=').append(pNode.getValue());
		}
		if (pNode.size() > 0)
		{
			sb.append('{');
			for (XmlNode child : pNode.getNodes())
			{
				// A space separates siblings but none follows the opening brace, giving "a{b c}".
				sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : " ").append(dump(child));
			}
			sb.append('}');
		}
		
		return sb.toString();
	}

	@Test
	public void readsXmlAgainstTemplate() throws Exception
	{
		String sTemplate = "<?xml version=\"1.0\"?><order no=\"[no(NUMBER=#,##0)]\"><customer>[customer]</customer>"
		                   + "<date>[date(DATE=dd.MM.yyyy)]</date><status>[status(LIST=Open:o;Closed:c)]</status>"
		                   + "<items>[LOOP@Items]<item><name>[name]</name><qty>[qty(NUMBER=0)]</qty></item></items><note>static</note></order>";
		String sSource = "<order no=\"1,234\"><customer>Ann</customer><date>29.02.2024</date><status>Closed</status>"
		                 + "<items><item><name>Chair</name><qty>2</qty></item><item><name>Desk</name><qty>1</qty></item></items>"
		                 + "<note>changed</note></order>";
		
		XmlNode result = AbstractParser.getParser("order.XML").compare(new ByteArrayInputStream(sTemplate.getBytes(StandardCharsets.UTF_8)),
		                                                               new ByteArrayInputStream(sSource.getBytes(StandardCharsets.UTF_8)));
		
		// Values return in stored form: "1,234" as 1234, the date as yyyy-MM-dd HH:mm:ss, "Closed"
		// mapped back to its list key c; the changed static text becomes an exception message, not
		// a failure.
		assertEquals("null{" + DATA + "message=Value for template tag <note> \"static\" does not match value \"changed\"!}}}", dump(result));
	}

	@Test
	public void readsXlsxAgainstTemplate() throws Exception
	{
		Workbook template = new XSSFWorkbook();
		Sheet sheet = template.createSheet("Order");
		row(sheet, 0, "Order", "[no(NUMBER=#,##0)]");
		row(sheet, 1, "Customer", "[customer]");
		row(sheet, 2, "Date", "[date(DATE=dd.MM.yyyy)]");
		row(sheet, 3, "Status", "[status(LIST=Open:o;Closed:c)]");
		// The loop row of the template, repeated once per Items child in the source.
		row(sheet, 5, "[LOOP@Items]", "[name]", "[qty(NUMBER=0)]");
		row(sheet, 7, "Note", "static");
		
		Workbook source = new XSSFWorkbook();
		sheet = source.createSheet("Order");
		row(sheet, 0, "Order", "1,234");
		row(sheet, 1, "Customer", "Ann");
		row(sheet, 3, "Status", "Closed");
		row(sheet, 5, "", "Chair", 2);
		row(sheet, 6, "", "Desk", 1);
		// The two loop rows in the source push the later rows down by one, so template cell B8 is
		// matched against source row 9.
		row(sheet, 8, "Note", "changed");
		
		CellStyle date = source.createCellStyle();
		date.setDataFormat(source.getCreationHelper().createDataFormat().getFormat("dd.mm.yyyy"));
		// row returns the Row, so its second cell can get the date display style afterwards.
		row(sheet, 2, "Date", new GregorianCalendar(2024, 1, 29).getTime()).getCell(1).setCellStyle(date);
		
		XmlNode result = AbstractParser.getParser("order.xlsx").compare(bytes(template), bytes(source));
		
		assertEquals("null{" + DATA + "message=Value for template cell <B8> \"static\" does not match value \"changed\"!}}}", dump(result));
	}

	static Row row(Sheet pSheet, int pRow, Object... pValues)
	{
		Row row = pSheet.createRow(pRow);
		
		for (int i = 0; i < pValues.length; i++)
		{
			// Numbers become numeric cells, dates date cells, and any other value is cast to
			// String.
			if (pValues[i] instanceof Number)
			{
				row.createCell(i).setCellValue(((Number)pValues[i]).doubleValue());
			}
			else if (pValues[i] instanceof java.util.Date)
			{
				row.createCell(i).setCellValue((java.util.Date)pValues[i]);
			}
			else
			{
				row.createCell(i).setCellValue((String)pValues[i]);
			}
		}
		
		return row;
	}

	static ByteArrayInputStream bytes(Workbook pWorkbook) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pWorkbook.write(out);
		// The workbook is closed once written, so it can't be reused after this call.
		pWorkbook.close();
		
		return new ByteArrayInputStream(out.toByteArray());
	}
}
