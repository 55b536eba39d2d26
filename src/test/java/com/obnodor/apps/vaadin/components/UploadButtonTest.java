package com.obnodor.apps.vaadin.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.rad.ui.vaadin.impl.VaadinFactory;
import com.vaadin.server.StreamVariable;
import com.vaadin.ui.Upload;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.io.IFileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.datatype.BinaryDataType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests the Vaadin {@link UploadButton} through {@link com.obnodor.apps.components.UploadButton}.
 */
public class UploadButtonTest
{
	private MemDataBook book;
	private Upload upload;
	private StreamVariable stream;

	@BeforeEach
	public void createButton() throws Exception
	{
		UIFactoryManager.setFactory(new VaadinFactory());
		
		book = new MemDataBook();
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("DATA", new BinaryDataType()));
		book.open();
		book.insert(false);
		
		com.obnodor.apps.components.UploadButton button = new com.obnodor.apps.components.UploadButton("Attach");
		button.setDataRow(book);
		button.setColumnName("DATA");
		button.setArguments(Map.of("maxSize", Integer.valueOf(4)));
		
		upload = (Upload)button.getResource();
		Method method = Upload.class.getDeclaredMethod("getStreamVariable");
		method.setAccessible(true);
		stream = (StreamVariable)method.invoke(upload);
	}

	@AfterEach
	public void resetFactory()
	{
		UIFactoryManager.setFactory(null);
	}

	/**
	 * The text is the caption of the upload's button, not a label above it.
	 */
	@Test
	public void testTextIsButtonCaption()
	{
		assertEquals("Attach", upload.getButtonCaption());
		assertNull(upload.getCaption());
	}

	/**
	 * A file received through the Vaadin upload is written into the column of the data book.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testUploadWritesColumn() throws Exception
	{
		stream.streamingStarted(new Event(3, null));
		try (OutputStream out = stream.getOutputStream())
		{
			out.write(new byte[] {1, 2, 3});
		}
		stream.streamingFinished(new Event(3, null));
		
		assertArrayEquals(new byte[] {1, 2, 3}, ((IFileHandle)book.getValue("DATA")).getInputStream().readAllBytes());
	}

	/**
	 * A file larger than maxSize interrupts the upload; the failed upload leaves the column as it was.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFailedUploadLeavesColumn() throws Exception
	{
		stream.streamingStarted(new Event(5, null));
		assertTrue(stream.isInterrupted());
		
		stream.getOutputStream().write(new byte[] {1, 2, 3, 4, 5});
		stream.streamingFailed(new Event(5, new Exception("interrupted")));
		
		assertNull(book.getValue("DATA"));
	}

	/** A streaming event with file name, type, length and error. */
	private static final class Event implements StreamVariable.StreamingStartEvent, StreamVariable.StreamingEndEvent, StreamVariable.StreamingErrorEvent
	{
		private final long lLength;
		private final Exception exception;

		private Event(long pLength, Exception pException)
		{
			lLength = pLength;
			exception = pException;
		}

		public String getFileName()
		{
			return "data.bin";
		}

		public String getMimeType()
		{
			return "application/octet-stream";
		}

		public long getContentLength()
		{
			return lLength;
		}

		public long getBytesReceived()
		{
			return lLength;
		}

		public Exception getException()
		{
			return exception;
		}

		public void disposeStreamVariable()
		{
		}
	}
}
