/*
 * Connects a websocket to a MobileLauncher so the server can push notifications to the client.
 * During the handshake, the nested configurator looks up the launcher by the clientId parameter
 * and stores it, or an INVALID flag, in the endpoint config's user properties. onOpen reads those
 * properties and either registers this listener as the launcher's push handler or closes the
 * socket. The push methods send text or binary frames asynchronously through the current session.
 * onClose and close unregister the listener and drop both references.
 */
package com.obnodor.rad.server.http.rest;

import com.obnodor.util.ICloseable;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.websocket.CloseReason;
import javax.websocket.CloseReason.CloseCodes;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.HandshakeResponse;
import javax.websocket.MessageHandler;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.SendHandler;
import javax.websocket.SendResult;
import javax.websocket.Session;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerEndpoint;
import javax.websocket.server.ServerEndpointConfig;

@ServerEndpoint(
		value="/pushlistener",
		configurator=WebSocketListener.WebSocketListenerConfigurator.class
)
public class WebSocketListener extends Endpoint implements IMobilePushHandler, ICloseable
{
	/**
	 * The open session. It is null before onOpen accepts a connection and after close or onClose.
	 * Each push method copies it into a local first, so it is checked and used as the same
	 * reference even if onClose clears the field in between.
	 */
	private Session session;
	
	/**
	 * The launcher this listener is registered on as a push handler; non-null only while that
	 * registration holds.
	 */
	private MobileLauncher launcher;
	
	public WebSocketListener()
	{
		super();
	}	//WebSocketListener()

	/**
	 * Client text is treated as a liveness probe: it is answered with "OK" while the launcher
	 * exists and is not disposed, and otherwise the socket is closed with GOING_AWAY.
	 */
	@OnMessage
	public void onMessage(String pData)
	{
		LoggerFactory.getInstance(WebSocketListener.class).info("Received message [", pData, "] via websocket with Id [", session != null ? session.getId() : null, "]");
		
		if (session != null) 
		{
			if (launcher != null && !launcher.isDisposed())
			{
				session.getAsyncRemote().sendText("OK");
			}
			else
			{
				// A failing close is logged and rethrown unchecked, because onMessage declares no
				// checked exceptions.
				try
				{
					session.close(new CloseReason(CloseCodes.GOING_AWAY, null));
				}
				catch (Throwable th)
				{
					LoggerFactory.getInstance(WebSocketListener.class).error(th);
					
					if (th instanceof RuntimeException)
					{
						throw (RuntimeException)th;
					}
					else
					{
						throw new RuntimeException(th);
					}
				}
			}
		}
	}	//onMessage(String)
	
	/**
	 * Tells the client that changes are available by sending "api/changes". A failed send is only
	 * logged by the completion handler and is never thrown to the caller.
	 */
	public void pushUpdate() throws IOException
	{
		Session sess = session;
		
		if (sess != null)
		{
			sess.getAsyncRemote().sendText("api/changes", new SendHandler() 
			{
				@Override
				public void onResult(SendResult pResult) 
				{
					if (!pResult.isOK())
					{
						LoggerFactory.getInstance(WebSocketListener.class).error(pResult.getException());
					}
				}
			});
		}
	}	//pushUpdate()
	
	@Override
	public void pushDispose()
	{
		Session sess = session;
		
		if (sess != null)
		{
			// Sent without a completion handler, so a failed send is not reported anywhere.
			sess.getAsyncRemote().sendText("DISPOSE");
		}
	}	//pushDispose()
	
	@Override
	public void push(InputStream pStream) throws IOException
	{
		Session sess = session;
		
		if (sess != null)
		{
			// The whole stream content is read into one byte array and sent as a single binary
			// frame.
			sess.getAsyncRemote().sendBinary(ByteBuffer.wrap(FileUtil.getContent(pStream, true)), new SendHandler() 
			{
				@Override
				public void onResult(SendResult pResult) 
				{
					if (!pResult.isOK())
					{
						LoggerFactory.getInstance(WebSocketListener.class).error(pResult.getException());
					}
				}
			});
		}
	}	//push(InputStream)

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws Exception
	{
		// The listener is unregistered before the session is closed, so the launcher stops pushing
		// into a socket that is being shut down.
		if (launcher != null)
		{
			launcher.removePushHandler(this);
			launcher = null;
		}
		
		if (session != null)
		{
			session.close(new CloseReason(CloseCodes.GOING_AWAY, null));
			session = null;
		}
	}	//close()
	
