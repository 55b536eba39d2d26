/* Stand-in for the framework's XmlNode: a small DOM-like tree of elements (type 1) and attributes (type 2). */
package com.obnodor.util.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an xml tree. Paths like "/a/b" are relative to this node: every step but the last
 * follows the first child with that name.
 */
public class XmlNode
{
	/** Type of an element. */
	public static final short TYPE_NODE = 1;
	/** Type of an attribute. */
	public static final short TYPE_ATTRIBUTE = 2;
	/** Type of the document node that holds the declaration. */
	public static final short TYPE_DECLARATION = 0;

	private short type;
	private String name;
	private String value;
	private XmlNode parent;
	private List<XmlNode> liNodes = new ArrayList<XmlNode>();
	private int iLine = -1;
	private int iColumn = -1;

	/**
	 * Creates an element.
	 * 
	 * @param pName the name
	 */
	public XmlNode(String pName)
	{
		this(TYPE_NODE, pName, null);
	}

	/**
	 * Creates a node.
	 * 
	 * @param pType the type
	 * @param pName the name
	 * @param pValue the value
	 */
	public XmlNode(short pType, String pName, String pValue)
	{
		type = pType;
		name = pName;
		value = pValue;
	}

	/**
	 * Creates the document node that holds the xml declaration.
	 * 
	 * @return the document node
	 */
	public static XmlNode createXmlDeclaration()
	{
		return new XmlNode(TYPE_DECLARATION, null, null);
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String pValue)
	{
		value = pValue;
	}

	public short getType()
	{
		return type;
	}

	public XmlNode getParent()
	{
		return parent;
	}

	public int size()
	{
		return liNodes.size();
	}

	public int getLineNumber()
	{
		return iLine;
	}

	public int getColumnNumber()
	{
		return iColumn;
	}

	void setPosition(int pLine, int pColumn)
	{
		iLine = pLine;
		iColumn = pColumn;
	}

	/**
	 * Gets the children.
	 * 
	 * @return the live list of children
	 */
	public List<XmlNode> getNodes()
	{
		return liNodes;
	}

	/**
	 * Gets all nodes at the end of a path.
	 * 
	 * @param pPath the path
	 * @return the nodes or {@code null} if there is none
	 */
	public List<XmlNode> getNodes(String pPath)
	{
		int iPos = pPath.lastIndexOf('/');
		XmlNode node = iPos <= 0 ? this : getNode(pPath.substring(0, iPos));
		
		if (node == null)
		{
			return null;
		}
		
		String sName = pPath.substring(iPos + 1);
		List<XmlNode> liFound = new ArrayList<XmlNode>();
		
		for (XmlNode child : node.liNodes)
		{
			if (sName.equals(child.name))
			{
				liFound.add(child);
			}
		}
		
		return liFound.isEmpty() ? null : liFound;
	}

	/**
	 * Gets the first node at the end of a path.
	 * 
	 * @param pPath the path
	 * @return the node or {@code null}
	 */
	public XmlNode getNode(String pPath)
	{
		XmlNode node = this;
		
		for (String sName : pPath.split("/"))
		{
			if (!sName.isEmpty())
			{
				XmlNode found = null;
				
				for (int i = 0; found == null && i < node.liNodes.size(); i++)
				{
					if (sName.equals(node.liNodes.get(i).name))
					{
						found = node.liNodes.get(i);
					}
				}
				
				if (found == null)
				{
					return null;
				}
				
				node = found;
			}
		}
		
		return node;
	}

	/**
	 * Gets the value of the first node at the end of a path.
	 * 
	 * @param pPath the path
	 * @return the value or {@code null}
	 */
	public String getNodeValue(String pPath)
	{
		XmlNode node = getNode(pPath);
		
		return node == null ? null : node.value;
	}

	/**
	 * Gets the index, among the nodes of the parent path, of the first node whose last path step
	 * has the given value, e.g. indexOf("/column/name", "x") within getNodes("/column").
	 * 
	 * @param pPath the path
	 * @param pValue the value
	 * @return the index or -1
	 */
	public int indexOf(String pPath, String pValue)
	{
		int iPos = pPath.lastIndexOf('/');
		List<XmlNode> liParents = getNodes(pPath.substring(0, iPos));
		
		for (int i = 0; liParents != null && i < liParents.size(); i++)
		{
			String sValue = liParents.get(i).getNodeValue(pPath.substring(iPos));
			
			if (sValue == null ? pValue == null : sValue.equals(pValue))
			{
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Gets the first element child, e.g. the root element of a document node.
	 * 
	 * @return the element or {@code null}
	 */
	public XmlNode getFirstTextNode()
	{
		for (XmlNode child : liNodes)
		{
			if (child.type == TYPE_NODE)
			{
				return child;
			}
		}
		
		return null;
	}

	public void add(XmlNode pNode)
	{
		insert(liNodes.size(), pNode);
	}

	public void insert(int pIndex, XmlNode pNode)
	{
		pNode.parent = this;
		liNodes.add(pIndex, pNode);
	}

	public void remove(XmlNode pNode)
	{
		if (liNodes.remove(pNode))
		{
			pNode.parent = null;
		}
	}

	/**
	 * Removes the first node at the end of a path.
	 * 
	 * @param pPath the path
	 * @return the removed node or {@code null}
	 */
	public XmlNode removeNode(String pPath)
	{
		XmlNode node = getNode(pPath);
		
		if (node != null && node != this)
		{
			node.parent.remove(node);
		}
		
		return node;
	}

	/**
	 * Appends a new element at the end of a path; missing elements on the way are created.
	 * 
	 * @param pPath the path
	 * @param pValue the value of the new element
	 */
	public void insertNode(String pPath, String pValue)
	{
		int iPos = pPath.lastIndexOf('/');
		XmlNode node = this;
		
		for (String sName : pPath.substring(0, Math.max(iPos, 0)).split("/"))
		{
			if (!sName.isEmpty())
			{
				XmlNode child = node.getNode("/" + sName);
				
				if (child == null)
				{
					child = new XmlNode(sName);
					node.add(child);
				}
				
				node = child;
			}
		}
		
		node.add(new XmlNode(TYPE_NODE, pPath.substring(iPos + 1), pValue));
	}
}
