/* Stand-in for the framework's Error: the content that shows the errors of an application until it is closed. */
package com.obnodor.rad.application;

import java.util.ArrayList;
import java.util.List;

import jvx.rad.application.IContent;
import jvx.rad.genui.container.UIPanel;

public class Error extends UIPanel implements IContent
{
	private final List<Throwable> liErrors = new ArrayList<Throwable>();
	private boolean bDetailsVisible;

	public void addError(Throwable pError)
	{
		liErrors.add(pError);
	}

	public Throwable[] getErrors()
	{
		return liErrors.toArray(new Throwable[liErrors.size()]);
	}

	/** Gets the message of the first error. */
	public String getMessage()
	{
		return liErrors.isEmpty() ? null : getMessages()[0];
	}

	/** Gets the message of each error; the class name of an error without message. */
	public String[] getMessages()
	{
		return liErrors.stream().map(th -> th.getMessage() != null ? th.getMessage() : th.getClass().getName()).toArray(String[]::new);
	}

	public String getTitle()
	{
		return "Error";
	}

	public boolean isDetailsVisible()
	{
		return bDetailsVisible;
	}

	public void setDetailsVisible(boolean pVisible)
	{
		bDetailsVisible = pVisible;
	}

	/** Gets the innermost cause of an error, or {@code null} if it has no cause. */
	public static Throwable getRootCause(Throwable pError)
	{
		Throwable root = null;
		for (Throwable cause = pError.getCause(); cause != null; cause = cause.getCause())
		{
			root = cause;
		}
		return root;
	}
}
