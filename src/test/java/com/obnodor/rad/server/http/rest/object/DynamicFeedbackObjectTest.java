package com.obnodor.rad.server.http.rest.object;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.obnodor.apps.server.object.DynamicUserObjectTest;
import com.obnodor.rad.server.config.Configuration;

import org.junit.jupiter.api.Test;

/**
 * Tests {@link DynamicFeedbackObject} on the example application's database.
 */
public class DynamicFeedbackObjectTest
{
	/**
	 * User and error feedback each store a row with message, image, user and time.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFeedback() throws Exception
	{
		FeedbackConnector feedback = (FeedbackConnector)DynamicUserObjectTest.getContent(new DynamicFeedbackObject(), "admin");
		
		feedback.user("admin", "user says hello", new byte[] {1, 2});
		feedback.systemError("admin", "error happened", new byte[] {3});
		
		try (Connection con = DriverManager.getConnection(Configuration.getApplicationZone("example").getProperty("/application/datasource/url"), "SA", ""))
		{
			assertRow(con, "USERFEEDBACK", "user says hello", new byte[] {1, 2});
			assertRow(con, "ERRORFEEDBACK", "error happened", new byte[] {3});
		}
	}
	
	private static void assertRow(Connection pConnection, String pTable, String pMessage, byte[] pImage) throws Exception
	{
		try (PreparedStatement stmt = pConnection.prepareStatement("select USERNAME, IMAGE, CREATED_ON from " + pTable + " where MESSAGE = ?"))
		{
			stmt.setString(1, pMessage);
			
			try (ResultSet res = stmt.executeQuery())
			{
				assertTrue(res.next());
				assertEquals("admin", res.getString(1));
				assertArrayEquals(pImage, res.getBytes(2));
				assertNotNull(res.getTimestamp(3));
			}
		}
	}
}
