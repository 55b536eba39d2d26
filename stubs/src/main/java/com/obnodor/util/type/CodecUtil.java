/* Stand-in for the framework's CodecUtil: Base64 decoding. */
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
}
