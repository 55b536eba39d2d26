/* Stand-in for the framework's MouseOverUpload: a Vaadin upload that is its own submit button and keeps the
 * message of an interrupted upload. */
package com.obnodor.rad.ui.vaadin.ext.ui;

import com.vaadin.ui.Upload;

public class MouseOverUpload extends Upload
{
	private String sInterruptedMessage;

	public MouseOverUpload()
	{
		addStartedListener(pEvent -> sInterruptedMessage = null);
	}

	public MouseOverUpload getSubmitButton()
	{
		return this;
	}

	/** Interrupts the running upload; its failure then reports the message. */
	public void interruptUpload(String pMessage)
	{
		sInterruptedMessage = pMessage;
		interruptUpload();
	}

	public String getInterruptedMessage()
	{
		return sInterruptedMessage;
	}
}
