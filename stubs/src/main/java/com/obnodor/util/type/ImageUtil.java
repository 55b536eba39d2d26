/* Stand-in for the framework's ImageUtil: scales images and writes them through ImageIO. */
package com.obnodor.util.type;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Image helpers.
 */
public final class ImageUtil
{
	/** The image formats. */
	public enum ImageFormat
	{
		JPG, PNG, GIF, BMP, TIFF, WMF, JPG2000, JBIG2
	}

	private ImageUtil()
	{
	}

	/**
	 * Reads and scales an image into the given size.
	 * 
	 * @param pStream the image data
	 * @param pWidth the target width
	 * @param pHeight the target height
	 * @param pPreserve keep the aspect ratio
	 * @param pUpscale allow growing beyond the original size
	 * @param pFit fit inside the size (else cover it, cut to the size)
	 * @param pFillToSize the result has exactly the target size, the free space is white
	 * @return the scaled image
	 * @throws IOException if the data is no readable image
	 */
	public static java.awt.Image getScaledImage(InputStream pStream, int pWidth, int pHeight, boolean pPreserve, 
			                                    boolean pUpscale, boolean pFit, boolean pFillToSize) throws IOException
	{
		BufferedImage img = ImageIO.read(pStream);
		
		if (img == null)
		{
			throw new IOException("Unsupported image format!");
		}
		
		double fx = (double)pWidth / img.getWidth();
		double fy = (double)pHeight / img.getHeight();
		
		if (pPreserve)
		{
			fx = pFit ? Math.min(fx, fy) : Math.max(fx, fy);
			fy = fx;
		}
		
		if (!pUpscale)
		{
			fx = Math.min(fx, 1);
			fy = Math.min(fy, 1);
		}
		
		int iScaledWidth = (int)Math.round(img.getWidth() * fx);
		int iScaledHeight = (int)Math.round(img.getHeight() * fy);
		
		boolean bCanvas = pFillToSize || !pFit;
		int iWidth = bCanvas ? pWidth : iScaledWidth;
		int iHeight = bCanvas ? pHeight : iScaledHeight;
		
		BufferedImage result = new BufferedImage(Math.max(1, iWidth), Math.max(1, iHeight), BufferedImage.TYPE_INT_RGB);
		
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, iWidth, iHeight);
		g.drawImage(img, (iWidth - iScaledWidth) / 2, (iHeight - iScaledHeight) / 2, iScaledWidth, iScaledHeight, null);
		g.dispose();
		
		return result;
	}

	/**
	 * Writes an image.
	 * 
	 * @param pImage the image
	 * @param pFormat the format
	 * @param pOut the target
	 * @throws IOException if the format can't be written
	 */
	public static void save(java.awt.Image pImage, ImageFormat pFormat, OutputStream pOut) throws IOException
	{
		BufferedImage img = new BufferedImage(pImage.getWidth(null), pImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
		
		Graphics2D g = img.createGraphics();
		g.drawImage(pImage, 0, 0, null);
		g.dispose();
		
		if (!ImageIO.write(img, pFormat.name().toLowerCase(), pOut))
		{
			throw new IOException("No writer for image format " + pFormat);
		}
	}
}
