package com.obnodor.apps.components.web;

import com.obnodor.util.Reflective;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIFont;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.component.UIIcon;
import jvx.rad.genui.component.UILabel;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.genui.layout.UIBorderLayout;
import jvx.rad.genui.layout.UIFormLayout;
import jvx.rad.ui.IColor;
import jvx.rad.ui.IFont;
import jvx.rad.ui.IImage;
import jvx.rad.ui.ILayout;
import jvx.rad.ui.Style;
import jvx.rad.ui.component.IIcon;
import jvx.rad.ui.container.IGroupPanel;

/**
 * This class is a default implementation for {@link IGroupPanel}.
 */
public class StyledGroupPanel extends UIPanel implements IGroupPanel, IIcon {
    
    /** Defines that components are displayed from left to right. */
    public static final int ORIENTATION_LEFT_TO_RIGHT = 0;
    /** Defines that components are displayed from right to left. */
    public static final int ORIENTATION_RIGHT_TO_LEFT = 1;
    
    //-----------------------------------------------------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------------------------------------------------
    
    /** Simple border layout for the component. */
    private transient UIBorderLayout blThis;
	
    /** Form layout for header panel containing icon, text and button. */
	private transient UIFormLayout flHeader;
	
    /** Border layout for content panel. */
	private transient UIBorderLayout blContent;

	/** Header panel. */
	private transient UIPanel panHeader;
	/** The panel that containes content components.  */
	private transient UIPanel panContent;
	
	/** Image icon component. */
	private transient UIIcon icon;
	
	/** Text label component. */
	private transient UILabel label;
	
	/** Collapse button */
    private transient UIButton butCollapse;
	
	/** Alignment */
	private transient int iHAlign;
	
	/** Alignment */
	private transient int iVAlign;
	
    /** Orientation */
	private transient int iOrientation;

	/** Switch for collapsible. */
	private transient boolean bCollapsible;
	/** Switch for collapsed. */
	private transient boolean bCollapsed;
	
	//-----------------------------------------------------------------------------------------------------------------
	// Initialization
	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a new instance of <code>StyledGroupPanel</code>.
	 */
	public StyledGroupPanel() {
	    blThis       = new UIBorderLayout();
        flHeader     = new UIFormLayout();
        blContent    = new UIBorderLayout();
        
        panHeader    = new UIPanel();
        panContent   = new UIPanel();
        icon         = new UIIcon();
        label        = new UILabel();
        butCollapse  = new UIButton();
	    
	    // -1 lets setOrientation choose the label alignment.
	    iHAlign      = -1;   // not set
	    iVAlign      = -1;   // not set
	    iOrientation = ORIENTATION_LEFT_TO_RIGHT;
        bCollapsible = false;
        bCollapsed   = false;
	    
		Style.addStyleNames(this, new String[] {"styledgroup"});
		
        butCollapse.setName(getClass().getSimpleName() + ".Persist.Control");
        butCollapse.setPreferredSize(30, 30);
        // The up arrow stands for expanded content, the same image setContentVisible(true) sets.
        butCollapse.setImage(UIImage.getImage("FontAwesome.angle-up;size=25"));
        butCollapse.setMargins(0, 0, 0, 0);
        butCollapse.setBorderOnMouseEntered(true);
        butCollapse.setFocusable(false);
        // The listener is bound by method name, so renaming doToggleCollapse breaks the button.
        butCollapse.eventAction().addListener(this, "doToggleCollapse");
        // Hidden until setCollapsible(true) shows it.
        butCollapse.setVisible(false);
        Style.addStyleNames(butCollapse, new String[] {"collapse"});

        icon.setPreferredSize(30, 30);
        Style.addStyleNames(icon, new String[] {"topicon"});

        label.setVerticalAlignment(UILabel.ALIGN_CENTER);
        Style.addStyleNames(label, new String[] {"toplabel"});
        
	    flHeader.setMargins(0, 0, 5, 0);
	    flHeader.setResponsive(Boolean.FALSE);
        panHeader.setLayout(flHeader);
        
        panHeader.add(icon, flHeader.getConstraints(0, 0));
        // The label stretches from column 1 to -2, between the icon at column 0 and the button at
        // column -1. setOrientation swaps only the two outer components.
        panHeader.add(label, flHeader.getConstraints(1, 0, -2, 0));
        panHeader.add(butCollapse, flHeader.getConstraints(-1, 0));
        
        blContent.setMargins(0, 10, 0, 0);
        panContent.setLayout(blContent);

        blThis.setMargins(5, 0, 0, 0);
        setLayout(blThis);
        add(panHeader, "North");
        add(panContent, "Center");
		
		// Set after the header and content panels are added to this panel, so both stay in the
		// outer layout.
		setUIResourceContainer(panContent);
		// setFont is overridden to target the label, so this makes the header text bold at size
		// 18.
		setFont(UIFont.getDefaultFont().deriveFont(IFont.BOLD, 18));
        // setImage also makes the icon visible.
        setImage(UIImage.getImage("/com/obnodor/apps/components/images/styledgroup.png"));
	}   // StyledGroupPanel()

