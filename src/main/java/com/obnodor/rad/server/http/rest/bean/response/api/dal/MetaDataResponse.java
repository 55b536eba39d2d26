package com.obnodor.rad.server.http.rest.bean.response.api.dal;

import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ColumnDescription;

import java.util.List;

import jvx.rad.model.reference.ReferenceDefinition;

/**
 * The {@code MetaDataResponse} response.
 * <p>
 * <b>General API overview:</b> The response shouldn't be used asynchronously like a normal event
 * request. It is returned on a <i>dal.metaData</i> request to provide all data book details.
 */
public class MetaDataResponse extends ModelResponse
{

	/**
	 * The response name to identify the data structure
	 */
	public static final String NAME = PREFIX + ".metaData";
	
	/**
	 * Creates a new instance of {@code MetaDataResponse}.
	 */
	public MetaDataResponse()
	{
		// Extends ModelResponse, so the readOnly and enabled flags can be sent with the meta data.
		setName(NAME);
	}
	
	/**
	 * Sets the root reference definition.
	 * 
	 * @param pRoot the root reference definition
	 */
	public void setRootReference(ReferenceDefinition pRoot)
	{
		// Root, master and detail references are separate entries, and each may be left unset.
		put("rootReference", pRoot);
	}
	
	/**
	 * Gets the root reference definition.
	 * 
	 * @return the root reference definition or {@code null}
	 */
	public ReferenceDefinition getRootReference()
	{
		return (ReferenceDefinition)get(ReferenceDefinition.class, "rootReference");
	}

	/**
	 * Sets the master reference definition.
	 *
	 * @param pMaster the master reference definition
	 */
	public void setMasterReference(ReferenceDefinition pMaster)
	{
		put("masterReference", pMaster);
	}

	/**
	 * Gets the master reference definition.
	 *
	 * @return the master reference definition or {@code null}
	 */
	public ReferenceDefinition getMasterReference()
	{
		return (ReferenceDefinition)get(ReferenceDefinition.class, "masterReference");
	}

	/**
	 * Sets the detail reference definitions.
	 *
	 * @param pDetails the detail reference definitions
	 */
	public void setDetailReferences(ReferenceDefinition[] pDetails)
	{
		put("detailReferences", pDetails);
	}

	/**
	 * Gets the detail reference definitions.
	 *
	 * @return the detail reference definitions or {@code null}
	 */
	public ReferenceDefinition[] getDetailReferences()
	{
		return (ReferenceDefinition[])getArray(ReferenceDefinition.class, "detailReferences");
	}

	/**
	 * Sets the primary key columns.
	 * 
	 * @param pColumns the primary key columns
	 */
	public void setPrimaryKeyColumns(String[] pColumns)
	{
		put("primaryKeyColumns", pColumns);
	}
	
	/**
	 * Gets the primary key columns.
	 * 
	 * @return the primary key columns or {@code null}
	 */
	public String[] getPrimaryKeyColumns()
	{
		return (String[])getArray(String.class, "primaryKeyColumns");
	}
	
	/**
	 * Sets the column descriptions.
	 * 
	 * @param pColumns the column descriptions
	 */
	public void setColumns(ColumnDescription[] pColumns)
	{
		put("columns", pColumns);
	}
	
    /**
     * Gets the columns in an array of column descriptions.
     * 
     * @return the column descriptions
     */
    public ColumnDescription[] getColumns()
    {
    	return (ColumnDescription[])getArray(ColumnDescription.class, "columns");
    }
    
    /**
     * Sets an important information, that the additionalRow is visible or not.
     * 
     * @param pVisible {@code true} set the additionalRow to visible, {@code false} otherwise
     */
    public void setAdditionalRowVisible(boolean pVisible)
    {
    	// In DataProviderChangedResponse, the same key marks a meta data change when present.
    	put("additionalRowVisible", pVisible);
    }
    
    /**
     * Gets, whether the additionalRow is visible or not.
     * 
     * @return {@code true} if the additionalRow is visible, {@code false} otherwise
     */
    public boolean isAdditionalRowVisible()
    {
    	return getBoolean("additionalRowVisible");
    }
    
    /**
     * Sets special flags, which can be used to identify or to specify the remote object.
     *
     * @param pFlags the flags
     */
    public void setFlags(List<String> pFlags)
    {
    	// The list is stored as given, and getFlags returns null when no flags were set.
    	put("flags", pFlags);
    }
    
    /**
     * Gets the flags for this dataBook or {@code null} if not defined.
     * 
     * @return the flags for this dataBook or {@code null}
     */
    public List<String> getFlags()
    {
    	return (List<String>)get(String.class, "flags");
    }
    
    /**
     * Sets the data decryption mode of a data book.
     * 
     * @param pMode the decryption mode
     */
    public void setDataDecryptionMode(String pMode)
    {
    	// A free string; no mode values are checked here.
    	put("dataDecryptionMode", pMode);
    }
    
    /**
     * Gets the data decryption mode.
     * 
     * @return the decryption mode or {@code null}
     */
    public String getDataDecryptionMode()
    {
    	return getString("dataDecryptionMode");
    }
    
}
