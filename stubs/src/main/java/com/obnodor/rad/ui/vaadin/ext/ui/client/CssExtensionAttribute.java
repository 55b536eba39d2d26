/* Stand-in for the framework's CssExtensionAttribute: a CSS attribute (or class) that the UI's CSS extension sets
 * on the element found by class name in the given search direction. */
package com.obnodor.rad.ui.vaadin.ext.ui.client;

public class CssExtensionAttribute
{
	private final String sAttribute;
	private String sValue;
	private String sElementClassName;
	private int iSearchDirection;
	private boolean bClassAttribute;

	public CssExtensionAttribute(String pAttribute, String pValue)
	{
		sAttribute = pAttribute;
		sValue = pValue;
	}

	public void setValue(String pValue)
	{
		sValue = pValue;
	}

	public void setElementClassName(String pClassName)
	{
		sElementClassName = pClassName;
	}

	public void setSearchDirection(int pDirection)
	{
		iSearchDirection = pDirection;
	}

	public void setClassAttribute(boolean pClassAttribute)
	{
		bClassAttribute = pClassAttribute;
	}
}
