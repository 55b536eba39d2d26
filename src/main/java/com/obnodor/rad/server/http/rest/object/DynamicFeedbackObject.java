package com.obnodor.rad.server.http.rest.object;

import com.obnodor.apps.server.object.AbstractDynamicDBObject;
import com.obnodor.apps.server.object.IDynamicContent;
import com.obnodor.rad.persist.jdbc.DBAccess;

/**
 * {@link DynamicFeedbackObject} provides the DMI service for user and system error feedbacks.
 * 
 */
public class DynamicFeedbackObject extends AbstractDynamicDBObject implements IDynamicContent 
{

	/* (non-Javadoc)
	 * @see com.obnodor.apps.server.object.IDynamicContent#getContentName()
	 */
	@Override
	public String getContentName() 
	{
		return "mobileFeedback";
	}

	/* (non-Javadoc)
	 * @see com.obnodor.apps.server.object.IDynamicContent#getDynamicContent()
	 */
	@Override
	public Object getDynamicContent() 
	{
		DBAccess dba=getDBAccess();
		// Without a database access there is nowhere to store feedback, so no content object is
		// provided and null is returned.
		if (dba==null)
		{
			return null;
		}
		return new FeedbackConnector(dba);
	}

}
