package com.obnodor.apps.components.mobile;

import com.obnodor.util.ArrayUtil;
import com.obnodor.util.Reflective;

import java.io.Serializable;
import java.util.List;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIDimension;
import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.component.UIToggleButton;
import jvx.rad.genui.container.UIScrollPanel;
import jvx.rad.genui.layout.UIFlowLayout;
import jvx.rad.ui.IAlignmentConstants;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IImage;
import jvx.rad.ui.Style;
import jvx.rad.ui.component.IAction;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.component.IToggleButton;
import jvx.rad.ui.container.IScrollPanel;
import jvx.rad.ui.event.ActionHandler;
import jvx.rad.ui.event.IActionListener;
import jvx.rad.ui.event.UIActionEvent;

/**
 * A panel which groups buttons according to a selection mode. The <code>ButtonGroupMode</code> enum defines
 * possible selection modes.<br>
 * The buttons can get created by passing labels and if necessary icons.<br>
 * To handle selections each created button adds an internal <code>IActionListener</code>
 * to catch press events. Each push produces an external event of this <code>IAction</code>.
 * Use method {@link #eventAction()} to get the registration point to add external listeners to the
 * group. If the button itself produces no action command the action command will be provided by
 * the text or the icon's image name.
 */
public class ButtonGroup extends UIComponent<IScrollPanel> implements IAction, IAlignmentConstants 
{

	/**
	 * The enum for used modes.
	 */
	public enum ButtonGroupMode
	{

		/** Using buttons - no selection. */
		NoSelection,
		
		/** Using only one ToggleButton for selection. */
		SingleSelection,
		
		/** Using more ToggleButtons for selection. */
		MultiSelection

	}

	/** The main layout. */
	private transient UIFlowLayout layout = null;

	/** The action adapter. */
	private transient ActionHandler eventAction = null;

	/** The labels. */
	private transient List<String> liLabels = null;

	/** The images. */
	private transient List<IImage> liImages = null;

	/** The mode. */
	private transient ButtonGroupMode mode = ButtonGroupMode.SingleSelection;

	/** The horizontal alignment of the buttons. */
	private transient int horizontalAlignment = 0;

	/** The vertical alignment of the buttons. */
	private transient int verticalAlignment = 0;

	/** if <code>true</code>, runs on mobile */
	private transient boolean mobileMode;

	/**
	 * Creates a new instance of <code>ButtonGroup</code>.
	 */
	public ButtonGroup()
	{
		// The scroll panel becomes the wrapped resource, and all buttons are added directly to it.
		this(new UIScrollPanel());
	}

	/**
	 * Creates a new instance of <code>ButtonGroup</code>.
	 * 
	 * @param pPanel the panel instance.
	 */
	private ButtonGroup(IScrollPanel pPanel)
	{
		super(pPanel);

		setStyle(new Style("buttongroup")); //$NON-NLS-1$
		setBackground(null);

		pPanel.setMaximumSize(new UIDimension(0, Integer.MAX_VALUE));

		// This is decided once, in the constructor. updateComponents relies on it to choose
		// between no layout for the client and a local UIFlowLayout.
		mobileMode = AbstractButton.isMobileLauncher(getFactory());
	}