	/**
	 * Creates a new instance of <code>StyledGroupPanel</code> with the given text.
	 * 
	 * @param pText text
	 */
    public StyledGroupPanel(String pText) {
        this();
        
        setText(pText);
    }   //StyledGroupPanel
    
	//-----------------------------------------------------------------------------------------------------------------
	// Interface IGroupPanel
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 * Returns the text of the label.
	 */
	public String getText() {
		return label.getText();
	}
	
	/**
	 * {@inheritDoc}
	 * Returns the font of the label.
	 */
	public IFont getFont() {
		return label.getFont();
	}

	/**
	 * {@inheritDoc}
	 * Sets the font of the label.
	 */
	@Override
	public void setFont(IFont pFont) {
		label.setFont(pFont);
	}

	/**
	 * {@inheritDoc}
	 * Sets the foreground color of the label.
	 */
	public void setForeground(IColor pForeground) {
		label.setForeground(pForeground);
	}

	/**
	 * {@inheritDoc}
	 * Returns the foreground color of the label.
	 */
	public IColor getForeground() {
		return label.getForeground();
	}

	/**
	 * {@inheritDoc}
	 * Sets the label text.
	 */
	public void setText(String pText) {
		label.setText(pText);
	}
	
	/**
	 * {@inheritDoc}
	 * Returns the icon image.
	 */
	public IImage getImage() {
		return icon.getImage();
	}
	
	/**
	 * {@inheritDoc}
	 * Sets the icon image.
	 */
	public void setImage(IImage pImage) {
		icon.setImage(pImage);
		// A null image hides the icon, so it takes no space in the header.
		icon.setVisible(pImage != null);
	}

