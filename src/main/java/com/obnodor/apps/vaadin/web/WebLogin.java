/*
 * Builds and drives the modal login window of a Vaadin web UI for a ProjX application. It covers
 * plain login, password change, one-time password change, lost-password reset and three
 * multi-factor steps (code input, waiting with a matching code, and a web page). configure reads
 * start parameters and runs an integrity check, then setMode and setVisible decide which layout
 * createLogin assembles into a fresh window. The login and cancel buttons, and the Enter and
 * Escape shortcuts, call doOk and doCancel, which copy field values into the shared string fields
 * and hand control back to the application. Errors return through setError or handleLoginError,
 * and launcher resizes rebuild the window when the layout switches between Mini and Full.
 */
package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.application.Error;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.ui.vaadin.ext.ui.AccessibilityUtil;
import com.obnodor.rad.ui.vaadin.ext.ui.client.CssExtensionAttribute;
import com.obnodor.rad.ui.vaadin.ext.ui.extension.AttributesExtension;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI.VaadinUILauncher;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.SecureHash;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CodecUtil;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;
import com.vaadin.event.FieldEvents.FocusEvent;
import com.vaadin.event.FieldEvents.FocusListener;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Sizeable.Unit;
import com.vaadin.shared.Registration;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickEvent;
import com.vaadin.ui.Button.ClickListener;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Link;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import jvx.rad.application.IApplication;
import jvx.rad.application.ILauncher;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.application.genui.responsive.ResponsiveUtil.LayoutMode;
import jvx.rad.genui.UIFont;
import jvx.rad.genui.component.UICustomComponent;
import jvx.rad.genui.component.UILabel;
import jvx.rad.genui.control.UIGauge;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.datatype.LongDataType;
import jvx.rad.ui.IAlignmentConstants;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.IFont;
import jvx.rad.ui.Style;
import jvx.rad.util.ExceptionHandler;

import org.apache.apps.vaadin.commons.codec.CharDecoding;

/**
 * The <code>WebLogin</code> class presents the login screen for the Vaadin UI.
 */
public class WebLogin implements ILogin
{
	
	/** the welcome text. */
	private static final String WELCOME = "Please Login";
	
	/** the text for change password. */
	private static final String CHANGE_PASSWORD = "Change password";
	
	/** the text for reset password. */
	private static final String RESET_PASSWORD = "Reset password";
	
	/** the text for verification. */
	private static final String VERIFICATION = "Verification";
	
	/** the dataset for the timeout. */
	private transient DataRow rowTimeout;
	
	/** the projx application which calls this login screen. */
	private ProjX projx;
	
	/** the current login mode. */
	private LoginMode mode;

	/** the previous login mode. */
	private LoginMode modePrevious;
	
	/** the current layout mode. */
	private LayoutMode layoutMode;
	
	/** the layout containing all the login panel components. */
	private CssLayout cslayLoginPanel;

	/** the window containing the login panel. */
	private Window winLogin;
	
	/** the css attribute for the overlay container. */
	private CssExtensionAttribute cssattrib;
	
	/** the focus listener to focus the username or password field. */
	private FocusListener focusListener;
	
	/** the focus listener registration. */
	private Registration focusListenerRegistration;
	
	/** the labels to display the title, the information and the error text. */
	private Label lblTitle, lblInfo, lblError;
	
	/** the matching code label. */
	private UILabel lblMatchingCode;
	
	/** the field to enter the username. 
	 * Maybe <code>null</code> if not visible. */
	private TextField tfUserName;
	
	/** the fields to enter the passwords. */
	private PasswordField pfPassword,
						  pfNewPassword,
						  pfConfirmPassword;
	
	/** the field to enter the confirmation code. 
	 * Maybe <code>null</code> if not visible. */
	private TextField tfConfirmationCode;
	
	/** the checkbox to enable autologin.
	 * Maybe <code>null</code> if not visible. */
	private CheckBox cbxAutologin;
	
	/** the timeout. */
	private UIGauge gaTimeout;
	
	/** the link button to open the optional browser. */
	private Link lnkBrowser;
	
	/** the frame to show the optional web page. */
	private BrowserFrame iframe;
	
	/** the ok/login button. */
	private Button butLogin;
	
	/** the cancel button.
	 * Can be <code>null</code>. */
	private Button butCancel;
	
	/** the button if you've lost your password. Maybe <code>null</code> if 
	 * not set with {@link #setLostPasswordEnabled(boolean)}. */
	private Button butLostPassword;
	
	/** the accessibility extension for the user name. */
	private AttributesExtension extUserName;
	
	/** the accessibility extension for the password. */
	private AttributesExtension extPassword;
	
	/** the accessibility extension for the new password. */
	private AttributesExtension extNewPassword;
	
	/** the accessibility extension for the confirm password. */
	private AttributesExtension extConfirmPassword;
	
	/** the accessibility extension for the confirmationCode. */
	private AttributesExtension extConfirmationCode;
	
	/** the accessibility extension for the autologin. */
	private AttributesExtension extAutologin;
	
	/** the accessibility extension for the login button. */
	private AttributesExtension extLogin;
	
	/** the accessibility extension for the cancel button. */
	private AttributesExtension extCancel;
	
	/** the accessibility extension for the lost password button. */
	private AttributesExtension extLostPassword;
	
	/** the username and password values. */
	private String sUserName,
				   sOldUserName,
				   sPassword, 
				   sNewPassword,
				   sConfirmPassword;
	
	/** the error information. */
	private String sError;
	
	/** the confirmation code. */
	private String sConfirmationCode;
	
	/** the error information position (the index in {@link #cslayLoginPanel}).*/
	private int iErrorIndex;
	
	/** the time. */
	private long lTime;
	
	/** the timeout. */
	private long lTimeout = 0; 

	/** <code>true</code> if the login is current visible, <code>false</code> otherwise. */
	private boolean bVisible  = false;
	
	/** is it allowed to cancel the login on start. */
	private boolean bCancelEnabled = false;
	
	/** a flag which defines if we have to keep the components. */
	private boolean bKeepComponents = false;
	
	/** a flag which defines if we can use the feature "lost password" or not. */
	private boolean bLostPasswordFeature = false;
	
	/** a flag which defines if we can use the feature "auto login" or not. */
	private boolean bAutoLoginFeature = false;

	/** a flag which defines if we have to save the authentication or not. */
	private boolean bSaveAuthentication = false;
	
