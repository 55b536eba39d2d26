/*
 * Writes image name properties after passing each name through the web image mapping and then its
 * string form, for both a single name and an array of names.
 */
package com.obnodor.rad.server.http.rest.json.serializer.writer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.obnodor.rad.ui.web.impl.WebImage;

/**
 * Property writer that writes image names as mapped image strings.
 */
public class ImageNamePropertyWriter extends BeanPropertyWriter
{
	private final BeanPropertyWriter writer;

	public ImageNamePropertyWriter(BeanPropertyWriter pWriter)
	{
		super(pWriter);

		writer = pWriter;
	}

	@Override
	public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov) throws Exception
	{
		Object value = writer.get(bean);

		// An array becomes a JSON array with one converted entry per element, in the same order.
		if (value instanceof String[])
		{
			String[] array = (String[])value;
			
			gen.writeArrayFieldStart(writer.getName());
			
			for (int i = 0; i < array.length; i++)
			{
				gen.writeString(WebImage.getAsString(WebImage.getImageMapping(array[i])));
			}
			
			gen.writeEndArray();
		}
		else
		{
			// Any non-array value is cast to String, so a value of another type throws a
			// ClassCastException here.
			String sImageName = (String)value;
			String sMappedName = WebImage.getImageMapping(sImageName);
			String sGeneratedName = WebImage.getAsString(sMappedName);
			
			gen.writeStringField(writer.getName(), sGeneratedName);
		}
	}
}
