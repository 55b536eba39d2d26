package com.obnodor.rad.server.http.rest.command.legacy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.rad.server.http.rest.JSONUtil;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.OfflineSyncCRUDRequest;

import java.nio.charset.StandardCharsets;
import java.util.List;

import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ModelException;

import org.junit.jupiter.api.Test;

/**
 * The rules of the legacy crud keys: records found by primary key cells, and batches of records
 * split from one cell list.
 */
class LegacyUtilTest
{
	/**
	 * Reads an offline sync request from JSON, the way the router does.
	 * 
	 * @param pJson the JSON with ' for "
	 * @return the request
	 * @throws Exception if the JSON is wrong
	 */
	private static OfflineSyncCRUDRequest request(String pJson) throws Exception
	{
		return JSONUtil.getObject(pJson.replace('\'', '"').getBytes(StandardCharsets.UTF_8), OfflineSyncCRUDRequest.class);
	}
	
	/**
	 * Creates a book of three users with the primary key ID.
	 * 
	 * @param pKey whether ID is defined as primary key
	 * @return the book
	 * @throws ModelException if the book can't be filled
	 */
	private static MemDataBook users(boolean pKey) throws ModelException
	{
		MemDataBook book = new MemDataBook();
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("ID"));
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));
		book.getRowDefinition().addColumnDefinition(new ColumnDefinition("CITY"));
		if (pKey)
		{
			book.getRowDefinition().setPrimaryKeyColumnNames(new String[] {"ID"});
		}
		book.open();
		
		Object[][] rows = {{Long.valueOf(1), "ann", "Graz"}, {Long.valueOf(2), "bob", "Wien"}, {Long.valueOf(3), "cy", "Wien"}};
		for (Object[] row : rows)
		{
			book.insert(false);
			book.setValues(new String[] {"ID", "NAME", "CITY"}, row);
		}
		book.saveSelectedRow();
		
		return book;
	}
	
	@Test
	void primaryKeyCellsSelectTheirRecord() throws Exception
	{
		MemDataBook book = users(true);
		
		// the old cells of an update hold all columns: only the key column ID counts, and the JSON
		// integer matches the Long of the book
		List<Cell> liOld = request("{'oldCells':[{'columnName':'ID','value':2},{'columnName':'NAME','value':'changed'}]}").getOldCells();
		LegacyUtil.selectRecord(book, LegacyUtil.getKeyCells(book, liOld));
		assertEquals("bob", book.getValue("NAME"));
		
		// without a key definition all given cells must match
		MemDataBook noKey = users(false);
		List<Cell> liKey = LegacyUtil.getKeyCells(noKey, request("{'oldCells':[{'columnName':'CITY','value':'Wien'},{'columnName':'NAME','value':'cy'}]}").getOldCells());
		LegacyUtil.selectRecord(noKey, liKey);
		assertEquals(Long.valueOf(3), noKey.getValue("ID"));
		
		// a key that matches no record, and no key, are errors; the selection stays
		assertThrows(IllegalArgumentException.class, () -> LegacyUtil.selectRecord(book, LegacyUtil.getKeyCells(book, request("{'oldCells':[{'columnName':'ID','value':9}]}").getOldCells())));
		assertThrows(IllegalArgumentException.class, () -> LegacyUtil.selectRecord(book, LegacyUtil.getKeyCells(book, request("{'oldCells':[{'columnName':'NAME','value':'ann'}]}").getOldCells())));
		assertEquals("bob", book.getValue("NAME"));
	}
	
	@Test
	void batchCellsSplitIntoRecords() throws Exception
	{
		OfflineSyncCRUDRequest request = request("{'newCells':[{'columnName':'ID','value':4},{'columnName':'NAME','value':'dan'},"
				+ "{'columnName':'ID','value':5},{'columnName':'NAME','value':'eve'},{'columnName':'ID','value':6}]}");
		
		List<List<Cell>> liRecords = LegacyUtil.splitRecords(request.getNewCells());
		
		assertEquals(3, liRecords.size());
		assertArrayEquals(new String[] {"ID", "NAME"}, LegacyUtil.getColumnNames(liRecords.get(1)));
		assertArrayEquals(new Object[] {5, "eve"}, LegacyUtil.getValues(liRecords.get(1)));
		assertArrayEquals(new Object[] {6}, LegacyUtil.getValues(liRecords.get(2)));
		assertEquals(0, LegacyUtil.splitRecords(null).size());
	}
	
}	// LegacyUtilTest
