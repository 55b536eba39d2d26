package com.obnodor.apps.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.obnodor.rad.model.mem.MemDataBook;

import jvx.rad.io.FileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.SortDefinition;
import jvx.rad.model.TreePath;
import jvx.rad.model.condition.Equals;
import jvx.rad.model.condition.ICondition;
import jvx.rad.model.condition.Like;
import jvx.rad.model.datatype.BinaryDataType;
import jvx.rad.model.datatype.LongDataType;
import jvx.rad.model.reference.ReferenceDefinition;

/**
 * Tests the selection, store/restore and file helpers of {@link DataBookUtil} on in-memory data books.
 */
public class DataBookUtilTest
{
	/** the columns that the tests set. */
	private static final String[] COLUMNS = {"ID", "NAME"};

	/**
	 * Creates an open book with ID (primary key), NAME and PARENT_ID.
	 * 
	 * @param pSelfJoined whether PARENT_ID refers to ID of the same book
	 * @return the book
	 * @throws ModelException if the book can not be created
	 */
	private static MemDataBook createBook(boolean pSelfJoined) throws ModelException
	{
		MemDataBook book = new MemDataBook();
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("ID", new LongDataType()));
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("PARENT_ID", new LongDataType()));
		book.getRowDefinition().setPrimaryKeyColumnNames(new String[] {"ID"});
		
		if (pSelfJoined)
		{
			book.setMasterReference(new ReferenceDefinition(new String[] {"PARENT_ID"}, book, new String[] {"ID"}));
		}
		book.open();
		
		return book;
	}

	/**
	 * Creates an open book with saved rows of the given ids, named "n" + id.
	 * 
	 * @param pIds the ids
	 * @return the book
	 * @throws ModelException if the book can not be created
	 */
	private static MemDataBook createBook(long... pIds) throws ModelException
	{
		MemDataBook book = createBook(false);
		
		for (long id : pIds)
		{
			book.insert(false);
			book.setValues(COLUMNS, new Object[] {Long.valueOf(id), "n" + id});
		}
		book.saveSelectedRow();
		
		return book;
	}

	/**
	 * Creates an open book with a binary CONTENT and a FILENAME column and one saved row.
	 * 
	 * @return the book
	 * @throws ModelException if the book can not be created
	 */
	private static MemDataBook createFileBook() throws ModelException
	{
		MemDataBook book = new MemDataBook();
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("FILENAME"));
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("CONTENT", new BinaryDataType()));
		book.open();
		book.insert(false);
		book.setValues(new String[] {"FILENAME", "CONTENT"}, new Object[] {"old.txt", "old"});
		book.saveSelectedRow();
		
		return book;
	}

	@Test
	public void testSelectRowHavingValue() throws Exception
	{
		MemDataBook book = createBook(1, 2, 3);
		
		DataBookUtil.selectRowHavingValue(new Var(book, "NAME"), "n2");
		assertEquals(Long.valueOf(2), book.getValue("ID"));
		
		// a value that no row has deselects
		DataBookUtil.selectRowHavingValue(new Var(book, "NAME"), "n9");
		assertEquals(-1, book.getSelectedRow());
	}

	@Test
	public void testSelectFirstLastNextPrevious() throws Exception
	{
		MemDataBook book = createBook(1, 2, 3);
		
		DataBookUtil.selectFirstRow(book);
		assertTrue(DataBookUtil.isFirstRowSelected(book));
		DataBookUtil.selectNextRow(book, false);
		assertEquals(1, book.getSelectedRow());
		DataBookUtil.selectLastRow(book, false);
		assertTrue(DataBookUtil.isLastRowSelected(book, false));
		
		// at the end the selection stays without cycle and goes to the first row with cycle
		DataBookUtil.selectNextRow(book, false);
		assertEquals(2, book.getSelectedRow());
		DataBookUtil.selectNextRow(book, true);
		assertEquals(0, book.getSelectedRow());
		DataBookUtil.selectPreviousRow(book, true, false);
		assertEquals(2, book.getSelectedRow());
		DataBookUtil.selectPreviousRow(book, false, false);
		assertEquals(1, book.getSelectedRow());
	}

	@Test
	public void testSelectLastInsertedRow() throws Exception
	{
		MemDataBook book = createBook(2, 7, 3);
		SortDefinition sort = new SortDefinition("NAME");
		
		book.setSort(sort);
		book.setSelectedRow(0);
		
		DataBookUtil.selectLastInsertedRow(book);
		
		assertEquals(Long.valueOf(7), book.getValue("ID"));
		assertSame(sort, book.getSort());
	}

	@Test
	public void testCopySelectedRowWithoutPrimaryKey() throws Exception
	{
		MemDataBook book = new MemDataBook();
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));
		book.open();
		book.insert(false);
		book.setValue("NAME", "n1");
		
		DataBookUtil.copySelectedRow(book);
		
		assertEquals(2, book.getRowCount());
		assertEquals("n1", book.getValue("NAME"));
	}

	@Test
	public void testSearchAndSelectRowInTree() throws Exception
	{
		MemDataBook book = createBook(true);
		TreePath path = TreePath.EMPTY;
		
		// each row is inserted as child of the row before: root > child > leaf
		for (String name : new String[] {"root", "child", "leaf"})
		{
			book.setTreePath(path);
			book.insert(false);
			book.setValues(COLUMNS, new Object[] {Long.valueOf(path.length() + 1), name});
			book.saveSelectedRow();
			
			path = path.getChildPath(0);
		}
		book.setTreePath(TreePath.EMPTY);
		
		assertTrue(DataBookUtil.searchAndSelectRow(book, new Equals("NAME", "leaf")));
		assertEquals(new TreePath(0, 0), book.getTreePath());
		assertEquals(Long.valueOf(2), book.getValue("PARENT_ID"));
		
		assertNull(DataBookUtil.searchRow(book, new Equals("NAME", "none")));
	}

	@Test
	public void testStoreAndRestoreSelection() throws Exception
	{
		MemDataBook book = createBook(1, 2, 3, 4);
		
		book.setSelectedRow(1);
		DataBookUtil.storeSelection(book);
		
		book.setSelectedRow(0);
		book.setSort(new SortDefinition(false, "ID"));
		
		// the row is found again by its primary key, at its new index
		DataBookUtil.restoreSelection(book);
		assertEquals(2, book.getSelectedRow());
		assertEquals(Long.valueOf(2), book.getValue("ID"));
	}

	@Test
	public void testStoreAndRestoreFilter() throws Exception
	{
		MemDataBook book = createBook(1, 2, 12);
		ICondition filter = new Like("NAME", "n1*");
		
		book.setFilter(filter);
		DataBookUtil.storeFilter(book);
		book.setFilter(null);
		assertEquals(3, book.getRowCount());
		
		DataBookUtil.restoreFilter(book);
		assertSame(filter, book.getFilter());
		assertEquals(2, book.getRowCount());
	}

	@Test
	public void testSetFileHandle() throws Throwable
	{
		MemDataBook book = createFileBook();
		FileHandle file = new FileHandle("new.txt", new byte[] {1, 2});
		
		// a Var without row uses the row of the other one
		DataBookUtil.set(new Var(book, "FILENAME"), new Var(null, "CONTENT"), file);
		assertSame(file, book.getValue("CONTENT"));
		assertEquals("new.txt", book.getValue("FILENAME"));
		
		DataBookUtil.set(new Var(book, "FILENAME"), new Var(book, "CONTENT"), file, true);
		assertEquals(2, book.getRowCount());
		assertTrue(book.isInserting());
		assertEquals("new.txt", book.getValue("FILENAME"));
	}

	@Test
	public void testSetFileHandleRollback() throws Throwable
	{
		MemDataBook bookContent = createFileBook();
		MemDataBook bookName = createFileBook();
		FileHandle file = new FileHandle("new.txt", new byte[] {1});
		
		// the name can't be written: the content gets its old value back
		bookName.setReadOnly(true);
		assertThrows(ModelException.class, () -> DataBookUtil.set(new Var(bookName, "FILENAME"), new Var(bookContent, "CONTENT"), file));
		assertEquals("old", bookContent.getValue("CONTENT"));
		
		// a row inserted for the file is removed again
		bookContent.eventValuesChanged().addListener(pEvent -> 
		{
			throw new ModelException("refused");
		});
		assertThrows(ModelException.class, () -> DataBookUtil.set(new Var(bookContent, "FILENAME"), new Var(bookContent, "CONTENT"), file, true));
		assertEquals(1, bookContent.getRowCount());
	}
}
