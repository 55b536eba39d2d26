package com.obnodor.mobile.datatype;

import jvx.rad.model.datatype.BinaryDataType;

/**
 * The <code>EncodedBinaryDataType</code> is base class for all encoded binary datatypes.
 * Its not part of JavaVisions and just a helper on mobile.
 *
 */
public class EncodedBinaryDataType extends BinaryDataType
{

	/** the type identifier of a encoded binary data type for messages (internal use). */
	public static final int TYPE_IDENTIFIER = -999999;

	/**
	 * Returns the type identifier of an specific datatype (int) for messages.
	 * 
	 * @return -999999
	 */
	@Override
	public int getTypeIdentifier()
	{
		// The fixed negative identifier sets this type apart from the identifiers of the other
		// data types in messages.
		return TYPE_IDENTIFIER;
	}
	
	/**
	 * Clones this <code>EncodedBinaryDataType</code>.
	 *
	 * @return the clone of this <code>EncodedBinaryDataType</code>
	 */
	@Override
	public EncodedBinaryDataType clone()
	{
		return (EncodedBinaryDataType)super.clone();
	}

}
