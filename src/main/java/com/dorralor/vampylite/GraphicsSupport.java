/*
 * Image slots hold bitmaps already scaled by one uniform factor, the smaller of width/480 and
 * height/800, and optionally recoloured by a colorFilter. Drawing calls go to canvas, which is the
 * screen bitmap or, after setImageCanvas, a created image until setDefaultCanvas. The screen
 * bitmap is the view's background, so refreshScreen only invalidates the view. Positions use
 * anchors resolved by anchorX/anchorY, and text uses the font set by setFont.
 */
package com.dorralor.vampylite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Image slots by id (the Gfx_* numbers) and a screen bitmap shown as the view's background.
 * Coordinates are screen pixels; trValue* turn the 480x800 design pixels into them.
 */
class GraphicsSupport
{
	static final int DESIGN_WIDTH = 480, DESIGN_HEIGHT = 800;
	/**
	 * Slot ids run 0..330; a higher id throws.
	 */
	static final int MAX_IMAGES = 331;

	int screenWidth, screenHeight, midScreenWidth, midScreenHeight;

	Context context;
	View view;
	Bitmap screen;
	Canvas screenCanvas;
	// Where drawing goes: the screen or a slot image (setImageCanvas).
	Canvas canvas;
	Bitmap[] images = new Bitmap[MAX_IMAGES];
	/**
	 * -1 means no background image: cls then fills with the fill colour.
	 */
	int backgroundId = -1;
	// Uniform design-to-screen factor, so images keep their shape.
	float scale;

	Paint fillPaint = new Paint();
	Paint imagePaint = new Paint();
	Paint shadowPaint = new Paint();
	Font font;
	int paintEffect;

