/* Stand-in for the framework's UIComponent: the base of the UI model components: hands its properties to the resource that the factory made, and keeps parent, names, notification and client objects. */
package jvx.rad.genui;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.obnodor.util.log.LoggerFactory;

import jvx.rad.ui.IColor;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.ICursor;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.IFont;
import jvx.rad.ui.Style;
import jvx.rad.ui.event.IMouseListener;
import jvx.rad.util.EventHandler;
import jvx.rad.util.ExceptionHandler;

public class UIComponent<C extends IComponent> extends UIResource<C> implements IComponent
{
	protected boolean bTranslate = true;
	private IContainer parent;
	private IComponent uiComponent;
	private final Map<String, Object> mpObjects = new HashMap<String, Object>();
	private boolean bNotified;
	private boolean bBeforeNotified;
	private boolean bTranslationChanged = true;
	private jvx.rad.util.TranslationMap tmpTranslation;

	protected UIComponent(C pResource)
	{
		super(pResource);
		pResource.setEventSource(this);
	}

	/** Runs pRunnable later, when the factory performs its queue. */
	public static void invokeLater(Runnable pRunnable)
	{
		UIFactoryManager.getFactory().invokeLater(pRunnable);
	}

	/** Calls pMethod of pObject later, when the factory performs its queue. */
	public static void invokeLater(Object pObject, String pMethod)
	{
		EventHandler<Object> handler = new EventHandler<Object>(Object.class, pMethod);
		handler.addListener(pObject, pMethod);
		invokeLater(() ->
		{
			try
			{
				handler.dispatchEvent();
			}
			catch (Throwable th)
			{
				ExceptionHandler.show(th);
			}
		});
	}

	/** Gets the resource that stands for a component in its parent's resource. */
	public static IComponent componentResource(IComponent pComponent)
	{
		return pComponent instanceof UIComponent ? ((UIComponent<?>)pComponent).getComponentUIResource() : pComponent;
	}

	public IComponent getUIComponent()
	{
		return uiComponent == null ? this : uiComponent;
	}

	/** Sets the component that shows this one in its parent, e.g. a panel around it; it shares parent and notification. */
	public void setUIComponent(IComponent pComponent)
	{
		uiComponent = pComponent == this ? null : pComponent;
		if (uiComponent != null)
		{
			uiComponent.setParent(parent);
		}
	}

	public IComponent getComponentUIResource()
	{
		return componentResource(uiComponent != null ? uiComponent : uiResource);
	}

	public IFactory getFactory()
	{
		return uiResource.getFactory();
	}

	public IComponent getEventSource()
	{
		return uiResource.getEventSource();
	}

	public void setEventSource(IComponent pSource)
	{
		uiResource.setEventSource(pSource);
	}

	public IContainer getParent()
	{
		return parent;
	}

	public void setParent(IContainer pParent)
	{
		parent = pParent;
		if (uiComponent != null)
		{
			uiComponent.setParent(pParent);
		}
	}

	public boolean isNotified()
	{
		return bNotified;
	}

	public boolean isBeforeNotified()
	{
		return bBeforeNotified;
	}

	public void beforeAddNotify(IComponent pParent)
	{
		bBeforeNotified = true;
		updateTranslation();
		if (uiComponent instanceof UIComponent)
		{
			((UIComponent<?>)uiComponent).beforeAddNotify(pParent);
		}
	}

	public void addNotify()
	{
		if (!bBeforeNotified)
		{
			beforeAddNotify(parent);
		}
		bNotified = true;
		if (getName() == null)
		{
			setName(createComponentName());
		}
		if (uiComponent instanceof UIComponent)
		{
			((UIComponent<?>)uiComponent).addNotify();
		}
	}

	public void removeNotify()
	{
		bNotified = false;
		bBeforeNotified = false;
		if (uiComponent instanceof UIComponent)
		{
			((UIComponent<?>)uiComponent).removeNotify();
		}
	}

	public void debug(Object... pInfo)
	{
		LoggerFactory.getInstance(getClass()).debug(pInfo);
	}

	public void setTranslationEnabled(boolean pEnabled)
	{
		bTranslate = pEnabled;
		bTranslationChanged = true;
	}

	public boolean isTranslationChanged()
	{
		return bTranslationChanged;
	}

	public void updateTranslation()
	{
		bTranslationChanged = false;
	}

	public jvx.rad.util.TranslationMap getTranslation()
	{
		return tmpTranslation;
	}

	public void setTranslation(jvx.rad.util.TranslationMap pTranslation)
	{
		tmpTranslation = pTranslation;
		bTranslationChanged = true;
	}

	/** Translates a text with the translation of this component or its parents; without one the text stays. */
	public String translate(String pText)
	{
		if (bTranslate && tmpTranslation != null)
		{
			return tmpTranslation.translate(pText);
		}
		return bTranslate && parent instanceof UIComponent ? ((UIComponent<?>)parent).translate(pText) : pText;
	}

	protected String createComponentNamePrefix()
	{
		Class<?> cls = getClass();
		while (cls.getSimpleName().isEmpty())
		{
			cls = cls.getSuperclass();
		}
		return cls.getSimpleName();
	}

	protected String createComponentName()
	{
		return incrementNameIfExists(createComponentNamePrefix(), getExistingNames(), true);
	}

	/** Gets pName, or pName with the first number that makes it unique (always with a number if pAddNumber). */
	protected static String incrementNameIfExists(String pName, Set<String> pNames, boolean pAddNumber)
	{
		if (!pAddNumber && !pNames.contains(pName))
		{
			return pName;
		}
		int i = 1;
		while (pNames.contains(pName + i))
		{
			i++;
		}
		return pName + i;
	}

