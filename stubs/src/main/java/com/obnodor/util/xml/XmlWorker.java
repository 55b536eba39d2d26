/* Stand-in for the framework's XmlWorker: reads xml through SAX into an XmlNode tree. */
package com.obnodor.util.xml;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads xml. Attributes (xmlns ones too) become type 2 children before the child elements; the
 * trimmed text of an element is its value.
 */
public class XmlWorker
{
	private boolean bValidation;

	/**
	 * Sets whether the read xml is validated against its schema.
	 * 
	 * @param pValidation {@code true} to validate
	 */
	public void setValidationEnabled(boolean pValidation)
	{
		bValidation = pValidation;
	}

	/**
	 * Reads an xml file.
	 * 
	 * @param pFile the file
	 * @return the document node
	 * @throws Exception if the file can't be read or parsed
	 */
	public XmlNode read(java.io.File pFile) throws Exception
	{
		return readAndClose(new java.io.FileInputStream(pFile));
	}

	/**
	 * Reads an xml stream and closes it.
	 * 
	 * @param pStream the stream
	 * @return the document node
	 * @throws Exception if the xml can't be parsed
	 */
	public XmlNode readAndClose(InputStream pStream) throws Exception
	{
		try (InputStream in = pStream)
		{
			return read(in);
		}
	}

	/** Reads an xml stream into its document node, see {@link #read(InputStream)}. */
	public static XmlNode readNode(InputStream pStream) throws Exception
	{
		return new XmlWorker().read(pStream);
	}

	/**
	 * Reads an xml stream.
	 * 
	 * @param pStream the stream
	 * @return the document node
	 * @throws Exception if the xml is not well formed or not valid
	 */
	public XmlNode read(InputStream pStream) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
		factory.setValidating(bValidation);
		
		SAXParser parser = factory.newSAXParser();
		
		if (bValidation)
		{
			parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage", XMLConstants.W3C_XML_SCHEMA_NS_URI);
		}
		
		XmlNode document = XmlNode.createXmlDeclaration();
		
		parser.parse(pStream, new DefaultHandler()
		{
			private Deque<XmlNode> stack = new ArrayDeque<XmlNode>(List.of(document));
			private Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
			private Locator locator;

			@Override
			public void setDocumentLocator(Locator pLocator)
			{
				locator = pLocator;
			}

			@Override
			public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes)
			{
				XmlNode node = new XmlNode(pQName);
				
				if (locator != null)
				{
					node.setPosition(locator.getLineNumber(), locator.getColumnNumber());
				}
				
				for (int i = 0; i < pAttributes.getLength(); i++)
				{
					node.add(new XmlNode(XmlNode.TYPE_ATTRIBUTE, pAttributes.getQName(i), pAttributes.getValue(i)));
				}
				
				stack.peek().add(node);
				stack.push(node);
				texts.push(new StringBuilder());
			}

			@Override
			public void characters(char[] pChars, int pStart, int pLength)
			{
				if (!texts.isEmpty())
				{
					texts.peek().append(pChars, pStart, pLength);
				}
			}

			@Override
			public void endElement(String pUri, String pLocalName, String pQName)
			{
				String sText = texts.pop().toString().trim();
				
				stack.pop().setValue(sText.isEmpty() ? null : sText);
			}

			@Override
			public void error(SAXParseException pException) throws SAXParseException
			{
				throw pException;
			}
		});
		
		return document;
	}
}
