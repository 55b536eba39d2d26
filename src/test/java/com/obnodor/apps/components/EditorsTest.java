/*
 * Each test starts from a fresh web launcher and a contacts screen that holds one saved row (NAME
 * "Ada", PASSWORD "secret"). It adds editors or labels bound to that row and drives them the way a
 * browser would, by clicking buttons, finishing an upload or losing focus. It then checks both the
 * UI resources and the data book. After each change a test calls performInvokeLater on the
 * launcher's factory, which flushes the queued UI work before the assertions read any state.
 */
package com.obnodor.apps.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.rad.ui.web.impl.component.AbstractWebActionComponent;
import com.obnodor.util.ObjectCache;

import example.ContactsScreen;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.io.RemoteFileHandle;
import jvx.rad.model.datatype.BinaryDataType;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.celleditor.ITextCellEditor;
import jvx.rad.ui.component.ILabel;
import jvx.rad.ui.control.IEditor;

/**
 * Tests the data bound editors and labels on the contacts screen.
 */
public class EditorsTest
{
	/**
	 * Set up fresh for every test; its factory runs the deferred UI updates that the assertions
	 * depend on.
	 */
	private WebLauncher launcher;
	private ContactsScreen screen;

	/** A text field of another UI library, with getText and setText. */
	public static class Field
	{
		/**
		 * The external-editor test writes and reads this value to see what ExternalEditor pushes
		 * into the field and pulls back out of it.
		 */
		private String sText;

		public String getText()
		{
			return sText;
		}

		public void setText(String pText)
		{
			sText = pText;
		}
	}

	@BeforeEach
	public void setUp() throws Exception
	{
		launcher = new WebLauncher(null, null, null, null, "WEB", null);
		screen = new ContactsScreen();
		((UILauncher)launcher.getEventSource()).add(screen);
		// Inserting, filling and then saving the row means every test starts on a stored row with
		// no pending changes.
		screen.contacts.insert(false);
		screen.contacts.setValue("NAME", "Ada");
		screen.contacts.setValue("PASSWORD", "secret");
		screen.contacts.saveSelectedRow();
		launcher.getFactory().performInvokeLater();
	}

	/** Gets the button of a panel resource by its tool tip. */
	private static AbstractWebActionComponent button(FileEditor pEditor, String pToolTip)
	{
		// Searches the children of the panel resource by their tool tip; it returns null when
		// nothing matches, so a changed tool tip makes the calling test fail with a
		// NullPointerException.
		IContainer panel = (IContainer)pEditor.getComponentUIResource();
		for (int i = 0; i < panel.getComponentCount(); i++)
		{
			if (pToolTip.equals(panel.getComponent(i).getToolTipText()))
			{
				return (AbstractWebActionComponent)panel.getComponent(i);
			}
		}
		return null;
	}

	@Test
	public void passwordToggleShowsPlainText() throws Exception
	{
		// The cell editor's content type is "text/plain;password" while the password is hidden and
		// null while it is visible.
		IEditor editor = (IEditor)screen.password.getUIResource();
		assertEquals("text/plain;password", ((ITextCellEditor)editor.getCellEditor()).getContentType());
		screen.password.setPasswordVisible(true);
		assertNull(((ITextCellEditor)editor.getCellEditor()).getContentType());
		screen.password.setPasswordVisible(false);
		assertEquals("text/plain;password", ((ITextCellEditor)editor.getCellEditor()).getContentType());

		// The assertion comes only after the column is made read-only, a repaint is requested and
		// the queued work is flushed.
		screen.contacts.getRowDefinition().getColumnDefinition("PASSWORD").setReadOnly(true);
		screen.password.notifyRepaint();
		launcher.getFactory().performInvokeLater();
		assertFalse(editor.isEnabled());
	}

	@Test
	public void imageEditorUploadsDownloadsAndDeletes() throws Throwable
	{
		ImageEditor image = new ImageEditor(screen.contacts, "PHOTO");
		image.setFileNameColumnName("URL");
		screen.add(image);
		launcher.getFactory().performInvokeLater();
		// The row has no PHOTO yet, so Download starts out disabled.
		assertFalse(button(image, "Download").isEnabled());

		button(image, "Upload").click();
		// The greedy regex drops everything up to the last "KEY=", so the key is the rest of the
		// URL; KEY therefore has to be its final parameter.
		String sKey = launcher.getUploadParameter().get(0).replaceAll(".*KEY=", "");
		RemoteFileHandle file = (RemoteFileHandle)ObjectCache.get(sKey);
		file.setFileName("ada.png");
		file.setContent(new ByteArrayInputStream(new byte[] {1, 2, 3}));
		// Once the filled handle is finished, URL holds "ada.png" and PHOTO holds the bytes {1, 2,
		// 3}.
		launcher.uploadFinished(sKey);
		launcher.getFactory().performInvokeLater();
		assertEquals("ada.png", screen.contacts.getValue("URL"));
		assertArrayEquals(new byte[] {1, 2, 3}, BinaryDataType.getContent(screen.contacts.getValue("PHOTO")));

		button(image, "Download").click();
		// The download name comes from the URL column.
		assertTrue(launcher.getDownloadParameter().get(0).endsWith("FILENAME=ada.png"));

		button(image, "Delete").click();
		assertNull(screen.contacts.getValue("PHOTO"));
		assertNull(screen.contacts.getValue("URL"));
	}

	@Test
	public void uploadIsDisabledOnReadOnlyColumn() throws Exception
	{
		FileEditor file = new FileEditor(screen.contacts, "PHOTO");
		// Here the column is made read-only before the editor is added.
		screen.contacts.getRowDefinition().getColumnDefinition("PHOTO").setReadOnly(true);
		screen.add(file);
		launcher.getFactory().performInvokeLater();
		assertFalse(button(file, "Upload").isEnabled());
	}

	@Test
	public void labelsAndExternalEditorBindToColumns() throws Exception
	{
		Field field = new Field();
		ExternalEditor external = new ExternalEditor(field, screen.contacts, "NAME");
		LabelControl label = new LabelControl(screen.contacts, "NAME");
		EditorLabel editorLabel = new EditorLabel(screen.password);
		screen.add(external);
		screen.add(label);
		screen.add(editorLabel);
		// Binding alone already shows the row's values; the editor label shows the column name
		// "PASSWORD".
		assertEquals("Ada", field.getText());
		assertEquals("Ada", ((ILabel)label.getUIResource()).getText());
		assertEquals("PASSWORD", ((ILabel)editorLabel.getUIResource()).getText());

		field.setText("Eve");
		((WebComponent)external.getComponentUIResource()).focusLost();
		launcher.getFactory().performInvokeLater();
		assertEquals("Eve", screen.contacts.getValue("NAME"));
		assertEquals("Eve", ((ILabel)label.getUIResource()).getText());
	}
}
