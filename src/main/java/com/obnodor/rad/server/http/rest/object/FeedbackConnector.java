package com.obnodor.rad.server.http.rest.object;

import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.rad.persist.jdbc.IDBAccess;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CommonUtil;

import java.util.Date;

import jvx.rad.type.bean.Bean;

/**
 * The {@link FeedbackConnector} class stores the user and system feedback back into the database.
 * 
 */
public class FeedbackConnector 
{
	/** The database access. */
	private IDBAccess dbAccess;
	
	/**
	 * Instantiates a new feedback connector.
	 *
	 * @param pDBAccess the database access
	 */
	public FeedbackConnector(IDBAccess pDBAccess) 
	{
		dbAccess=pDBAccess;
	}
	
	/**
	 * Feedback invoked by the user.
	 *
	 * @param pUserName the user name
	 * @param pMessage the message
	 * @param pImage the binary compressed image blob
	 */
	public void user(String pUserName, String pMessage, byte[] pImage)
	{
		// Every failure, including a missing table or column, is only logged, so a caller never
		// gets an error back from storing feedback.
		try
		{
			DBStorage dbs=new DBStorage();
			dbs.setDBAccess(dbAccess);
			dbs.setWritebackTable("USERFEEDBACK");
			// Reference, allowed value and default value detection are switched off, and so is
			// lazy fetch; the storage is used for a single insert only.
			dbs.setAutoLinkReference(false);
			dbs.setAllowedValues(false);
			dbs.setDefaultValue(false);
			dbs.setLazyFetchEnabled(false);
			
			dbs.open();
			try
			{
				Bean bn=new Bean();
				bn.put("USERNAME",pUserName);
				bn.put("MESSAGE",pMessage);
				bn.put("IMAGE",pImage);
				bn.put("CREATED_ON",new Date());
				dbs.insert(bn);
			}
			finally
			{
				// The storage is closed even when the insert fails.
				CommonUtil.close(dbs);
			}
		}
		catch (Throwable th)
		{
			LoggerFactory.getInstance(FeedbackConnector.class.getName()).error(th);
		}
		
	}
	/**
	 * Feedback invoked by the system with user request.
	 *
	 * @param pUserName the user name
	 * @param pMessage the message
	 * @param pImage the binary compressed image blob
	 */
	public void systemError(String pUserName, String pMessage, byte[] pImage)
	{
		// Same steps as user(), but the row goes into ERRORFEEDBACK.
		try
		{
			DBStorage dbs=new DBStorage();
			dbs.setDBAccess(dbAccess);
			dbs.setWritebackTable("ERRORFEEDBACK");
			dbs.setAutoLinkReference(false);
			dbs.setAllowedValues(false);
			dbs.setDefaultValue(false);
			dbs.setLazyFetchEnabled(false);
			
			dbs.open();
			try
			{
				Bean bn=new Bean();
				bn.put("USERNAME",pUserName);
				bn.put("MESSAGE",pMessage);
				bn.put("IMAGE",pImage);
				bn.put("CREATED_ON",new Date());
				dbs.insert(bn);
			}
			finally
			{
				CommonUtil.close(dbs);
			}
		}
		catch (Throwable th)
		{
			LoggerFactory.getInstance(FeedbackConnector.class.getName()).error(th);
		}
		
	}

}
