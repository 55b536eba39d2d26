package com.obnodor.rad.server.http.rest.bean.response.api.message;

import com.obnodor.rad.server.http.rest.bean.response.api.MessageView;

/**
 * The {@link MessageDialog} is an response from the server containing
 * information and the button descriptions.
 * 
 */
public class MessageDialog extends MessageView
{
	/** The type/name of this view. */
	public static final String NAME = "message.dialog";
	
	/**
	 * Default constructor, sets the name.
	 */
	public MessageDialog()
	{
		// Only the name is set. Unlike the other message views, no title is given, so any title
		// must be set separately.
		setName(NAME);
	}
	
	/**
	 * Sets the icon representing information to display on the dialog.
	 * 
	 * @param pType
	 *            the icon int representative.
	 */
	public void setIconType(int pType)
	{
		// The int icon code is stored as is. This class neither interprets nor validates it.
		put("iconType", pType);
	}
	
	/**
	 * Gets the icon representing information to display on the dialog.
	 * 
	 * @return the icon int representative.
	 */
	public int getIconType()
	{
		// Reads the "iconType" key that setIconType writes.
		return getInteger("iconType");
	}
	
	/**
	 * Sets the type of buttons for affirmative response.
	 * 
	 * @param pType
	 *            the type of buttons from the user.
	 */
	public void setButtonType(int pType)
	{
		// The int button type code is stored as is, with no range check here.
		put("buttonType", pType);
	}
	
	/**
	 * Returns the type of buttons for affirmative response.
	 * 
	 * @return the type of buttons from the user.
	 */
	public int getButtonType()
	{
		return getInteger("buttonType");
	}
	
	/**
	 * Sets whether the dialog is resizeable.
	 * 
	 * @param pResizable
	 *            the flag for the dialog.
	 */
	public void setResizable(boolean pResizable)
	{
		// The flag is boxed when put and is read back through getBoolean.
		put("resizable", pResizable);
	}
	
	/**
	 * Returns if the dialog is resizable.
	 * 
	 * @return true, if the dialog is resizable.
	 */
	public boolean isResizable()
	{
		return getBoolean("resizable");
	}
	
	/**
	 * Sets whether the dialog is closable.
	 * 
	 * @param pClosable
	 *            the flag for the closable dialog.
	 */
	public void setClosable(boolean pClosable)
	{
		// Stored under "closable", independent of the "resizable" flag.
		put("closable", pClosable);
	}
	
	/**
	 * Returns if the dialog is closable.
	 * 
	 * @return true, if the dialog is closable.
	 */
	public boolean isClosable()
	{
		return getBoolean("closable");
	}
	
	/**
	 * Sets the id of the positive button.
	 * 
	 * @param pId
	 *            the id of the button.
	 */
	public void setOkComponentId(String pId)
	{
		// Each of the ok, not-ok and cancel buttons has its own id key and text key. This class
		// does not require an id to have a matching text.
		put("okComponentId", pId);
	}
	
	/**
	 * Returns the id of the positive button.
	 * 
	 * @return pId the id of the button.
	 */
	public String getOkComponentId()
	{
		return getString("okComponentId");
	}
	
	/**
	 * Sets the displayed text of the positive button.
	 * 
	 * @param pText
	 *            the button's text.
	 */
	public void setOkText(String pText)
	{
		// Stored under "okText", which is separate from the button id.
		put("okText", pText);
	}
	
	/**
	 * Returns the displayed text of the positive button.
	 * 
	 * @return pText the button's text.
	 */
	public String getOkText()
	{
		return getString("okText");
	}
	
	/**
	 * Sets the id of the negative button.
	 * 
	 * @param pId
	 *            the id of the button.
	 */
	public void setNotOkComponentId(String pId)
	{
		// Stored under "notOkComponentId", the key getNotOkComponentId reads.
		put("notOkComponentId", pId);
	}
	
	/**
	 * Returns the id of the negative button.
	 * 
	 * @return pId the id of the button.
	 */
	public String getNotOkComponentId()
	{
		return getString("notOkComponentId");
	}
	
	/**
	 * Sets the displayed text of the negative button.
	 * 
	 * @param pText
	 *            the button's text.
	 */
	public void setNotOkText(String pText)
	{
		put("notOkText", pText);
	}
	
	/**
	 * Returns the displayed text of the negative button.
	 * 
	 * @return pText the button's text.
	 */
	public String getNotOkText()
	{
		return getString("notOkText");
	}
	
	/**
	 * Sets the id of the cancel button.
	 * 
	 * @param pId
	 *            the id of the button.
	 */
	public void setCancelComponentId(String pId)
	{
		// Stored under "cancelComponentId", the key getCancelComponentId reads.
		put("cancelComponentId", pId);
	}
	
	/**
	 * Returns the id of the cancel button.
	 * 
	 * @return pId the id of the button.
	 */
	public String getCancelComponentId()
	{
		return getString("cancelComponentId");
	}
	
	/**
	 * Sets the displayed text of the cancel button.
	 * 
	 * @param pText
	 *            the button's text.
	 */
	public void setCancelText(String pText)
	{
		put("cancelText", pText);
	}
	
	/**
	 * Returns the displayed text of the cancel button.
	 * 
	 * @return pText the button's text.
	 */
	public String getCancelText()
	{
		return getString("cancelText");
	}
	
	/**
	 * Sets the data provider for the dialog. On some dialog events it may be
	 * necessary to get some data from the model, necessary for
	 * inputs{@link #setInputLabel(String)} etc.
	 * 
	 * @param pId
	 *            the data provider id for the dialog.
	 */
	public void setDataProvider(String pId)
	{
		// Only the provider id string is stored here, not the data itself.
		put("dataProvider", pId);
	}
	
	/**
	 * Gets the data provider for the dialog. On some dialog events it may be
	 * necessary to get some data from the model, necessary for
	 * inputs{@link #setInputLabel(String)} etc.
	 * 
	 * @return dataProvider the data provider id for the dialog.
	 */
	public String getDataProvider()
	{
		return getString("dataProvider");
	}
	
	/**
	 * The column name from the data provider.
	 * 
	 * @param pColumnName
	 *            the column name to provide from the data provider.
	 */
	public void setColumnName(String pColumnName)
	{
		// Stored under "columnName". This class does not check it against the data provider.
		put("columnName", pColumnName);
	}
	
	/**
	 * Gets the column name from the data provider.
	 * 
	 * @return the column name to use from the data provider.
	 */
	public String getColumnName()
	{
		return getString("columnName");
	}
	
	/**
	 * Sets the name to put to the input which may be displayed on the dialog. A
	 * dialog may have inputs for the user to decide and to load/save or
	 * update/insert/delete/reject or other user defined inputs.
	 * 
	 * @param pLabel
	 *            the names of the input mostly equals with the component name
	 */
	public void setInputLabel(String pLabel)
	{
		// Stored under "inputLabel", the key getInputLabel reads.
		put("inputLabel", pLabel);
	}
	
	/**
	 * Gets the name to put to the input which may be displayed on the dialog. A
	 * dialog may have inputs for the user to decide and to load/save or
	 * update/insert/delete/reject or other user defined inputs.
	 * 
	 * @return pLabel the name of the input mostly equals with the component
	 *         name.
	 */
	public String getInputLabel()
	{
		return getString("inputLabel");
	}
}