	/**
	 * {@inheritDoc}
	 */
    public boolean isPreserveAspectRatio() 
    {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setPreserveAspectRatio(boolean pPreserveAspectRatio) 
    {
    }
    
	/**
	 * {@inheritDoc}
	 * Returns horizontal text alignment.
	 */
	public int getHorizontalAlignment() {
		return iHAlign;
	}
	
	/**
	 * {@inheritDoc}
	 * Sets horizontal text alignment.
	 */
	public void setHorizontalAlignment(int pAlignment) {
		iHAlign = pAlignment;
		label.setHorizontalAlignment(iHAlign);
	}

	/**
	 * {@inheritDoc}
	 * Returns vertical text alignment.
	 */
	public int getVerticalAlignment() {
		return iVAlign;
	}

	   
    /**
     * {@inheritDoc}
     * Check the current collapsed state.
     */
    public boolean isCollapsed() {
        return bCollapsed;
    }
    
    /**
     * {@inheritDoc}
     * Sets the current collapsed state.
     */
    public void setCollapsed(boolean pCollapsed) {
        // Applies even when not collapsible, and updates the arrow image and the collapsed flag.
        setContentVisible(!pCollapsed);
    }
    
    /**
     * {@inheritDoc}
     * Check, if component is collapsable.
     */
    public boolean isCollapsible() {
        return bCollapsible;
    }
    
    /**
     * {@inheritDoc}
     * Sets, if component is collapsable.
     */
    public void setCollapsible(boolean pCollapsible) {
        bCollapsible = pCollapsible;
        butCollapse.setVisible(pCollapsible);
    }    

    
    
    
	/**
	 * {@inheritDoc}
	 * Sets vertical text alignment.
	 */
	public void setVerticalAlignment(int pAlignment) {
		iVAlign = pAlignment;
		label.setVerticalAlignment(iVAlign);
	}   // setVerticalAlignment(int)

	//-----------------------------------------------------------------------------------------------------------------
	// Internal
	//-----------------------------------------------------------------------------------------------------------------

    /**
     * Toggle event. Shows or hides the content panel and re-layouts the dialog.
     * Changes the button symbol.
     */
    public void doToggleCollapse() {
        if(bCollapsible) {
            // Toggles the state: when collapsed (true) the content is shown, otherwise hidden. It
            // does nothing unless collapsible, but setCollapsed still works when not collapsible.
            setContentVisible(bCollapsed);
        }
    }   // doToggleCollapse()
    
    /**
     * Do internal collapsible stuff.
     * 
     * @param pVisible visibility
     */
    private void setContentVisible(boolean pVisible) {
        
        if (pVisible) {
            butCollapse.setImage(UIImage.getImage("FontAwesome.angle-up;size=25"));
        } else {
            butCollapse.setImage(UIImage.getImage("FontAwesome.angle-down;size=25"));
        }
        
        panContent.setVisible(pVisible);

        UILauncher launcher = (UILauncher)ApplicationUtil.getLauncher(this);
        if (launcher != null && launcher.isWebEnvironment()) {
            // forces a new layout in the web environment
            try {
                // Calls the static forceLayout with a null target. Any failure, such as the class
                // not being loadable, is ignored, and the content is still shown or hidden.
                Reflective.call(null, Class.forName("com.obnodor.rad.ui.vaadin.impl.VaadinUI")
                                , false, "forceLayout", new Object[0]);
            } catch (Throwable th) {
                // ignore here, just skip it
            }
        }
        
        // The collapsed flag is set only after visibility and layout are done. It is always the
        // inverse of the content visibility.
        bCollapsed = !pVisible;
    }   // setContentVisible(boolean)
    
    /**
     * {@inheritDoc}
     * Stores the orientation and rearranges the icon and the collapse button.
     */
    public void setOrientation(int pOrientation) {
        iOrientation = pOrientation;
        
        if (iOrientation == ORIENTATION_LEFT_TO_RIGHT) {
            // A horizontal alignment of -1 means none was set explicitly, so the label follows the
            // orientation. An alignment set explicitly is kept.
            if (iHAlign == -1) {
                label.setHorizontalAlignment(UILabel.ALIGN_LEFT);
            }
            
            flHeader.setConstraints(icon, flHeader.getConstraints(0, 0));
            flHeader.setConstraints(butCollapse, flHeader.getConstraints(-1, 0));
        } else {
            if (iHAlign == -1) {
                label.setHorizontalAlignment(UILabel.ALIGN_RIGHT);
            }
            
            // Right to left swaps the outer columns: the button moves to column 0 and the icon to
            // the last column (-1).
            flHeader.setConstraints(butCollapse, flHeader.getConstraints(0, 0));
            flHeader.setConstraints(icon, flHeader.getConstraints(-1, 0));
        }
    }   // setOrientation(int)
    
    /**
     * {@inheritDoc}
     * Returns the orientation info
     */
    public int getOrientation() {
        return iOrientation;
    }   // getOrientation()


    /**
     * Sets the background of the resource component and the header panel.
     * 
     * @param pBorderColor the header background
     */
    public void setHeaderBackground(IColor pBorderColor) {
        // The color goes to both the component UI resource and the header panel.
        // getHeaderBackground reads only the header panel.
        getComponentUIResource().setBackground(pBorderColor);
        panHeader.setBackground(pBorderColor);
    }   // setHeaderBackground(IColor)

    /**
     * Gets the background of the header panel.
     * 
     * @return the header background
     */
    public IColor getHeaderBackground() {
        return panHeader.getBackground();
    }   // getHeaderBackground()

}   // StyledGroupPanel
