/*
 * Runs the user management module's install and uninstall against an in-memory HSQLDB database
 * that holds a USERS table, checking the registered work screens through the ModuleContext and the
 * PROFILE_IMAGE column through JDBC metadata. One connection and one context serve every step, so
 * each assertion sees what the earlier calls left behind.
 */
package com.obnodor.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import com.obnodor.visionx.api.module.DBConnection;
import com.obnodor.visionx.api.module.ModuleContext;

import org.junit.jupiter.api.Test;

/**
 * Tests {@link UserManagementModule} on the module-host stand-in.
 */
public class UserManagementModuleTest
{
	private static final String SCREEN = "com.obnodor.module.user.screens.UsersWorkScreen";

	/**
	 * Install adds the PROFILE_IMAGE column and the work screen, a second install keeps the column,
	 * uninstall removes only the work screen.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testInstallUninstall() throws Exception
	{
		try (Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:modules", "SA", ""))
		{
			con.createStatement().execute("create table USERS (ID integer primary key, USERNAME varchar(100))");
			
			ModuleContext context = new ModuleContext(new DBConnection(con));
			UserManagementModule module = new UserManagementModule();
			
			module.install(context);
			
			assertEquals("Admin", context.getWorkScreens().get(SCREEN)[0]);
			assertEquals(1, countProfileImage(con));
			
			// Installing again must not add a second column; if it did, countProfileImage would
			// return 2 here.
			module.install(context);
			
			assertEquals(1, countProfileImage(con));
			
			module.uninstall(context);
			
			assertFalse(context.getWorkScreens().containsKey(SCREEN));
			// The column stays after uninstall, so the count is still 1 while the work screen
			// entry is gone.
			assertEquals(1, countProfileImage(con));
		}
	}

	private static int countProfileImage(Connection pConnection) throws Exception
	{
		int iCount = 0;
		
		// HSQLDB stores unquoted identifiers in upper case in schema PUBLIC, so these exact names
		// are needed for the metadata query to match.
		try (ResultSet res = pConnection.getMetaData().getColumns(null, "PUBLIC", "USERS", "PROFILE_IMAGE"))
		{
			while (res.next())
			{
				// Each matching column must also carry a remark starting with Profile image, so a
				// column added without its comment fails here.
				assertTrue(res.getString("REMARKS").startsWith("Profile image"));
				iCount++;
			}
		}
		
		return iCount;
	}
}
