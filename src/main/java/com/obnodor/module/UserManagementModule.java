/*
 * Installs and uninstalls the user management module. Install registers a work screen under
 * "Admin", adds a PROFILE_IMAGE column to the USERS table when a probe query on it fails, then
 * passes a server jar to the context's classpath update. Uninstall removes the screen and runs the
 * same classpath update.
 */
package com.obnodor.module;

import com.obnodor.visionx.AbstractModule;
import com.obnodor.visionx.api.module.IDBConnection;
import com.obnodor.visionx.api.module.IModuleContext;
import com.obnodor.visionx.persist.db.DBManipulation;

import java.math.BigDecimal;
import java.util.ArrayList;

import jvx.rad.model.datatype.BinaryDataType;

public class UserManagementModule extends AbstractModule
{
  private static final String WORK_SCREEN = "com.obnodor.module.user.screens.UsersWorkScreen";
  
  public void install(IModuleContext pContext) throws Exception
  {
    IDBConnection dbcon = pContext.getDBConnection();
    String sText = pContext.translate("User Management");
    addWorkScreen(pContext, WORK_SCREEN, "Admin", sText, 
        null, "IMAGE_USERS_SMALL", null, "IMAGE_USERS_LARGE");
    
    // adds the profile image column if the query fails because it doesn't exist
    try
    {
      // The "1 = 2" condition matches no rows, so this only tests that the column exists; any
      // exception here, not just a missing column, leads to the add.
      dbcon.executeSqlAll("select PROFILE_IMAGE from USERS where 1 = 2", new Object[0]);
    }
    catch (Exception e)
    {
      // Names go through the connection so the DDL uses the database's own table and column
      // naming.
      String sImage = dbcon.formatColumnName("PROFILE_IMAGE");
      String sUserTable =dbcon.getRealTableName("USERS");
      
      DBManipulation dbman = DBManipulation.createDBManipulation(dbcon.getConnection()); 
      try
      {
        dbman.addColumn(dbman.getDefaultSchema(), sUserTable, sImage, 
            BinaryDataType.class.getSimpleName(), Boolean.TRUE, Boolean.FALSE, 
            BigDecimal.valueOf(-1), BigDecimal.valueOf(-1), BigDecimal.valueOf(-1), null);
        
        dbman.setColumnComment(dbman.getDefaultSchema(), sUserTable, sImage, pContext.translate("Profile image"));
      }
      finally
      {
        // Closing in finally releases the manipulation object even if addColumn or the comment
        // fails; that exception still ends install before the classpath update.
        dbman.close();
      }      
    }
    
    updateClasspath(pContext);
  }

  @Override
  public void uninstall(IModuleContext pContext) throws Exception
  {
    removeWorkScreen(pContext, WORK_SCREEN);
    
    updateClasspath(pContext);
  }

  /**
   * Builds a one-entry list with the server jar path and hands it to the context.
   */
  private void updateClasspath(IModuleContext pContext) throws Exception
  {
    ArrayList<String> config = new ArrayList<>();
    config.add("libs/server/usermanagementserver.jar");
    
    pContext.updateClasspath(config);
  }
}
