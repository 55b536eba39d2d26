/*
 * Tests components from the library against a ContactsScreen shown on a WebLauncher, both created
 * afresh before each test. A nested label, Required, implements IValidator with one fixed rule:
 * valid while its column is not null. The tests cover how a validation result collects messages
 * and shows them inline or as a popup, filtering through the filter button and
 * FilterEditor.applyFilter, button group selection modes, collapsing a styled group panel, and a
 * placeholder panel handing its text to its editor. Clicks are simulated by casting web UI
 * resources to AbstractWebActionComponent.
 */
package com.obnodor.apps.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obnodor.apps.components.event.ValidationHandler;
import com.obnodor.apps.components.mobile.ButtonGroup;
import com.obnodor.apps.components.mobile.ButtonGroup.ButtonGroupMode;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.rad.ui.web.impl.component.AbstractWebActionComponent;

import example.ContactsScreen;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.component.UILabel;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.genui.control.UIEditor;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.container.IPanel;
import jvx.rad.ui.control.IEditor;
import jvx.rad.ui.event.UIActionEvent;

/**
 * Tests validation, filter, button group, styled group and placeholder panel on the contacts screen.
 */
public class ControlsTest
{
	/**
	 * Replaced in setUp before every test, so changes to contacts or filter never carry over
	 * between tests.
	 */
	private WebLauncher launcher;
	private ContactsScreen screen;

	/** A validator that requires a value in its column. */
	public static class Required extends UILabel implements IValidator
	{
		/**
		 * Row and column are fixed at construction; only isValid reads them.
		 */
		private final IDataRow dataRow;
		private final String sColumnName;
		private final ValidationHandler eventAfterValidate = new ValidationHandler();

		public Required(IDataRow pDataRow, String pColumnName)
		{
			dataRow = pDataRow;
			sColumnName = pColumnName;
		}

		public boolean isValid()
		{
			try
			{
				// A ModelException while reading makes the validator invalid rather than failing
				// the test.
				return dataRow.getValue(sColumnName) != null;
			}
			catch (ModelException me)
			{
				return false;
			}
		}

		public String getErrorMessage()
		{
			return sColumnName + " is required";
		}

		public IDataRow getDataRow()
		{
			return dataRow;
		}

		public String getColumnName()
		{
			return sColumnName;
		}

		public ValidationHandler eventAfterValidate()
		{
			return eventAfterValidate;
		}

		public IEditor getEditor()
		{
			return null;
		}

		public void setEditor(IEditor pEditor)
		{
		}

		public void validate()
		{
		}

		public boolean isAutoValidate()
		{
			return false;
		}

		public void setAutoValidate(boolean pAutoValidate)
		{
		}

		public void setHiddenUntilFirstValidate(boolean pHidden)
		{
		}

		public boolean isHiddenUntilFirstValidate()
		{
			return false;
		}

		public void setAdditionalColumnNames(String[] pColumnNames)
		{
		}

		public String[] getAdditionalColumnNames()
		{
			return null;
		}

		/**
		 * Unlike eventAfterValidate, this returns null instead of a handler.
		 */
		public ValidationHandler eventValidate()
		{
			return null;
		}

		public void notifyRepaint()
		{
		}

		public void saveEditing()
		{
		}

		public void cancelEditing()
		{
		}
	}

	@BeforeEach
	public void setUp() throws Exception
	{
		launcher = new WebLauncher(null, null, null, null, "WEB", null);
		screen = ContactsScreen.show(launcher);
	}

	@Test
	public void validationResultCollectsMessagesOfInvalidEditors() throws Exception
	{
		UIPanel form = new UIPanel();
		ValidationResult result = new ValidationResult();
		// Only the URL message is expected, so the selected contact already has a NAME but no URL.
		form.add(new Required(screen.contacts, "NAME"));
		form.add(new Required(screen.contacts, "URL"));
		form.add(result);
		screen.add(form);

		assertFalse(result.isValid());
		assertArrayEquals(new String[] {"URL is required"}, result.getMessages());
		// Shown inline, the result panel holds one component for the one message and is visible.
		assertEquals(1, ((IPanel)result.getUIResource()).getComponentCount());
		assertTrue(result.getUIResource().isVisible());

		screen.contacts.setValue("URL", "ada.example.org");
		// With a URL set, both validators pass and the static check over the form reports valid.
		assertTrue(ValidationResult.isValid(form));

		screen.contacts.setValue("URL", null);
		result.setShowMessagesAsPopup(true);
		result.validate();
		// In popup mode, validate shows the message as a Message at index 1 of the launcher's
		// UILauncher, and the inline panel is hidden.
		Message message = (Message)((UILauncher)launcher.getEventSource()).getComponent(1);
		assertEquals("URL is required", message.getText());
		assertFalse(result.getUIResource().isVisible());
	}

