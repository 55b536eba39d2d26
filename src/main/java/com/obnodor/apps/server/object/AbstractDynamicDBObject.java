package com.obnodor.apps.server.object;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.server.config.Zone;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

import jvx.rad.server.ISession;
import jvx.rad.server.SessionContext;

/**
 * The base of dynamic contents that read or write the database of the current session's
 * application. The database is configured in the application zone under
 * <code>/application/datasource/url</code>, <code>username</code> and <code>password</code>.
 */
public abstract class AbstractDynamicDBObject
{
	/** the logger. */
	private static ILogger log = LoggerFactory.getInstance(AbstractDynamicDBObject.class);
	
	/** the open database access, kept for further calls with the same url. */
	private DBAccess dba;
	
	/**
	 * Gets the open database access of the current session's application.
	 * 
	 * @return the database access or <code>null</code> without a session, without a configured
	 *         database or if the database can't be opened (the error is logged)
	 */
	protected DBAccess getDBAccess()
	{
		ISession sess = SessionContext.getCurrentSession();
		
		if (sess == null)
		{
			return null;
		}
		
		Zone zone = sess.getConfig();
		String sUrl = zone.getProperty("/application/datasource/url");
		
		if (sUrl == null)
		{
			return null;
		}
		
		try
		{
			if (dba == null || !dba.isOpen() || !sUrl.equals(dba.getUrl()))
			{
				DBAccess dbaNew = new DBAccess(sUrl, zone.getProperty("/application/datasource/username"), 
						                       zone.getProperty("/application/datasource/password"));
				dbaNew.open();
				
				DBAccess dbaOld = dba;
				
				dba = dbaNew;
				
				if (dbaOld != null && dbaOld.isOpen())
				{
					try
					{
						dbaOld.close();
					}
					catch (Exception ex)
					{
						error(ex);
					}
				}
			}
			
			return dba;
		}
		catch (Exception e)
		{
			error(e);
			
			return null;
		}
	}
	
	/**
	 * Logs an error.
	 * 
	 * @param pInfo the message parts or the exception
	 */
	protected void error(Object... pInfo)
	{
		log.error(pInfo);
	}
}
