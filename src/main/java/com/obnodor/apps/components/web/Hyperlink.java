package com.obnodor.apps.components.web;

import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.util.Reflective;
import com.obnodor.util.type.StringUtil;

import java.beans.Beans;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIColor;
import jvx.rad.genui.UICursor;
import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.component.UILabel;
import jvx.rad.model.IDataRow;
import jvx.rad.ui.IFont;
import jvx.rad.ui.Style;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.container.ITabsetPanel;
import jvx.rad.ui.event.IMouseListener;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.ui.event.UIMouseEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * Hyperlink implementation that renders a button which behaves like a hyperlink.
 * <br>
 * The {@link Hyperlink} can be launched by 2 ways:
 * <ul>
 * <li>By setting a static URL with the constructor or {@link #setURL(URL)}</li>
 * <li>By setting a dynamic URL (or a text for a URL) with a {@link IDataRow} and 
 *     the column name {@link #setColumnName(String)}. The text of a hyperlink can be
 *     a text from the column name {@link #setTextColumnName(String)}.</li>
 * </ul>
 * <p>
 * In code methods:
 * <pre>
 * Hyperlink link = new Hyperlink();
 * 
 * link.setDataRow(aDocumentRow);
 * link.setColumnName("DOCUMENT_URL");
 * link.setTextColumnName("DOCUMENT_TEXT");
 * </pre>
 * </p>
 */
public class Hyperlink extends AbstractEditorControlButton
{
    /**
     * The constant to target the link to a new window.
     * 
     * @see Hyperlink#setTarget(String)
     */
    public static final String TARGET_NEW = "_blank";
    
    /**
     * The constant to target the link to the same window.
     * 
     * @see Hyperlink#setTarget(String)
     */
    public static final String TARGET_SAME = "_top";
    
	/** The href URL of the link. */
	private transient URL url;
	
	/** The launcher. */
	private transient UILauncher launcher;
	
	/** The text to show. */
	private transient String sText;
	
	/** The text colum name. */
	private transient String sTextColumnName;
	
	/** The target. */
	private transient String sTarget = TARGET_NEW;
	
	/** The default font. */
	private transient IFont ftDefault;
	
	/** UrlAsTooltip. */
	private transient boolean bUrlAsTooltip;
	
	/** The registered hover listener. */
	private transient IMouseListener mouseListener;
	
	/** Is it a design time instance? */
	private transient boolean designMode = Beans.isDesignTime();
	
	/** Whether a mobile launcher is used. */
	protected boolean mobileMode;
	
	/**
	 * Constructs a new {@link Hyperlink} artifact.
	 */
    public Hyperlink()
    {
    	applyStyle();
    }
    
	/**
	 * Constructs a new {@link Hyperlink} artifact. The requested URL is set via a string value.
	 * Also, the text of the artifact is set to this URL.
	 *
	 * @param pURL the URL pointing to data.
	 */
	public Hyperlink(String pURL)
	{
		// The URL doubles as the displayed text.
		this(pURL, pURL);
	}
	
	/**
	 * Constructs a new {@link Hyperlink} artifact. The text of the artifact is set separately.
	 *
	 * @param pURL the URL pointing to data
	 * @param pText the text to set to the artifact
	 */
	public Hyperlink(String pURL, String pText)
	{
		super(pText);
		// The text is kept locally because getText and setText are overridden and read only sText.
		sText = pText;
		// A null or empty URL leaves url null, so the link stays disabled.
		if (!StringUtil.isEmpty(pURL))
		{
            try
            {
                url = new URL(pURL);
            }
            catch (MalformedURLException e)
            {
                // A malformed URL fails construction with an unchecked exception.
                throw new RuntimeException(e);
            }
		}
    	applyStyle();
	}

    /**
     * Creates a new hyperlink and set a url column name for dynamic behavior.
     * 
     * @param pDataRow the data row
     * @param pColumnName the url column name
     */
    public Hyperlink(IDataRow pDataRow, String pColumnName)
    {
        setDataRow(pDataRow);
        setColumnName(pColumnName);
        
    	applyStyle();
    }
	
    /**
     * Apply the style.
     */
    private void applyStyle()
    {
        Style.addStyleNames(this, new String[] {"hyperlink"});
        setBorderPainted(false);
        setBackground(null);
    }
    
	@Override
	protected void updateState() 
	{
		URL urlCurrent;
		
		try
		{
			urlCurrent = getCurrentURL();
			
			// Enabling needs a launcher, which is only set in addNotify. Before notification the
			// link is always disabled.
			this.setEnabledIntern(launcher != null && urlCurrent != null);
		}
		catch (Exception me)
		{
			// Any failure while resolving the URL disables the link instead of propagating.
			this.setEnabledIntern(false);
			urlCurrent = null;
		}
		
		// The text is refreshed even if the URL lookup failed.
		updateText();
		
		if (mobileMode)
		{
		    //set the URL on the mobile resource via reflection
            try
            {
                // In mobile mode the URL is handed to the UI resource, and doButtonAction does
                // nothing. A null URL clears it, and reflection failures become unchecked.
                Reflective.call(uiResource, "setProperty", "url", urlCurrent != null ? urlCurrent.toString() : null);
            }
            catch (Throwable th)
            {
                throw new RuntimeException(th);
            }
		}
	}
	
    @Override
	public void doButtonAction(UIActionEvent pActionEvent) throws Exception 
	{
    	if (!mobileMode)
    	{
    		URL urlCurrent = getCurrentURL();
    		
    		if (urlCurrent != null)
    		{
    		    try
    		    {
                    // Opening failures are shown to the user, not propagated. The target defaults
                    // to TARGET_NEW.
                    launcher.showDocument(urlCurrent.toString(), null, sTarget);
    		    }
    		    catch (Throwable th)
    		    {
    		        ExceptionHandler.show(th);
    		    }
    		}
    	}
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		// This is determined once here. updateState, setTarget and doButtonAction read it
		// afterwards.
		mobileMode = AbstractButton.isMobileLauncher(getFactory());
	}
	
    @Override
	public void addNotify()
	{
		// The launcher is resolved before anything below runs, because both
		// initEnvironmentSpecific and updateState depend on it.
		launcher = (UILauncher)ApplicationUtil.getLauncher(this);
		super.addNotify();
		
		initEnvironmentSpecific();

		// A static link gets no row changes to refresh it, so its state is computed here.
		if (dataRow == null)
		{
			updateState();
		}
	}
    
    @Override
    public IFont getFont()
    {
        IFont ft = super.getFont();
        
        // The label font applied in initEnvironmentSpecific is reported as null, so it does not
        // count as an explicitly set font.
        if (ft != null && ft.equals(ftDefault))
        {
            return null;
        }
        else
        {
            return ft;
        }
    }
	
    @Override
    protected ITabsetPanel findTabsetPanel()
    {
    	// Hyperlinks are never tied to tabset panels.
    	
    	return null;
    }
    
	@Override
	protected IDataRow findDataRow()
	{
		// No data row is searched automatically. Only an explicitly set row is used.
		return null;
	}

    /**
     * Set the given text in the hyperlink Button.
     * 
     * @param pText the text to display.
     */
	@Override
	public void setText(String pText)
	{
		// The text is not passed to the superclass. updateText renders it from sText.
		sText = pText;
		
		updateState();
	}

    /**
     * @return the current text, which is not translated
     */
	@Override
	public String getText()
	{
		return sText;
	}
	
	protected void setAndTranslateText(String pText)
	{
		// The passed text is not used, because the displayed text always comes from
		// getCurrentText.
		updateText();
	}
	
	/**
	 * Initialize environment specific properties.
	 */
	private void initEnvironmentSpecific()
	{
		// Only desktop environments get the label font, HTML text and hover effect.
		if (launcher != null && launcher.isDesktopEnvironment())
		{
			if (!isFontSet())
			{
				// The default is remembered in ftDefault so that getFont can report it as unset.
				ftDefault = new UILabel().getFont();
				((IButton)uiResource).setFont(ftDefault);
			}
			
			updateText();
			
			// On hover, the literal "background: none" in the HTML is swapped for the foreground
			// colour. Only the one-pixel row under the text contains it, so it acts as an
			// underline.
			IMouseListener listener = new IMouseListener()
			{
				@Override
				public void mouseReleased(UIMouseEvent pMouseEvent) throws Throwable {}
				
				@Override
				public void mousePressed(UIMouseEvent pMouseEvent) throws Throwable {}
				
				@Override
				public void mouseExited(UIMouseEvent pMouseEvent) throws Throwable 
				{
					UIButton button = (UIButton)pMouseEvent.getSource();

					// The stored colour lets exit reverse exactly the replacement made on enter.
					// Null means no hover effect was applied.
					String sColor = (String)button.getObject("#backgroundColor");
					
					if (sColor != null)
					{
						IButton butRes = (IButton)button.getUIResource();
						
						butRes.setText(butRes.getText().replace("background: " + sColor, "background: none"));
						
						button.putObject("#backgroundColor", null);
						button.setCursor(UICursor.getPredefinedCursor(UICursor.DEFAULT_CURSOR));
					}
				}
				
				@Override
				public void mouseEntered(UIMouseEvent pMouseEvent) throws Throwable 
				{
					UIButton button = (UIButton)pMouseEvent.getSource();
					
					// Disabled links get no underline and keep the default cursor.
					if (isEnabled() && isEnabledIntern())
					{
						IButton butRes = (IButton)button.getUIResource();	
						
						String sColor = UIColor.toHex(button.getForeground());

						butRes.setText(butRes.getText().replace("background: none", "background: " + sColor));
						
						button.putObject("#backgroundColor", sColor);
						button.setCursor(UICursor.getPredefinedCursor(UICursor.HAND_CURSOR));
					}
				}
				
				@Override
				public void mouseClicked(UIMouseEvent pMouseEvent) throws Throwable {}
			};
			
			if (mouseListener == null)
			{
				mouseListener = listener;
				eventMouseEntered().addListener(listener);
				eventMouseExited().addListener(listener);
			}
		}
	}
	
	/**
	 * Updates the displayed text, as HTML in desktop environments. Also the URL is set as tooltip if enabled.
	 */
	private void updateText()
	{
		String sCurrentText = translate(getCurrentText());
		
		// Plain text is used in design mode, without a launcher, or outside desktop environments.
		if (designMode || launcher == null || !launcher.isDesktopEnvironment())
		{
			((IButton)uiResource).setText(sCurrentText);
		}
		else
		{
			// The second row, one pixel high, carries the "background: none" that the hover
			// listener replaces. Changing that literal breaks the hover underline.
			String sHtml = "<html><table style=\"padding: 0; margin: 0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td style=\"padding: 0 0 -1 0; margin: 0;\">" +
			
			
						   sCurrentText +
						   
						   
						   "</td></tr><tr style=\"height: 1; background: none;\"><td style=\"height: 1;\"></td></tr></table></html>";	
			
			((IButton)uiResource).setText(sHtml);
		}
		
		// The tooltip is only managed while the option is on. Turning it off leaves an existing
		// tooltip in place.
		if (bUrlAsTooltip && !designMode)
		{
			try
			{
				URL urlNew = getCurrentURL();
				if (urlNew != null)
				{
					setToolTipText(urlNew.toExternalForm());
				}
				else
				{
					setToolTipText(null);
				}
			}
			catch (Exception e)
			{
				//ignore, currentURL throws exceptions
				setToolTipText(null);
			}
		}
	}
	
    /**
     * Get the current text. It can be from the row, or if it is defined the default text.
     * 
     * @return the current text.
     */
    protected String getCurrentText()
	{
    	// The text column is used only when a row is set. Read failures are rethrown unchecked.
    	if (getDataRow() != null && getTextColumnName() != null)
		{
			try
			{
				return getDataRow().getValueAsString(getTextColumnName());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		else
		{
			return sText;
		}
	}
    
	/**
	 * Get the current URL. Either from row or from the static defined URL.
	 *
	 * @return the current row URL, or from the static definition.
	 * @throws Exception if an error occurs on the retrieval.
	 */
    protected URL getCurrentURL() throws Exception
	{
		// With a row and a column, the static url is ignored even when the cell is empty.
		if (getDataRow() != null && getColumnName() != null)
		{
			Object oValue = getDataRow().getValue(getColumnName());
			
			if (oValue instanceof URL)
			{
				return (URL)oValue;
			}
			else if (oValue instanceof URI)
			{
				return ((URI)oValue).toURL();
			}
			else if (oValue instanceof String)
			{
				String sURL = (String)oValue;
				
				if (!StringUtil.isEmpty(sURL))
				{
				    if (sURL.indexOf("://") < 0)
				    {
				        sURL = "https://" +  sURL;
				    }
				
					return new URL(sURL);
				}
			}
			
			// Null, empty strings and unsupported types yield null, which disables the link.
			return null;
		}
		else
		{
			return url;
		}
	}
	
    /**
     * Set URL. This method will also set the same text in the hyperlink button if no other text
     * were previously set. The text can still be set afterwards by calling <code>setText(String)</code>.
     * 
     * @param pURL the new URL.
     */
	public void setURL(URL pURL)
	{
		url = pURL;
		// The URL's external form becomes the text only if no text was set before.
		if (pURL != null && sText == null)
		{
			sText = pURL.toExternalForm();
		}
		
		updateState();
	}

    /**
     * Get the URL.
     * 
     * @return the URL
     */
	public URL getURL()
	{
		return url;
	}
	
	/**
	 * Sets a target for display of the hyperlink.
	 * 
	 * @param pTarget the place where to be displayed, it can be either {@link #TARGET_NEW} (same as {@code _blank}) or {@link #TARGET_SAME} (same as {@code _top}).
	 */
	public void setTarget(String pTarget)
	{
		sTarget = pTarget;
		
		// mobileMode is only known after init, so a target set earlier is stored but not forwarded
		// here.
		if (mobileMode)
		{
	        try
	        {
	        	Reflective.call(uiResource, "setProperty", "target", sTarget);
	        }
	        catch (Throwable th)
	        {
	        	throw new RuntimeException(th);
	        }
		}
	}
	
	/**
	 * Get the target of the hyperlink.
	 * 
	 * @return pTarget the place where to be displayed, it can be either {@code _blank} or {@code _top}
	 */
	public String getTarget()
	{
		return sTarget;
	}
	
	/**
	 * Set a column name for the text display. The column is used only
	 * if the {@link Hyperlink} is attached to a row.
	 * 
	 * @param pColumnName the column name.
	 */
	public void setTextColumnName(String pColumnName)
	{
		sTextColumnName = pColumnName;

		// The state is refreshed only once notified, as in setColumnName.
		if (isNotified())
		{
			updateStateSync();
		}
	}

	/**
	 * Get the text column name.
	 * 
	 * @return the column name.
	 */
	public String getTextColumnName()
	{
		return sTextColumnName;
	}

	/**
	 * Set on/off the mode to show URL as tooltip.
	 * 
	 * @param pUrlAsTooltip <code>true</code> to show URL as tooltip, <code>false</code> for default behaviour;
	 */
	public void setShowUrlAsTooltip(boolean pUrlAsTooltip)
	{
		bUrlAsTooltip = pUrlAsTooltip;
		updateText();
	}
	
	/**
	 * Get the mode of showing URL as tool tip.
	 * 
	 * @return <code>true</code> if URL will be shown as tooltip, <code>false</code> otherwise
	 */
	public boolean isShowUrlAsTooltip()
	{
		return bUrlAsTooltip;
	}
	
}	// Hyperlink
