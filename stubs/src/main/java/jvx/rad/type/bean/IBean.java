/* Stand-in for the framework's IBean: named values. */
package jvx.rad.type.bean;

/**
 * A bean of named values.
 */
public interface IBean
{
	/**
	 * Gets a value.
	 * 
	 * @param pName the property name
	 * @return the value or {@code null} if not set
	 */
	public Object get(String pName);

	/**
	 * Sets a value, adding the property if needed.
	 * 
	 * @param pName the property name
	 * @param pValue the value
	 * @return the previous value
	 */
	public Object put(String pName, Object pValue);

	/**
	 * Gets the bean type.
	 * 
	 * @return the property names
	 */
	public BeanType getBeanType();
}
