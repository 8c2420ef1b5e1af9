/*
 * Text styles scaled from design pixels to the screen: initGameFonts, which needs GameObject.gs
 * already built for its scale, fills the shared font table once. GraphicsSupport.setFont then
 * takes one font's paint, row height and effect for drawing.
 */
package com.dorralor.vampylite;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text style: typeface, size and colour, plus the paint effect GraphicsSupport.setFont takes
 * (0 plain, 1 shadowed). height is the row height; ascent the baseline's distance from a row top.
 */
class Font
{
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int height;
	int ascent;
	int effect;

	public Font(Typeface typeface, int size, int color, int _effect)
	{
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setColor(color);
		// Row height is a quarter more than the size, e.g. size 20 gives 25; the baseline sits
		// size pixels below the row top.
		height = size * 5 / 4;
		ascent = size;
		effect = _effect;
	}

	public int stringWidth(String s)
	{
		// Rounded up so the measured width is never less than the drawn text.
		return (int) Math.ceil(paint.measureText(s));
	}

	/** Sizes are design pixels, scaled to the screen by gs. */
	private static Font make(Typeface typeface, int size, int color, int effect)
	{
		// Without gs the size stays unscaled; at scale 1.5, size 20 becomes 30.
		return new Font(typeface, GameObject.gs != null ? GameObject.gs.trValue(size) : size, color, effect);
	}

	/** Fills GameObject.gameFonts, indexed by its *_FONT constants. */
	static void initGameFonts()
	{
		Typeface bold = Typeface.DEFAULT_BOLD;
		Typeface serif = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
		Typeface serifItalic = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
		// The table has 14 slots; a *_FONT index of 14 or more would throw here.
		Font[] f = new Font[14];
		// Light text with a shadow over menus and the game; dark ink on the parchment.
		f[GameObject.MENU_FONT] = make(bold, 26, 0xFFFFFFFF, 1);
		f[GameObject.RECORDS_FONT] = make(bold, 24, 0xFFFFE08A, 1);
		f[GameObject.YOURNAME_FONT] = make(bold, 30, 0xFFFFFFFF, 1);
		f[GameObject.BOOK_FONT] = make(serifItalic, 21, 0xFF3A2410, 0);
		f[GameObject.NARRATOR_FONT] = make(serif, 22, 0xFF2B1A0A, 0);
		f[GameObject.LUCY_FONT] = make(bold, 20, 0xFFFFA0D0, 1);
		f[GameObject.JONNY_FONT] = make(bold, 20, 0xFF90D0FF, 1);
		f[GameObject.SON_FONT] = make(bold, 20, 0xFFA8E890, 1);
		f[GameObject.DAUGHTER_FONT] = make(bold, 20, 0xFFD8B0FF, 1);
		f[GameObject.GRANDMOTHER_FONT] = make(bold, 20, 0xFFD8D8D8, 1);
		f[GameObject.WIFE_FONT] = make(bold, 20, 0xFFFFC080, 1);
		f[GameObject.COUNT_MARCU_FONT] = make(bold, 20, 0xFFFFD700, 1);
		f[GameObject.VAMPY_FONT] = make(bold, 22, 0xFFFF4040, 1);
		f[GameObject.LOADING_FONT] = make(bold, 22, 0xFFFFFFFF, 1);
		GameObject.gameFonts = f;
	}
}
