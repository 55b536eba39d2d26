/* Stand-in for the framework's LoggerFactory: hands out ILoggers that write to java.util.logging. */
package com.obnodor.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates loggers.
 */
public final class LoggerFactory
{
	private LoggerFactory()
	{
	}

	/**
	 * Gets a logger for a class.
	 * 
	 * @param pClass the class that logs
	 * @return the logger
	 */
	public static ILogger getInstance(Class<?> pClass)
	{
		return new JulLogger(Logger.getLogger(pClass.getName()));
	}

	/**
	 * Gets a logger by name.
	 * 
	 * @param pName the logger name
	 * @return the logger
	 */
	public static ILogger getInstance(String pName)
	{
		return new JulLogger(Logger.getLogger(pName));
	}

	/**
	 * An ILogger on java.util.logging.
	 */
	private static final class JulLogger implements ILogger
	{
		private Logger logger;

		JulLogger(Logger pLogger)
		{
			logger = pLogger;
		}

		public void debug(Object... pInfo)
		{
			log(Level.FINE, pInfo);
		}

		public void info(Object... pInfo)
		{
			log(Level.INFO, pInfo);
		}

		public void error(Object... pInfo)
		{
			log(Level.SEVERE, pInfo);
		}

		private void log(Level pLevel, Object... pInfo)
		{
			if (!logger.isLoggable(pLevel) || pInfo == null)
			{
				return;
			}
			
			StringBuilder sb = new StringBuilder();
			Throwable th = null;
			
			for (Object o : pInfo)
			{
				if (o instanceof Throwable && th == null)
				{
					th = (Throwable)o;
				}
				else
				{
					sb.append(sb.length() > 0 ? " " : "").append(o);
				}
			}
			
			logger.log(pLevel, sb.toString(), th);
		}
	}
}
