package com.obnodor.apps.components;

import jvx.rad.genui.UILayout;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.component.IPlaceholder;

/**
 * The <code>PlaceholderPanel</code> is a <code>UIPanel</code> implementation that also implements <code>IPlaceholder</code>.
 * It can set the placeholder on all children which implement the <code>IPlaceholder</code> interface.
 */
public class PlaceholderPanel extends UIPanel implements IPlaceholder
{
    /**
     * The placeholder text.
     */
    private transient String sPlaceholder = null; 
    
    /**
     * Creates a new {@link PlaceholderPanel} with the default layout.
     */
    public PlaceholderPanel()
    {
        super();
    }
    
    /**
     * Creates a new {@link PlaceholderPanel} with the given layout.
     * 
     * @param pLayout the layout of the {@link PlaceholderPanel}
     */
    public PlaceholderPanel(UILayout pLayout)
    {
        super(pLayout);
    }
    
    /**
     * Gets the placeholder text.
     * 
     * @return the placeholder text
     */
    public String getPlaceholder()
    {
        return sPlaceholder;
    }
    
    /**
     * {@inheritDoc}
     * 
     * This delegates the placeholder to all components that implement the <code>IPlaceholder</code> interface.
     */
    public void setPlaceholder(String pPlaceholder)
    {
        // Children added after this call do not receive the placeholder. The text is only stored
        // for them.
        sPlaceholder = pPlaceholder;
        
        // Only direct children are updated. A nested container passes the placeholder on only if
        // it implements IPlaceholder itself, as a nested PlaceholderPanel does.
        int cnt = getComponentCount();
        
        // run through all children
        for (int i = 0; i < cnt; i++)
        {
            IComponent comp = getComponent(i);
            
            // check whether the child is IPlaceholder and set the new placeholder
            if (comp instanceof IPlaceholder)
            {
                ((IPlaceholder)comp).setPlaceholder(pPlaceholder);
            }
        }
    }
}
