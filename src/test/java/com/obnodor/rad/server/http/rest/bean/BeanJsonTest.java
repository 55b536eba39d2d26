/*
 * Checks how REST beans cross the JSON boundary in three ways. A request is parsed once into a
 * generic ApplicationRequest and then cast to specific request types that read and write the same
 * values. Responses of mixed types are written together as one JSON array of objects. A
 * DataProviderChangedResponse merges successive deleted-row and reload updates. The write test
 * sets up the representation's ObjectMapper by hand before writing, so the order of configuration
 * and write matters there.
 */
package com.obnodor.rad.server.http.rest.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.obnodor.rad.server.http.rest.JSONUtil;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ColumnDescription;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.Filter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.comp.SetValueRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.SetValuesRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.BeforeRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.GenericScreenView;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.DataProviderChangedResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.message.ErrorView;
import com.obnodor.rad.server.http.rest.json.mixin.WebResourceMixin;
import com.obnodor.rad.server.http.rest.json.serializer.IgnoreSerializer;
import com.obnodor.rad.ui.web.impl.WebResource;
import com.obnodor.rad.ui.web.impl.celleditor.WebTextCellEditor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.restlet.ext.jackson.JacksonRepresentation;

/**
 * Requests read and responses written as JSON, the way the routers do it.
 */
class BeanJsonTest
{
	@Test
	void requestIsReadAndCastLikeTheRouterDoes() throws Exception
	{
		String sJson = "{'clientId':'c1','dataProvider':'s/db','rowNumber':2,'filter':{'columnNames':['ID']},"
				+ "'columnNames':['A','B'],'values':[1,null],'value':null}";
		// The test text uses single quotes for readability; they are swapped for double quotes
		// here so Jackson gets valid JSON.
		ApplicationRequest request = JSONUtil.getObject(sJson.replace('\'', '"').getBytes(StandardCharsets.UTF_8), ApplicationRequest.class);

		SetValuesRequest values = request.cast(SetValuesRequest.class);
		assertEquals("s/db", values.getDataProvider());
		assertEquals(2, values.getRowNumber());
		assertArrayEquals(new String[] {"A", "B"}, values.getColumnNames());
		// Values keep their JSON types: the 1 stays an Integer and the JSON null stays a null
		// element.
		assertArrayEquals(new Object[] {1, null}, values.getValues());
		assertEquals(List.of("ID"), values.getFilter().get("columnNames"));
		// The nested filter object can be read both as a map entry and as a Filter instance.
		assertTrue(values.getFilter() instanceof Filter);
		// a JSON null is a value, a missing key counts as 0
		assertTrue(request.cast(SetValueRequest.class).hasValue());
		assertEquals(0, values.getInteger("rowCount"));

		// the cast bean shares the values: the router reads what a command sets
		values.setClientId("c2");
		assertEquals("c2", request.getClientId());
		// lists from JSON are changed in place
		request.cast(BeforeRequest.class).removeColumnName("A");
		assertEquals(List.of("B"), request.get("columnNames"));

		// A JSON literal null gives no request at all, not an empty bean.
		assertNull(JSONUtil.getObject("null".getBytes(StandardCharsets.UTF_8), ApplicationRequest.class));
	}

	@Test
	void responsesAreWrittenAsArrayOfMaps() throws Exception
	{
		GenericScreenView screen = new GenericScreenView();
		screen.setComponentId("S1");
		screen.setTemplate(null);
		// The work screen is a dynamic proxy whose every method returns null; neither it nor the
		// null template appears in the expected output.
		screen.setWorkScreen((jvx.rad.application.IWorkScreen)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {jvx.rad.application.IWorkScreen.class}, (p, m, a) -> null));

		DataProviderChangedResponse changed = new DataProviderChangedResponse();
		changed.setDataProvider("s/db");
		ColumnDescription column = new ColumnDescription("ID");
		WebTextCellEditor editor = new WebTextCellEditor();
		editor.setContentType("text/plain");
		column.setCellEditor(editor);
		changed.setChangedColumns(new ColumnDescription[] {column});
		changed.putNull("selectedColumn", null);
		changed.put("connection", new StringBuilder("secret"));

		// Three response types in one list are written into a single array, each element carrying
		// its own 'name' key.
		JacksonRepresentation<List<ApplicationResponse>> rep = new JacksonRepresentation<List<ApplicationResponse>>(
				List.of(screen, changed, new ErrorView("")));
		// as ApplicationResource.updateMapper: the representation's mapper is changed before the write
		SimpleModule module = new SimpleModule();
		module.addSerializer(new IgnoreSerializer(StringBuilder.class));
		// These changes go on the representation's own mapper and come before write, which
		// serializes with that mapper; with the StringBuilder serializer in place, 'connection' is
		// expected as null.
		rep.getObjectMapper().registerModule(module);
		rep.getObjectMapper().addMixIn(WebResource.class, WebResourceMixin.class);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rep.write(out);

		String sExpected = "[{'name':'screen.generic','componentId':'S1'},"
				+ "{'name':'dal.dataProviderChanged','dataProvider':'s/db','changedColumns':[{'name':'ID','cellEditor':{'contentType':'text/plain','style':{'styleNames':[]}}}],'selectedColumn':null,'connection':null},"
				+ "{'name':'message.error','title':'Error','message':'NPE occured!'}]";
		ObjectMapper mapper = new ObjectMapper();
		// Comparing parsed trees ignores key order and whitespace.
		assertEquals(mapper.readTree(sExpected.replace('\'', '"')), mapper.readTree(out.toByteArray()));
	}

	@Test
	void dataProviderChangesAreMerged()
	{
		DataProviderChangedResponse changed = new DataProviderChangedResponse();
		// Worked example: a single deleted row 4 is kept; a second, different deleted row 7 turns
		// the change into reload -1 and clears the deleted row.
		changed.updateDeletedRow(Integer.valueOf(4));
		assertEquals(4, changed.getDeletedRow());

		changed.updateDeletedRow(Integer.valueOf(7));
		assertEquals(-1, changed.getReload());
		assertTrue(!changed.isDeletedRowSet());

		changed.clearReload();
		changed.updateReload(3);
		// Repeating reload 3 keeps 3; a different reload 5 then gives -1.
		changed.updateReload(3);
		assertEquals(3, changed.getReload());
		changed.updateReload(5);
		assertEquals(-1, changed.getReload());
	}
}