	/** Gets the names of all components under the root of this component, also in the components around them. */
	protected Set<String> getExistingNames()
	{
		IComponent root = this;
		while (root.getParent() != null)
		{
			root = root.getParent();
		}
		Set<String> names = new HashSet<String>();
		collectNames(root, names);
		return names;
	}

	private static void collectNames(IComponent pComponent, Set<String> pNames)
	{
		if (pComponent.getName() != null)
		{
			pNames.add(pComponent.getName());
		}
		if (pComponent instanceof UIComponent && ((UIComponent<?>)pComponent).getUIComponent() != pComponent)
		{
			collectNames(((UIComponent<?>)pComponent).getUIComponent(), pNames);
		}
		if (pComponent instanceof IContainer)
		{
			for (int i = 0, cnt = ((IContainer)pComponent).getComponentCount(); i < cnt; i++)
			{
				collectNames(((IContainer)pComponent).getComponent(i), pNames);
			}
		}
	}

	public Object getObject(String pKey)
	{
		return mpObjects.get(pKey);
	}

	public Object putObject(String pKey, Object pValue)
	{
		return pValue == null ? mpObjects.remove(pKey) : mpObjects.put(pKey, pValue);
	}

	public void addStyleNames(String... pNames)
	{
		Style.addStyleNames(this, pNames);
	}

	public Style getStyle()
	{
		return uiResource.getStyle();
	}

	public void setStyle(Style pStyle)
	{
		uiResource.setStyle(pStyle);
	}

	public String getName()
	{
		return uiResource.getName();
	}

	public void setName(String pName)
	{
		uiResource.setName(pName);
	}

	public boolean isVisible()
	{
		return uiResource.isVisible();
	}

	public void setVisible(boolean pVisible)
	{
		uiResource.setVisible(pVisible);
	}

	public boolean isEnabled()
	{
		return uiResource.isEnabled();
	}

	public void setEnabled(boolean pEnabled)
	{
		uiResource.setEnabled(pEnabled);
	}

	public IColor getBackground()
	{
		return uiResource.getBackground();
	}

	public void setBackground(IColor pColor)
	{
		uiResource.setBackground(resource(pColor));
	}

	public boolean isBackgroundSet()
	{
		return uiResource.isBackgroundSet();
	}

	public IColor getForeground()
	{
		return uiResource.getForeground();
	}

	public void setForeground(IColor pColor)
	{
		uiResource.setForeground(resource(pColor));
	}

	public IFont getFont()
	{
		return uiResource.getFont();
	}

	public void setFont(IFont pFont)
	{
		uiResource.setFont(resource(pFont));
	}

	public boolean isFontSet()
	{
		return uiResource.isFontSet();
	}

	public IDimension getPreferredSize()
	{
		return uiResource.getPreferredSize();
	}

	public void setPreferredSize(IDimension pSize)
	{
		uiResource.setPreferredSize(resource(pSize));
	}

	public void setPreferredSize(int pWidth, int pHeight)
	{
		setPreferredSize(new UIDimension(pWidth, pHeight));
	}

	public boolean isPreferredSizeSet()
	{
		return uiResource.isPreferredSizeSet();
	}

	public IDimension getMinimumSize()
	{
		return uiResource.getMinimumSize();
	}

	public void setMinimumSize(IDimension pSize)
	{
		uiResource.setMinimumSize(resource(pSize));
	}

	public void setMinimumSize(int pWidth, int pHeight)
	{
		setMinimumSize(new UIDimension(pWidth, pHeight));
	}

	public boolean isMinimumSizeSet()
	{
		return uiResource.isMinimumSizeSet();
	}

	public IDimension getMaximumSize()
	{
		return uiResource.getMaximumSize();
	}

	public void setMaximumSize(IDimension pSize)
	{
		uiResource.setMaximumSize(resource(pSize));
	}

	public void setMaximumSize(int pWidth, int pHeight)
	{
		setMaximumSize(new UIDimension(pWidth, pHeight));
	}

	public boolean isMaximumSizeSet()
	{
		return uiResource.isMaximumSizeSet();
	}

	public String getToolTipText()
	{
		return uiResource.getToolTipText();
	}

	public void setToolTipText(String pText)
	{
		uiResource.setToolTipText(pText);
	}

	public boolean isFocusable()
	{
		return uiResource.isFocusable();
	}

	public void setFocusable(boolean pFocusable)
	{
		uiResource.setFocusable(pFocusable);
	}

	public void requestFocus()
	{
		uiResource.requestFocus();
	}

	public ICursor getCursor()
	{
		return uiResource.getCursor();
	}

	public void setCursor(ICursor pCursor)
	{
		uiResource.setCursor(resource(pCursor));
	}

	public EventHandler<IMouseListener> eventMouseEntered()
	{
		return uiResource.eventMouseEntered();
	}

	public EventHandler<IMouseListener> eventMouseExited()
	{
		return uiResource.eventMouseExited();
	}

	public EventHandler<IMouseListener> eventMousePressed()
	{
		return uiResource.eventMousePressed();
	}

	public EventHandler<IMouseListener> eventMouseReleased()
	{
		return uiResource.eventMouseReleased();
	}

	public EventHandler<IMouseListener> eventMouseClicked()
	{
		return uiResource.eventMouseClicked();
	}

	public EventHandler<Object> eventFocusGained()
	{
		return uiResource.eventFocusGained();
	}

	public EventHandler<Object> eventFocusLost()
	{
		return uiResource.eventFocusLost();
	}
}
