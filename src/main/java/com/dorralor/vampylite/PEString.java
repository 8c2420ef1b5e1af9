/*
 * Wraps a String with equality and hashing on its text, so equal texts match as map keys, and
 * breaks text into rows for drawing with a Font.
 */
package com.dorralor.vampylite;

import java.util.Vector;

class PEString
{
	String str;

	public PEString(String _str)
	{
		str = _str;
	}

	/**
	 * Splits the text at sep into rows no wider than width pixels in font f; a word wider than
	 * width keeps a row of its own. A line break always starts a new row.
	 */
	public PEString[] getInRows(int width, char sep, Font f)
	{
		Vector<PEString> rows = new Vector<PEString>();
		// The -1 limit keeps trailing empty lines, so "a\n\n" yields three rows, the last two
		// empty.
		for (String line : str.split("\n", -1))
		{
			String row = null;
			// The separator is quoted so characters such as '.' split literally; runs of
			// separators give empty words, which are skipped.
			for (String word : line.split(java.util.regex.Pattern.quote(String.valueOf(sep))))
			{
				if (word.length() == 0)
					continue;
				if (row == null)
					row = word;
				else if (f.stringWidth(row + sep + word) <= width)
					row = row + sep + word;
				else
				{
					rows.addElement(new PEString(row));
					row = word;
				}
			}
			rows.addElement(new PEString(row == null ? "" : row));
		}
		return rows.toArray(new PEString[rows.size()]);
	}

	public boolean equals(Object o)
	{
		return o instanceof PEString && str.equals(((PEString) o).str);
	}

	public int hashCode()
	{
		return str.hashCode();
	}
}
