/* Stand-in for the framework's CodecUtil: Base64 and hex text to bytes. */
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
	 * Converts a hex text to its bytes.
	 * 
	 * @param pHex the hex text
	 * @return the bytes
	 */
	public static byte[] decodeHexAsBytes(String pHex)
	{
		return java.util.HexFormat.of().parseHex(pHex);
	}
}
