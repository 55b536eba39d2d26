/*
 * Writes a Style property as its style names joined by commas; for example, names a and b give the
 * string a,b.
 */
package com.obnodor.rad.server.http.rest.json.serializer.writer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.obnodor.util.type.StringUtil;

import jvx.rad.ui.Style;

/**
 * Property writer that writes the style names as comma separated string.
 */
public class StyleWriter extends BeanPropertyWriter
{
	private final BeanPropertyWriter writer;

	public StyleWriter(BeanPropertyWriter pWriter)
	{
		super(pWriter);

		writer = pWriter;
	}

	@Override
	public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov) throws Exception
	{
		Object value = writer.get(bean);

		if (value instanceof Style)
		{
			Style style = (Style)value;
			
			gen.writeFieldName(writer.getName());
			
			String[] styles = style.getStyleNames();
			// An absent or empty name array is written as JSON null; when the value is not a
			// Style, including null, no field is written at all.
			gen.writeObject(styles != null && styles.length > 0 ? StringUtil.concat(",", styles) : null);
		}
	}
}
