/*
 * Drives the contacts screen through a WebLauncher with no client attached. The click helper fires
 * a button through its web resource and then runs the factory's queued work. The test expects save
 * to start disabled. Insert, two values and save should leave one unchanged row. The homepage
 * button should pass the row's URL to the launcher's document parameter.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.rad.ui.web.impl.component.AbstractWebActionComponent;

import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIComponent;

/**
 * Runs the README example: the contacts screen under the WebFactory.
 */
public class ContactsScreenTest
{
	/** Clicks a button as the client does and lets the factory run the queued work. */
	public static void click(WebLauncher pLauncher, UIComponent<?> pButton)
	{
		((AbstractWebActionComponent)pButton.getUIResource()).click();
		// The click may only queue work, and running that work here is what lets the next
		// assertion see its effect.
		pLauncher.getFactory().performInvokeLater();
	}

	@Test
	public void contactsScreen() throws Throwable
	{
		WebLauncher launcher = new WebLauncher(null, null, null, null, "WEB", null);
		ContactsScreen screen = new ContactsScreen();
		((UILauncher)launcher.getEventSource()).add(screen);
		assertFalse(((AbstractWebActionComponent)screen.save.getUIResource()).isEnabled());

		click(launcher, screen.insert);
		screen.contacts.setValue("NAME", "Ada");
		screen.contacts.setValue("URL", "ada.example.org");
		click(launcher, screen.save);
		// One row after the save, and isChanged false means nothing is left pending.
		assertEquals(1, screen.contacts.getRowCount());
		assertFalse(screen.contacts.isChanged());

		click(launcher, screen.homepage);
		assertEquals(List.of("https://ada.example.org"), launcher.getDocumentParameter());
	}
}
