package com.obnodor.rad.server.http.rest.json.serializer.writer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;

/**
 * Property writer that writes the value with the serializer of its runtime type, e.g. a
 * properties map of a cell editor as JSON object.
 */
public class GenericPropertyWriter extends BeanPropertyWriter
{
	private final BeanPropertyWriter writer;

	public GenericPropertyWriter(BeanPropertyWriter pWriter)
	{
		super(pWriter);

		writer = pWriter;
	}

	@Override
	public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov) throws Exception
	{
		Object value = writer.get(bean);

		// Like StyleWriter, a null value leaves the field out.
		if (value != null)
		{
			gen.writeFieldName(writer.getName());
			prov.defaultSerializeValue(value, gen);
		}
	}
}
