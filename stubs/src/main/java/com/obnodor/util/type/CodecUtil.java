/* Stand-in for the framework's CodecUtil: Base64 text to bytes. Its one hex caller is WebLogin's licence check,
 * which reads hidden resource names with it: this stand-in decodes none of them and always refuses. */
package com.obnodor.util.type;

import java.util.Base64;

/**
 * Codec helpers.
 */
public final class CodecUtil
{
	private CodecUtil()
	{
	}

	/**
	 * Decodes a Base64 text.
	 * 
	 * @param pText the Base64 text
	 * @return the bytes or {@code null} for a {@code null} text
	 */
	public static byte[] decodeBase64(String pText)
	{
		return pText == null ? null : Base64.getMimeDecoder().decode(pText);
	}

	/**
	 * Not provided: the hidden names of the licence check stay undecoded.
	 * 
	 * @param pHex the hex text
	 * @return never
	 * @throws UnsupportedOperationException always
	 */
	public static byte[] decodeHexAsBytes(String pHex)
	{
		throw new UnsupportedOperationException("decodeHexAsBytes");
	}
}
