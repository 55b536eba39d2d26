package com.obnodor.apps.server.object;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.config.Zone;

import jvx.rad.server.ISession;
import jvx.rad.server.SessionContext;

import org.junit.jupiter.api.Test;

/**
 * Tests {@link DynamicUserObject} on the example application's database.
 */
public class DynamicUserObjectTest
{
	/**
	 * Gets a dynamic content in a session of the example application.
	 * 
	 * @param pContent the dynamic content
	 * @param pUserName the signed-in user
	 * @return the content
	 * @throws Exception if the config can't be read
	 */
	private static Object getContent(IDynamicContent pContent, String pUserName) throws Exception
	{
		Zone zone = Configuration.getApplicationZone("example");
		
		SessionContext ctx = new SessionContext(new ISession()
		{
			public Zone getConfig()
			{
				return zone;
			}

			public String getUserName()
			{
				return pUserName;
			}

			public Object getId()
			{
				return pUserName;
			}
		});
		
		try
		{
			return pContent.getDynamicContent();
		}
		finally
		{
			ctx.release();
		}
	}
	
	/**
	 * A user without a row, or no session, gets no content and no error.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testNoUserInfo() throws Exception
	{
		assertNull(getContent(new DynamicUserObject(), "nobody"));
		assertNull(new DynamicUserObject().getDynamicContent());
	}
}
