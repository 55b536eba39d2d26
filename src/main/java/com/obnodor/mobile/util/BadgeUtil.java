/*
 * Attaches badge settings such as text, colour and alignment to screens or UI components as
 * comma-joined "f_badge_" option strings. For a screen instance, a Class or a String, setBadge
 * stores the text and options as one launcher parameter named after the screen. For an IComponent,
 * setBadge and setOption write them as style names on the component. setBadge then looks up a
 * mobile context through reflection and, when none is current, queues an empty runnable on the
 * launcher's factory. All state lives in the launcher parameters or component styles, not in this
 * class.
 */
package com.obnodor.mobile.util;

import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import jvx.rad.application.ILauncher;
import jvx.rad.application.IWorkScreen;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.Style;

/**
 * Utility class to display small badges on images or menus.
 *
 */
public final class BadgeUtil implements Serializable
{
    
    /** The screen badge prefix. */
    public static final String PREFIX_SCREENBADGE = "Mobile.client.screenbadge.";
    
    /** The style definition part. */
    private static final String STYLE = "f_badge_";

    /** The text information. */
    public static final String OPTION_TEXT = STYLE + "text_";

    /** The color information. */
    public static final String OPTION_COLOR = STYLE + "color_";

    /** The textcolor information. */
    public static final String OPTION_TEXTCOLOR = STYLE + "textcolor_";

    /** The alignment information. */
    public static final String OPTION_ALIGN = STYLE + "align_";

    /** The offset (width/height) information. */
    public static final String OPTION_OFFSET = STYLE + "offset_";

    /** The border (radius) information. */
    public static final String OPTION_BORDER = STYLE + "border_";
    
    
    /**
     * Dummy constructor.
     * 
     */
    private BadgeUtil()
    {
        //Dummy constructor for BadgeUtil.
    }
    
    /**
     * The alignment type.
     */
    public static enum Alignment 
    {
        topLeft,
        topRight,
        center,
        bottomLeft,
        bottomRight
    } // Alignment
    
    
    /**
     * Sets the badge of the component.
     * 
     * @param pSource the source component from anonymous classes
     * @param pComponent the component
     * @param pText the badge text
     * @param pOptions the options
     */
    public static void setBadge(IComponent pSource, Object pComponent, Object pText, String... pOptions)
    {
        // Screens, classes and names are keyed by a name under PREFIX_SCREENBADGE in the launcher,
        // while components carry the badge in their own styles; any other object changes nothing
        // here.
        boolean bScreen = pComponent instanceof IWorkScreen;
        boolean bClass = pComponent instanceof Class<?>;
        boolean bString = pComponent instanceof String;
        
        if (bScreen || bClass || bString)
        {
            ILauncher launcher = ApplicationUtil.getLauncher(pSource);
            
            // When options are given, a leading comma is added so they can follow the text part
            // directly, giving a value such as "f_badge_text_3,f_badge_color_red".
            String sOptions = "";
            
            if (pOptions != null && pOptions.length > 0)
            {
                sOptions = StringUtil.concat(",", pOptions);
                
                if (sOptions.length() > 0)
                {
                    sOptions = "," + sOptions;
                }
            }
            
            String sName; 
            
            // A screen instance uses its runtime class name, so passing the screen or its Class
            // writes the same parameter.
            if (bScreen)
            {
                sName = pComponent.getClass().getName();
            }
            else if (bClass)
            {
                sName = ((Class<?>)pComponent).getName();
            }
            else
            {
                sName = pComponent.toString();
            }
            
            // A null text stores a null value and drops any options, so passing null clears the
            // screen badge.
            launcher.setParameter(PREFIX_SCREENBADGE + sName, (pText != null) ? OPTION_TEXT + pText.toString() + sOptions : null);
        }
        else if (pComponent instanceof IComponent) 
        {
            IComponent comp = (IComponent)pComponent;
            
            // Collects the prefixes whose existing styles get replaced; the text prefix is always
            // included, so an old text is removed even when pText is null.
            Set<String> setRemove = new HashSet<String>();
            setRemove.add(OPTION_TEXT);
            
            ArrayUtil<String> liOptions = null;
            
            int pos, iPrefixLength = STYLE.length();
            
            if (pOptions != null && pOptions.length > 0)
            {
                for (int i = 0; i < pOptions.length; i++)
                {
                    if (pOptions[i].startsWith(STYLE))
                    {
                        // Finds the underscore after the option key, e.g. "f_badge_color_red"
                        // gives pos 13 and the prefix "f_badge_color_"; options with no key after
                        // "f_badge_" are skipped.
                        pos = pOptions[i].indexOf("_", iPrefixLength);
                        
                        if (pos > iPrefixLength)
                        {
                            setRemove.add(pOptions[i].substring(0, pos + 1));
                            
                            if (liOptions == null)
                            {
                                liOptions = new ArrayUtil<String>();
                            }
                            
                            liOptions.add(pOptions[i]);
                        }
                    }
                }
            }
            
            Style style = comp.getStyle();
            
            String[] names = style.getStyleNames();
           
            // Only styles whose prefix was named in this call are removed, so earlier colour or
            // alignment styles survive unless a new value for them is passed.
            for (int i = 0; i < names.length; i++)
            {
                if (names[i].startsWith(STYLE))
                {
                    pos = names[i].indexOf("_", iPrefixLength);
                    
                    if (pos > iPrefixLength)
                    {
                        if (setRemove.contains(names[i].substring(0, pos + 1)))
                        {
                            Style.removeStyleNames(comp, new String[] {names[i]});
                        }
                    }
                }
            }
            
            if (pText != null)
            {
                Style.addStyleNames(comp, new String[] {OPTION_TEXT + pText.toString()});
            }
            
            if (liOptions != null)
            {
                Style.addStyleNames(comp, liOptions.toArray(new String[liOptions.size()]));
            }
        }
        
        // Runs for every kind of pComponent, including those that matched neither branch; if the
        // class cannot be loaded, the exception is caught below.
        try
        {
            Class<?> clsMobileContext = Class.forName("com.obnodor.rad.server.http.rest.MobileContext"); 
            Method mCurrentInstance = clsMobileContext.getMethod("getCurrentInstance");
            
            Object oContext = mCurrentInstance.invoke(null);
            
            if (oContext == null)
            {
                // Force refresh 
                ApplicationUtil.getLauncher(pSource).getFactory().invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Nothing to do.
                    }
                });
            }   
        }
        catch (Throwable th)
        {
            // Any failure is only logged and never reaches the caller, so the badge changes above
            // stay in place.
            LoggerFactory.getInstance(BadgeUtil.class).error(th);
        }
    }

    
    /**
     * Sets an option.
     * 
     * @param pComponent the component
     * @param pOption the option
     * @param pText the text value
     */
    public static void setOption(IComponent pComponent, String pOption, Object pText)
    {
        // Removes every style starting with pOption before adding the new one; for example,
        // setOption(c, OPTION_COLOR, "red") replaces "f_badge_color_blue" with
        // "f_badge_color_red". A null pText only removes.
        Style style = pComponent.getStyle();
        
        String[] names = style.getStyleNames();
        
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].startsWith(pOption))
            {
                Style.removeStyleNames(pComponent, new String[] {names[i]});
            }
        }
        
        if (pText != null)
        {
            Style.addStyleNames(pComponent, new String[] {pOption + pText.toString()});
        }
    }    
}
