/*
 * Runs LetterExample.main with System.out sent into a buffer, then checks the printed rtf for the
 * greeting, the looped item lines and the total.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Runs the README's report example.
 */
public class LetterExampleTest
{
	@Test
	public void fillsTheLetter() throws Exception
	{
		// The US locale fixes the expected formats, for example 2508.5 printing as 2,508.50.
		Locale.setDefault(Locale.US);
		PrintStream psOut = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		System.setOut(new PrintStream(baos, true, "ISO-8859-1"));
		try
		{
			LetterExample.main(new String[0]);
		}
		finally
		{
			// Restoring in finally keeps a failing main from leaving System.out redirected.
			System.setOut(psOut);
		}
		
		String sOut = baos.toString("ISO-8859-1");
		
		assertTrue(sOut.startsWith("{\\rtf1"), sOut);
		assertTrue(sOut.contains("Dear Ms Smith,\\par"), sOut);
		assertTrue(sOut.contains("- Chair: 8.50\\par\r\n- Desk: 2500.00\\par\r\nTotal: 2,508.50\\par"), sOut);
	}
}
