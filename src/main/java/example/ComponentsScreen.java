/*
 * Builds a demo work screen that places the controls of the components library and binds most of
 * them to one in-memory data book, items. The constructor first defines the book's columns (five
 * untyped, three binary), opens it on the screen's data source, inserts two rows and selects index
 * 0, then creates the controls and adds them in a single loop, where each AbstractButtonControl is
 * given items as its data row. Two nested classes supply a QR code scanner button and a label that
 * doubles as a validator of NAME. The filter editor works on its own data row, which holds only
 * NAME.
 */
package example;

import com.obnodor.apps.components.AbstractButtonControl;
import com.obnodor.apps.components.ComboBoxEditor;
import com.obnodor.apps.components.ComponentTable;
import com.obnodor.apps.components.EditorLabel;
import com.obnodor.apps.components.ExternalEditor;
import com.obnodor.apps.components.FileEditor;
import com.obnodor.apps.components.FilterButton;
import com.obnodor.apps.components.FilterEditor;
import com.obnodor.apps.components.IValidator;
import com.obnodor.apps.components.ImageEditor;
import com.obnodor.apps.components.LabelControl;
import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.components.PasswordEditor;
import com.obnodor.apps.components.PlaceholderPanel;
import com.obnodor.apps.components.UploadButton;
import com.obnodor.apps.components.ValidationResult;
import com.obnodor.apps.components.event.ValidationHandler;
import com.obnodor.apps.components.mobile.AbstractScannerButton;
import com.obnodor.apps.components.mobile.ButtonGroup;
import com.obnodor.apps.components.mobile.ExportOnDeviceButton;
import com.obnodor.apps.components.mobile.GeoLocationButton;
import com.obnodor.apps.components.mobile.SignaturePad;
import com.obnodor.apps.components.web.CancelButton;
import com.obnodor.apps.components.web.DeleteButton;
import com.obnodor.apps.components.web.ExportButton;
import com.obnodor.apps.components.web.Hyperlink;
import com.obnodor.apps.components.web.InsertButton;
import com.obnodor.apps.components.web.NextRecordButton;
import com.obnodor.apps.components.web.PreviousRecordButton;
import com.obnodor.apps.components.web.SaveButton;
import com.obnodor.apps.components.web.StyledGroupPanel;
import com.obnodor.apps.components.web.TableMenuButton;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.mem.MemDataBook;

import jvx.rad.application.IApplication;
import jvx.rad.genui.component.UITextField;
import jvx.rad.genui.control.UIEditor;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.datatype.BinaryDataType;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.control.IEditor;

/**
 * The work screen with the controls of the components library, all bound to one in-memory data book of items.
 */
public class ComponentsScreen extends DataSourceWorkScreen
{
	/** the items. */
	public final MemDataBook items = new MemDataBook();

	/** A scanner of QR codes into the name. */
	public static class QrScanner extends AbstractScannerButton
	{
		public QrScanner()
		{
			super("Scan");
			// Only QR codes are accepted; the column the scan fills is set later by the screen,
			// NAME in the constructor below.
			setScanFormats(ScanFormat.QrCode);
		}
	}

	/** A label that requires a name. */
	public static class NameRequired extends LabelControl implements IValidator
	{
		/**
		 * Both handlers are created once, so eventValidate and eventAfterValidate return the same
		 * instance on every call.
		 */
		private final ValidationHandler eventValidate = new ValidationHandler();
		private final ValidationHandler eventAfterValidate = new ValidationHandler();

		/**
		 * Bound to NAME of the given book; a ModelException from the superclass constructor passes
		 * on to the caller.
		 */
		public NameRequired(MemDataBook pItems) throws ModelException { super(pItems, "NAME"); }
		/**
		 * Valid only while the current row's NAME is not null, so an empty string still counts as
		 * valid; a ModelException while reading counts as invalid.
		 */
		public boolean isValid() { try { return getDataRow().getValue("NAME") != null; } catch (ModelException me) { return false; } }
		public String getErrorMessage() { return "The name is required"; }
		/**
		 * There is no editor, and the setters and validate do nothing, so this validator is never
		 * auto validating, never hidden and has no additional columns (null, not an empty array).
		 */
		public IEditor getEditor() { return null; }
		public void setEditor(IEditor pEditor) { }
		public void validate() { }
		public boolean isAutoValidate() { return false; }
		public void setAutoValidate(boolean pAutoValidate) { }
		public boolean isHiddenUntilFirstValidate() { return false; }
		public void setHiddenUntilFirstValidate(boolean pHidden) { }
		public String[] getAdditionalColumnNames() { return null; }
		public void setAdditionalColumnNames(String[] pColumnNames) { }
		public ValidationHandler eventValidate() { return eventValidate; }
		public ValidationHandler eventAfterValidate() { return eventAfterValidate; }
	}

