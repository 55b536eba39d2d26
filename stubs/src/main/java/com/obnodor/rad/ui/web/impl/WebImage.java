/* Stand-in for the server's WebImage: an image known by name; class path images (names starting with /) and dynamic images carry their bytes. */
package com.obnodor.rad.ui.web.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jvx.rad.ui.IImage;

public class WebImage extends WebResource implements IImage
{
	private static final Map<String, WebImage> IMAGES = new ConcurrentHashMap<String, WebImage>();

	private final String sName;
	private final byte[] byData;
	private final long lCreationDate = System.currentTimeMillis();
	private java.awt.Dimension dimSize;

	private WebImage(String pName, byte[] pData)
	{
		sName = pName;
		byData = pData;
	}

	/** Gets a named image; a class path image that doesn't exist gives null. */
	public static WebImage getImage(String pName)
	{
		WebImage image = IMAGES.get(pName);
		if (image == null && pName.startsWith("/"))
		{
			try (InputStream in = WebImage.class.getResourceAsStream(pName))
			{
				if (in == null)
				{
					return null;
				}
				image = new WebImage(pName, in.readAllBytes());
			}
			catch (IOException ioe)
			{
				throw new RuntimeException(ioe);
			}
		}
		else if (image == null)
		{
			image = new WebImage(pName, null);
		}
		IMAGES.put(pName, image);
		return image;
	}

	/** Creates an image of the given bytes, known under a generated name. */
	public static WebImage createImage(byte[] pData)
	{
		WebImage image = new WebImage("dyn:" + UUID.randomUUID(), pData);
		IMAGES.put(image.sName, image);
		return image;
	}

	/** Gets the name under which an image is served; this server has no aliases, so the name itself. */
	public static String getImageMapping(String pName)
	{
		return pName;
	}

	/** Gets the image name that the client gets: with the image prefix of the current request. */
	public static String getAsString(String pName)
	{
		WebContext ctxt = WebContext.getCurrentInstance();
		return pName != null && ctxt != null && ctxt.getImagePrefix() != null && pName.startsWith("/") ? ctxt.getImagePrefix() + pName : pName;
	}

	public long getCreationDate()
	{
		return lCreationDate;
	}

	public int getWidth()
	{
		return getSize().width;
	}

	public int getHeight()
	{
		return getSize().height;
	}

	/** Reads the size of the image data; -1 if it is no readable image. */
	private synchronized java.awt.Dimension getSize()
	{
		if (dimSize == null)
		{
			dimSize = new java.awt.Dimension(-1, -1);
			try
			{
				java.awt.image.BufferedImage image = byData != null ? javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(byData)) : null;
				if (image != null)
				{
					dimSize = new java.awt.Dimension(image.getWidth(), image.getHeight());
				}
			}
			catch (IOException ioe)
			{
				// no image: no size
			}
		}
		return dimSize;
	}

	public String getImageName()
	{
		return sName;
	}

	public byte[] getData()
	{
		return byData;
	}

	public boolean isDynamic()
	{
		return sName.startsWith("dyn:");
	}

}
