/*
 * Wraps an existing property writer so that a BigDecimal value is written as a plain string
 * without exponent notation, while any other value goes back to the wrapped writer.
 */
package com.obnodor.rad.server.http.rest.json.serializer.writer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;

import java.math.BigDecimal;

/**
 * Property writer that writes {@link BigDecimal} values as plain strings.
 */
public class BigDecimalAsStringPropertyWriter extends BeanPropertyWriter
{
	private final BeanPropertyWriter writer;

	public BigDecimalAsStringPropertyWriter(BeanPropertyWriter pWriter)
	{
		super(pWriter);

		writer = pWriter;
	}

	@Override
	public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov) throws Exception
	{
		Object value = writer.get(bean);

		if (value instanceof BigDecimal)
		{
			// For example, a value of 1E+3 is written as the string 1000.
			gen.writeStringField(writer.getName(), ((BigDecimal)value).toPlainString());
		}
		else
		{
			writer.serializeAsField(bean, gen, prov);
		}
	}
}
