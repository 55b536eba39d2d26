/*
 * Writes a fixed field name for a map key, so a key handled by this serializer appears as
 * NULL-key.
 */
package com.obnodor.rad.server.http.rest.json.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class NullKeySerializer extends StdSerializer<Object>
{
	public NullKeySerializer() {
		this(null);
	}

	public NullKeySerializer(Class<Object> t) {
		super(t);
	}

	@Override
	public void serialize(Object nullKey, JsonGenerator jsonGenerator, SerializerProvider unused) throws IOException, JsonProcessingException
	{
		// Writes a field name, not a value, so it only fits where a key is expected; the key
		// object itself is ignored.
		jsonGenerator.writeFieldName("NULL-key");	}
}
