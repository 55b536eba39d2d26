/*
 * Builds a contacts screen on an in-memory data book that its table, record buttons, hyperlink,
 * password editor and filter all bind to, and serves as its own application. The constructor
 * defines the book's columns and opens it before binding any component; show then adds the screen
 * to a launcher and saves three rows. Messages go to the launcher found for the screen as plain
 * Message content.
 */
package example;

import com.obnodor.apps.components.FilterButton;
import com.obnodor.apps.components.FilterEditor;
import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.components.PasswordEditor;
import com.obnodor.apps.components.web.DeleteButton;
import com.obnodor.apps.components.web.Hyperlink;
import com.obnodor.apps.components.web.InsertButton;
import com.obnodor.apps.components.web.NextRecordButton;
import com.obnodor.apps.components.web.SaveButton;
import com.obnodor.apps.components.web.StyledGroupPanel;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.application.IApplication;
import jvx.rad.application.IContent;
import jvx.rad.application.ILauncher;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.datatype.BinaryDataType;
import jvx.rad.ui.IComponent;

/**
 * A work screen of contacts: a table with record buttons, a hyperlink and a password editor of the selected
 * contact, and a name filter, all in a collapsible group. It is its own application, which shows messages on the
 * launcher.
 */
public class ContactsScreen extends UIPanel implements IWorkScreen, IApplication
{
	/**
	 * The one data source of the table, buttons, hyperlink, password editor and filter button.
	 */
	public final MemDataBook contacts = new MemDataBook();
	/**
	 * Holds only the NAME typed into the filter editor, kept apart from contacts so typing changes
	 * no contact.
	 */
	public final DataRow filter = new DataRow();
	public final NavigationTable table = new NavigationTable();
	public final InsertButton insert = new InsertButton("Insert");
	public final DeleteButton delete = new DeleteButton("Delete");
	public final SaveButton save = new SaveButton("Save");
	public final NextRecordButton next = new NextRecordButton("Next");
	public final Hyperlink homepage;
	public final PasswordEditor password;
	public final FilterEditor filterName;
	public final FilterButton search = new FilterButton();
	public final StyledGroupPanel group = new StyledGroupPanel("Contacts");

	/**
	 * Shows a new screen on a launcher, with the saved contacts Ada, Bob and Cy.
	 * 
	 * @param pLauncher the launcher
	 * @return the screen
	 * @throws ModelException if a contact can't be saved
	 */
	public static ContactsScreen show(WebLauncher pLauncher) throws ModelException
	{
		ContactsScreen screen = new ContactsScreen();
		((UILauncher)pLauncher.getEventSource()).add(screen);
		for (String name : new String[] {"Ada", "Bob", "Cy"})
		{
			// Each row is inserted, named and saved before the next one starts.
			screen.contacts.insert(false);
			screen.contacts.setValue("NAME", name);
			screen.contacts.saveSelectedRow();
		}
		return screen;
	}

	public ContactsScreen() throws ModelException
	{
		contacts.setName("contacts");
		contacts.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));
		contacts.getRowDefinition().addColumnDefinition(new ColumnDefinition("URL"));
		contacts.getRowDefinition().addColumnDefinition(new ColumnDefinition("PASSWORD"));
		contacts.getRowDefinition().addColumnDefinition(new ColumnDefinition("PHOTO", new BinaryDataType()));
		// Opened only after all four columns are defined; PHOTO holds binary data, the others use
		// the default type.
		contacts.open();
		filter.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));

		table.setDataBook(contacts);
		insert.setDataBook(contacts);
		delete.setDataBook(contacts);
		save.setDataBook(contacts);
		next.setDataBook(contacts);
		// The link takes its target from URL and shows NAME as its text.
		homepage = new Hyperlink(contacts, "URL");
		homepage.setTextColumnName("NAME");
		password = new PasswordEditor(contacts, "PASSWORD");
		// Edits the filter row's NAME and applies it to contacts, which the search button also
		// works on.
		filterName = new FilterEditor(filter, "NAME", contacts);
		search.setDataBook(contacts);

		// The collapsible group holds every component and is the screen's only direct child.
		group.setCollapsible(true);
		group.add(table);
		group.add(homepage);
		group.add(password);
		for (IComponent comp : new IComponent[] {insert, delete, save, next, filterName, search})
		{
			group.add(comp);
		}
		add(group);
	}

	public IApplication getApplication()
	{
		return this;
	}

	public Object getParameter(String pName)
	{
		// No parameters are kept: every read gives null and every write is dropped.
		return null;
	}

	public void setParameter(String pName, Object pValue)
	{
	}

	public boolean isModal()
	{
		return false;
	}

	public ILauncher getLauncher()
	{
		// Looked up through ApplicationUtil on each call rather than stored.
		return ApplicationUtil.getLauncher(this);
	}

	public IContent showMessage(IComponent pOpener, int pIconType, int pButtonType, String pMessage, String pOkAction, String pCancelAction)
	{
		// Only the text is used; the opener, icon and button types and both actions are ignored.
		Message message = new Message(pMessage);
		getLauncher().add(message);
		return message;
	}
}
