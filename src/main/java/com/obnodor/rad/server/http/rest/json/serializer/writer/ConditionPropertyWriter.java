package com.obnodor.rad.server.http.rest.json.serializer.writer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;

/**
 * Property writer that writes the simple class name of the bean as "type" property.
 */
public class ConditionPropertyWriter extends BeanPropertyWriter
{
	public ConditionPropertyWriter(BeanPropertyWriter pWriter)
	{
		super(pWriter);
	}

	@Override
	public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov) throws Exception
	{
		// Ignores the wrapped property's value and writes only the bean's simple class name. A
		// condition class Foo gives "type":"Foo".
		gen.writeFieldName("type");
		gen.writeObject(bean.getClass().getSimpleName());
	}
}
