package com.obnodor.apps.services.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Hashtable;

import com.obnodor.apps.components.UploadButton;
import com.obnodor.apps.services.AbstractService;
import com.obnodor.rad.model.mem.MemDataBook;

import jvx.rad.application.IFileHandleReceiver;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.io.FileHandle;
import jvx.rad.io.IFileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.datatype.BinaryDataType;
import jvx.rad.util.SilentAbortException;

import org.junit.jupiter.api.Test;

/**
 * Tests {@link ServiceLauncher}.
 */
public class ServiceLauncherTest
{
	private static ServiceLauncher createLauncher()
	{
		return new ServiceLauncher(new AbstractService() { }, "ProjX", "example", new Hashtable<String, String>(), new Hashtable<String, String>());
	}
	
	/**
	 * The import file goes to the receiver; without one the launcher fails with its message.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testImportFile() throws Throwable
	{
		ServiceLauncher launcher = createLauncher();
		IFileHandle[] received = new IFileHandle[1];
		IFileHandleReceiver receiver = pFileHandle -> received[0] = pFileHandle;
		
		assertEquals("No data available!", assertThrows(RuntimeException.class, () -> launcher.getFileHandle(receiver, null)).getMessage());
		
		FileHandle fhImport = new FileHandle("import.csv", new byte[] {1});
		launcher.setImportFile(fhImport);
		launcher.getFileHandle(receiver, null);
		
		assertSame(fhImport, received[0]);
	}
	
	/**
	 * A silent abort of the receiver ends quietly, other errors reach the caller.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testReceiverErrors() throws Throwable
	{
		ServiceLauncher launcher = createLauncher();
		launcher.setImportFile(new FileHandle("import.csv", new byte[] {1}));
		
		launcher.getFileHandle(pFileHandle -> { throw new SilentAbortException(); }, null);
		
		assertThrows(IllegalStateException.class, () -> launcher.getFileHandle(pFileHandle -> { throw new IllegalStateException(); }, null));
	}
	
	/**
	 * An UploadButton under the launcher gets the import file into its data book (through the
	 * launcher's getFileHandle(Object, String, Map)); without one it ends in the launcher's message.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testUploadButtonGetsImportFile() throws Throwable
	{
		ServiceLauncher launcher = createLauncher();
		MemDataBook book = new MemDataBook();
		book.setName("files");
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("FILE", new BinaryDataType()));
		book.open();
		book.insert(false);
		UploadButton button = new UploadButton();
		button.setDataRow(book);
		button.setColumnName("FILE");
		((UILauncher)launcher.getEventSource()).add(button);
		
		assertEquals("No data available!", assertThrows(RuntimeException.class, button::doGetFile).getMessage());
		
		launcher.setImportFile(new FileHandle("import.csv", new byte[] {1}));
		button.doGetFile();
		
		assertArrayEquals(new byte[] {1}, BinaryDataType.getContent(book.getValue("FILE")));
	}
}
