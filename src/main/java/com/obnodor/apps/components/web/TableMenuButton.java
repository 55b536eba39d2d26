package com.obnodor.apps.components.web;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.util.type.StringUtil;

import java.beans.Beans;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.component.UIPopupMenuButton;
import jvx.rad.genui.menu.UIMenuItem;
import jvx.rad.genui.menu.UIPopupMenu;
import jvx.rad.model.IDataBook;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IControl;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.ui.IImage;
import jvx.rad.ui.Style;
import jvx.rad.ui.container.ITabsetPanel;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.ui.menu.IPopupMenu;
import jvx.rad.util.ExceptionHandler;

/**
 * This class is the default implementation of a table menu button.<br>
 * The default button behavior if no popup menu is given is showing a popup menu with two entries.
 * <ul>
 * <li>already implemented delete operation</li>
 * <li>export operation</li>
 * </ul>
 * This class supports the control interface {@link IControl}, so that the button knows the state
 * of the current {@link IDataBook}.
 */
public class TableMenuButton extends UIPopupMenuButton implements ITableControl, ITabsetNavigator {

    //-----------------------------------------------------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Technical data book the control is bound to.
     */
    protected transient IDataBook dataBook;

    /**
     * The assigned {@link ITabsetPanel}.
     */
    protected transient ITabsetPanel tabsetPanel;
    
    /**
     * The internal {@link ITabsetPanel} from the local environment, this helps the user to specify the tab panel
     * one time and does not recalculate each time the state is updated.
     */
    protected transient ITabsetPanel tabsetPanelIntern;

    /**
     * The default popup menu item, which deletes the selected record.
     */
    private transient UIMenuItem miDelete;

    /**
     * The default popup menu item, which exports the table data.
     */
    private transient UIMenuItem miExport;

    /**
     * Determines whether the button is enabled or not.
     */
    private transient boolean bEnabled = true;

    /**
     * Determines whether the button is internally enabled or not.
     */
    private transient boolean bEnabledIntern = true;

    /**
     * Navigation can be en-/disabled.
     */
    private transient boolean bNavigationEnabled = true;
    
    /**
     * Indicates whether it is the first call of notifyRepaint in a sequence.
     */
    private transient boolean bFirstNotifyRepaintCall = true;

    /** if we are in designmode */
    protected transient boolean designMode;

    //-----------------------------------------------------------------------------------------------------------------
    // Initialization
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Default constructor
     */
    public TableMenuButton() {
        this(null, null);
    }

    /**
     * Constructor
     * 
     * @param pText the button text.
     */
    public TableMenuButton(String pText) {
        this(pText, null);
    }

    /**
     * Constructor
     * 
     * @param pText the button text.
     * @param pImage the button image.
     */
    public TableMenuButton(String pText, IImage pImage) {
        super(pText, pImage);

        // Checked once at construction; later changes to design time are not picked up.
        designMode = Beans.isDesignTime();
        
        init();
    }

    /**
     * Initializer, initializes the default popup menu.
     */
    private void init() {
        Style.addStyleNames(this, new String[] {"tablemenu"});
        
        // Stores the class name with a lowercase first letter, e.g. "tableMenuButton".
        putObject("fieldName", StringUtil.firstCharLower(getClass().getSimpleName()));

        // Always builds the default menu first, so miDelete and miExport exist even if a custom
        // menu is set later. updateEnabledState uses them either way.
        setPopupMenu(null);
    }
    
    //-----------------------------------------------------------------------------------------------------------------
    // Implementation of interface IControl
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public IDataBook getDataBook() {
        return dataBook;
    }

    /**
     * {@inheritDoc}
     */
    public void setDataBook(IDataBook pDataBook) {
        try {
            if (dataBook != null) {
                // Unregisters from the previous book first, so it stops notifying this button.
                dataBook.removeControl(this);
            }

            dataBook = pDataBook;

            // Registers only when already notified. Otherwise addNotify registers the book when
            // the button is added.
            if (dataBook != null && isNotified()) {
                dataBook.addControl(this);

                updateEnabledState();
            }
        } catch (Exception e) {
            // Errors are only printed; the new book stays assigned.
            e.printStackTrace();
        }
    }