	public GraphicsSupport(Context ctx, View _view, int w, int h)
	{
		context = ctx;
		view = _view;
		screenWidth = w;
		screenHeight = h;
		midScreenWidth = w >> 1;
		midScreenHeight = h >> 1;
		// E.g. 720x1280 gives min(1.5, 1.6) = 1.5, so an 800-high design covers 1200 of the 1280
		// rows.
		scale = Math.min((float) w / DESIGN_WIDTH, (float) h / DESIGN_HEIGHT);

		screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		screenCanvas = new Canvas(screen);
		// fullClip pops back below this save and saves again, so one level is always there for
		// clipRect to act on and be undone.
		screenCanvas.save();
		canvas = screenCanvas;
		view.setBackground(new BitmapDrawable(ctx.getResources(), screen));

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFF000000);
	}

	public void refreshScreen()
	{
		view.invalidate();
	}

	/**
	 * Uniform and rounded: 25 becomes 38 at scale 1.5.
	 */
	public int trValue(int v) { return Math.round(v * scale); }
	public double trValue(double v) { return v * scale; }
	/**
	 * Per axis and truncated, so positions stretch to the full screen: on 720x1280, x 240 becomes
	 * 360 and y 400 becomes 640.
	 */
	public int trValueX(int v) { return v * screenWidth / DESIGN_WIDTH; }
	public int trValueY(int v) { return v * screenHeight / DESIGN_HEIGHT; }
	/**
	 * Inverse of trValueX/Y; a touch at x 359 on a 720-wide screen maps back to 239, since the
	 * division truncates.
	 */
	public int itrValueX(int v) { return v * DESIGN_WIDTH / screenWidth; }
	public int itrValueY(int v) { return v * DESIGN_HEIGHT / screenHeight; }

	public void loadImage(int id, int res)
	{
		loadImage(id, res, null, true);
	}

	public void loadImage(int id, int res, colorFilter f)
	{
		loadImage(id, res, f, true);
	}

	/** alpha false keeps no alpha channel (opaque backgrounds). */
	public void loadImage(int id, int res, colorFilter f, boolean alpha)
	{
		images[id] = prepare(decode(res, alpha), f);
	}

	/** Cuts the image into n equal parts, left to right, into slots id..id+n-1. */
	public void loadImagesHorizontal(int id, int n, int res)
	{
		Bitmap src = decode(res, true);
		// Integer division drops leftover columns: a 100-wide strip cut into 3 gives parts 33 wide
		// and leaves the last column unused.
		int w = src.getWidth() / n;
		for (int i = 0; i < n; i++)
			images[id + i] = prepare(Bitmap.createBitmap(src, i * w, 0, w, src.getHeight()), null);
	}

	/** Cuts the image into n equal parts, top to bottom, into slots id..id+n-1. */
	public void loadImagesVertical(int id, int n, int res)
	{
		Bitmap src = decode(res, true);
		int h = src.getHeight() / n;
		for (int i = 0; i < n; i++)
			images[id + i] = prepare(Bitmap.createBitmap(src, 0, i * h, src.getWidth(), h), null);
	}

	private Bitmap decode(int res, boolean alpha)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The drawables are design pixels: no density scaling, only the design factor.
		o.inScaled = false;
		// Opaque images use 16-bit pixels, half the memory of ARGB_8888.
		o.inPreferredConfig = alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), res, o);
	}

	private Bitmap prepare(Bitmap b, colorFilter f)
	{
		// At exactly 1 the decoded bitmap is kept; otherwise sides are rounded and held at least
		// 1, since a zero-size bitmap cannot be created.
		if (scale != 1f)
			b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)),
					Math.max(1, Math.round(b.getHeight() * scale)), true);
		if (f != null)
		{
			// Drawn through the filter into a fresh bitmap of the same size and config.
			Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig());
			Paint p = new Paint();
			p.setColorFilter(new ColorMatrixColorFilter(toColorMatrix(f)));
			new Canvas(out).drawBitmap(b, 0, 0, p);
			b = out;
		}
		return b;
	}

	/**
	 * Channel c becomes (row . rgb) * mult / 1024 + add, all /1024; without a matrix row . rgb is
	 * c * 1024. Alpha is kept.
	 */
	static ColorMatrix toColorMatrix(colorFilter f)
	{
		// mult 1024, add 0 and no matrix give the identity; mult 512 halves every colour channel.
		float k = f.mult / 1024f;
		float off = f.add / 1024f;
		float[] a = new float[20];
		for (int row = 0; row < 3; row++)
		{
			for (int col = 0; col < 3; col++)
			{
				// Rows of the 4x5 colour matrix are red, green, blue and alpha; column 4 of each
				// row is its constant offset.
				int m = f.matrix != null ? f.matrix[row * 3 + col] : (row == col ? 1024 : 0);
				a[row * 5 + col] = m / 1024f * k;
			}
			a[row * 5 + 4] = off;
		}
		// The alpha row keeps only its own channel.
		a[18] = 1f;
		return new ColorMatrix(a);
	}

	/** A blank image in slot id, to draw into with setImageCanvas; false when memory runs out. */
	public boolean createImage(int id, int w, int h, boolean alpha)
	{
		try
		{
			// Bitmaps created this way are mutable, so setImageCanvas accepts them.
			images[id] = Bitmap.createBitmap(w, h, alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			return true;
		}
		catch (OutOfMemoryError e)
		{
			images[id] = null;
			return false;
		}
	}

	public boolean isImageReady(int id)
	{
		return images[id] != null;
	}

	public void removeImage(int id)
	{
		images[id] = null;
	}

	public int getImageWidth(int id)
	{
		return images[id] == null ? 0 : images[id].getWidth();
	}

	public int getImageHeight(int id)
	{
		return images[id] == null ? 0 : images[id].getHeight();
	}

	/** Draws into image id from now on; false when it is not a drawable (created) image. */
	public boolean setImageCanvas(int id)
	{
		Bitmap b = images[id];
		// A Canvas cannot be built over an immutable bitmap, so those are refused.
		if (b == null || !b.isMutable())
			return false;
		canvas = new Canvas(b);
		canvas.save();
		return true;
	}

	public void setDefaultCanvas()
	{
		canvas = screenCanvas;
	}

	public void fullClip()
	{
		// restoreToCount(1) drops every saved clip; the save after it gives setClip a level to
		// clip and the next fullClip one to undo.
		canvas.restoreToCount(1);
		canvas.save();
	}

	public void setClip(int x, int y, int w, int h)
	{
		fullClip();
		// Width and height, not corners: the clip runs from (x, y) to (x + w, y + h).
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void setBackgroundImage(int id)
	{
		backgroundId = id;
	}

	/** Draws the background image, or fills with the current colour when there is none. */
	public void cls()
	{
		Bitmap bg = backgroundId >= 0 ? images[backgroundId] : null;
		if (bg != null)
			canvas.drawBitmap(bg, 0, 0, null);
		else
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), fillPaint);
	}

	public void setColor(int argb)
	{
		fillPaint.setColor(argb);
	}

	public void fillArea(int x, int y, int w, int h)
	{
		canvas.drawRect(x, y, x + w, y + h, fillPaint);
	}

	public void drawImage(int id, int x, int y, int anchor)
	{
		drawImage(id, x, y, anchor, 0);
	}

	/**
	 * The anchor places the drawn (transformed) image. Transform bit 4 mirrors left-right, then
	 * the image turns clockwise by (t & 3) * 90 degrees.
	 */
	public void drawImage(int id, int x, int y, int anchor, int transform)
	{
		Bitmap b = images[id];
		if (b == null)
			return;
		int w = b.getWidth(), h = b.getHeight();
		int rot = transform & 3;
		// An odd number of quarter turns swaps the sides: a 40x20 image turned once anchors as
		// 20x40, so anchor 4 at (100, 100) gives top-left (90, 80).
		int tw = (rot & 1) == 0 ? w : h, th = (rot & 1) == 0 ? h : w;
		int x0 = anchorX(x, tw, anchor), y0 = anchorY(y, th, anchor);
		// Nothing to draw off the canvas (Robolectric's legacy canvas also fails on such a draw).
		if (x0 >= canvas.getWidth() || y0 >= canvas.getHeight() || x0 + tw <= 0 || y0 + th <= 0)
			return;
		// Untransformed images skip the matrix.
		if (transform == 0)
		{
			canvas.drawBitmap(b, x0, y0, imagePaint);
			return;
		}
		Matrix m = new Matrix();
		if ((transform & 4) != 0)
		{
			// Mirroring around x = 0 puts the image at -w..0; translating by w brings it back.
			m.postScale(-1, 1);
			m.postTranslate(w, 0);
		}
		// Clockwise about the origin: a quarter turn leaves the image at x -h..0, a half turn at
		// -w..0 by -h..0, three quarters at y -w..0; the shifts below undo that.
		m.postRotate(rot * 90);
		// Brings the turned image back to the origin before placing it.
		if (rot == 1) m.postTranslate(h, 0);
		else if (rot == 2) m.postTranslate(w, h);
		else if (rot == 3) m.postTranslate(0, w);
		m.postTranslate(x0, y0);
		canvas.drawBitmap(b, m, imagePaint);
	}

	/** Anchors: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, 4 centre, 5 top-centre, 8 bottom-centre. */
	static int anchorX(int x, int w, int anchor)
	{
		switch (anchor)
		{
			// Right anchors subtract the full width; centre anchors subtract half of it, rounded
			// down by the shift.
			case 1: case 3: return x - w;
			case 4: case 5: case 8: return x - (w >> 1);
			// Anchors 0 and 2, and any unknown anchor, keep x as the left edge.
			default: return x;
		}
	}

	static int anchorY(int y, int h, int anchor)
	{
		switch (anchor)
		{
			case 2: case 3: case 8: return y - h;
			case 4: return y - (h >> 1);
			// Top anchors 0, 1 and 5, and any unknown anchor, keep y as the top edge.
			default: return y;
		}
	}

	/** Also takes the font's own paint effect. */
	public void setFont(Font f)
	{
		font = f;
		paintEffect = f.effect;
	}

	/** 0 plain, 1 text with a dark shadow. */
	public void setPaintEffect(int effect)
	{
		paintEffect = effect;
	}

	public void drawText(PEString s, int x, int y, int anchor)
	{
		int x0 = anchorX(x, font.stringWidth(s.str), anchor);
		// The anchor places a row box of font.height; the text is drawn on its baseline, ascent
		// below the row top.
		int base = anchorY(y, font.height, anchor) + font.ascent;
		if (paintEffect == 1)
		{
			// Copies typeface and size from the font paint so the shadow matches the text.
			shadowPaint.set(font.paint);
			shadowPaint.setColor(0xC0000000);
			// The shadow offset is two design pixels and at least one screen pixel, e.g. 3 at
			// scale 1.5.
			int d = Math.max(1, trValue(2));
			canvas.drawText(s.str, x0 + d, base + d, shadowPaint);
		}
		canvas.drawText(s.str, x0, base, font.paint);
	}

	/** Rows one font height apart; the anchor places the whole block, each row aligned alike. */
	public void drawText(PEString[] rows, int x, int y, int anchor)
	{
		// The anchor places the whole block: 3 rows of height 25 anchored 8 at y 400 start at 325,
		// with rows at 325, 350 and 375.
		int y0 = anchorY(y, rows.length * font.height, anchor);
		// The same horizontal alignment, from the top of each row.
		int rowAnchor = anchor == 1 || anchor == 3 ? 1 : anchor == 4 || anchor == 5 || anchor == 8 ? 5 : 0;
		for (int i = 0; i < rows.length; i++)
			drawText(rows[i], x, y0 + i * font.height, rowAnchor);
	}
}
