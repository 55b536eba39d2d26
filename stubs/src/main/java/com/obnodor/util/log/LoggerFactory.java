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
	 * Sets the level of a logger.
	 * 
	 * @param pName the logger name
	 * @param pLevel the level
	 */
	public static void setLevel(String pName, ILogger.LogLevel pLevel)
	{
		Logger.getLogger(pName).setLevel(toLevel(pLevel));
	}

	private static Level toLevel(ILogger.LogLevel pLevel)
	{
		return pLevel == ILogger.LogLevel.DEBUG ? Level.FINE : pLevel == ILogger.LogLevel.INFO ? Level.INFO : Level.SEVERE;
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

		public boolean isEnabled(ILogger.LogLevel pLevel)
		{
			return logger.isLoggable(toLevel(pLevel));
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
