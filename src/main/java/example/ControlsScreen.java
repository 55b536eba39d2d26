package example;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.rad.model.mem.MemDataBook;

import java.io.IOException;

import jvx.rad.application.IApplication;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.component.UILabel;
import jvx.rad.genui.component.UITextField;
import jvx.rad.genui.container.UIInternalFrame;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.genui.container.UITabsetPanel;
import jvx.rad.genui.menu.UIMenuItem;
import jvx.rad.genui.menu.UIPopupMenu;
import jvx.rad.io.FileHandle;
import jvx.rad.io.IFileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.event.UIMouseEvent;

/**
 * A work screen with what the screen keys act on: a counting button, a button that edits the note,
 * a text field that greets on enter and tells its focus, a tabset with two tabs, a pad that tells
 * its clicks and shows a popup menu on the right button, an internal frame, and a data book of
 * notes (its key ID is read only). It shows each parameter it gets; the parameter modal makes it modal. A button offers the
 * note as file, one asks for a file, and one changes the status later (outside the request).
 */
public class ControlsScreen extends DataSourceWorkScreen
{
	public final UILabel status = new UILabel("Ready");
	public final UIButton count = new UIButton("Count");
	public final UIButton edit = new UIButton("Edit");
	public final UITextField name = new UITextField();
	public final UITabsetPanel tabs = new UITabsetPanel();
	public final UIPanel pad = new UIPanel();
	public final UIPopupMenu popup = new UIPopupMenu();
	public final UIMenuItem clear = new UIMenuItem("Clear");
	public final UIInternalFrame details = new UIInternalFrame();
	public final MemDataBook notes = new MemDataBook();
	public final UIButton download = new UIButton("Download");
	public final UIButton upload = new UIButton("Upload");
	public final UIButton later = new UIButton("Later");
	private int iCount;

	public ControlsScreen(IApplication pApplication) throws ModelException
	{
		super(pApplication);
		setTitle("Controls");

		notes.setName("notes");
		notes.getRowDefinition().addColumnDefinition(new ColumnDefinition("NOTE"));
		notes.getRowDefinition().addColumnDefinition(new ColumnDefinition("ID"));
		notes.getRowDefinition().getColumnDefinition("ID").setReadOnly(true);
		notes.getRowDefinition().setPrimaryKeyColumnNames(new String[] {"ID"});
		notes.setDataSource(getDataSource());
		notes.open();
		notes.insert(false);
		notes.setValues(new String[] {"NOTE", "ID"}, new Object[] {"First note", Integer.valueOf(1)});
		notes.saveSelectedRow();

		count.setImage(UIImage.getImage("/rad/apps/example/images/logo.png"));
		count.eventAction().addListener(this, "doCount");
		edit.eventAction().addListener(this, "doEdit");
		name.eventAction().addListener(this, "doGreet");
		name.eventFocusGained().addListener(this, "doFocusGained");
		name.eventFocusLost().addListener(this, "doFocusLost");
		tabs.add(new UIPanel(), "First");
		tabs.add(new UIPanel(), "Second");
		pad.eventMouseClicked().addListener(this, "doPadClicked");
		pad.eventMousePressed().addListener(this, "doPadPressed");
		pad.eventMouseReleased().addListener(this, "doPadReleased");
		clear.eventAction().addListener(this, "doClear");
		popup.add(clear);
		status.setName("status");
		count.setName("count");
		edit.setName("edit");
		name.setName("name");
		tabs.setName("tabs");
		pad.setName("pad");
		popup.setName("popup");
		clear.setName("clear");
		details.setName("details");
		download.setName("download");
		upload.setName("upload");
		later.setName("later");
		details.setTitle("Details");
		details.add(new UILabel("Details of the screen"));
		download.eventAction().addListener(this, "doDownload");
		upload.eventAction().addListener(this, "doUpload");
		later.eventAction().addListener(this, "doLater");

		add(status);
		add(count);
		add(edit);
		add(name);
		add(tabs);
		add(pad);
		add(popup);
		add(details);
		add(download);
		add(upload);
		add(later);
	}

	/** Shows each parameter; the parameter modal makes the screen modal (before it is shown). */
	@Override
	public void setParameter(String pName, Object pValue)
	{
		super.setParameter(pName, pValue);
		if ("modal".equals(pName))
		{
			setModal(Boolean.TRUE.equals(pValue));
		}
		status.setText(pName + "=" + pValue);
	}

	public void doCount()
	{
		status.setText("Pressed " + (++iCount));
	}

	public void doEdit() throws ModelException
	{
		notes.setValue("NOTE", "Edited");
	}

	public void doGreet()
	{
		status.setText("Hello " + name.getText());
	}

	public void doFocusGained()
	{
		status.setText("Focus gained");
	}

	public void doFocusLost()
	{
		status.setText("Focus lost");
	}

	public void doPadClicked(UIMouseEvent pEvent)
	{
		status.setText("Clicked " + pEvent.getClickCount() + "x at " + pEvent.getX() + "," + pEvent.getY());
	}

	public void doPadPressed(UIMouseEvent pEvent)
	{
		if ((pEvent.getModifiers() & UIMouseEvent.BUTTON3_MASK) != 0)
		{
			popup.show(pad, pEvent.getX(), pEvent.getY());
		}
	}

	public void doPadReleased()
	{
		status.setText("Released");
	}

	public void doClear()
	{
		status.setText("");
	}

	public void doDownload() throws Throwable
	{
		getApplication().getLauncher().saveFileHandle(new FileHandle("note.txt", ((String)notes.getValue("NOTE")).getBytes("UTF-8")), null);
	}

	public void doUpload() throws Throwable
	{
		getApplication().getLauncher().getFileHandle(this, "doUploaded", null);
	}

	public void doUploaded(IFileHandle pFile) throws IOException
	{
		status.setText("Uploaded " + pFile.getFileName() + " (" + pFile.getLength() + " bytes)");
	}

	public void doLater()
	{
		IFactory factory = getFactory();
		new Thread(() -> factory.invokeLater(() -> status.setText("Done later"))).start();
	}
}
