/*
 * Replaces any value of the given type with a JSON null, so the property stays in the output but
 * its content is never serialized.
 */
package com.obnodor.rad.server.http.rest.json.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

/**
 * Serializes the object as null
 */
public class IgnoreSerializer extends StdSerializer
{	
	/**
	 * Constructor.
	 * 
	 * @param pType the type to serialize
	 */
	public IgnoreSerializer(Class pType)
	{
		super(pType);
	}
	
	@Override
	public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException
	{		
		// The value and provider are not used; only a null token is written.
		jgen.writeNull();
	}
}
