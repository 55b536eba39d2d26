/* Stand-in for Restlet's Jackson extension (not served on Central): writes an object as JSON through Jackson. */
package org.restlet.ext.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;

import org.restlet.data.MediaType;
import org.restlet.representation.OutputRepresentation;

/**
 * A representation of an object as JSON.
 * 
 * @param <T> the type of the object
 */
public class JacksonRepresentation<T> extends OutputRepresentation
{
	/** the object. */
	private T object;

	/** the mapper, created on first use. */
	private ObjectMapper objectMapper;

	/**
	 * Creates a JSON representation of an object.
	 * 
	 * @param pObject the object
	 */
	public JacksonRepresentation(T pObject)
	{
		super(MediaType.APPLICATION_JSON);

		object = pObject;
	}

	/**
	 * Gets the mapper that writes the object. Changes to it apply to the next write.
	 * 
	 * @return the mapper
	 */
	public ObjectMapper getObjectMapper()
	{
		if (objectMapper == null)
		{
			objectMapper = new ObjectMapper();
			objectMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
		}

		return objectMapper;
	}

	@Override
	public void write(OutputStream pOutput) throws IOException
	{
		getObjectMapper().writeValue(pOutput, object);
	}
}
