package com.obnodor.rad.server.http.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnodor.rad.server.http.rest.bean.AbstractBean;
import com.obnodor.util.log.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.restlet.representation.Representation;

/**
 * The <code>JSONUtil</code> reads requests from JSON and creates the mappers.
 */
public final class JSONUtil
{
	/** whether the read JSON is written to the debug log. */
	private static boolean bDumpStream = false;

	/**
	 * Invisible constructor, because the <code>JSONUtil</code> is a utility class.
	 */
	private JSONUtil()
	{
	}

	/**
	 * Sets whether the JSON read from streams is written to the debug log.
	 * 
	 * @param pEnabled <code>true</code> to dump the streams
	 */
	public static void setDumpStreamEnabled(boolean pEnabled)
	{
		bDumpStream = pEnabled;
	}

	/**
	 * Creates a new mapper.
	 * 
	 * @return the mapper
	 */
	public static ObjectMapper createObjectMapper()
	{
		return new ObjectMapper();
	}

	/**
	 * Reads an object from the JSON of a representation.
	 * 
	 * @param <T> the type
	 * @param pRepresentation the representation
	 * @param pClass the class of the object
	 * @return the object or <code>null</code> without JSON object
	 * @throws IOException if reading fails
	 */
	public static <T> T getObject(Representation pRepresentation, Class<T> pClass) throws IOException
	{
		return getObject(pRepresentation.getStream(), pClass);
	}

	/**
	 * Reads an object from a JSON stream.
	 * 
	 * @param <T> the type
	 * @param pStream the stream
	 * @param pClass the class of the object
	 * @return the object or <code>null</code> without JSON object
	 * @throws IOException if reading fails
	 */
	public static <T> T getObject(InputStream pStream, Class<T> pClass) throws IOException
	{
		if (pStream == null)
		{
			return null;
		}
		
		if (bDumpStream)
		{
			byte[] byData = pStream.readAllBytes();
			
			LoggerFactory.getInstance(JSONUtil.class).debug("JSON:", new String(byData, StandardCharsets.UTF_8));
			
			return getObject(byData, pClass);
		}
		
		return toObject(createObjectMapper().readValue(pStream, readClass(pClass)), pClass);
	}

	/**
	 * Reads an object from JSON data.
	 * 
	 * @param <T> the type
	 * @param pData the JSON data
	 * @param pClass the class of the object
	 * @return the object or <code>null</code> without JSON object
	 * @throws IOException if reading fails
	 */
	public static <T> T getObject(byte[] pData, Class<T> pClass) throws IOException
	{
		return toObject(createObjectMapper().readValue(pData, readClass(pClass)), pClass);
	}

	/**
	 * Formats JSON with indentation.
	 * 
	 * @param pText the JSON
	 * @return the formatted JSON, or the text as it is, if it isn't JSON
	 */
	public static String prettyJson(String pText)
	{
		ObjectMapper mapper = createObjectMapper();
		
		try
		{
			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(mapper.readTree(pText));
		}
		catch (IOException ioe)
		{
			return pText;
		}
	}

	/**
	 * Gets the class that Jackson reads: beans are read as map, because they are maps that
	 * also keep <code>null</code> values of the JSON.
	 * 
	 * @param pClass the class of the object
	 * @return the class to read
	 */
	private static Class<?> readClass(Class<?> pClass)
	{
		return AbstractBean.class.isAssignableFrom(pClass) ? LinkedHashMap.class : pClass;
	}

	/**
	 * Gets the read object as object of the given class.
	 * 
	 * @param <T> the type
	 * @param pObject the read object
	 * @param pClass the class of the object
	 * @return the object
	 */
	private static <T> T toObject(Object pObject, Class<T> pClass)
	{
		if (pObject instanceof Map && AbstractBean.class.isAssignableFrom(pClass))
		{
			return (T)AbstractBean.create((Class<AbstractBean>)pClass, (Map<String, Object>)pObject);
		}
		
		return pClass.cast(pObject);
	}
	
}	// JSONUtil