	/**
	 * {@inheritDoc}
	 */
	public ActionHandler eventAction()
	{
		// The handler is created lazily. doButtonPressed forwards events only when it exists, so
		// presses before the first call here produce no external event.
		if (eventAction == null)
		{
			eventAction = new ActionHandler();
		}

		return eventAction;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getActionCommand()
	{
		// Always null. Group events carry the command of the pressed button instead.
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setActionCommand(String pCommand)
	{
		// not used.
	}

	/**
	 * Returns the alignment of the buttons on the horizontal axis.
	 *
	 * @return horizontal alignment, possible values are one of the following constants defined in
	 *         {@link jvx.rad.ui.IAlignmentConstants IAlignmentConstants}: {@link jvx.rad.ui.IAlignmentConstants#LEFT IAlignmentConstants.LEFT},
	 *         {@link jvx.rad.ui.IAlignmentConstants#CENTER IAlignmentConstants.CENTER}, {@link jvx.rad.ui.IAlignmentConstants#RIGHT IAlignmentConstants.RIGHT}
	 */
	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	/**
	 * Sets the alignment of the buttons on the horizontal axis.
	 *
	 * @param pHorizontalAlignment horizontal alignment, possible values are one of the following
	 *            constants defined in {@link jvx.rad.ui.IAlignmentConstants IAlignmentConstants}:
	 *            {@link jvx.rad.ui.IAlignmentConstants#LEFT IAlignmentConstants.LEFT},
	 *            {@link jvx.rad.ui.IAlignmentConstants#CENTER IAlignmentConstants.CENTER},
	 *            {@link jvx.rad.ui.IAlignmentConstants#RIGHT IAlignmentConstants.RIGHT}
	 */
	public void setHorizontalAlignment(int pHorizontalAlignment)
	{
		horizontalAlignment = pHorizontalAlignment;

		if (mobileMode)
		{
			try
			{
				// In mobile mode the alignment goes only to the client and no layout exists.
				// Otherwise it is applied to the flow layout if one exists yet; the stored field
				// is used when the layout is created later.
				Reflective.call(getResource(), "setProperty", "horizontalAlignment", pHorizontalAlignment); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (Throwable e)
			{
				throw new RuntimeException(e);
			}
		}
		else if (layout != null)
		{
			layout.setHorizontalAlignment(pHorizontalAlignment);
		}
	}

	/**
	 * Returns the alignment of the buttons on the vertical axis.
	 *
	 * @return vertical alignment, possible values are one of the following constants defined in
	 *         {@link jvx.rad.ui.IAlignmentConstants IAlignmentConstants}: {@link jvx.rad.ui.IAlignmentConstants#TOP IAlignmentConstants.TOP},
	 *         {@link jvx.rad.ui.IAlignmentConstants#CENTER IAlignmentConstants.CENTER}, {@link jvx.rad.ui.IAlignmentConstants#BOTTOM IAlignmentConstants.BOTTOM}
	 */
	public int getVerticalAlignment() 
	{
		return verticalAlignment;
	}

	/**
	 * Sets the alignment of the buttons on the vertical axis.
	 *
	 * @param pVerticalAlignment vertical alignment, possible values are one of the following
	 *            constants defined in {@link jvx.rad.ui.IAlignmentConstants IAlignmentConstants}:
	 *            {@link jvx.rad.ui.IAlignmentConstants#TOP IAlignmentConstants.TOP},
	 *            {@link jvx.rad.ui.IAlignmentConstants#CENTER IAlignmentConstants.CENTER},
	 *            {@link jvx.rad.ui.IAlignmentConstants#BOTTOM IAlignmentConstants.BOTTOM}
	 */
	public void setVerticalAlignment(int pVerticalAlignment)
	{
		verticalAlignment = pVerticalAlignment;

		if (mobileMode)
		{
			try
			{
				// Same split as the horizontal alignment: the client in mobile mode, otherwise the
				// layout, if it exists yet.
				Reflective.call(getResource(), "setProperty", "verticalAlignment", pVerticalAlignment); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (Throwable e)
			{
				throw new RuntimeException(e);
			}
		}
		else if (layout != null)
		{
			layout.setVerticalAlignment(pVerticalAlignment);
		}
	}

	/**
	 * Switch the button group maintaining single selection among the toggle buttons or the normal
	 * buttons. Implicit updating the buttons depending on the mode.
	 *
	 * @param pMode type of buttons and kind of selection in the area
	 * @see ButtonGroupMode
	 */
	public void setMode(ButtonGroupMode pMode)
	{
		// Null maps to NoSelection, not to the field's default of SingleSelection.
		mode = pMode != null ? pMode : ButtonGroupMode.NoSelection;
		// Changing the mode rebuilds every button, so all current selection states are lost.
		updateComponents();
	}

	/**
	 * Gets the mode of the selection.
	 * 
	 * @return the mode.
	 * @see ButtonGroupMode
	 */
	public ButtonGroupMode getMode()
	{
		return mode;
	}

	/**
	 * Sets the labels for the buttons. The length of the array determines the number of buttons.
	 * After setting or changing the labels it is possible to get further info about components etc.
	 * on the given index.
	 *
	 * @param pLabels the labels for the button array (if <code>null</code>, the labels stay unchanged)
	 * @see #getComponentAt(int)
	 */
	public void setLabels(String... pLabels)
	{
		if (liLabels == null)
		{
			liLabels = new ArrayUtil(pLabels != null ? pLabels.length : 0);
		}
		
		// Null leaves the labels unchanged, but the buttons are still rebuilt.
		if (pLabels != null)
		{
    		liLabels.clear();
    		for (String label : pLabels)
    		{
    			liLabels.add(label);
    		}
    		
    		// The images are padded with nulls so that updateComponents can read an image for
    		// every label index. Images never shrink here, so surplus entries are simply not read.
    		resizeImages();
		}
		
		updateComponents();
	}

	/**
	 * Sets the label of the button for the given index. Missing buttons up to the given index
	 * are added. After setting or changing the labels it is possible to get further info
	 * about components etc. on the given index.
	 *
	 * @param pIndex the index of the button, which gets the label
	 * @param pLabel the label for the button(can be <code>null</code>)
	 * @see #getComponentAt(int)
	 */
	public void setLabelAt(int pIndex, String pLabel)
	{
		if (liLabels == null)
		{
			liLabels = new ArrayUtil();
		}
		
		// The list is padded with nulls up to pIndex. With size 2 and index 4, nulls are added at
		// 2, 3 and 4 before index 4 is set.
		for (int i = liLabels.size(); i <= pIndex; i++)
		{
			liLabels.add(null);
		}
		
		liLabels.set(pIndex, pLabel);
		resizeImages();
		
		updateComponents();
	}

	/**
	 * Sets the images for the buttons. If there are more images than labels, the missing labels
	 * are filled with <code>null</code>.
	 *
	 * @param pImages the icon(can be <code>null</code>)
	 */
	public void setImages(IImage... pImages)
	{
		if (liImages == null)
		{
			liImages = new ArrayUtil(pImages != null ? pImages.length : 0);
		}
		
		if (pImages != null)
		{
    		liImages.clear();
    		for (IImage label : pImages)
    		{
    			liImages.add(label);
    		}
    		
    		// The labels are padded so that each image gets a button. Three images and one label
    		// give three buttons, two of them without text.
    		resizeLabels();
    		resizeImages();
		}
		
		updateComponents();
	}
	
	/**
	 * Sets the image for the given index.
	 * 
	 * @param pIndex the index of the button
	 * @param pImage the image
	 */
	public void setImageAt(int pIndex, IImage pImage)
	{
		if (liImages == null)
		{
			liImages = new ArrayUtil();
		}
		
		for (int i = liImages.size(); i <= pIndex; i++)
		{
			liImages.add(null);
		}
		
		liImages.set(pIndex, pImage);
		resizeLabels();
		
		updateComponents();
	}

	/**
	 * Removes the label at the given index.
	 * 
	 * @param pIndex the index
	 */
	public void remove(int pIndex)
	{
		// The label and image entries are removed, and the buttons are rebuilt.
		if (liLabels != null)
		{
			liLabels.remove(pIndex);
			
			if (liImages != null)
			{
				liImages.remove(pIndex);
			}
		}
		
		updateComponents();
	}
	
	/**
	 * Returns the size, that means the number of buttons.
	 *
	 * @return the actual number of buttons.
	 */
	public int size() 
	{
		// The number of buttons follows the label count, which resizeLabels keeps at least as
		// large as the image count.
		return liLabels != null ? liLabels.size() : 0;
	}

	/**
	 * Retrieves the button at the given index.
	 *
	 * @param pIndex the number of the button.
	 * @return the {@link UIComponent} at the given index. In mode {@link ButtonGroupMode#NoSelection}
	 *         it's a {@link UIButton}, for the other modes it's a {@link UIToggleButton}.
	 */
	public UIComponent getComponentAt(int pIndex)
	{
		// Indexes follow the order in which updateComponents added the buttons.
		return (UIComponent)uiResource.getComponent(pIndex);
	}

	/**
	 * Selects or deselects the button at the given index. If there's no toggling button (mode =
	 * {@link ButtonGroupMode#NoSelection}) nothing happens.
	 *
	 * @param pIndex the number of the button
	 * @param pSelected selection status
	 * @throws IndexOutOfBoundsException if index is less than 0 or greater/equals the number of
	 *             buttons
	 */
	public void setSelectedAt(int pIndex, boolean pSelected)
	{
		// In NoSelection mode the call returns before the bound check, so an index that is too
		// large is not reported.
		if (mode == ButtonGroupMode.NoSelection)
		{
			//no action
			return;
		}
		
		if (pIndex >= uiResource.getComponentCount())
		{
			throw new IndexOutOfBoundsException("Index is " + pIndex //$NON-NLS-1$
											  + " and should be between 0 and size " //$NON-NLS-1$
											  + uiResource.getComponentCount());
		}
		
		// Selecting one button deselects all others. Deselecting touches only the given button, so
		// having no button selected is possible.
		if (mode == ButtonGroupMode.SingleSelection) 
		{
			int cnt = uiResource.getComponentCount();
			IComponent comp;
			
			for (int i = 0; i < cnt; i++)
			{
				comp = uiResource.getComponent(i);
				
				if (comp instanceof IToggleButton)
				{
					if (pIndex == i)
					{
						((IToggleButton)comp).setSelected(pSelected);
					}
					else if (pSelected)
					{
						((IToggleButton)comp).setSelected(false);
					}
				}
			}
		}
		else 
		{
			IComponent comp = uiResource.getComponent(pIndex);
			
			if (comp instanceof IToggleButton)
			{
				((IToggleButton)comp).setSelected(pSelected);
			}
		}
	}

	/**
	 * Returns the selection state of the button by the given index.
	 *
	 * @param pIndex the number of the toggle button.
	 * @return true is the button is selected.
	 * @throws IndexOutOfBoundsException if index is less than 0 or greater/equals the number of
	 *             buttons
	 */
	public boolean isSelectedAt(int pIndex)
	{
		if (pIndex >= uiResource.getComponentCount())
		{
			throw new IndexOutOfBoundsException("Index is " + pIndex //$NON-NLS-1$
											  + " and should be between 0 and size " //$NON-NLS-1$
											  + uiResource.getComponentCount());
		}
		
		// Unlike setSelectedAt, the bound check here runs before the mode check, so NoSelection
		// still reports an index that is too large.
		if (mode == ButtonGroupMode.NoSelection)
		{
			return false;
		}
		
		IComponent comp = uiResource.getComponent(pIndex);
		
		if (comp instanceof IToggleButton)
		{
			return ((IToggleButton)comp).isSelected();
		}
		
		return false;
	}

	/**
	 * Resize the image cache because of changes in the label list. All new entries have an icon
	 * reference <code>null</code>.
	 */
	private void resizeImages()
	{
		if (liLabels != null)
		{
			if (liImages == null)
			{
				liImages = new ArrayUtil(liLabels.size());
			}
			
			int iLabelCnt = liLabels.size();
			int iImageCnt = liImages.size();
			
			if (iLabelCnt > iImageCnt)
			{
				for (int i = iImageCnt; i < iLabelCnt; i++)
				{
					liImages.add(null);
				}
			}
		}
	}

	/**
	 * Resize the label cache because of changes in the image list. All new entries have an text
	 * reference <code>null</code>.
	 */
	private void resizeLabels()
	{
		if (liImages != null)
		{
			if (liLabels == null)
			{
				liLabels = new ArrayUtil(liImages.size());
			}
			
			int iLabelCnt = liLabels.size();
			int iImageCnt = liImages.size();
			
			if (iImageCnt > iLabelCnt)
			{
				for (int i = iLabelCnt; i < iImageCnt; i++)
				{
					liLabels.add(null);
				}
			}
		}
	}

	/**
	 * Discards all existing buttons and creates new ones with given labels and icons. The type of
	 * the buttons is defined by the mode property. Setting selected and other properties needed
	 * with {@link UIButton} or {@link UIToggleButton}.
	 */
	private void updateComponents()
	{
		// All buttons are discarded and recreated on every call, which drops their selection
		// state.
		uiResource.removeAll();
		
		if (mobileMode)
		{
			layout = null;
			if (uiResource.getLayout() != null)
			{	
				uiResource.setLayout(null);
			}
		}
		else
		{
			// The flow layout is created once and reused. It takes its alignment from the fields,
			// because the setters may have run before it existed.
			if (layout == null)
			{
				layout = new UIFlowLayout();
				layout.setHorizontalGap(2);
				layout.setHorizontalAlignment(horizontalAlignment);
				layout.setVerticalAlignment(verticalAlignment);
			}
			if (uiResource.getLayout() != layout)
			{
				uiResource.setLayout(layout);
			}
		}
		
		if (liLabels != null) 
		{
			int cnt = liLabels.size();
			IButton o;
			
			for (int i = 0; i < cnt; i++)
			{
				if (mode == ButtonGroupMode.NoSelection)
				{
					o = new UIButton();
				}
				else
				{
					o = new UIToggleButton();
				}
				
				// Every button routes presses through doButtonPressed. The intersection cast makes
				// the lambda serializable together with the component.
				o.eventAction().addInternalListener((IActionListener & Serializable)this::doButtonPressed);
				
				String sLabel = liLabels.get(i);
				// This relies on resizeImages having padded the images to at least the label
				// count.
				IImage image  = liImages.get(i);

				if (sLabel != null)
				{
					o.setText(sLabel);
				}
				if (image != null)
				{
					o.setImage(image);
				}
				if (sLabel != null && image != null)
				{
					// The gap is set only when a button shows both text and an image.
					o.setImageTextGap(5);
				}
				
				uiResource.add(o);
			}
		}
	}

	/**
	 * Called if a button was pressed. For a single toggling button
	 * ({@link ButtonGroupMode#SingleSelection}) other buttons will get deselected changing their
	 * status.
	 *
	 * @param pEvent the action event of the button
	 */
	private void doButtonPressed(UIActionEvent pEvent)
	{
		// In single selection all other toggle buttons are cleared. The pressed button keeps
		// whatever state the press gave it.
		if (mode == ButtonGroupMode.SingleSelection)
		{
			int cnt = uiResource.getComponentCount();
			IComponent comp;
			
			for (int i = 0; i < cnt; i++)
			{
				comp = uiResource.getComponent(i);
				
				if (comp instanceof IToggleButton && comp != pEvent.getSource())
				{
					((IToggleButton)comp).setSelected(false);
				}
			}
		}
		
		// The event is forwarded only if eventAction() was called and the handler reports itself
		// dispatchable.
		if (eventAction != null && eventAction.isDispatchable())
		{
			String sActionCommand = pEvent.getActionCommand();
			
			// The fallback order is the event command, then the button text, then the image name.
			// The command can still end up null.
			if (sActionCommand == null)
			{
				sActionCommand = ((IButton)pEvent.getSource()).getText();
				if (sActionCommand == null)
				{
					IImage image = ((IButton)pEvent.getSource()).getImage();
					if (image != null)
					{
						sActionCommand = image.getImageName();
					}
				}
			}
			
			// The event is re-issued with the group as its source, keeping the original id, time
			// and modifiers.
			eventAction.dispatchEvent(new UIActionEvent(this, pEvent.getId(), pEvent.getWhen(),
					  								    pEvent.getModifiers(), sActionCommand));
		}
	}
}
