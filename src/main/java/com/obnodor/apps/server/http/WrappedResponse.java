/*
 * Buffers a response body in memory so that a filter can read and rewrite it. Bytes written
 * through getOutputStream collect in a byte array that getBytes copies out, and the wrapped
 * response receives nothing written through either stream.
 */
package com.obnodor.apps.server.http;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public final class WrappedResponse extends HttpServletResponseWrapper
{
    private PrintWriter writer;
    
    private ByteArrayOutputStream byteStream;
    
    private ServletOutputStream stream;
 
    public WrappedResponse(HttpServletResponse pResponse)
    {
    	super(pResponse);
    	
        // Text written through getWriter goes to a character buffer that getBytes does not
        // include.
        writer = new PrintWriter(new CharArrayWriter());
        byteStream = new ByteArrayOutputStream();
        stream = new ServletOutputStream()
        {
            public void write(int pByte) throws IOException
            {
            	byteStream.write(pByte);
            }

			@Override
			public boolean isReady()
			{
				return true;
			}

			@Override
			public void setWriteListener(WriteListener pListener)
			{
			}
        };
    }
 
    public PrintWriter getWriter()
    {
        return writer;
    }
 
    public ServletOutputStream getOutputStream()
    {
        return stream;
    }
    
    public byte[] getBytes()
    {
    	return byteStream.toByteArray();
    }
}