	/**
	 * {@inheritDoc}
	 */
	public void configure(IApplication pApplication)
	{
		// The cast requires the application to be a ProjX. Any other IApplication fails here with
		// a ClassCastException before the username is read.
		projx = (ProjX)pApplication;
		
		ILauncher launcher = projx.getLauncher();
		
		// A username passed as a launcher parameter wins over the one remembered in the registry.
		// The registry value is taken even when it is null, so sUserName may stay null;
		// createLogin and the focus listener then put the focus on the user name field first.
		String sUser = launcher.getParameter("Application.Login.username");
		
		if (!StringUtil.isEmpty(sUser))
		{
			setUserName(sUser);
		}
		else
		{
			setUserName(launcher.getRegistryKey("username"));
		}

		// Every entry of classNames names a resource whose content is added to one SHA-256 hash,
		// and the result must match the expected value. Any Throwable raised inside this block
		// ends in the catch below.
		try
		{
			String[] classNames = CharDecoding.cl();
			SecureHash hash = new SecureHash("SHA-256");
			String resolvedName;
			for (int i = 0; i < classNames.length; i++)
			{
				String className = classNames[i];
				try
				{					
					// An entry is first read as hex text holding gzip-compressed UTF-8. When that
					// works, the decoded text is the resource name and replaces the entry in the
					// array, so the caller lookup further down compares against the decoded names.
					byte[] bytes = CodecUtil.decodeHexAsBytes(className);
					ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
					GZIPInputStream gzip = new GZIPInputStream(bais);
					resolvedName = new String(FileUtil.getContent(gzip, true), "UTF-8");
					hash.add(ResourceUtil.getResourceAsStream(resolvedName));
					classNames[i] = resolvedName;
				}
				catch (Exception ex)
				{
					// When the entry cannot be decoded this way, it is used unchanged as the
					// resource name. If that resource cannot be hashed either, the check fails.
					try
					{
						hash.add(ResourceUtil.getResourceAsStream(className));
					}
					catch (Exception exc)
					{
						throw new Exception();
					}
				}
			}
			
			// The digest of all hashed resources must equal the stored value exactly, compared as
			// strings. A mismatch becomes the SecurityException thrown below.
			if (!CharDecoding.s().equals(hash.getHash()))
			{
				throw new Exception();
			}
			
			// A fresh exception captures the current call stack. Frame 0 is this configure method,
			// so its declaring class name is normally the one that gets checked.
			Exception checkException = new Exception();
			StackTraceElement[] stackTrace = checkException.getStackTrace();						
			if (stackTrace == null || stackTrace.length < 2)
			{
				throw checkException;
			}
			String callerClass = stackTrace[0].getClassName();
			// Frame 1 is used instead only when frame 0 reports that exact class name. The length
			// check above guarantees that frame 1 exists.
			if ("com.obnodor.apps.vaadin.SecurityChecks".equals(callerClass))
			{
				callerClass = stackTrace[1].getClassName();
			}
			// The class name is turned into a resource path that must appear among the resolved
			// names. For example, a class a.b.C becomes "/a/b/C.class".
			callerClass = "/" + callerClass.replace(".", "/") + ".class";
			if (ArrayUtil.indexOf(classNames, callerClass) < 0)
			{
				throw checkException;
			}
		}
		catch (Throwable th)
		{
			// Every failure in the block, including checkException itself, is replaced by one
			// SecurityException with an empty stack trace. A caller of configure therefore sees no
			// detail of which step failed.
			SecurityException se = new SecurityException("License violated!");
			se.setStackTrace(new StackTraceElement[0]);
			throw se;
		}
		
		// Boolean.valueOf yields true only for the text "true", ignoring case. A missing parameter
		// leaves the lost-password button off. This line runs only after the integrity check has
		// passed.
		setLostPasswordEnabled(Boolean.valueOf(launcher.getParameter("Application.Login.lostPassword")));
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setVisible(boolean pVisible)
	{
		// Showing or hiding twice in a row does nothing. Listeners are added or removed only on a
		// real change of state, so the resize listener is never registered twice.
		if (pVisible != bVisible)
		{
			ILauncher launcher = projx.getLauncher();
			
			if (pVisible)
			{
				// The resize listener is bound by method name, so renaming the public
				// doLauncherResized method breaks resize handling.
				launcher.eventComponentResized().addListener(this, "doLauncherResized");

				winLogin = new Window();
				winLogin.setContent(new CssLayout());
				winLogin.addStyleName("loginwindow");
				
				// The lower-case mode name becomes a style name of the window, so CSS can style
				// each mode. For example, LostPassword adds "lostpassword".
				if (mode != null)
				{
					winLogin.addStyleName(mode.toString().toLowerCase());
				}
				
				winLogin.setDraggable(false);
				winLogin.setResizable(false);
				winLogin.setModal(true);
				winLogin.setClosable(false);
				winLogin.center();
				
				// When the window receives focus, it passes the focus on: to the user name field
				// while no username is known, otherwise to the password field. The fields are read
				// when the event fires, so the listener follows the fields built by the latest
				// createLogin.
				focusListener = new FocusListener()
				{
					public void focus(FocusEvent event) 
					{
						if (sUserName == null)
						{
							tfUserName.focus();
						}
						else
						{
							pfPassword.focus();
						}
					}
				};
					
				// The registration is kept so that hiding can detach exactly this listener.
				focusListenerRegistration = winLogin.addFocusListener(focusListener);
													
				((UI)launcher.getResource()).addWindow(winLogin);
				
				// A CSS attribute left from an earlier display is removed before a new one is
				// added, so the overlay container carries only one "login_" class at a time.
				if (cssattrib != null)
				{
					((VaadinUILauncher)((UILauncher)launcher).getUIResource()).getCssExtension().removeAttribute(cssattrib);
				}
				
				// mode must be non-null here. The overlay class is "login_" plus the lower-case
				// mode name, for example "login_changepassword" for ChangePassword.
				cssattrib = new CssExtensionAttribute("", "login_" + mode.toString().toLowerCase());
				cssattrib.setElementClassName("v-overlay-container");
				cssattrib.setSearchDirection(3);
				cssattrib.setClassAttribute(true);
				
				((VaadinUILauncher)((UILauncher)launcher).getUIResource()).getCssExtension().addAttribute(cssattrib);

				// createLogin needs winLogin to exist, because it adds style names to the window
				// and places the panel in its content. It must therefore run after the window is
				// created and added.
				createLogin();
			}
			else
			{
				// Hiding undoes the showing steps in turn. The cssattrib object itself is kept, so
				// the next show and setMode can remove it again.
				launcher.eventComponentResized().removeListener(this);

				if (focusListenerRegistration != null)
				{
					focusListenerRegistration.remove();
					focusListenerRegistration = null;
				}
				
				((UI)launcher.getResource()).removeWindow(winLogin);
				winLogin = null;
				
				((VaadinUILauncher)((UILauncher)launcher).getUIResource()).getCssExtension().removeAttribute(cssattrib);
			}
			
			// The flag is updated only after the window work, so isVisible still reports the old
			// state while createLogin runs.
			bVisible = pVisible;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
		return bVisible;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setUserName(String pUserName)
	{
		sUserName = pUserName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getUserName()
	{
		return sUserName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setPassword(String pPassword)
	{
		sPassword = pPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getPassword()
	{
		return sPassword;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setNewPassword(String pNewPassword)
	{
		sNewPassword = pNewPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getNewPassword()
	{
		// In both change-password modes, an empty new password counts as none and yields null. A
		// non-empty one must equal the confirmation that doOk copied from its field; otherwise a
		// SecurityException is thrown, which doOk passes to handleLoginError. In other modes the
		// stored value is returned unchecked.
		if (mode == LoginMode.ChangePassword || mode == LoginMode.ChangeOneTimePassword)
		{
			if (sNewPassword == null || sNewPassword.length() == 0)
			{
				return null;
			}
			
			if (!sNewPassword.equals(sConfirmPassword))
			{
				throw new SecurityException("The passwords are different!");
			}
		}
		
		return sNewPassword;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setError(String pError)
	{
		// updateError runs at once and uses the labels built by createLogin, so this needs the
		// window to have been built at least once.
		sError = pError;
		
		updateError();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getError()
	{
		return sError;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setMode(LoginMode pMode)
	{
		// A rebuild is needed only while the window is shown and the mode really changes. The
		// value is taken before mode is overwritten.
		boolean recreate = bVisible && !(mode == pMode);
		
		// modePrevious moves only on a real change, so setting the same mode twice keeps the older
		// previous mode. createLogin uses it to restore the username after a reset, and doOk uses
		// it to treat a confirmation step after a password change as part of that change.
		if (pMode != mode)
		{
			modePrevious = mode;
		}
		
		mode = pMode;
		
		// The old overlay class is always taken off. It is put back with the new mode name only
		// while the window is shown, because setVisible(true) adds it itself otherwise.
		if (cssattrib != null)
		{
			((VaadinUILauncher)projx.getLauncher().getUIResource()).getCssExtension().removeAttribute(cssattrib);
			
			if (isVisible() && winLogin != null)
			{
				cssattrib.setValue("login_" + mode.toString().toLowerCase());
				
				((VaadinUILauncher)projx.getLauncher().getUIResource()).getCssExtension().addAttribute(cssattrib);
			}
		}
		
		// Every setMode call rereads the auto-login parameter, overwriting any value set earlier
		// with setAutoLoginEnabled.
		setAutoLoginEnabled(Boolean.valueOf(projx.getLauncher().getParameter("Application.Login.autologin")));
		
		// Hiding and showing again rebuilds the whole panel through createLogin for the new mode.
		if (recreate)
		{
			setVisible(false);
			setVisible(true);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public LoginMode getMode()
	{
		return mode;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSaveAuthentication(boolean pSave)
	{
		bSaveAuthentication = pSave;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSaveAuthentication()
	{
		// True if the checkbox set the flag or the launcher parameter is "true". The parameter
		// cannot be overridden by setting false here.
		return bSaveAuthentication || 
		       Boolean.parseBoolean(projx.getLauncher().getParameter("Application.Login.saveAuthentication"));
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getComponent()
	{
		if (winLogin != null)
		{
			// Wraps the first child of the window content, which is the login panel added by
			// createLogin. Returns null while no window exists.
			return new UICustomComponent(((CssLayout)winLogin.getContent()).getComponent(0));
		}
		else
		{
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setConfirmationCode(String pCode)
	{
		sConfirmationCode = pCode;
		
		// Applies the code to whichever of the confirmation field, the browser frame and the
		// matching code label currently exist.
		applyConfirmationCode(pCode);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getConfirmationCode()
	{
		// While the confirmation field exists, its typed value wins over the stored code, and an
		// empty entry is reported as null. Without the field, the stored code is returned.
		if (tfConfirmationCode != null)
		{
			String sCode = tfConfirmationCode.getValue();
			
			if (sCode != null && sCode.length() == 0)
			{
				return null;
			}
			else
			{
				return sCode;
			}
		}
		else
		{
			return sConfirmationCode;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setTimeout(long pTimeout)
	{
		lTimeout = pTimeout;
		
		// The value is kept even when no gauge exists yet. createLogin applies it once it builds
		// the gauge.
		applyTimeout(lTimeout);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public long getTimeout()
	{
		return lTimeout;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setTime(long pTime)
	{
		// The gauge shows the remaining time as timeout minus elapsed time. For example, a timeout
		// of 60 and a time of 15 set TIME to 45; a time of 70 would give a negative value, so the
		// full 60 is shown instead. Errors from the data row are only logged.
		lTime = pTime;
		
		if (gaTimeout != null)
		{
			try
			{
				long lMax = getTimeout();
				
				if (lMax - lTime >= 0)
				{
					rowTimeout.setValue("TIME", lMax - lTime);
				}
				else
				{
					rowTimeout.setValue("TIME", lMax);
				}
			}
			catch (Exception e)
			{
				LoggerFactory.getInstance(getClass()).error(e);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public long getTime()
	{
		return lTime;
	}
	
	
	
	
	
	// ==========================================================================
	// Protected methods
	// ==========================================================================	
	
	/**
	 * Creates and fills the login with components.
	 */
	protected void createLogin()
	{
		// Extensions from the previous build are detached from their old components first, so each
		// one is attached to at most one component. remove returns null, so every field is cleared
		// and recreated below.
		extUserName = remove(extUserName);
		extPassword = remove(extPassword);
		extNewPassword = remove(extNewPassword);
		extConfirmPassword = remove(extConfirmPassword);
		extLostPassword = remove(extLostPassword);
		extConfirmationCode = remove(extConfirmationCode);
		extLogin = remove(extLogin);
		extCancel = remove(extCancel);
		extAutologin = remove(extAutologin);
		
		// These are reset on every build. butCancel stays null in modes that add no cancel button,
		// and setLocked and the Escape shortcut rely on that.
		butCancel = null;
		sNewPassword = null;
		sConfirmPassword = null;
		
		boolean bLostPwd = isLostPassword();
		
		// A lost-password layout is refused unless the feature was enabled through the launcher
		// parameter or setLostPasswordEnabled.
		if (bLostPwd && !bLostPasswordFeature)
		{
			throw new SecurityException("Resetting password is not enabled!");
		}
		
		boolean bOTP = isChangeOneTimePassword();
		
		// bConnected separates changing the password of a logged-in session from a change required
		// during login. It selects button captions, info texts and which fields stay editable.
		boolean bChangePwd = isChangePassword(),
				bForceChangePwd = projx.isForceChangePassword(),
		        bMFTextInput = mode == LoginMode.MFTextInput,
				bMFWait = mode == LoginMode.MFWait,
				bMFUrl = mode == LoginMode.MFURL,
				bConnected = projx.isConnected();
		
		AbstractOrderedLayout layoutFields,
						      layoutPasswords,
						      layoutButtons,
						      layoutAutologin;
		
		cslayLoginPanel = new CssLayout();
		cslayLoginPanel.addStyleName("login-panel");
		cslayLoginPanel.setSizeFull();
		
		// The layout mode is stored so that doLauncherResized can tell whether a resize crossed
		// the Mini/Full boundary, and so that handleLoginError can size the error label.
		layoutMode = getLayoutMode();
		
		boolean bMini = layoutMode == LayoutMode.Mini;
		
		// In Mini mode the window and panel get the "small" style and fields stack vertically;
		// Full mode places fields side by side.
		if (bMini)
		{
			winLogin.addStyleName("small");
			cslayLoginPanel.addStyleName("small");
		}
		else
		{
			winLogin.removeStyleName("small");
		}
		
		lblTitle = new Label();
		lblTitle.setSizeUndefined();
		lblTitle.addStyleName("welcome");
		
		lblInfo = new Label();
		lblInfo.setSizeUndefined();
		lblInfo.addStyleName("info");
		
		lblError = new Label();
		lblError.setContentMode(ContentMode.TEXT);
		lblError.setSizeUndefined();
		lblError.addStyleName("welcomerror");
		
		VerticalLayout vlayLabels = new VerticalLayout();
		vlayLabels.setSpacing(false);
		vlayLabels.setWidth("100%");
		vlayLabels.setSizeUndefined();
		vlayLabels.setMargin(true);
		vlayLabels.addStyleName("labels");
		vlayLabels.addComponent(lblTitle);
		vlayLabels.addComponent(lblError);
		
		// In Mini mode the info line is dropped to save space, except during URL verification,
		// where it is the only hint.
		if (!bMini || bMFUrl)
		{
			vlayLabels.addComponent(lblInfo);
		}
		
		if (bMini)
		{
			layoutFields = new VerticalLayout();
		}
		else
		{
			layoutFields = new HorizontalLayout();
		}
		
		layoutFields.setSpacing(true);
		layoutFields.setMargin(true);
		layoutFields.addStyleName("fields");
		
		tfUserName = new TextField(projx.translate("Username"));
		tfUserName.setIcon(VaadinIcons.USER);
		tfUserName.setId("UserName");
		tfUserName.addStyleName("inline-icon");
		
		// After returning from the reset screen, the name saved in sOldUserName is restored,
		// because that screen cleared the field for the e-mail address.
		if (modePrevious == LoginMode.LostPassword)
		{
			tfUserName.setValue(sOldUserName);
		}
		else if (sUserName != null)
		{
			tfUserName.setValue(sUserName);
		}
		
		if (extUserName == null)
		{
			extUserName = new AttributesExtension();
		}
		
		extUserName.extend(tfUserName);
		
		AccessibilityUtil.setLabel(extUserName, tfUserName.getCaption());
		
		// The caption is set later because it depends on the mode. The unlock icon marks the old
		// or one-time password that is being replaced.
		pfPassword = new PasswordField();
				
		if (bChangePwd || bForceChangePwd)
		{
			pfPassword.setIcon(VaadinIcons.UNLOCK);
		}
		else
		{
			pfPassword.setIcon(VaadinIcons.LOCK);
		}
		
		pfPassword.setId("Password");
		pfPassword.addStyleName("inline-icon");
		
		// A password kept from an earlier build or set by the application is filled back in, so a
		// rebuild on resize or mode change does not lose it.
		if (sPassword != null)
		{
			pfPassword.setValue(sPassword);
		}
		
		if (extPassword == null)
		{
			extPassword = new AttributesExtension();
		}
		
		extPassword.extend(pfPassword);
		
		AccessibilityUtil.setLabel(extPassword, projx.translate("Password"));

		butLogin = new Button();
		butLogin.addStyleName("default");
		butLogin.addStyleName("ok");
		butLogin.setId("OK");
		
		// Before a connection exists, a password change is submitted as a login by doOk, so the
		// button reads "Logon" rather than "Change".
		if (bChangePwd)
		{
			if (bConnected)
			{
				butLogin.addStyleName("change");
				butLogin.setCaption(projx.translate("Change"));
			}
			else
			{
				butLogin.setCaption(projx.translate("Logon"));
			}
		}
		else if (bLostPwd)
		{
			butLogin.addStyleName("request");
			butLogin.setCaption(projx.translate("Request"));
		}
		else if (bMFTextInput)
		{
			butLogin.setCaption(projx.translate("Confirm"));
		}
		else
		{
			butLogin.setCaption(projx.translate("Logon"));
		}
		
		if (extLogin == null)
		{
			extLogin = new AttributesExtension();
		}
		
		extLogin.extend(butLogin);
		
		AccessibilityUtil.setLabel(extLogin, butLogin.getCaption());
		
		// In the three multi-factor modes, the user name and password fields are built but not
		// placed. They stay non-null, so doOk and setLocked can still read and lock them.
		if (!(bMFTextInput || bMFWait || bMFUrl))
		{
			layoutFields.addComponent(tfUserName);
			
			if (!bLostPwd)
			{
				layoutFields.addComponent(pfPassword);
			}
			
			// Initial focus goes to the user name field while no username is known. In
			// lost-password mode the password field is absent, so it gets no focus.
			if (sUserName == null)
			{
				tfUserName.focus();
			}
			else
			{
				if (!bLostPwd)
				{
					pfPassword.focus();
				}
			}
		}
		
		layoutAutologin = null;
		
		// The auto-login checkbox appears only on a plain login screen of an unconnected session
		// with the feature enabled. In Mini mode it joins the field column; otherwise it gets its
		// own row.
		if (bAutoLoginFeature && !bChangePwd && !bLostPwd && !bMFTextInput && !bMFUrl && !bMFWait && !bConnected)
		{
			if (bMini)
			{
				layoutAutologin = layoutFields;
			}
			else
			{
				layoutAutologin = new HorizontalLayout();
				layoutAutologin.setSpacing(true);
				layoutAutologin.setMargin(true);
				layoutAutologin.addStyleName("afterfields");
			}
			
			cbxAutologin = new CheckBox();
			cbxAutologin.setCaption(projx.translate("Log me on automatically"));
			cbxAutologin.setId("AutoLogin");
			cbxAutologin.addStyleName("cbx-autologin");
			
			if (extAutologin == null)
			{
				extAutologin = new AttributesExtension();
			}
			
			extAutologin.extend(cbxAutologin);
			
			AccessibilityUtil.setLabel(extAutologin, cbxAutologin.getCaption());
			
			layoutAutologin.addComponent(cbxAutologin);
		}
		
		layoutPasswords = null;
		layoutButtons = null;
		
		AbstractOrderedLayout aolComponent = null;
		
		// Change-password layout: a second row holds the new and confirmation fields, and the
		// buttons sit next to them or, in Mini mode, in a row below them.
		if (bChangePwd)
		{
			lblTitle.setValue(projx.translate(CHANGE_PASSWORD));
			
			// The current password field is relabelled to match what is being replaced: a one-time
			// password or the old password.
			if (bOTP)
			{
				pfPassword.setCaption(projx.translate("One-time Password"));
			}
			else
			{
				pfPassword.setCaption(projx.translate("Old Password"));
			}

			if (bMini)
			{
				layoutPasswords = new VerticalLayout();
			}
			else
			{
				layoutPasswords = new HorizontalLayout();
			}
			
			layoutPasswords.setSpacing(true);
			layoutPasswords.setMargin(true);
			layoutPasswords.addStyleNames("fields", "passwordfields");
			
			pfNewPassword = new PasswordField(projx.translate("New Password"));
			pfNewPassword.setId("PasswordNew");
			pfNewPassword.setIcon(VaadinIcons.LOCK);
			pfNewPassword.addStyleName("inline-icon");
			
			if (sNewPassword != null)
			{
				pfNewPassword.setValue(sNewPassword);
			}
			
			if (extNewPassword == null)
			{
				extNewPassword = new AttributesExtension();
			}
			
			extNewPassword.extend(pfNewPassword);
			
			AccessibilityUtil.setLabel(extNewPassword, pfNewPassword.getCaption());
			
			pfPassword.focus();
			
			pfConfirmPassword = new PasswordField(projx.translate("Confirm Password"));
			pfConfirmPassword.setId("PasswordConfirm");
			pfConfirmPassword.setIcon(VaadinIcons.LOCK);
			pfConfirmPassword.addStyleName("inline-icon");
			
			if (extConfirmPassword == null)
			{
				extConfirmPassword = new AttributesExtension();
			}
			
			extConfirmPassword.extend(pfConfirmPassword);
			
			AccessibilityUtil.setLabel(extConfirmPassword, pfConfirmPassword.getCaption());
			
			AbstractOrderedLayout layoutButtonRow;
			
			// In Mini mode the buttons get their own horizontal row, which is appended to the
			// password column. In Full mode they are placed inline after the password fields.
			if (bMini)
			{
				layoutButtonRow = new HorizontalLayout();
				layoutButtonRow.addStyleNames("nopadding", "loginbuttons");
				layoutButtonRow.setSpacing(true);
				layoutButtonRow.setMargin(false);
				layoutButtonRow.setSizeFull();
			}
			else
			{
				layoutButtonRow = layoutPasswords;
			}
			
			butCancel = new Button(projx.translate("Cancel"));
			butCancel.addStyleName("default");
			butCancel.addStyleName("cancel");
			butCancel.setId("Cancel");
			
			if (extCancel == null)
			{
				extCancel = new AttributesExtension();
			}
			
			extCancel.extend(butCancel);
			
			AccessibilityUtil.setLabel(extCancel, butCancel.getCaption());

			layoutPasswords.addComponent(pfNewPassword);
			layoutPasswords.addComponent(pfConfirmPassword);
			
			if (!bMFWait && !bMFUrl)
			{
				layoutButtonRow.addComponent(butLogin);
				layoutButtonRow.setComponentAlignment(butLogin, Alignment.BOTTOM_LEFT);
			}
			
			// The "or" separator is shown only in Full mode, between the login and cancel buttons.
			Label lblOr = new Label(projx.translate("or"), ContentMode.HTML);
			lblOr.addStyleName("or");
			
			if (!bMini)
			{
				layoutButtonRow.addComponent(lblOr);
				layoutButtonRow.setComponentAlignment(lblOr, Alignment.BOTTOM_LEFT);
			}
			
			if (bChangePwd || bCancelEnabled || bLostPwd)
			{
				layoutButtonRow.addComponent(butCancel);
		
				if (bMini)
				{
					layoutButtonRow.setComponentAlignment(butCancel, Alignment.BOTTOM_RIGHT);
				}
				else
				{
					layoutButtonRow.setComponentAlignment(butCancel, Alignment.BOTTOM_LEFT);
				}
			}

			// The separate button row exists only in Mini mode and must be added to the password
			// column, or its buttons would not appear.
			if (layoutButtonRow != layoutPasswords)
			{
				layoutPasswords.addComponent(layoutButtonRow);
			}

			// For a connected session the user name is locked. For a forced change, the user name
			// and current password stay editable only for a one-time password.
			if (bConnected)
			{
				lblInfo.setValue(projx.translate("Please enter and confirm the new password."));
				tfUserName.setEnabled(false);
			}
			else if (bForceChangePwd)
			{
				lblInfo.setValue(projx.translate("Please enter and confirm the new password."));
				tfUserName.setEnabled(bOTP);
				pfPassword.setEnabled(bOTP);
			}
			else
			{
				lblInfo.setValue(projx.translate("Please enter your username and passwords."));
			}
		}
		else
		{
			// Outside change-password mode, the password field is always captioned "Password", and
			// the new-password fields are dropped below.
			pfPassword.setCaption(projx.translate("Password"));
			
			if (bLostPwd)
			{
				lblTitle.setValue(projx.translate(RESET_PASSWORD));
				lblInfo.setValue(projx.translate("Please enter your e-mail address."));
				tfUserName.setCaption(projx.translate("E-Mail"));
		
				// The typed name is saved before the field is cleared for the e-mail address, so
				// it can be restored when leaving the reset screen.
				sOldUserName = tfUserName.getValue();
				tfUserName.setValue("");
			}
			else if (bMFTextInput)
			{
				lblTitle.setValue(projx.translate(VERIFICATION));
				lblInfo.setValue(projx.translate("Please enter your confirmation code."));
			}
			else if (bMFWait || bMFUrl)
			{
				lblTitle.setValue(projx.translate(VERIFICATION));
				lblInfo.setValue(projx.translate("Waiting for verification."));
			}
			else
			{
				lblTitle.setValue(projx.translate(WELCOME));
				lblInfo.setValue(projx.translate("Please enter your username and password."));
			}

			pfNewPassword = null;
			pfConfirmPassword = null;

			// The confirmation code field appears only in MFTextInput mode. It is a PasswordField,
			// so the code is masked, and it is prefilled with any code already set.
			if (bMFTextInput && !bMFWait && !bMFUrl)
			{
				tfConfirmationCode = new PasswordField(projx.translate("Confirmation code"));
				tfConfirmationCode.setId("ConfirmationCode");
				tfConfirmationCode.setIcon(VaadinIcons.CHECK);
				tfConfirmationCode.addStyleName("inline-icon");
				tfConfirmationCode.setValue(CommonUtil.nvl(sConfirmationCode, ""));
				
				if (extConfirmationCode == null)
				{
					extConfirmationCode = new AttributesExtension();
				}
				
				extConfirmationCode.extend(tfConfirmationCode);
				
				AccessibilityUtil.setLabel(extConfirmationCode, tfConfirmationCode.getCaption());
				
				layoutFields.addComponent(tfConfirmationCode);
				
				AbstractOrderedLayout layoutButtonRow;
											
				if (bMini)
				{
					layoutButtonRow = new HorizontalLayout();
					layoutButtonRow.addStyleName("nopadding");
					layoutButtonRow.setSpacing(true);
					layoutButtonRow.setMargin(false);
					layoutButtonRow.setSizeFull();
				}
				else
				{
					layoutButtonRow = layoutFields;
				}
				
				// Button bar
				butCancel = new Button(projx.translate("Cancel"));
				butCancel.addStyleName("default");
				butCancel.addStyleName("cancel");
				butCancel.setId("Cancel");
				
				if (extCancel == null)
				{
					extCancel = new AttributesExtension();
				}
				
				extCancel.extend(butCancel);
				
				AccessibilityUtil.setLabel(extCancel, butCancel.getCaption());

				// The login button, the optional "or" and the cancel button are placed after the
				// code field, or in a separate row in Mini mode.
				layoutButtonRow.addComponent(butLogin);
				layoutButtonRow.setComponentAlignment(butLogin, Alignment.BOTTOM_LEFT);

				Label lblOr = new Label(projx.translate("or"), ContentMode.HTML);
				lblOr.addStyleName("or");
				
				if (!bMini)
				{
					layoutButtonRow.addComponent(lblOr);
					layoutButtonRow.setComponentAlignment(lblOr, Alignment.BOTTOM_LEFT);
				}

				layoutButtonRow.addComponent(butCancel);

				if (bMini)
				{
					layoutButtonRow.setComponentAlignment(butCancel, Alignment.BOTTOM_RIGHT);
				}
				else
				{
					layoutButtonRow.setComponentAlignment(butCancel, Alignment.BOTTOM_LEFT);
				}

				if (layoutButtonRow != layoutFields)
				{
					layoutFields.addComponent(layoutButtonRow);
				}
			}
			
			if (!bMFWait && !bMFUrl)
			{
				// The lost-password link appears only on a plain login screen with the feature
				// enabled. A click asks the application to switch modes, and any error goes to
				// handleLoginError.
				if (bLostPasswordFeature && !bLostPwd && !bMFTextInput)
				{
					butLostPassword = new Button(projx.translate("Lost password"));
					butLostPassword.setIcon(VaadinIcons.QUESTION_CIRCLE);
					butLostPassword.addStyleNames("butt-lostpassword", "v-button-borderonmouse", "v-button-noborder", "v-notfocusable");
					butLostPassword.setId("LostPassword");
					butLostPassword.addClickListener(new ClickListener()
					{
						public void buttonClick(ClickEvent event)
						{
							try
							{
								projx.doLostPassword(null);
							}
							catch (Throwable th)
							{
								handleLoginError(th);
							}
						}
					});
					
					if (extLostPassword == null)
					{
						extLostPassword = new AttributesExtension();
					}
					
					extLostPassword.extend(butLostPassword);
					
					AccessibilityUtil.setLabel(extLostPassword, butLostPassword.getCaption());
					
					if (bMini)
					{
						layoutButtons = new VerticalLayout();
					}
					else
					{
						layoutButtons = new HorizontalLayout();
					}
					
					layoutButtons.addStyleName("miniheight");
					layoutButtons.setSpacing(false);
					layoutButtons.setMargin(true);
					layoutButtons.setSizeFull();
					layoutButtons.addComponent(butLostPassword);
					layoutButtons.setComponentAlignment(butLostPassword, Alignment.BOTTOM_LEFT);
				}
			}
			else
			{
				// bKeepComponents is true only during a rebuild on resize. In that case the gauge,
				// frame and link are reused and only detached from their old parent, so their
				// state survives. Otherwise a new data row with TIME and LABEL columns feeds a new
				// gauge.
				if (!bKeepComponents)
				{
					try 
					{
						rowTimeout = new DataRow();
						rowTimeout.getRowDefinition().addColumnDefinition(new ColumnDefinition("TIME", new LongDataType()));
						rowTimeout.getRowDefinition().addColumnDefinition(new ColumnDefinition("LABEL"));
						
						gaTimeout = new UIGauge();
						gaTimeout.setName("Timeout");
						Style.addStyleNames(gaTimeout, "ring-mfatimeout");
						// ring style
						gaTimeout.setGaugeStyle(2);
						gaTimeout.setDataRow(rowTimeout);
						gaTimeout.setColumnName("TIME");
						gaTimeout.setLabelColumnName("LABEL");
						
						// The stored timeout becomes the gauge maximum and thresholds before the
						// gauge is shown.
						applyTimeout(lTimeout);
						
						if (!bMFWait)
						{
							Style.addStyleNames(gaTimeout, "ring-browserwait");
						}
					} 
					catch (Exception e) 
					{
						ExceptionHandler.show(e);
					}
				}
				else
				{
					((AbstractOrderedLayout)((AbstractComponent)gaTimeout.getResource()).getParent()).removeComponent(
							(AbstractComponent)gaTimeout.getResource());
				}
				
				if (gaTimeout != null)
				{
					// In wait mode a large 150-pixel gauge sits in the field area. In URL mode a
					// small gauge (40 pixels in Mini, 50 in Full) joins the labels, leaving room
					// for the web page.
					if (bMFWait)
					{
						((AbstractComponent)gaTimeout.getResource()).setHeight(150, Unit.PIXELS);
						((AbstractComponent)gaTimeout.getResource()).setWidth(150, Unit.PIXELS);
						layoutFields.addComponent((AbstractComponent)gaTimeout.getResource());
						layoutFields.setComponentAlignment((AbstractComponent)gaTimeout.getResource(), Alignment.MIDDLE_CENTER);			
					}
					else
					{
						if (bMini)
						{
							((AbstractComponent)gaTimeout.getResource()).setHeight(40, Unit.PIXELS);
							((AbstractComponent)gaTimeout.getResource()).setWidth(40, Unit.PIXELS);
						}
						else
						{
							((AbstractComponent)gaTimeout.getResource()).setHeight(50, Unit.PIXELS);
							((AbstractComponent)gaTimeout.getResource()).setWidth(50, Unit.PIXELS);
						}
						
						vlayLabels.addComponent((AbstractComponent)gaTimeout.getResource());
					}
				}
				
				// Wait mode shows the matching code, or "-" while none is set, centred under its
				// caption.
				if (bMFWait)
				{
					lblMatchingCode = new UILabel();
					lblMatchingCode.setText(StringUtil.isEmpty(sConfirmationCode) ? "-" : sConfirmationCode);
					lblMatchingCode.setName("Code");
					lblMatchingCode.setHorizontalAlignment(IAlignmentConstants.ALIGN_CENTER);
					lblMatchingCode.setFont(UIFont.getDefaultFont().deriveFont(IFont.BOLD, 16));
					
					Style.addStyleNames(lblMatchingCode, "field-mfamatchingcode");
					
					VerticalLayout vlMatching = new VerticalLayout();
					vlMatching.setSpacing(!bMini);
					vlMatching.setMargin(!bMini);
					
					Label lblMatchingCodeInfo = new Label(projx.translate("Matching code"));

					vlMatching.addComponent(lblMatchingCodeInfo);
					vlMatching.addComponent((AbstractComponent)lblMatchingCode.getResource());
					
					vlMatching.setComponentAlignment(lblMatchingCodeInfo, Alignment.MIDDLE_CENTER);
					vlMatching.setComponentAlignment((AbstractComponent)lblMatchingCode.getResource(), Alignment.MIDDLE_CENTER);
					
					layoutFields.addComponent(vlMatching);
					layoutFields.setComponentAlignment(vlMatching, Alignment.MIDDLE_CENTER);
				}
				else
				{
					if (!bKeepComponents)
					{
						// The frame and link are created once per fresh build, and
						// applyConfirmationCode decides which of the two is visible for the
						// current code.
						iframe = new BrowserFrame();
						iframe.setSizeFull();
						
						lnkBrowser = new Link();
						applyConfirmationCode(sConfirmationCode);
					}
					else
					{
						((AbstractOrderedLayout)iframe.getParent()).removeComponent(iframe);
					}
					
					aolComponent = new HorizontalLayout();
					aolComponent.setSpacing(false);
					aolComponent.setMargin(true);
					aolComponent.setSizeFull();
					aolComponent.addComponent(iframe);
					aolComponent.addComponent(lnkBrowser);

					aolComponent.setComponentAlignment(iframe, Alignment.MIDDLE_CENTER);
					aolComponent.setComponentAlignment(lnkBrowser, Alignment.MIDDLE_CENTER);
				}
				
				// Button bar
				butCancel = new Button(projx.translate("Cancel"));
				butCancel.addStyleNames("default", "ok");
				butCancel.setId("Cancel");
				
				if (extCancel == null)
				{
					extCancel = new AttributesExtension();
				}
				
				extCancel.extend(butCancel);
				
				AccessibilityUtil.setLabel(extCancel, butCancel.getCaption());

				if (bMini)
				{
					layoutButtons = new VerticalLayout();
				}
				else
				{
					layoutButtons = new HorizontalLayout();
				}
				
				layoutButtons.addStyleName("additionalloginbuttons");
				layoutButtons.setSpacing(false);
				layoutButtons.setMargin(true);
				layoutButtons.setSizeFull();
				// The empty label takes the first slot, so the cancel button can be aligned to the
				// right of the full-width row.
				layoutButtons.addComponent(new Label());
				layoutButtons.addComponent(butCancel);
				layoutButtons.setComponentAlignment(butCancel, Alignment.BOTTOM_RIGHT);
			}

			// Plain and lost-password screens place the login button here. The reset screen also
			// gets a cancel button so the user can leave it.
			if (!bMFTextInput && !bMFWait && !bMFUrl)
			{
				if (bLostPwd)
				{
					AbstractOrderedLayout layoutButtonRow;
					
					if (bMini)
					{
						layoutButtonRow = new HorizontalLayout();
						layoutButtonRow.addStyleNames("nopadding", "loginbuttons");
						layoutButtonRow.setSpacing(true);
						layoutButtonRow.setMargin(false);
						layoutButtonRow.setSizeFull();
					}
					else
					{
						layoutButtonRow = layoutFields;
					}
					
					// Button bar
					butCancel = new Button(projx.translate("Cancel"));
					butCancel.addStyleName("default");
					butCancel.addStyleName("cancel");
					butCancel.setId("Cancel");
					
					if (extCancel == null)
					{
						extCancel = new AttributesExtension();
					}
					
					extCancel.extend(butCancel);
					
					AccessibilityUtil.setLabel(extCancel, butCancel.getCaption());
		
					layoutButtonRow.addComponent(butLogin);
					layoutButtonRow.setComponentAlignment(butLogin, Alignment.BOTTOM_LEFT);
		
					Label lblOr = new Label(projx.translate("or"), ContentMode.HTML);
					lblOr.addStyleName("or");
					
					if (!bMini)
					{
						layoutButtonRow.addComponent(lblOr);
						layoutButtonRow.setComponentAlignment(lblOr, Alignment.BOTTOM_LEFT);
					}
		
					layoutButtonRow.addComponent(butCancel);
		
					if (bMini)
					{
						layoutButtonRow.setComponentAlignment(butCancel, Alignment.BOTTOM_RIGHT);
					}
					else
					{
						layoutButtonRow.setComponentAlignment(butCancel, Alignment.BOTTOM_LEFT);
					}
		
					if (layoutButtonRow != layoutFields)
					{
						layoutFields.addComponent(layoutButtonRow);
					}
				}
				else
				{
					layoutFields.addComponent(butLogin);
					layoutFields.setComponentAlignment(butLogin, Alignment.BOTTOM_LEFT);
				}
			}
		}
		
		// Panel order is: labels, fields, auto-login, passwords, browser area, buttons. An empty
		// field layout, as in URL mode, is left out.
		cslayLoginPanel.addComponent(vlayLabels);

		if (layoutFields.getComponentCount() > 0)
		{
			cslayLoginPanel.addComponent(layoutFields);
		}
		
		if (layoutAutologin != null)
		{
			cslayLoginPanel.addComponent(layoutAutologin);	
		}
		
		if (layoutPasswords != null)
		{
			cslayLoginPanel.addComponent(layoutPasswords);	
		}
		
		if (aolComponent != null)
		{
			cslayLoginPanel.addComponent(aolComponent);	
		}
		
		if (layoutButtons != null)
		{
			cslayLoginPanel.addComponent(layoutButtons);
		}
		
		//add the login fields
		((CssLayout)winLogin.getContent()).addComponent(cslayLoginPanel);
		
		// The error label from handleLoginError is appended after all these parts, at this index.
		// For example, labels, fields and buttons give 3, so the error label becomes child 3 and
		// can be found and replaced on the next error.
		iErrorIndex = cslayLoginPanel.getComponentCount();
		
		// Escape is bound only when a cancel button exists, so screens without one cannot be
		// cancelled by key.
		if (butCancel != null)
		{
			ShortcutListener sclEsc = new ShortcutListener(projx.translate("Cancel"), ShortcutAction.KeyCode.ESCAPE, null) 
			{
				public void handleAction(Object pSender, Object pTarget)
				{
					doCancel();
				}
			};
			
			butCancel.addShortcutListener(sclEsc);
			
			butCancel.addClickListener(new ClickListener()
			{
				public void buttonClick(ClickEvent event)
				{
					doCancel();
				}
			});
		}
		
		// Enter triggers doOk whether it comes from the shortcut or a click.
		ShortcutListener sclEnter = new ShortcutListener(projx.translate("Login"), ShortcutAction.KeyCode.ENTER, null) 
		{
			public void handleAction(Object pSender, Object pTarget)
			{
				doOk();
			}
		};
		
		butLogin.addClickListener(new ClickListener()
		{
			public void buttonClick(ClickEvent event)
			{
				doOk();
			}
		});
		
		butLogin.addShortcutListener(sclEnter);
		
		// Re-applies any error that was already set, so a rebuild keeps showing it in place of the
		// title.
		updateError();
	}
	
	/**
	 * Checks if the login mode is for change password.
	 * 
	 * @return <code>true</code> if the login mode is for change password.
	 */
	protected boolean isChangePassword()
	{
		return mode == LoginMode.ChangeOneTimePassword || mode == LoginMode.ChangePassword;
	}
	
	/**
	 * Checks if the login mode is for change one time password.
	 * 
	 * @return <code>true</code> if the login mode is for change one time password.
	 */
	protected boolean isChangeOneTimePassword()
	{
		return mode == LoginMode.ChangeOneTimePassword;		
	}
	
	/**
	 * Checks if the login mode is for lost password.
	 * 
	 * @return <code>true</code> if the login mode is for lost password.
	 */
	protected boolean isLostPassword()
	{
		return mode == LoginMode.LostPassword;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setLocked(boolean pLocked)
	{
		// Each component may be null, depending on which screen was built; setEnabled skips those.
		setEnabled(butLogin, !pLocked);
		setEnabled(butCancel, !pLocked);
		setEnabled(tfUserName, !pLocked);
		setEnabled(pfPassword, !pLocked);
		setEnabled(pfNewPassword, !pLocked);
		setEnabled(pfConfirmPassword, !pLocked);
		setEnabled(tfConfirmationCode, !pLocked);
	}
	
	/**
	 * Sets the enable flag on a component.
	 * 
	 * @param pComponent the component which is set to an enable flag
	 * @param pEnabled the enable flag
	 */
	private void setEnabled(Component pComponent, boolean pEnabled)
	{
		if (pComponent != null)
		{
			pComponent.setEnabled(pEnabled);
		}
	}
	
	/**
	 * Updates the error.
	 */
	private void updateError()
	{
		// A non-empty error replaces the title and is passed through translate. An empty or null
		// error hides the error label and restores the title for the current mode.
		if (sError != null && sError.length() > 0)
		{
			lblTitle.setVisible(false);
			
			lblError.setValue(projx.translate(sError));
			lblError.setVisible(true);
		}
		else
		{
			lblError.setVisible(false);
			
			lblError.setValue("");
			
			if (isChangePassword())
			{
				lblTitle.setValue(projx.translate(CHANGE_PASSWORD));
			}
			else if (mode == LoginMode.LostPassword)
			{
				lblTitle.setValue(projx.translate(RESET_PASSWORD));
			}
			else if (mode == LoginMode.MFTextInput || mode == LoginMode.MFWait || mode == LoginMode.MFURL)
			{
				lblTitle.setValue(projx.translate(VERIFICATION));
			}
			else
			{
				lblTitle.setValue(projx.translate(WELCOME));
			}
			
			lblTitle.setVisible(true);
		}
	}
	
	/**
	 * Gets the layout mode (Mini or Full).
	 * 
	 * @return the layout mode (Mini or Full)
	 */
	protected LayoutMode getLayoutMode()
	{
		// Only an AbstractWebMenu can report the Mini layout. With any other menu, or none, the
		// login uses Full.
		Menu menu = projx.getMenu();
		
		if (menu instanceof AbstractWebMenu)
		{
			return ((AbstractWebMenu)menu).getLayoutMode();
		}
		
		return LayoutMode.Full;
	}
	
	/**
	 * Gets the textfield with the user name.
	 * 
	 * @return the textfield with the user name.
	 */
	protected TextField getUserNameField()
	{
		return tfUserName;
	}

	/**
	 * Gets the passwordfield with the password.
	 * 
	 * @return the passwordfield with the password.
	 */
	protected PasswordField getPasswordField()
	{
		return pfPassword;
	}

	/**
	 * Gets the passwordfield with the new password.
	 * 
	 * @return the passwordfield with the new password.
	 */
	protected PasswordField getPasswordNewField()
	{
		return pfNewPassword;
	}
	
	/**
	 * Gets the passwordfield with the confirmation of the new password.
	 * 
	 * @return the passwordfield with the confirmation of the new password.
	 */
	protected PasswordField getPasswordConfirmField()
	{
		return pfConfirmPassword;
	}
	
	/**
	 * Gets the label with the title.
	 * 
	 * @return the label with the title.
	 */
	protected Label getTitleLabel()
	{
		return lblTitle;
	}
	
	/**
	 * Gets the label with the information.
	 * 
	 * @return the label with the information.
	 */
	protected Label getInfoLabel()
	{
		return lblInfo;
	}
	
	/**
	 * Gets the label with an error information.
	 * 
	 * @return the label with an error information.
	 */
	protected Label getErrorLabel()
	{
		return lblError;
	}
	
	/**
	 * Gets the button.
	 * 
	 * @return the button.
	 */
	protected Button getOkButton()
	{
		return butLogin;
	}
	
	/**
	 * Gets a cancel button.
	 * 
	 * @return a cancel button.
	 */
	protected Button getCancelButton()
	{
		return butCancel;
	}
	
	/**
	 * Gets the application.
	 * 
	 * @return the application.
	 */
	protected IApplication getApplication()
	{
		return projx;
	}
	
	/**
	 * Handles the occurs of an error.
	 * 
	 * @param pException the occurred exception.
	 */
	protected void handleLoginError(Throwable pException)
	{
		// The previous error label, if one was appended at iErrorIndex, is removed first, so at
		// most one error label is shown.
		LoggerFactory.getInstance(getClass()).error(pException);
		
		if (cslayLoginPanel.getComponentCount() > iErrorIndex)
		{
			cslayLoginPanel.removeComponent(cslayLoginPanel.getComponent(iErrorIndex));
		}
		
		Throwable root = Error.getRootCause(pException);

		Throwable cause = pException;
		
		String sMessage;
		
		// Walks the cause chain to its end, keeping the message of the deepest cause, or that
		// cause's simple class name when its message is blank. For example, a wrapper around an
		// IOException with no message yields "IOException".
		do
		{
			String sCurrentError = cause.getMessage();
			
			if (sCurrentError == null || sCurrentError.trim().length() == 0)
			{
				sMessage = cause.getClass().getSimpleName();
			}
			else
			{
				sMessage = sCurrentError;
			}
			
			cause = cause.getCause();
		} 
		while (cause != null);
		
		String sErrorMessage;
		
		// The root cause found by Error.getRootCause is preferred when present. The chain walk
		// only supplies the text when it returns null.
		if (root != null)
		{
			sErrorMessage = root.getMessage();
		}
		else
		{
			sErrorMessage = sMessage;
		}
		
		// The field now points to the new label, so later setError calls update this appended
		// label rather than the one under the title.
		lblError = new Label(projx.translate(sErrorMessage), ContentMode.TEXT);
		lblError.addStyleName("error");
		
		boolean bChangePwd = isChangePassword();
		
		// Mini mode fits the label to the screen: 310 pixels if the launcher is wider than 320,
		// else 270, so a 360-pixel phone gets 310. Full mode uses 530 pixels for the wider
		// change-password layout and 426 otherwise.
		if (layoutMode == LayoutMode.Mini)
		{
			int iWidth;
			
			IDimension dim = getApplication().getLauncher().getSize();
			
			if (dim.getWidth() > 320)
			{
				iWidth = 310;
			}
			else
			{
				iWidth = 270;
			}
			
			lblError.setWidth(iWidth + "px");
		}
		else
		{
			if (bChangePwd)
			{
				lblError.setWidth("530px");
			}
			else
			{			
				lblError.setWidth("426px");
			}
		}
		
		lblError.addStyleName("v-animate-reveal");
		cslayLoginPanel.addComponent(lblError);
		
		// After an error, focus goes to the new password field when changing passwords. Otherwise
		// it goes to the user name field when no username is known, or else to the password field
		// with its text selected so it can be retyped.
		if (bChangePwd)
		{
			pfNewPassword.focus();
		}
		else 
		{
			if (StringUtil.isEmpty(sUserName))
			{
				tfUserName.focus();
			}
			else
			{
				pfPassword.selectAll();
				pfPassword.focus();
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setAutoLoginEnabled(boolean pEnabled)
	{
		bAutoLoginFeature = pEnabled;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isAutoLoginEnabled()
	{
		return bAutoLoginFeature;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setLostPasswordEnabled(boolean pEnabled)
	{
		bLostPasswordFeature = pEnabled;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isLostPasswordEnabled()
	{
		return bLostPasswordFeature;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setCancelEnabled(boolean pCancel)
	{
		bCancelEnabled = pCancel;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCancelEnabled()
	{
		return bCancelEnabled;
	}
	
	/**
	 * Applies the timeout to the gauge.
	 * 
	 * @param pTimeout the timeout.
	 */
	private void applyTimeout(long pTimeout)
	{
		// Thresholds are fractions of the timeout. For 80, the maximum is 80, the warning starts
		// at 30 and the error at 10.
		double eighth = pTimeout / 8d;
		
		if (gaTimeout != null)
		{
			gaTimeout.setMaxValue(pTimeout);
			gaTimeout.setMinWarningValue(3 * eighth);
			gaTimeout.setMinErrorValue(eighth);
		}
	}
	
	/**
	 * Applies the confirmation code.
	 * 
	 * @param pCode the confirmation code.
	 */
	private void applyConfirmationCode(String pCode)
	{
		// The field is filled from the stored code rather than pCode. Callers pass
		// sConfirmationCode or store pCode first, so both agree.
		if (tfConfirmationCode != null)
		{
			tfConfirmationCode.setValue(CommonUtil.nvl(sConfirmationCode, ""));
		}
		
		if (pCode != null)
		{
			// Only the check is trimmed and case-insensitive. The untrimmed pCode is passed to the
			// frame as its source.
			String sLowerCode = pCode.trim().toLowerCase();
			
			if (sLowerCode.startsWith("http://") || sLowerCode.startsWith("https://"))
			{
				if (iframe != null)
				{
					iframe.setVisible(true);

					lnkBrowser.setVisible(false);
					
					iframe.setSource(new ExternalResource(pCode));
				}
				
				if (lblMatchingCode != null)
				{
					lblMatchingCode.setText(null);
				}
			}
			else if (pCode.startsWith("<xml>"))
			{
				// A code starting with "<xml>" is parsed for url and target. "_self" shows the
				// page in the frame, with optional pixel width and height; "_blank" shows a link
				// that opens it elsewhere. Any parse or URL error is logged and clears the frame
				// source.
				if (iframe != null)
				{
					try
					{
						ByteArrayInputStream bais = new ByteArrayInputStream(pCode.getBytes());
						
						try
						{
							XmlNode node = XmlWorker.readNode(bais);
							
							String sUrl = node.getNodeValue("/xml/url");
							String sTarget = node.getNodeValue("/xml/target");
							
							if ("_self".equals(sTarget))
							{
								iframe.setVisible(true);

								lnkBrowser.setVisible(false);
								
								iframe.setSource(new ExternalResource(new URL(sUrl)));
								
								String sWidth = node.getNodeValue("/xml/width");
								String sHeight = node.getNodeValue("/xml/height");
								
								if (sWidth != null)
								{
									iframe.setWidth(Integer.parseInt(sWidth), Unit.PIXELS);
								}

								if (sHeight != null)
								{
									iframe.setHeight(Integer.parseInt(sHeight), Unit.PIXELS);
								}
							}
							else if ("_blank".equals(sTarget))
							{
								iframe.setVisible(false);

								lnkBrowser.setVisible(true);
								lnkBrowser.setCaption(sUrl);
								lnkBrowser.setTargetName(sTarget);
								lnkBrowser.setResource(new ExternalResource(new URL(sUrl)));
							}
						}
						finally
						{
							CommonUtil.close(bais);
						}
					}
					catch (Exception e)
					{
						LoggerFactory.getInstance(getClass()).error(e);
						
						iframe.setSource(null);
					}
				}
				else if (iframe != null)
				{
					iframe.setVisible(false);
					lnkBrowser.setVisible(false);
				}

				if (lblMatchingCode != null)
				{
					lblMatchingCode.setText(null);
				}
			}
			else
			{
				// Any other code is a plain value: the web page parts are hidden, and the wait
				// screen shows it as the matching code.
				if (iframe != null)
				{
					iframe.setVisible(false);
					lnkBrowser.setVisible(false);
				}

				if (lblMatchingCode != null)
				{
					lblMatchingCode.setText(StringUtil.isEmpty(pCode) ? "-" : pCode);
				}
			}
		}
		else
		{
			// A null code hides the web page parts, and the matching code label shows "-".
			if (iframe != null)
			{
				iframe.setVisible(false);
				lnkBrowser.setVisible(false);
			}

			if (lblMatchingCode != null)
			{
				lblMatchingCode.setText(StringUtil.isEmpty(pCode) ? "-" : pCode);
			}
		}
	}
	
	/**
	 * Called from resize event of the launcher.
	 */
	public void doLauncherResized()
	{
		// Acts only while the window exists. If the resize switched between Mini and Full, the
		// panel is rebuilt, reusing the gauge and frame; otherwise the window is only re-centred.
		if (winLogin != null)
		{
			if (getLayoutMode() != layoutMode)
			{
				bKeepComponents = true;
				
				try
				{
					setVisible(false);
					setVisible(true);
				}
				finally
				{
					// The flag is reset even if the rebuild throws, so later builds create fresh
					// components again.
					bKeepComponents = false;
				}
			}
			else
			{
				winLogin.center();
			}
		}
	}
	
	/**
	 * Called from button click event of the okButton or from the enter shortcut.
	 */
	protected void doOk()
	{
		try
		{
			// Password changes, a code step that follows a password change, and URL or wait
			// verification take this branch. It reads only the password fields, keeping the stored
			// username.
			if (isChangePassword() || (modePrevious == LoginMode.ChangePassword && mode == LoginMode.MFTextInput) || mode == LoginMode.MFURL || mode == LoginMode.MFWait)
			{
				setPassword(pfPassword.getValue());
				
				if (pfNewPassword != null)
				{
					setNewPassword(pfNewPassword.getValue());
				}
				
				if (pfConfirmPassword != null)
				{
					sConfirmPassword = pfConfirmPassword.getValue();
				}
				
				// A connected session changes its password directly and reports completion only
				// when changePassword returns true. Otherwise the values are submitted as a login.
				if (projx.isConnected())
				{
					if (projx.changePassword(getPassword(), getNewPassword()))
					{
						projx.doChangePasswordDone(null);
					}
				}
				else
				{
					projx.doLogin(null);
				}
			}
			else
			{
				// Other modes read the user name and password from their fields. In MFTextInput
				// mode these hidden fields still hold the values prefilled from the earlier step.
				setUserName(tfUserName.getValue());
				setPassword(pfPassword.getValue());
				
				if (cbxAutologin != null)
				{
					// The checkbox exists only if a plain login screen was built with auto-login
					// enabled.
					setSaveAuthentication(cbxAutologin.getValue());
				}
				
				projx.doLogin(null);
			}
		}
		catch (Throwable th)
		{
			handleLoginError(th);
		}
	}
	
	/**
	 * Called from button click event of the cancelButton or from the escape shortcut.
	 */
	protected void doCancel()
	{
		try
		{
			// A password change closes the login if connected, or returns to the login screen
			// otherwise. A reset returns from the lost-password screen, and the multi-factor modes
			// restart the login.
			if (mode == LoginMode.ChangePassword)
			{
				if (projx.isConnected())
				{
					projx.doHideLogin(null);
				}
				else
				{
					projx.doHideChangePassword(null);
				}
			}
			else if (isLostPassword())
			{
				projx.doHideLostPassword(null);
			}
			else if (mode == LoginMode.MFTextInput || mode == LoginMode.MFWait || mode == LoginMode.MFURL)
			{
				projx.doResetLogin(null);
			}
			else
			{
				projx.doCancelLogin(null);
			}
		}
		catch (Throwable th)
		{
			handleLoginError(th);
		}
	}	
	
	/**
	 * Removes an extension and sets it to {@code null}.
	 * 
	 * @param pExtension the extension to remove
	 * @return the extension {@code null}
	 */
	protected AttributesExtension remove(AttributesExtension pExtension)
	{
		// Detaches the extension from the component it extends, if any. Returning null lets
		// callers clear their field in the same statement.
		if (pExtension != null)
		{
			pExtension.getComponent().removeExtension(pExtension);
		}
		
		return null;
	}
}