	@OnOpen
	@Override
	public void onOpen(Session pSession, EndpointConfig pConfig)
	{
		LoggerFactory.getInstance(WebSocketListener.class).info("Try opening a new websocket with Id [", pSession.getId(), "] associated to endpoint [", pSession.getRequestURI().getPath());
		
		// INVALID comes from a reconnect whose client id could not be resolved. The socket is
		// closed with VIOLATED_POLICY before either field is set, so this listener stays unbound.
		if (Boolean.TRUE.equals(pConfig.getUserProperties().get("INVALID")))
		{
			try
			{
				pSession.close(new CloseReason(CloseCodes.VIOLATED_POLICY, "Invalid session"));
			}
			catch (IOException ioe)
			{
				LoggerFactory.getInstance(WebSocketListener.class).error(ioe);
				
				throw new RuntimeException(ioe);
			}
			
			return;
		}

		// The launcher is cleared first, so a failed lookup below leaves no stale launcher from an
		// earlier open.
		launcher = null;
		session = pSession;
		
		launcher = (MobileLauncher)pConfig.getUserProperties().get("LAUNCHER");
		
		// If neither a launcher nor INVALID was provided, the socket is refused with
		// CANNOT_ACCEPT. The session field was already assigned above and stays set until onClose.
		if (launcher == null)
		{
			try
			{
				pSession.close(new CloseReason(CloseCodes.CANNOT_ACCEPT, null));
			}
			catch (IOException ioe)
			{
				LoggerFactory.getInstance(WebSocketListener.class).error(ioe);
				
				throw new RuntimeException(ioe);
			}
			
			return;
		}
		else
		{
			LoggerFactory.getInstance(WebSocketListener.class).info("Opened a new websocket with Id [", pSession.getId(), "] associated to endpoint [", pSession.getRequestURI().getPath(), "] for clientId [",launcher.getUniqueName(), "]");
			
			launcher.addPushHandler(this);
			
			// CONFIRM_OPEN is set when the handshake carried a confirmOpen parameter; the client
			// then gets "OPEN_OK" once registration has finished.
			if (Boolean.TRUE.equals(pConfig.getUserProperties().get("CONFIRM_OPEN")))
			{
				session.getAsyncRemote().sendText("OPEN_OK", new SendHandler() 
				{
					@Override
					public void onResult(SendResult pResult) 
					{
						if (!pResult.isOK())
						{
							LoggerFactory.getInstance(WebSocketListener.class).error(pResult.getException());
						}
					}
				});
			}
		}
	}	//onOpen(Session, EndpointConfig)
	
	@OnClose
	@Override
	public void onClose(Session pSession, CloseReason pCloseReason)
	{
		LoggerFactory.getInstance(WebSocketListener.class).info("Closing the websocket to endpoint [", pSession.getRequestURI().getPath(), "] for session Id [", pSession.getId(), "]");
		
		if (launcher != null)
		{
			launcher.removePushHandler(this);
			launcher = null;
		}
		
		session = null;
		
		super.onClose(pSession, pCloseReason);
	}	//onClose(Session, CloseReason)
	
	@OnError
	@Override
	public void onError(Session pSession, Throwable pThrowable)
	{
		// The error is logged only while a launcher is bound; it is always passed on to the base
		// endpoint.
		if (launcher != null)
		{
			LoggerFactory.getInstance(WebSocketListener.class).info("Websocket Error [", pThrowable.getMessage(), "] occurred on session Id [", pSession.getId(), "] associated to endpoint [", pSession.getRequestURI().getPath(), "]");
		}
		
		super.onError(pSession, pThrowable);
	}	//onError(Session, Throwable)

