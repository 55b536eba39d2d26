/* Stand-in for the framework's Key: a key stroke: character, code and modifiers. */
package jvx.rad.ui.event;

public class Key
{
	private final char cKeyChar;
	private final int iKeyCode;
	private final int iModifiers;

	public Key(char pKeyChar, int pKeyCode, int pModifiers)
	{
		cKeyChar = pKeyChar;
		iKeyCode = pKeyCode;
		iModifiers = pModifiers;
	}

	public char getKeyChar()
	{
		return cKeyChar;
	}

	public int getKeyCode()
	{
		return iKeyCode;
	}

	public int getModifiers()
	{
		return iModifiers;
	}
}