	@Test
	public void filterButtonAppliesTheFilterEditors() throws Exception
	{
		screen.filter.setValue("NAME", "b");
		((AbstractWebActionComponent)screen.search.getUIResource()).click();
		// Filtering NAME by "b" leaves only Bob; clearing the value and applying again brings back
		// all three rows.
		assertEquals(1, screen.contacts.getRowCount());
		assertEquals("Bob", screen.contacts.getValue("NAME"));

		screen.filter.setValue("NAME", null);
		FilterEditor.applyFilter(screen.contacts);
		assertEquals(3, screen.contacts.getRowCount());

		// an editor taken off its panel filters no more
		screen.filter.setValue("NAME", "b");
		// Once filterName is removed from the group, the same value "b" no longer narrows the
		// rows.
		screen.group.remove(screen.group.indexOf(screen.filterName));
		FilterEditor.applyFilter(screen.contacts);
		assertEquals(3, screen.contacts.getRowCount());
	}

	@Test
	public void buttonGroupSelectsByMode()
	{
		ButtonGroup group = new ButtonGroup();
		List<String> commands = new ArrayList<String>();
		// Records the action command of each click, which equals the button's label.
		group.eventAction().addListener((UIActionEvent pEvent) -> commands.add(pEvent.getActionCommand()));
		group.setLabels("A", "B", "C");
		screen.add(group);

		((AbstractWebActionComponent)group.getComponentAt(0).getUIResource()).click();
		((AbstractWebActionComponent)group.getComponentAt(1).getUIResource()).click();
		// By default, clicking B deselects A, so only one button is selected at a time.
		assertFalse(group.isSelectedAt(0));
		assertTrue(group.isSelectedAt(1));
		assertEquals(List.of("A", "B"), commands);

		// MultiSelection keeps several buttons selected at once, while NoSelection ignores
		// setSelectedAt.
		group.setMode(ButtonGroupMode.MultiSelection);
		group.setSelectedAt(0, true);
		group.setSelectedAt(2, true);
		assertTrue(group.isSelectedAt(0) && group.isSelectedAt(2));

		group.setMode(ButtonGroupMode.NoSelection);
		group.setSelectedAt(0, true);
		assertFalse(group.isSelectedAt(0));

		// one image for the three labels, then the middle button goes
		group.setImages(UIImage.getImage("REMOVE_SMALL"));
		// Removing index 1 leaves two buttons, and C moves up to index 1.
		group.remove(1);
		assertEquals(2, ((IContainer)group.getUIResource()).getComponentCount());
		assertEquals("C", ((IButton)group.getComponentAt(1)).getText());
	}

	@Test
	public void styledGroupPanelCollapses()
	{
		// The group's UI resource has the header at index 0 and the content at index 1; the
		// collapse button is the header's third child.
		IContainer header = (IContainer)((IContainer)screen.group.getUIResource()).getComponent(0);
		IContainer content = (IContainer)((IContainer)screen.group.getUIResource()).getComponent(1);
		AbstractWebActionComponent collapse = (AbstractWebActionComponent)header.getComponent(2);
		assertEquals(screen.table.getComponentUIResource(), content.getComponent(0));

		// The first click collapses the group and hides the content; the second shows it again.
		collapse.click();
		assertTrue(screen.group.isCollapsed());
		assertFalse(content.isVisible());
		collapse.click();
		assertTrue(content.isVisible());

		screen.group.setCollapsible(false);
		// Once the group is not collapsible, a click that ignores state still leaves it expanded.
		collapse.clickIgnoreState();
		assertFalse(screen.group.isCollapsed());
	}

	@Test
	public void placeholderPanelPassesItsPlaceholderOn()
	{
		PlaceholderPanel panel = new PlaceholderPanel();
		UIEditor editor = new UIEditor();
		panel.add(editor);
		panel.add(new UILabel());
		// Set after both children are added, the placeholder still reaches the editor.
		panel.setPlaceholder("Search");
		assertEquals("Search", editor.getPlaceholder());
	}
}
