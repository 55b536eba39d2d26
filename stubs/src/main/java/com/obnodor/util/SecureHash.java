/* Stand-in for the framework's SecureHash: a message digest over added streams, as hex text. */
package com.obnodor.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class SecureHash
{
	private final MessageDigest digest;

	public SecureHash(String pAlgorithm) throws NoSuchAlgorithmException
	{
		digest = MessageDigest.getInstance(pAlgorithm);
	}

	/** Adds the content of the stream and closes it. */
	public void add(InputStream pStream) throws IOException
	{
		try (InputStream in = pStream)
		{
			digest.update(in.readAllBytes());
		}
	}

	public String getHash()
	{
		return HexFormat.of().formatHex(digest.digest());
	}
}
