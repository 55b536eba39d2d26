package com.obnodor.rad.server.http.rest.bean.response.api.dal;

/**
 * The {@code ModelResponse} response.
 * <p>
 * <b>General API overview:</b> This is the parent class for data access layer responses with model properties.
 */
public abstract class ModelResponse extends DataAccessLayerResponse
{
    
    /**
     * Sets the readOnly mode. If set to {@code true} than generally you can't modify any data within the data book.
     * 
     * @param pReadOnly {@code true} to set the data book to readonly
     */
    public void setReadOnly(boolean pReadOnly)
    {
    	// readOnly is independent of the three enabled flags, and nothing here derives one from
    	// another.
    	put("readOnly", pReadOnly);
    }
    
    /**
     * Gets whether generally modification of data is disabled or not.
     * 
     * @return {@code true} if the data book is readonly
     */
    public boolean isReadOnly()
    {
    	return getBoolean("readOnly");
    }
    
    /**
     * Sets insertEnabled. Set this to false if the user should not be able to insert data to remote.
     * 
     * @param pEnabled {@code true} to enable the insert mode of the data book
     */
    public void setInsertEnabled(boolean pEnabled)
    {
    	put("insertEnabled", pEnabled);
    }
    
    /**
     * Gets whether insert to remote is disabled or not.
     * 
     * @return {@code true} if the data book insert mode is enabled
     */
    public boolean isInsertEnabled()
    {
    	return getBoolean("insertEnabled");
    }
    
    /**
     * Sets updateEnabled. Set this to false if the user should not be able to update data to remote.
     * 
     * @param pEnabled {@code true} to enable the update mode of the data book
     */
    public void setUpdateEnabled(boolean pEnabled)
    {
    	put("updateEnabled", pEnabled);
    }
    
    /**
     * Gets whether update to remote is disabled or not.
     * 
     * @return {@code true} if the data book update mode is enabled
     */
    public boolean isUpdateEnabled()
    {
    	return getBoolean("updateEnabled");
    }
    
    /**
     * Sets deleteEnabled. Set this to false if the user should not be able to delete data from remote.
     * 
     * @param pEnabled {@code true} to enable the delete mode of the data book
     */
    public void setDeleteEnabled(boolean pEnabled)
    {
    	put("deleteEnabled", pEnabled);
    }
    
    /**
     * Gets whether delete from remote is disabled or not.
     * 
     * @return {@code true} if the data book delete mode is enabled
     */
    public boolean isDeleteEnabled()
    {
    	return getBoolean("deleteEnabled");
    }
    
    /**
     * {@link #setInsertEnabled(boolean)}
     * 
     * @param pEnabled {@code true} to enable the insert mode of the data book, according to model
     */
    public void setModelInsertEnabled(boolean pEnabled)
    {
    	// The model_ keys are separate entries. Setting one does not change the plain
    	// insertEnabled value, and hasMetaDataChanges in DataProviderChangedResponse ignores them.
    	put("model_insertEnabled", pEnabled);
    }
    
    /**
     * {@link #isInsertEnabled()}
     * 
     * @return {@code true} if the data book insert mode is enabled, according to model
     */
    public boolean isModelInsertEnabled()
    {
    	return getBoolean("model_insertEnabled");
    }
    
    /**
     * {@link #setUpdateEnabled(boolean)}
     * 
     * @param pEnabled {@code true} to enable the update mode of the data book, according to model
     */
    public void setModelUpdateEnabled(boolean pEnabled)
    {
    	// Separate from updateEnabled, following the same rule as model_insertEnabled.
    	put("model_updateEnabled", pEnabled);
    }
    
    /**
     * {@link #isUpdateEnabled()}
     * 
     * @return {@code true} if the data book update mode is enabled, according to model
     */
    public boolean isModelUpdateEnabled()
    {
    	return getBoolean("model_updateEnabled");
    }
    
    /**
     * {@link #setDeleteEnabled(boolean)}
     * 
     * @param pEnabled {@code true} to enable the delete mode of the data book, according to model
     */
    public void setModelDeleteEnabled(boolean pEnabled)
    {
    	// Separate from deleteEnabled, following the same rule as model_insertEnabled.
    	put("model_deleteEnabled", pEnabled);
    }
    
    /**
     * {@link #isDeleteEnabled()}
     * 
     * @return {@code true} if the data book delete mode is enabled, according to model
     */
    public boolean isModelDeleteEnabled()
    {
    	return getBoolean("model_deleteEnabled");
    }
	
}
