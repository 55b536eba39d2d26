/* Stand-in for the framework's Bean: named values in a map, with their names in a BeanType. */
package jvx.rad.type.bean;

import java.util.HashMap;

/**
 * A bean of named values.
 */
public class Bean implements IBean
{
	private BeanType type;
	
	private HashMap<String, Object> hmpValues = new HashMap<String, Object>();

	/**
	 * Creates an empty bean.
	 */
	public Bean()
	{
		type = new BeanType();
	}

	/**
	 * Creates a bean with values for the properties of a type.
	 * 
	 * @param pType the bean type
	 * @param pValues the values, in the order of the property names
	 */
	public Bean(BeanType pType, Object[] pValues)
	{
		type = pType;
		
		String[] saNames = pType.getPropertyNames();
		
		for (int i = 0; i < saNames.length && i < pValues.length; i++)
		{
			hmpValues.put(saNames[i], pValues[i]);
		}
	}

	@Override
	public Object get(String pName)
	{
		return hmpValues.get(pName);
	}

	@Override
	public Object put(String pName, Object pValue)
	{
		type.addPropertyName(pName);
		
		return hmpValues.put(pName, pValue);
	}

	@Override
	public BeanType getBeanType()
	{
		return type;
	}
}
