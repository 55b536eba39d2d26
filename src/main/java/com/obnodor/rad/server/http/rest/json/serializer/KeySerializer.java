/*
 * Encodes a key event as one JSON string made of its char, code and modifiers, separated by
 * semicolons.
 */
package com.obnodor.rad.server.http.rest.json.serializer;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import jvx.rad.ui.event.Key;

/**
 * Serializes the Key to json.
 */
public class KeySerializer extends StdSerializer<Key> {

	/**
	 * Constructor.
	 */
	public KeySerializer() {
		super((Class) null);
	}
	
	@Override
	public void serialize(Key pKey, JsonGenerator pGenerator, SerializerProvider pProvider) throws IOException, JsonGenerationException {				
		
		// For example, char a, code 65 and modifiers 0 give the string a;65;0, with each part
		// appended in its default string form.
		StringBuilder sbKey = new StringBuilder();		
		sbKey.append(pKey.getKeyChar());
		sbKey.append(";");		
		sbKey.append(pKey.getKeyCode());
		sbKey.append(";");
		sbKey.append(pKey.getModifiers());		
		
		pGenerator.writeString(sbKey.toString());
	}
}
