/* Stand-in for the framework's BeanType: the property names of a bean. */
package jvx.rad.type.bean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The property names of a bean, in order.
 */
public class BeanType
{
	private ArrayList<String> liNames = new ArrayList<String>();

	/**
	 * Creates a bean type.
	 * 
	 * @param pPropertyNames the property names
	 */
	public BeanType(String... pPropertyNames)
	{
		liNames.addAll(Arrays.asList(pPropertyNames));
	}

	/**
	 * Gets the property names.
	 * 
	 * @return the names, in order
	 */
	public String[] getPropertyNames()
	{
		return liNames.toArray(new String[0]);
	}

	/**
	 * Adds a property name if it isn't there yet.
	 * 
	 * @param pName the name
	 */
	void addPropertyName(String pName)
	{
		if (!liNames.contains(pName))
		{
			liNames.add(pName);
		}
	}
}
