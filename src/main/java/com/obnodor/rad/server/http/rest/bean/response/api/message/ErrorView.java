package com.obnodor.rad.server.http.rest.bean.response.api.message;

import com.obnodor.rad.server.http.rest.bean.application.ui.ErrorRecord;
import com.obnodor.rad.server.http.rest.bean.response.api.MessageView;
import com.obnodor.util.type.StringUtil;

import java.util.List;

/**
 * The {@link ErrorView} specializes the {@link MessageView} and is
 * an error view. Clients should show some icons hinting an error
 * message.
 * 
 */
public class ErrorView extends MessageView
{
	/** the title of this view. */
	public static final String TITLE = "Error";
	
	/** the type/name of this view. */
	public static final String NAME = "message." + TITLE.toLowerCase();
	
	/**
	 * Default constructor, defines the title.
	 */
	public ErrorView()
	{
		// The title "Error" is passed to MessageView before this class sets its own name.
		super(TITLE);
		
		// NAME is derived from TITLE: "message." + "error" gives "message.error". Changing TITLE
		// therefore changes the name as well.
		setName(NAME);
	}
	
	/**
	 * Default constructor, defines the title and the message.
	 * 
	 * @param pMessage
	 *            the message of this error
	 */
	public ErrorView(String pMessage)
	{
		super(TITLE, pMessage);
		
		// The name is set after the MessageView constructor, whatever that constructor does with
		// the message.
		setName(NAME);
	}
	
	/**
	 * Sets the message of this dialog.
	 * 
	 * @param pMessage
	 *            the message of this dialog
	 */
	@Override
	public void setMessage(String pMessage)
	{
		// A message that StringUtil.isEmpty reports as empty is replaced by the fixed text "NPE
		// occured!". Through this method, the stored message is never empty.
		super.setMessage(StringUtil.isEmpty(pMessage) ? "NPE occured!" : pMessage);
	}
	
	/**
	 * Returns the details abut the error.
	 * 
	 * @return the details abut the error
	 */
	public String getDetails()
	{
		// This is a plain checked cast, so a non-String value under "details" throws
		// ClassCastException.
		return (String)get("details");
	}
	
	/**
	 * Sets the details about an error.
	 * 
	 * @param pDetails
	 *            details about an error.
	 */
	public void setDetails(String pDetails)
	{
		put("details", pDetails);
	}
	
	/**
	 * Sets an error chain(s) to this view as additional details to show.
	 * 
	 * @param pExceptions
	 *            exception chain(s)
	 */
	public void setExceptions(List<ErrorRecord> pExceptions)
	{
		// Stored under "exceptions", the key getExceptions reads.
		put("exceptions", pExceptions);
	}
	
	/**
	 * Gets an error chain(s) to this view as additional details to show.
	 * 
	 * @return exception chain(s)
	 */
	public List<ErrorRecord> getExceptions()
	{
		return (List<ErrorRecord>)get(ErrorRecord.class, "exceptions");
	}
	
	/**
	 * Sets a flag which defines whether to abort silently or not (silently =
	 * only an error message but no other changes on the client will performed).
	 * 
	 * @param pSilentAbort
	 *            whether to abort silently or not
	 */
	public void setSilentAbort(boolean pSilentAbort)
	{
		// The flag is boxed when put and is read back through getBoolean.
		put("silentAbort", pSilentAbort);
	}
	
	/**
	 * Returns a flag which defines whether to abort silently or not (silently =
	 * only an error message but no other changes on the client will performed).
	 * 
	 * @return whether to abort silently or not
	 */
	public boolean isSilentAbort()
	{
		return getBoolean("silentAbort");
	}
}
