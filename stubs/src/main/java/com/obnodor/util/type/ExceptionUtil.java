/* Stand-in for the framework's ExceptionUtil: the stack trace of an exception as text. */
package com.obnodor.util.type;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception helpers.
 */
public final class ExceptionUtil
{
	private ExceptionUtil()
	{
	}

	/**
	 * Dumps an exception.
	 * 
	 * @param pThrowable the exception
	 * @param pDeep {@code true} for the trace with causes, {@code false} for the messages of the chain
	 * @return the text
	 */
	public static String dump(Throwable pThrowable, boolean pDeep)
	{
		if (pDeep)
		{
			StringWriter sw = new StringWriter();
			pThrowable.printStackTrace(new PrintWriter(sw));
			return sw.toString();
		}
		StringBuilder sb = new StringBuilder();
		for (Throwable th = pThrowable; th != null; th = th.getCause())
		{
			sb.append(sb.length() > 0 ? "\n" : "").append(th);
		}
		return sb.toString();
	}
}
