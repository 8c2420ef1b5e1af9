/*
 * Holds one Marcu family spirit's wrapped message and a frame countdown. showActorMsg wraps the
 * string to fit the screen width and starts the count, process lowers it once a frame, and
 * paintActorMsg draws the rows only while the count is above zero. removeActorMsg, or the count
 * reaching zero, hides the message.
 */
package com.dorralor.vampylite;

/**
 * A spirit of the Marcu family thanking the children at the end. It has no sprite: gameState
 * paints its message (familyMember.paintActorMsg) over the room, in the member's own font.
 */
class marcuFamilyMember extends GameObject implements speakerActor
{
	/** Members 0..4: the son, the daughter, the grandmother, the wife and Count Marcu (Costi). */
	static final int[] MEMBER_FONTS = {SON_FONT, DAUGHTER_FONT, GRANDMOTHER_FONT, WIFE_FONT, COUNT_MARCU_FONT};

	/**
	 * Thanks string ids, in the same member order 0..4 as MEMBER_FONTS.
	 */
	static final int[] MEMBER_THANKS_MSGS =
	{
		R.string.TEXT_ACTOR_SON_SPIRIT_THANKS_MSG,
		R.string.TEXT_ACTOR_DAUGHTER_SPIRIT_THANKS_MSG,
		R.string.TEXT_ACTOR_GRANDMOTHER_SPIRIT_THANKS_MSG,
		R.string.TEXT_ACTOR_WIFE_SPIRIT_THANKS_MSG,
		R.string.TEXT_ACTOR_COSTI_SPIRIT_THANKS_MSG
	};

	Font myFont;
	PEString[] msg;
	int msgCount;

	public marcuFamilyMember(int _member)
	{
		// _member must be 0..4, or the font lookup throws an index error.
		myFont = gameFonts[MEMBER_FONTS[_member]];
	}

	public void showActorMsg(int id, int duration)
	{
		// Wraps at spaces to the screen width less a 60-unit margin, measured in the member's own
		// font, so the rows painted later fit on screen.
		msg = myEngine.getText(id).getInRows(gs.screenWidth - gs.trValue(60), ' ', myFont);
		msgCount = duration;
	}

	public void showActorMsg(int id)
	{
		showActorMsg(id, msgTime_l);
	}

	public void subtleShowActorMsg(int id, int duration)
	{
		// Replaces nothing that is still showing, so a message already on screen is never cut
		// short.
		if (msgCount <= 0)
			showActorMsg(id, duration);
	}

	public void removeActorMsg()
	{
		msgCount = 0;
	}

	/** Counts the message down; the movie that made the member calls it once a frame. */
	public void process()
	{
		if (msgCount > 0)
			msgCount--;
	}

	/** Shadowed text centred in the upper part of the screen. */
	public void paintActorMsg()
	{
		if (msgCount > 0)
		{
			gs.fullClip();
			gs.setFont(myFont);
			gs.drawText(msg, gs.midScreenWidth, gs.screenHeight >> 2, 5);
			gs.setPaintEffect(0);
		}
	}
}
