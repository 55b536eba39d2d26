/* Stand-in for the server's IPushHandler: sends data to a client without a request of it (e.g. over a websocket). */
package com.obnodor.rad.ui.web.impl;

import java.io.IOException;
import java.io.InputStream;

public interface IPushHandler
{
	public void push(InputStream pStream) throws IOException;

	/** Tells the client that the UI changed outside its requests, so that it fetches the changes. */
	public void pushUpdate() throws IOException;
}
