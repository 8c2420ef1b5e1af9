package com.dorralor.vampylite;

class PEString
{
	String str;

	public PEString(String _str)
	{
		str = _str;
	}

	/**
	 * Splits the text at sep into rows no wider than width pixels in font f.
	 */
	public PEString[] getInRows(int width, char sep, Font f)
	{
		return new PEString[] { this }; // TODO
	}

	public boolean equals(Object o)
	{
		return o instanceof PEString && str.equals(((PEString) o).str);
	}

	public int hashCode()
	{
		return str.hashCode();
	}

	public String toString()
	{
		return str;
	}
}
