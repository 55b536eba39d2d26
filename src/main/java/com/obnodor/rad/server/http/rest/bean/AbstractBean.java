package com.obnodor.rad.server.http.rest.bean;

import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The <code>AbstractBean</code> is the base of all request and response beans. It is a map:
 * the JSON properties are its keys. Values read from JSON are raw (maps, lists, numbers) and
 * the typed getters convert them on read. A {@link #cast(Class) cast} bean shares the values
 * of the original bean.
 */
public abstract class AbstractBean extends AbstractMap<String, Object>
{
	/** the values. */
	private Map<String, Object> mpValues = new HashMap<String, Object>();

	/**
	 * Creates a bean of the given class that works on the given values.
	 * 
	 * @param <T> the bean type
	 * @param pClass the bean class
	 * @param pValues the values
	 * @return the bean
	 */
	public static <T extends AbstractBean> T create(Class<T> pClass, Map<String, Object> pValues)
	{
		try
		{
			AbstractBean bean = pClass.getDeclaredConstructor().newInstance();
			bean.mpValues = pValues;
			
			return pClass.cast(bean);
		}
		catch (ReflectiveOperationException roe)
		{
			throw new IllegalArgumentException("Can't create " + pClass.getName(), roe);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<Map.Entry<String, Object>> entrySet()
	{
		return mpValues.entrySet();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object get(Object pKey)
	{
		return mpValues.get(pKey);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsKey(Object pKey)
	{
		return mpValues.containsKey(pKey);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object remove(Object pKey)
	{
		return mpValues.remove(pKey);
	}

	/**
	 * Sets a value. A <code>null</code> value removes the key.
	 * 
	 * @param pKey the key
	 * @param pValue the value
	 * @return the previous value
	 */
	@Override
	public Object put(String pKey, Object pValue)
	{
		if (pValue == null)
		{
			return mpValues.remove(pKey);
		}
		
		return mpValues.put(pKey, pValue);
	}

	/**
	 * Sets a value, also if it is <code>null</code>.
	 * 
	 * @param pKey the key
	 * @param pValue the value
	 * @return the previous value
	 */
	public Object putNull(String pKey, Object pValue)
	{
		return mpValues.put(pKey, pValue);
	}

	/**
	 * Gets a value as the given type. A map becomes a bean of the given bean class, the elements
	 * of a list are converted in place and a list becomes an array if an array class is given.
	 * 
	 * @param pClass the type or the element type
	 * @param pKey the key
	 * @return the value
	 */
	public Object get(Class<?> pClass, String pKey)
	{
		Object oValue = mpValues.get(pKey);
		
		if (pClass.isArray() && oValue != null && !pClass.isInstance(oValue))
		{
			return toArray(pClass.getComponentType(), oValue);
		}
		
		if (oValue instanceof List)
		{
			List<Object> liValues = (List<Object>)oValue;
			
			for (int i = 0, cnt = liValues.size(); i < cnt; i++)
			{
				liValues.set(i, convert(pClass, liValues.get(i)));
			}
			
			return liValues;
		}
		
		Object oConverted = convert(pClass, oValue);
		
		if (oConverted != oValue)
		{
			mpValues.put(pKey, oConverted);
		}
		
		return oConverted;
	}

	/**
	 * Gets a value as array of the given element type.
	 * 
	 * @param pClass the element type
	 * @param pKey the key
	 * @return the array or <code>null</code>
	 */
	public Object[] getArray(Class<?> pClass, String pKey)
	{
		Object oValue = mpValues.get(pKey);
		
		if (oValue == null)
		{
			return null;
		}
		
		if (oValue.getClass().isArray() && pClass.isAssignableFrom(oValue.getClass().getComponentType()))
		{
			return (Object[])oValue;
		}
		
		return (Object[])toArray(pClass, oValue);
	}

	/**
	 * Gets a value as int array.
	 * 
	 * @param pKey the key
	 * @return the array or <code>null</code>
	 */
	public int[] getIntArray(String pKey)
	{
		Object oValue = mpValues.get(pKey);
		
		if (oValue == null || oValue instanceof int[])
		{
			return (int[])oValue;
		}
		
		Object[] oValues = (Object[])toArray(Object.class, oValue);
		int[] iValues = new int[oValues.length];
		
		for (int i = 0; i < iValues.length; i++)
		{
			iValues[i] = ((Number)oValues[i]).intValue();
		}
		
		return iValues;
	}

	/**
	 * Gets a value as string.
	 * 
	 * @param pKey the key
	 * @return the value or <code>null</code>
	 */
	public String getString(String pKey)
	{
		Object oValue = mpValues.get(pKey);
		
		return oValue == null ? null : oValue.toString();
	}

	/**
	 * Gets a value as int.
	 * 
	 * @param pKey the key
	 * @return the value or <code>0</code> if not set
	 */
	public int getInteger(String pKey)
	{
		Object oValue = mpValues.get(pKey);
		
		if (oValue == null)
		{
			return 0;
		}
		else if (oValue instanceof Number)
		{
			return ((Number)oValue).intValue();
		}
		
		return Integer.parseInt(oValue.toString());
	}

	/**
	 * Gets a value as boolean.
	 * 
	 * @param pKey the key
	 * @return the value or <code>false</code> if not set
	 */
	public boolean getBoolean(String pKey)
	{
		Object oValue = mpValues.get(pKey);
		
		if (oValue instanceof Boolean)
		{
			return ((Boolean)oValue).booleanValue();
		}
		
		return oValue != null && Boolean.parseBoolean(oValue.toString());
	}

	/**
	 * Gets this bean as a bean of the given class. The new bean shares the values of this bean.
	 * 
	 * @param <T> the bean type
	 * @param pClass the bean class
	 * @return this bean, if it is of the given class, or a new bean with the same values
	 */
	public <T extends AbstractBean> T cast(Class<T> pClass)
	{
		if (pClass.isInstance(this))
		{
			return (T)this;
		}
		
		return create(pClass, mpValues);
	}

	/**
	 * Converts a map into a bean of the given class, if the class is a bean class.
	 * 
	 * @param pClass the class
	 * @param pValue the value
	 * @return the converted value or the value itself
	 */
	private static Object convert(Class<?> pClass, Object pValue)
	{
		if (pValue instanceof Map && !pClass.isInstance(pValue) && AbstractBean.class.isAssignableFrom(pClass))
		{
			return create((Class<AbstractBean>)pClass, (Map<String, Object>)pValue);
		}
		
		return pValue;
	}

	/**
	 * Creates an array of the given element type from a list or an array.
	 * 
	 * @param pClass the element type
	 * @param pValue the list or array
	 * @return the new array
	 */
	private static Object toArray(Class<?> pClass, Object pValue)
	{
		List<?> liValues = pValue instanceof List ? (List<?>)pValue : Arrays.asList((Object[])pValue);
		Object[] oArray = (Object[])Array.newInstance(pClass, liValues.size());
		
		for (int i = 0; i < oArray.length; i++)
		{
			oArray[i] = convert(pClass, liValues.get(i));
		}
		
		return oArray;
	}
	
}	// AbstractBean
