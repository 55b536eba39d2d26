package example;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.rad.model.mem.MemDataBook;

import jvx.rad.application.IApplication;
import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.control.UIEditor;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ModelException;

/**
 * The work screen of the example application (menu entry "Contacts" of its config): contacts in an in-memory
 * data book, shown in a table, an editor of the selected contact's name and a button that adds a contact.
 */
public class ContactsWorkScreen extends DataSourceWorkScreen
{
	/** the contacts. */
	private final MemDataBook mdbContacts = new MemDataBook();

	/**
	 * Creates the screen with three contacts.
	 * 
	 * @param pApplication the application
	 * @throws ModelException if the data book can't be filled
	 */
	public ContactsWorkScreen(IApplication pApplication) throws ModelException
	{
		super(pApplication);
		setTitle("Contacts");

		mdbContacts.setName("contacts");
		mdbContacts.setDataSource(getDataSource());
		mdbContacts.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));
		mdbContacts.getRowDefinition().addColumnDefinition(new ColumnDefinition("CITY"));
		mdbContacts.open();
		for (String[] contact : new String[][] {{"Ada", "London"}, {"Alan", "Wilmslow"}, {"Grace", "New York"}})
		{
			mdbContacts.insert(false);
			mdbContacts.setValues(new String[] {"NAME", "CITY"}, contact);
		}
		mdbContacts.saveSelectedRow();

		UIEditor editName = new UIEditor();
		editName.setDataRow(mdbContacts);
		editName.setColumnName("NAME");

		UIButton butNew = new UIButton("New");
		butNew.eventAction().addListener(this, "doNew");

		add(new NavigationTable(mdbContacts));
		add(editName);
		add(butNew);
	}

	/**
	 * Adds a contact.
	 * 
	 * @throws ModelException if the row can't be added
	 */
	public void doNew() throws ModelException
	{
		mdbContacts.insert(false);
	}
}