	/**
	 * Creates the screen with two items.
	 * 
	 * @param pApplication the application
	 * @throws ModelException if the data book can't be filled
	 */
	public ComponentsScreen(IApplication pApplication) throws ModelException
	{
		super(pApplication);
		setTitle("Components");

		items.setName("items");
		for (String column : new String[] {"NAME", "URL", "PASSWORD", "LAT", "LON"})
		{
			// Untyped columns for text and coordinates; LAT and LON are the columns the geo button
			// is pointed at below.
			items.getRowDefinition().addColumnDefinition(new ColumnDefinition(column));
		}
		for (String column : new String[] {"FILE", "IMAGE", "SIGNATURE"})
		{
			// FILE, IMAGE and SIGNATURE are binary, matching the upload button, file and image
			// editors and the signature pad bound to them.
			items.getRowDefinition().addColumnDefinition(new ColumnDefinition(column, new BinaryDataType()));
		}
		// Columns are defined and the data source is set before open, and rows are inserted only
		// after it.
		items.setDataSource(getDataSource());
		items.open();
		for (String name : new String[] {"First", "Second"})
		{
			items.insert(false);
			items.setValues(new String[] {"NAME", "URL"}, new Object[] {name, "https://localhost/" + name});
		}
		// Saves the selected row, then moves the selection to index 0 so the bound controls start
		// on that row.
		items.saveSelectedRow();
		items.setSelectedRow(0);

		// A separate row with only NAME; the FilterEditor below reads its value and applies it to
		// items.
		DataRow filter = new DataRow();
		filter.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));

		UIEditor editName = new UIEditor();
		editName.setDataRow(items);
		editName.setColumnName("NAME");
		// The name editor is placed inside a placeholder panel rather than added to the screen
		// directly.
		PlaceholderPanel placeholder = new PlaceholderPanel();
		placeholder.add(editName);
		ComponentTable componentTable = new ComponentTable();
		componentTable.add(new LabelControl(items, "URL"));
		UploadButton upload = new UploadButton("Upload");
		upload.setDataRow(items);
		upload.setColumnName("FILE");
		ButtonGroup group = new ButtonGroup();
		group.setLabels("One", "Two");
		GeoLocationButton geo = new GeoLocationButton("Locate");
		// The geo button is given no data row here; it gets items only through the loop below, if
		// it is an AbstractButtonControl.
		geo.setLatitudeColumnName("LAT");
		geo.setLongitudeColumnName("LON");
		ExportOnDeviceButton exportOnDevice = new ExportOnDeviceButton("Export on device");
		exportOnDevice.setColumnNames("NAME", "URL");
		QrScanner scanner = new QrScanner();
		scanner.setColumnName("NAME");
		SignaturePad signature = new SignaturePad();
		signature.setDataRow(items);
		signature.setColumnName("SIGNATURE");
		TableMenuButton menu = new TableMenuButton("Menu");
		menu.setDataBook(items);
		StyledGroupPanel styled = new StyledGroupPanel("Styled");
		styled.add(new EditorLabel(items, "NAME"));
		styled.setCollapsible(true);

		// Added first, so the table comes before every component of the array.
		add(new NavigationTable(items));
		for (IComponent comp : new IComponent[] {new InsertButton("Insert"), new DeleteButton("Delete"), new SaveButton("Save"), new CancelButton("Cancel"), 
		                                         new NextRecordButton("Next"), new PreviousRecordButton("Previous"), new ExportButton("Export"), 
		                                         menu, new Hyperlink(items, "URL"), styled, new PasswordEditor(items, "PASSWORD"), 
		                                         new FileEditor(items, "FILE"), new ImageEditor(items, "IMAGE"), upload, new ExternalEditor(new UITextField(), items, "NAME"), 
		                                         new LabelControl(items, "NAME"), new ValidationResult(), new NameRequired(items), 
		                                         new FilterEditor(filter, "NAME", items), new FilterButton("Search"), placeholder, 
		                                         componentTable, new ComboBoxEditor(items, "NAME"), group, geo, exportOnDevice, scanner, signature})
		{
			// Controls that are AbstractButtonControl are bound to items here; every other
			// component keeps whatever binding it was built with, and all are added in array
			// order.
			if (comp instanceof AbstractButtonControl)
			{
				((AbstractButtonControl)comp).setDataRow(items);
			}
			add(comp);
		}
	}
}