	/**
	 * The websocket needs a configurator, that is called at the time, when a session is created.
	 * Here we get the {@link MobileLauncher} out of the client cache or the http session and set it into the user properties
	 * for processing in the open and message handler.
	 */
	public static class WebSocketListenerConfigurator extends ServerEndpointConfig.Configurator
	{
		public void modifyHandshake(ServerEndpointConfig pConfig, HandshakeRequest pRequest, HandshakeResponse pResponse)
		{
			try
			{
				// A missing clientId parameter raises a NullPointerException here, which the catch
				// below rethrows, failing the handshake.
				Object oClientId = pRequest.getParameterMap().get("clientId").get(0);
				
				LoggerFactory.getInstance(WebSocketListener.class).info("WebsocketConfigurator initializing for Thread [", Thread.currentThread().getName(), "] and clientId [", oClientId, "]");
				
				MobileLauncher launcher = null;
				ApplicationResource.ApplicationContainer cont = null;
				HttpSession session = null;
				
				// Client ids with this prefix are resolved through ClientCache. All others are
				// resolved through the "launcher" table stored in the HTTP session.
				boolean bInternCache = oClientId.toString().startsWith("SIx-");
				
				if (bInternCache)
				{
					cont = ClientCache.getInstance().get(oClientId);
				}
				else
				{
					session = (HttpSession)pRequest.getHttpSession();
					
					if (session != null)
					{
						// The session attribute maps client ids to application containers. A
						// missing session or table leaves cont null.
						@SuppressWarnings("unchecked")
						Hashtable<Object, ApplicationResource.ApplicationContainer> htLauncher =
								(Hashtable<Object, ApplicationResource.ApplicationContainer>)session.getAttribute("launcher");
						
						if (htLauncher != null)
						{
							cont = htLauncher.get(oClientId);
						}
					}
				}
				
				if (cont != null)
				{
					launcher = cont.getLauncher();
				}
				
				if (launcher == null)
				{
					// A client that sends a non-empty reconnect parameter gets INVALID instead of
					// a failed handshake, so onOpen can close it with a policy reason. Without
					// that parameter, the handshake is aborted by the exception below.
					List<String> liReconnect = pRequest.getParameterMap().get("reconnect");
					
					if (liReconnect != null && !liReconnect.isEmpty())
					{
						Map<String, Object> mpProps = pConfig.getUserProperties();
						
						mpProps.put("INVALID", true);
						
						if (bInternCache)
						{
							LoggerFactory.getInstance(WebSocketListener.class).info("WebsocketConfigurator initialized INVALID session for clientId ", oClientId);
						}
						else
						{
							LoggerFactory.getInstance(WebSocketListener.class).info("WebsocketConfigurator initialized INVALID session for clientId ", oClientId);
						}
						
						return;
					}
					
					throw new RuntimeException("Launcher not available in websocket");
				}
				
				Map<String, Object> mpProps = pConfig.getUserProperties();
				// onOpen reads this entry to bind the listener to the launcher.
				mpProps.put("LAUNCHER", launcher);

				if (pRequest.getParameterMap().get("confirmOpen") != null)
				{
					mpProps.put("CONFIRM_OPEN", true);
				}
				
				if (bInternCache)
				{
					LoggerFactory.getInstance(WebSocketListener.class).info("WebsocketConfigurator initialized session for clientId ", oClientId);
				}
				else
				{
					LoggerFactory.getInstance(WebSocketListener.class).info("WebsocketConfigurator initialized for clientId ", oClientId);
				}
			}
			catch (Throwable th)
			{
				LoggerFactory.getInstance(WebSocketListener.class).error(th);
				
				// Any failure is logged and rethrown as a RuntimeException, because
				// modifyHandshake cannot throw checked exceptions.
				if (th instanceof RuntimeException)
				{
					throw (RuntimeException)th;
				}
				else
				{
					throw new RuntimeException(th);
				}
			}
		}	//modifyHandshake(ServerEndpointConfig, HandshakeRequest, HandshakeResponse)
	}	//WebSocketListenerConfigurator
	
}	//WebSocketListener
