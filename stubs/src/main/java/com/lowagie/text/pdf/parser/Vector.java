/* Stand-in for com.lowagie.text.pdf.parser.Vector, which iText 2.1.7 lacks: a point of three floats. */
package com.lowagie.text.pdf.parser;

/**
 * A vector of three coordinates.
 */
public class Vector
{
	private final float[] values;

	/**
	 * Creates a vector.
	 * 
	 * @param pX the first coordinate
	 * @param pY the second coordinate
	 * @param pZ the third coordinate
	 */
	public Vector(float pX, float pY, float pZ)
	{
		values = new float[] {pX, pY, pZ};
	}

	/**
	 * Gets a coordinate.
	 * 
	 * @param pIndex 0, 1 or 2
	 * @return the coordinate
	 */
	public float get(int pIndex)
	{
		return values[pIndex];
	}
}
