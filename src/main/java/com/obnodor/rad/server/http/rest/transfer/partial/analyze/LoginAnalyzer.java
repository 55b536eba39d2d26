package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.AuthenticationData;
import com.obnodor.rad.server.http.rest.bean.response.api.LoginView;
import com.obnodor.rad.server.http.rest.bean.response.api.UserData;
import com.obnodor.rad.server.http.rest.bean.response.api.message.InformationView;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import java.io.ByteArrayInputStream;
import java.util.List;

import jvx.rad.application.genui.RemoteWorkScreenApplication;
import jvx.rad.genui.UIComponent;
import jvx.rad.remote.AbstractConnection;
import jvx.rad.type.bean.IBean;

/**
 * The {@link LoginAnalyzer} handles the different login modes supported by the various accounts.
 */
public class LoginAnalyzer extends AbstractAnalyzer
{
	/** Client property. */
	private boolean bChangePasswordSupport;
	
	/**
	 * Constructor chaining the application resource.
	 * 
	 * @param pResource the application resource
	 * @param pRequest the application request
	 */
	protected LoginAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
		bChangePasswordSupport = getClientProperties().isPropertyEnabled("changePassword");
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher launcher = getLauncher();
		
		RemoteWorkScreenApplication app = (RemoteWorkScreenApplication)launcher.getApplication();

		// prepare processing of login
		app.putObject("#login#response", null);

		AbstractConnection con = app.getConnection();
		
		// An open connection means the user is logged in, so user and authentication data are sent
		// instead of a login view.
		if (con != null && con.isOpen())
		{
			addUserData(pResponse, launcher, con);
			addAuthenticationData(pResponse, launcher, con);
		}
		else
		{
			addLogin(pResponse, launcher, app);
		}
	}
	
	/**
	 * Adds the login data to the response-list.
	 * 
	 * @param pResponse the response-list
	 * @param pLauncher the MobileLauncher
	 * @param pApp the current RemoteWorkScreenApplication
	 * @throws Exception if it comes to an error
	 */
	protected void addLogin(List<ApplicationResponse> pResponse, MobileLauncher pLauncher, RemoteWorkScreenApplication pApp) throws Exception
	{
		// application not connected, check if login response is needed
		ILogin login = ((ProjX)pApp).getLogin();
		
		ILogin.LoginMode mode = login.getMode();
		
		LoginView view = new LoginView();
		view.setUserName(login.getUserName());
				
		if (login instanceof UIComponent)
		{
			view.setErrorMessage(((UIComponent)login).translate(login.getError()));
		}
	    else
	    {
			view.setErrorMessage(login.getError());
	    }
		
		view.setMode(mode);
		
		// A link or confirmation code is only sent for the multi-factor wait and URL modes.
		if (mode == ILogin.LoginMode.MFWait || mode == ILogin.LoginMode.MFURL)
		{
			if (mode == ILogin.LoginMode.MFURL)
			{
				// supported codes: a plain http(s) url or
				//<xml><url>url</url><width>w</width><height>h</height><target>t</target></xml>
				
				String sCode = login.getConfirmationCode();

				if (sCode != null)
				{
					LoginView.Link link = null;
					String sLowerCode = sCode.trim().toLowerCase();
					
					// The scheme check is case-insensitive on the trimmed code, but the untrimmed
					// original is used as the URL. The "<xml>" check below is case-sensitive and
					// not trimmed.
					if (sLowerCode.startsWith("http://") || sLowerCode.startsWith("https://"))
					{
						link = new LoginView.Link();
						link.setUrl(sCode);
					}
					else if (sCode.startsWith("<xml>"))
					{
						// getBytes uses the platform default charset.
						ByteArrayInputStream bais = new ByteArrayInputStream(sCode.getBytes());
						try
						{
							XmlNode node = XmlWorker.readNode(bais);
							// The code must contain an /xml root element.
							XmlNode xmn = node.getNode("/xml");
							
							link = new LoginView.Link();
							
							link.setUrl(xmn.getNodeValue("/url"));
							link.setWidth(xmn.getNodeValue("/width"));
							link.setHeight(xmn.getNodeValue("/height"));
							link.setTarget(xmn.getNodeValue("/target"));
						}
						finally
						{
							CommonUtil.close(bais);
						}
					}
					
					// A code in neither format leaves the link null.
					view.setLink(link);
				}
			}
			else
			{
				String sCode = login.getConfirmationCode();
				// An empty code is sent as null.
				view.setConfirmationCode(StringUtil.isEmpty(sCode) == true ? null : sCode);
			}

			if (login instanceof UIComponent)
			{
				// The reset flag is cleared after reading, so it is reported in one response only.
				if (Boolean.TRUE.equals(((UIComponent)login).getObject("timeout.reset")))
				{
					view.setTimeoutReset(true);
				}
				((UIComponent)login).putObject("timeout.reset", null);
			}
			
			view.setTimeout(login.getTimeout());
		}
		
		pResponse.add(view);
		
		// Clients without password-change support get a hint instead.
		if (!bChangePasswordSupport && 
			(mode == ILogin.LoginMode.ChangePassword || mode == ILogin.LoginMode.ChangeOneTimePassword))
		{
			pResponse.add(new InformationView("Please contact an Administrator to change your password!"));
		}
	}
	
	/**
	 * Adds the login data (key) to the response-list.
	 * 
	 * @param pResponse the response-list
	 * @param pLauncher the MobileLauncher
	 * @param pConnection the current AbstractConnection
	 * @throws Throwable if it comes to an error
	 */
	protected void addAuthenticationData(List<ApplicationResponse> pResponse, MobileLauncher pLauncher, AbstractConnection pConnection) throws Throwable
	{
		String sAuthKey = (String)pConnection.getProperty("client.login.key");

		// The key is not sent for automatic authentication.
		if (sAuthKey != null && !((ProjX)pLauncher.getApplication()).isAutomaticAuthenticated())
		{
			AuthenticationData authData = new AuthenticationData();
			authData.setAuthenticationKey(sAuthKey);
			pResponse.add(authData);	        	        
		}
	}
	
	/**
	 * Adds the user data to the response-list.
	 * 
	 * @param pResponse the response-list
	 * @param pLauncher the MobileLauncher
	 * @param pConnection the current AbstractConnection
	 * @throws Throwable if it comes to an error
	 */
	protected void addUserData(List<ApplicationResponse> pResponse, MobileLauncher pLauncher, AbstractConnection pConnection) throws Throwable
	{
		UserData udat = new UserData();
		
        udat.setUserName(pConnection.getUserName());
        ProjX projx = (ProjX)pLauncher.getApplication();
		udat.setRoles(projx.getRoles());
		
		IBean bnUser = (IBean)projx.getDynamicContent("userInfo");
		
		if (bnUser != null)
		{
			// Example: FIRST_NAME "First" with no LAST_NAME gives "First". If both are missing the
			// result is empty and the user name is used.
			String sDisplayName = (CommonUtil.nvl(bnUser.get("FIRST_NAME"), "") + " " + CommonUtil.nvl(bnUser.get("LAST_NAME"), "")).trim();
			
			if (StringUtil.isEmpty(sDisplayName))
			{
				sDisplayName = udat.getUserName();
			}
			
			udat.setProfileImage((byte[])bnUser.get("PROFILE_IMAGE"));
			udat.setDisplayName(sDisplayName);
			udat.setEmail((String)bnUser.get("EMAIL"));
		}
		else
		{
			udat.setDisplayName(udat.getUserName());			
		}
		
        pResponse.add(udat);
	}
}
