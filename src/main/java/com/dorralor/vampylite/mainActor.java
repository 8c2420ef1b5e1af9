/*
 * Base for actors that run once a frame and can show a speech message. process blocks a second run
 * in the same frame, counts the message down, then calls the subclass work in mainProcess.
 * showActorMsg renders the text once into a buffer image, and paintActorMsg draws that image over
 * the actor, kept on screen, until the count runs out.
 */
package com.dorralor.vampylite;

/**
 * The players and the vampire: actors that walk, speak and are processed once a frame.
 */
class mainActor extends actor implements speakerActor
{
	static final byte[] ASSISTED_MOVEMENT_VERY_SHORT_STOP = {4, 3};

	/** Walking step in pixels per frame. */
	double speed;

	/**
	 * Set by process(), cleared by unprocessed(): the room processes its sprites and the game its
	 * main actors, so this keeps an actor from moving twice in a frame.
	 */
	boolean processed;

	/** Text buffer image the message is drawn into, and the font it is written in. */
	int Gfxbuf_actorText_id;
	Font myFont;
	/** Frames the current message still shows; 0 means no message. */
	int msgCount;
	int msgW, msgH;

	public mainActor(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR, byte _id)
	{
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims, _collisionR, _id);
	}

	/** Lamps this actor carries; the room draws a light circle around it in the dark. */
	public int lightCount() { return 0; }

	/** Drawn by a dark room after the darkness: the eyes of the actor. */
	public void paintEyes() {}

	public void finishLevel()
	{
		removeActorMsg();
	}

	public void setSpeed(double s)
	{
		speed = s;
	}

	public void unprocessed()
	{
		processed = false;
	}

	/** Runs mainProcess at most once between two unprocessed() calls. */
	public void process()
	{
		if (processed)
			return;
		processed = true;
		// The count drops once per processed frame, so a message lasts duration frames and ends
		// when it reaches 0.
		if (msgCount > 0)
			msgCount--;
		mainProcess();
	}

	/** The frame's work of the actor; process() guards it. */
	protected void mainProcess() {}

	public void showActorMsg(int id)
	{
		showActorMsg(id, msgTime_m);
	}

	/**
	 * Writes the text, wrapped to two thirds of the screen width less a margin, into the actor's
	 * text buffer, which paintActorMsg draws over the actor's head for duration frames.
	 */
	public void showActorMsg(int id, int duration)
	{
		// With no font or buffer id the call does nothing, and any message already showing stays
		// as it is.
		if (myFont == null || Gfxbuf_actorText_id == 0)
			return;
		gs.setFont(myFont);
		// For example, on a 480-wide screen msgW is 320 and rows wrap at 320 less the scaled
		// 8-pixel margin.
		msgW = gs.screenWidth * 2 / 3;
		PEString[] rows = myEngine.getText(id).getInRows(msgW - gs.trValue(8), ' ', myFont);
		// The height is rows times the font height plus a scaled 4 pixels; the text starts 2 down,
		// so this padding is split between top and bottom.
		msgH = rows.length * myFont.height + gs.trValue(4);
		// The old buffer is removed so the image can be made at the new size; if creation fails,
		// the method returns before msgCount is set.
		gs.removeImage(Gfxbuf_actorText_id);
		if (!gs.createImage(Gfxbuf_actorText_id, msgW, msgH, true))
			return;
		// Drawing goes into the buffer and the default canvas is restored afterwards, so later
		// paints go to the screen; the font is set again after the canvas switch.
		gs.setImageCanvas(Gfxbuf_actorText_id);
		gs.setFont(myFont);
		gs.setPaintEffect(1);
		// Rows are centred on msgW / 2, the buffer's horizontal middle.
		gs.drawText(rows, msgW >> 1, gs.trValue(2), 5);
		gs.setPaintEffect(0);
		gs.setDefaultCanvas();
		msgCount = duration;
	}

	/** Like showActorMsg, but never covers a message that is still showing. */
	public void subtleShowActorMsg(int id, int duration)
	{
		if (msgCount <= 0)
			showActorMsg(id, duration);
	}

	public void removeActorMsg()
	{
		msgCount = 0;
	}

	/**
	 * Draws the message above the actor when the actor is in the room on screen, kept inside the
	 * screen.
	 */
	public void paintActorMsg()
	{
		if (msgCount <= 0 || !isCurrentVisibleRoom())
			return;
		int _x = sprite.scr(x + room.transX);
		// The anchor is 64 world units above the actor's point, shifted by the room offset and
		// then converted by scr.
		int _y = sprite.scr(y - 64 + room.transY);
		int hw = msgW >> 1;
		// Clamping: with msgW 320 on a 480 screen, _x stays within 160..320, so no part of the
		// buffer leaves the screen sideways; _y stays between msgH and the screen height.
		if (_x < hw)
			_x = hw;
		if (_x > gs.screenWidth - hw)
			_x = gs.screenWidth - hw;
		if (_y < msgH)
			_y = msgH;
		if (_y > gs.screenHeight)
			_y = gs.screenHeight;
		// Resets any smaller clip left by earlier painting so the message is not cut off.
		gs.fullClip();
		gs.drawImage(Gfxbuf_actorText_id, _x, _y, 8);
	}
}
