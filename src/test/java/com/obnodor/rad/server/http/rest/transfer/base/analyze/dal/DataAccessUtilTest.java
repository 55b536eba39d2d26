package com.obnodor.rad.server.http.rest.transfer.base.analyze.dal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.rad.server.http.rest.bean.AbstractBean;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.Filter;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest.StartupOptions;
import com.obnodor.util.ObjectCache;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jvx.rad.io.FileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.TreePath;
import jvx.rad.model.condition.Equals;
import jvx.rad.model.reference.ReferenceDefinition;

/**
 * Tests rules of {@link DataAccessUtil}: the tree of a self-joined book (1 (root) has the child 2, 2 has the child 3)
 * and the conversion of values for the client.
 */
public class DataAccessUtilTest
{
	/**
	 * Creates the tree.
	 * 
	 * @return the self-joined book
	 * @throws ModelException if it can't be filled
	 */
	private static MemDataBook createTree() throws ModelException
	{
		MemDataBook book = new MemDataBook();
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("ID"));
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("PARENT_ID"));
		book.setMasterReference(new ReferenceDefinition(new String[] {"PARENT_ID"}, book, new String[] {"ID"}));
		book.open();
		
		TreePath path = TreePath.EMPTY;
		
		for (int i = 1; i <= 3; i++)
		{
			book.setTreePath(path);
			book.insert(false);
			book.setValue("ID", Integer.valueOf(i));
			book.saveSelectedRow();
			path = path.getChildPath(0);
		}
		book.setTreePath(TreePath.EMPTY);
		
		return book;
	}
	
	/**
	 * Creates a filter of the ID column.
	 * 
	 * @param pId the id
	 * @return the filter
	 */
	private static Filter filter(Object pId)
	{
		Map<String, Object> mpValues = new HashMap<String, Object>();
		mpValues.put("columnNames", List.of("ID"));
		mpValues.put("values", List.of(pId));
		
		return AbstractBean.create(Filter.class, mpValues);
	}
	
	/**
	 * A record is found at any level of the tree; a missing one gives no path.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testFindTreePath() throws Exception
	{
		MemDataBook book = createTree();
		
		assertEquals(new TreePath(0, 0, 0), DataAccessUtil.findTreePath(book, TreePath.EMPTY, new Equals("ID", Integer.valueOf(3))));
		assertNull(DataAccessUtil.findTreePath(book, TreePath.EMPTY, new Equals("ID", Integer.valueOf(4))));
	}
	
	/**
	 * The filter of a tree names the record whose children are the page; without a filter it is the current page.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testCurrentDataPage() throws Exception
	{
		MemDataBook book = createTree();
		
		assertEquals(Integer.valueOf(1), DataAccessUtil.getCurrentDataPage(book, null).getDataRow(0).getValue("ID"));
		assertEquals(Integer.valueOf(3), DataAccessUtil.getCurrentDataPage(book, filter(Integer.valueOf(2))).getDataRow(0).getValue("ID"));
		assertThrows(ModelException.class, () -> DataAccessUtil.getCurrentDataPage(book, filter(Integer.valueOf(9))));
	}
	
	/**
	 * Values for the client: big decimals as text if asked for, binary data only for an editor, file handles as
	 * their download URL.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testConvertValue() throws Exception
	{
		StartupOptions options = new StartupOptions();
		options.bigDecimalAsString = true;
		
		byte[] byData = new byte[] {1};
		
		assertEquals("1.50", DataAccessUtil.convertValue(null, null, new BigDecimal("1.50"), null, options, false));
		assertEquals(new BigDecimal("1.50"), DataAccessUtil.convertValue(null, null, new BigDecimal("1.50"), null, new StartupOptions(), false));
		assertSame(byData, DataAccessUtil.convertValue(null, null, byData, null, options, true));
		assertNull(DataAccessUtil.convertValue(null, null, byData, null, options, false));
		
		String sUrl = (String)DataAccessUtil.convertValue(null, null, new FileHandle("a b.txt", byData), null, options, false);
		
		assertEquals("a b.txt", ((FileHandle)ObjectCache.get(sUrl.substring(13, sUrl.indexOf('&')))).getFileName());
		assertTrue(sUrl.endsWith("&FILENAME=a+b.txt"));
	}
}