    /**
     * Notifies a repaint because something could have been changed and the state of the button may be updated.
     * 
     * @see IControl#notifyRepaint()
     */
    public void notifyRepaint() {
        // Coalesces repaint requests: only the first call schedules an update. Further calls
        // before it runs are dropped, e.g. five calls give one updateEnabledState.
        if (bFirstNotifyRepaintCall && isNotified()) {
            bFirstNotifyRepaintCall = false;
            
            invokeLater(new Runnable() {

                public void run() {
                    // Reset before updating, so a notify raised during the update schedules a new
                    // one.
                    bFirstNotifyRepaintCall = true;
                    
                    updateEnabledState();
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    public void saveEditing() throws ModelException {
    }

    /**
     * {@inheritDoc}
     */
    public void cancelEditing() {
    }

    /**
     * {@inheritDoc}
     */
    public void startEditing() {
    }

    /**
     * {@inheritDoc}
     */
    public boolean isTabsetNavigationEnabled() {
        return bNavigationEnabled;
    }

    /**
     * {@inheritDoc}
     */
    public void setTabsetNavigationEnabled(boolean pEnabled) {
        bNavigationEnabled = pEnabled;
    }
    
    //-----------------------------------------------------------------------------------------------------------------
    // Overwritten methods
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Checks whether the menu button is enabled or not.
     * 
     * @return true if the menu button and actual selected menu entries are enabled.
     */
    public boolean isEnabled() {
        return bEnabled;
    }

    /**
     * Sets whether the menu button should be enabled or not.
     * 
     * @param pEnabled true if the menu button and actual selected menu entries should be enabled.
     */
    public void setEnabled(boolean pEnabled) {
        bEnabled = pEnabled;

        // The effective state is the AND of the developer flag and the internal flag. Either one
        // can disable the button.
        super.setEnabled(bEnabled && bEnabledIntern);
    }

    /**
     * Binds the button to the {@link IDataBook} and finds the nearest tabset panel.
     */
    public void addNotify() {
        super.addNotify();
        
        if (designMode && dataBook == null)
        {
            // In design mode an unbound button takes the nearest databook from its surroundings.
            dataBook = AbstractTableControlButton.findNearestDataBook(this);
        }
        
        // A cached tabset panel that is no longer notified is dropped, so the nearest panel is
        // searched again.
        if (tabsetPanelIntern instanceof UIComponent && !((UIComponent)tabsetPanelIntern).isNotified())
        {
            tabsetPanelIntern = null;
        }
        
        if (tabsetPanelIntern == null) {
            tabsetPanelIntern = AbstractButton.findNearestTabsetPanel(this);
        }
        
        if (dataBook != null) {
            dataBook.addControl(this);
            updateEnabledState();
        }
    }

    /**
     * Unbinds the button from the {@link IDataBook}. It is bound again by addNotify.
     */
    public void removeNotify() {
        if (dataBook != null) {
            dataBook.removeControl(this);
        }
        
        super.removeNotify();
    }
    
    /**
     * {@inheritDoc}<br>
     * If there is given a menu instance, it will be chosen, otherwise the default instance will be
     * built.
     */
    public void setPopupMenu(IPopupMenu pMenu) {
        if (pMenu == null) {
            miDelete = new UIMenuItem("Delete", UIImage.getImage("REMOVE_SMALL"), this, "doDelete");
            miExport = new UIMenuItem("Export", UIImage.getImage("EXPORT_SMALL"), this, "doExport");

            UIPopupMenu popupMenu = new UIPopupMenu();
            popupMenu.add(miDelete);
            popupMenu.add(miExport);

            super.setPopupMenu(popupMenu);
        } else {
            super.setPopupMenu(pMenu);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Internal
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Checks whether the menu button is enabled or not.
     * 
     * @return true if the menu button and actual selected menu entries are enabled.
     */
    protected boolean isEnabledIntern() {
        return bEnabledIntern;
    }

    /**
     * Sets whether the menu button should be enabled or not. This state has to be modified
     * by the intern logic, it will combined with property enabled. Normally components can only be
     * enabled and disabled by the developer using property 'enabled'.
     * 
     * @param pEnabled true if the menu button and actual selected menu entries should be enabled.
     */
    protected void setEnabledIntern(boolean pEnabled) {
        bEnabledIntern = pEnabled;

        super.setEnabled(bEnabled && bEnabledIntern);
    }

    /**
     * Updates the enabled state of the menu button and associated menu items.
     */
    protected void updateEnabledState() {
        boolean enabled = dataBook != null && dataBook.isOpen();
        NavigationTable nav = getNavigationTable();
        
        try {
            if (nav != null) {
                // With a NavigationTable bound to the same book, the items follow the table's
                // delete and export settings and not the selection.
                miDelete.setEnabled(bEnabled && nav.isDeleteEnabled());
                miExport.setEnabled(bEnabled && nav.isExportEnabled());
                miExport.setVisible(nav.isExportVisible());
                miDelete.setVisible(nav.isDeleteVisible());
            } else {
                // If dataBook is null, enabled is false and the && stops before getSelectedRow.
                // Delete also needs a selected row (>= 0).
                miDelete.setEnabled(bEnabled && enabled && dataBook.getSelectedRow() >= 0);
                miExport.setEnabled(bEnabled && enabled);
            }
        } catch (ModelException me) {
            // On a model error both items are disabled before the error is shown.
            miDelete.setEnabled(false);
            miExport.setEnabled(false);
            
            ExceptionHandler.show(me);
        }

        // The button itself depends only on whether the book is open. The item states are set
        // separately above.
        setEnabledIntern(enabled);
    }

    /**
     * @return the tab panel that is intern used when property tabsetPanel is not set.
     */
    public ITabsetPanel getTabsetPanelIntern() {
        // An explicitly set tabset panel wins over the one found in the surroundings.
        return (tabsetPanel == null ? tabsetPanelIntern : tabsetPanel);
    }
    
    //-----------------------------------------------------------------------------------------------------------------
    // Overwritten default menu popup behavior
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Gets the ITabsetPanel which control table menu button.
     *
     * @return the ITabsetPanel which containes that table menu button.
     */
    public ITabsetPanel getTabsetPanel() {
        return tabsetPanel;
    }

    /**
     * Sets the ITabsetPanel which containes that table menu button. If this panel is set, the tab panel from the
     * environment will not be seached. This method is usually called from surrounding container.
     *
     * @param pTabsetPanel The ITabsetPanel which controls that table menu button.
     */
    public void setTabsetPanel(ITabsetPanel pTabsetPanel) {
        tabsetPanel = pTabsetPanel;
    }

    /**
     * The default behavior for the delete button is a simple table remove call.
     * 
     * @param pActionEvent The event.
     */
    public void doDelete(UIActionEvent pActionEvent) throws Exception {
        NavigationTable nav = getNavigationTable();

        if (nav != null) {
            // The table handles the delete itself. The switch to the first tab happens only on a
            // direct databook delete.
            nav.doDelete();
        } else if (dataBook != null) {
            dataBook.delete();
            
            setSelectedTab(0);
        } else {
            throw new Exception("There is no data book bound to this button!");
        }
    }

    /**
     * The default behavior for the export button is exporting the data of the data book.
     * 
     * @param pActionEvent The event.
     * @throws Throwable if the export fails somehow
     */
    public void doExport(UIActionEvent pActionEvent) throws Throwable {
        NavigationTable table = getNavigationTable();

        if (table != null) {
            table.doExport();
        } else {
            // Without a NavigationTable the bound databook is exported directly.
            NavigationTable.export(this, getDataBook());
        }
    }

    /**
     * @return the selected tab
     */
    public int getSelectedTab() {
        if (getTabsetPanelIntern() != null) {
            return getTabsetPanelIntern().getSelectedIndex();
        }
        // -1 means no tabset panel is known.
        return -1;
    }

    /**
     * @param pTab Sets the selected tab
     */
    public void setSelectedTab(int pTab) {
        // Switches only if navigation is enabled, a panel exists, the tab differs and the index is
        // below the tab count. With 3 tabs, 3 is ignored.
        if (bNavigationEnabled && getTabsetPanelIntern() != null && getTabsetPanelIntern().getSelectedIndex() != pTab
                && pTab < getTabsetPanelIntern().getComponentCount()) {
            getTabsetPanelIntern().setSelectedIndex(pTab);
        }
    }
    
    /**
     * Returns the corresponding navigation table for this component.
     * 
     * @return The navigation table or null if there are no corresponding one.
     */
    public NavigationTable getNavigationTable() {
        if (getDataBook() != null) {
            // Returns the first NavigationTable in the book's control list, in the order
            // getControls returns.
            for (IControl control : getDataBook().getControls()) {
                if (control instanceof NavigationTable) {
                    return (NavigationTable)control;
                }
            }
        }
        
        return null;
    }
    
}
