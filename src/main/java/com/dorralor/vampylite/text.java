/*
 * Wraps a string into rows that fit the rectangle and pages through them with two touch arrows.
 * The constructor decides whether paging is needed and shrinks the text area to leave room for the
 * arrows. process turns held keys and page presses into the dirty flag and listener calls. paint
 * redraws only when dirty is set.
 */
package com.dorralor.vampylite;

/**
 * A text box: the text wrapped to the rectangle's width in font, placed by anchor inside it.
 * When its rows do not fit, it shows a page at a time, with left/right arrows at the bottom
 * corners (touch keys LEFT_KEY/RIGHT_KEY, registered by the constructor, which runs between
 * initTouchButtons and finishTouchButtons) and the page number between them in font2.
 */
class text extends guiObject
{
	static final int LEFT_KEY = 98, RIGHT_KEY = 99;

	// Fill the box with the background (gs.cls) before drawing the text.
	boolean cls = true;

	int id, anchor, gap;
	PEString[] rows;
	Font font, font2;
	Rectangle rect;
	// {left, left bright, right, right bright}, with the transform for each.
	int[] arrowImages, arrowTransforms;
	textListener listener;
	int rowsPerPage, pages, page;
	// Bottom of the rows' area.
	int textY2;
	boolean leftHeld, rightHeld;

	public text(int _id, PEString _text, Font _font, Font _font2, int _anchor, Rectangle _rect, int[] _arrowImages, int[] _arrowTransforms, int _gap, textListener _listener)
	{
		id = _id;
		font = _font;
		font2 = _font2;
		anchor = _anchor;
		rect = _rect;
		arrowImages = _arrowImages;
		arrowTransforms = _arrowTransforms;
		gap = _gap;
		listener = _listener;

		rows = _text.getInRows(rect.x2 - rect.x1, ' ', font);
		textY2 = rect.y2;
		// At least one row per page, even when the box is shorter than the font.
		rowsPerPage = Math.max(1, (rect.y2 - rect.y1) / font.height);
		pages = 1;
		if (rows.length > rowsPerPage)
		{
			int arrowW = gs.getImageWidth(arrowImages[0]), arrowH = gs.getImageHeight(arrowImages[0]);
			// With paging, the arrows and gap are taken off the bottom. Example: a box 100 high,
			// font height 20 and 12 rows needs pages. With 24-high arrows and a gap of 4, textY2
			// is y2 - 28, which leaves 72 / 20 = 3 rows per page, so pages = (12 + 2) / 3 = 4.
			textY2 = rect.y2 - arrowH - gap;
			rowsPerPage = Math.max(1, (textY2 - rect.y1) / font.height);
			pages = (rows.length + rowsPerPage - 1) / rowsPerPage;
			// Each touch rectangle is the size of arrow image 0, placed at a bottom corner.
			myEngine.addTouchButtons(new int[] { LEFT_KEY, RIGHT_KEY }, new Rectangle[] {
					new Rectangle(rect.x1, rect.y2 - arrowH, rect.x1 + arrowW, rect.y2),
					new Rectangle(rect.x2 - arrowW, rect.y2 - arrowH, rect.x2, rect.y2) });
		}
	}

	public void process()
	{
		if (pages == 1)
			return;
		boolean l = myEngine.isKeyHeld(LEFT_KEY), r = myEngine.isKeyHeld(RIGHT_KEY);
		// A change in held state only repaints, so the arrow can switch to its bright image.
		if (l != leftHeld || r != rightHeld)
		{
			leftHeld = l;
			rightHeld = r;
			dirty = true;
		}
		int newPage = page;
		// A getKeyEx value of 2 moves the page. Left is checked first, and the page stays within 0
		// and pages - 1.
		if (myEngine.getKeyEx(LEFT_KEY) == 2 && page > 0)
			newPage--;
		else if (myEngine.getKeyEx(RIGHT_KEY) == 2 && page < pages - 1)
			newPage++;
		if (newPage != page)
		{
			page = newPage;
			dirty = true;
			listener.pageChanged(this);
		}
	}

	public void paint()
	{
		if (!dirty)
			return;
		dirty = false;
		if (cls)
		{
			gs.setClip(rect.x1, rect.y1, rect.x2 - rect.x1, rect.y2 - rect.y1);
			gs.cls();
			gs.fullClip();
		}
		// Takes the slice for the page. In the example above, page 3 starts at row 9 and shows
		// min(3, 12 - 9) = 3 rows.
		int first = page * rowsPerPage;
		PEString[] shown = new PEString[Math.min(rowsPerPage, rows.length - first)];
		System.arraycopy(rows, first, shown, 0, shown.length);

		int tx, ty;
		// Anchors 1 and 3 use the right edge and 4, 5 and 8 the centre. Anchors 2, 3 and 8 use
		// textY2, the bottom of the rows' area above the arrows, and 4 uses its middle.
		switch (anchor)
		{
			case 1: case 3: tx = rect.x2; break;
			case 4: case 5: case 8: tx = (rect.x1 + rect.x2) >> 1; break;
			default: tx = rect.x1;
		}
		switch (anchor)
		{
			case 2: case 3: case 8: ty = textY2; break;
			case 4: ty = (rect.y1 + textY2) >> 1; break;
			default: ty = rect.y1;
		}
		gs.setFont(font);
		gs.drawText(shown, tx, ty, anchor);
		if (pages > 1)
		{
			// Index 1 or 3 picks the bright image while its key is held.
			int li = leftHeld ? 1 : 0, ri = rightHeld ? 3 : 2;
			gs.drawImage(arrowImages[li], rect.x1, rect.y2, 2, arrowTransforms[li]);
			gs.drawImage(arrowImages[ri], rect.x2, rect.y2, 3, arrowTransforms[ri]);
			gs.setFont(font2);
			// The page number, such as "2/4", is centred between the arrows at half the arrow
			// height.
			gs.drawText(new PEString((page + 1) + "/" + pages), (rect.x1 + rect.x2) >> 1,
					rect.y2 - (gs.getImageHeight(arrowImages[0]) >> 1), 4);
		}
		gs.setPaintEffect(0);
	}
}
