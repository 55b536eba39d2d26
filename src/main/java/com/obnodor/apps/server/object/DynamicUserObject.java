/*
 * Supplies, under the content name "userInfo", a bean describing the user of the current session.
 * getDynamicContent opens a storage on the configured users table, restricted to the session's
 * user name, and copies nine columns of the fetched row into a new bean. Table and column names
 * are resolved through the session configuration, while the result keys are fixed. Missing
 * database access, an unknown user or any exception yields null.
 */
package com.obnodor.apps.server.object;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.rad.server.config.DBObjects;
import com.obnodor.util.type.CommonUtil;

import jvx.rad.model.condition.Equals;
import jvx.rad.server.ISession;
import jvx.rad.server.SessionContext;
import jvx.rad.type.bean.Bean;
import jvx.rad.type.bean.IBean;

/**
 * Returns a dynamic user information.
 */
public class DynamicUserObject extends AbstractDynamicDBObject implements IDynamicContent
{
	/** the table to read users from */
	protected static final String TABLE_USERS = "USERS";
	
	/**
	 * {@inheritDoc}
	 */
	public String getContentName()
	{
		return "userInfo";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object getDynamicContent()
	{
		DBAccess dba = getDBAccess();
		
		// Without database access nothing can be read, so null is returned before a session is
		// used.
		if (dba == null)
		{
			return null;
		}
		
		try
		{
			ISession sess = SessionContext.getCurrentSession();
			
			DBStorage dbUser = new DBStorage();
			dbUser.setDBAccess(dba);
			
			dbUser.setAutoLinkReference(false);
			
			dbUser.setAllowedValues(false);
			dbUser.setDefaultValue(false);
			dbUser.setLazyFetchEnabled(false);
			
			dbUser.setFromClause(DBObjects.getTableName(sess.getConfig(), TABLE_USERS));
			// Only rows whose configured user name column equals the session's user name are read.
			dbUser.setRestrictCondition(new Equals(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "USERNAME"), sess.getUserName()));
			
			dbUser.open();
			try
			{
				IBean bnUser = dbUser.fetchBean(null);
				
				// A null bean means no row matched, which is reported as an error before falling
				// through to null.
				if (bnUser != null)
				{
					Bean bnResult = new Bean();
					bnResult.put("ID", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "ID")));
					bnResult.put("USERNAME", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "USERNAME")));
					bnResult.put("FIRST_NAME", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "FIRST_NAME")));
					bnResult.put("LAST_NAME", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "LAST_NAME")));
					bnResult.put("EMAIL", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "EMAIL")));
					bnResult.put("PHONE", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "PHONE")));
					bnResult.put("MOBIL", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "MOBIL")));
					bnResult.put("FAX", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "FAX")));
					bnResult.put("PROFILE_IMAGE", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "PROFILE_IMAGE")));
					
					return bnResult;
				}
				else
				{
					error("Can't find User '" + sess.getUserName() + "' in database!");
				}
			}
			finally
			{
				// Closes the storage on every exit from the inner try, including the return of the
				// result bean.
				CommonUtil.close(dbUser);
			}
		}
		catch (Exception e)
		{
			// Failures while opening or reading are reported and end in the null return below.
			error(e);
		}
		
		return null;
	}
}
