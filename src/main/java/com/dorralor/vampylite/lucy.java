/*
 * Defines the Lucy player. It holds her body frame tables, eye-overlay tables and single bounding
 * box, and a constructor that fills in her messages, sounds, font, icons and dead item. The rest
 * picks which note she gets next after contact with the vampire, names Jonny as her partner, and
 * shows a one-time message for each of two toys. The note logic reads and updates counters on her
 * partner as well as on herself.
 */
package com.dorralor.vampylite;

class lucy extends player
{
	private static final double  adjust_x      = -40;
	private static final double  adjust_y      = -61;


	public static final double     myStandarSpeed   = 8;

	/**
	 * LUCY_FRAMES, LUCY_DESPX, LUCY_DESPY and LUCY_BOUNDINGBOX are parallel arrays of 55 entries,
	 * so entry i of each describes the same frame; any frame added must be added to all four.
	 */
	private static final int[]     LUCY_FRAMES =
	{
		54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 59, 60, 61, 62, 63, 54, 55, 56, 57, 58, 74, 75, 76, 77, 78, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 83, 84, 85, 84, 83, 87, 86, 87, 82, 79, 80, 81, 88, 88, 88
	};

	private static final double[]  LUCY_DESPX =
	{
		-25, -25, -25, -25, -25, -24, -23, -23, -23, -23, -25, -25, -25, -25, -25, -26, -26, -27, -27, -27, -23, -23, -23, -23, -23, -23, -23, -23, -22, -22, -25, -25, -25, -24, -24, -25, -25, -25, -26, -26, -25, -26, -30, -29, -23, -23, -30, -26, -30, -30, -30, -30, -25, -25, -25
	};

	private static final double[]  LUCY_DESPY =
	{
		-59, -59, -59, -59, -59, -58, -59, -59, -57, -57, -53, -53, -53, -53, -53, -58, -59, -59, -57, -57, -59, -59, -59, -59, -59, -56, -55, -55, -56, -56, -53, -53, -54, -53, -54, -56, -55, -55, -56, -56, -61, -59, -56, -59, -61, -58, -55, -58, -59, -53, -50, -49, -42, -43, -44
	};

	/**
	 * The box's y is -26 + 6 = -20, and this one box is shared by every frame.
	 */
	private static final relativeRectangle lucy_bb = new relativeRectangle(-12, (-26 + 6), 24, 24);

	private static final relativeRectangle[] LUCY_BOUNDINGBOX = new relativeRectangle[]
	{
		lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb,
		lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb,
		lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb,
		lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb,
		lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb,
		lucy_bb, lucy_bb, lucy_bb, lucy_bb, lucy_bb
	};

	/**
	 * The eye tables are parallel too, 19 entries each: two runs of eight followed by three.
	 */
	private static final int[]     EYES_FRAMES =
	{
		96, 97, 94, 97, 96, 95, 94, 95,
		101, 102, 99, 102, 101, 100, 99, 100,
		98, 98, 98
	};

	private static final double[]  EYES_DESPX =
	{
		7, -4, -10, -14, -14, -11, -10, -6, 6, -5, -11, -15, -15, -12, -11, -7, -10, -10, -10
	};

	private static final double[]  EYES_DESPY =
	{
		-36, -42, -42, -42, -36, -29, -26, -29, -37, -43, -43, -43, -37, -30, -27, -30, -14, -15, -16
	};

	boolean carrycotToyTaken;
	boolean dollToyTaken;

	public lucy()
	{
		super(LUCY_DESPX, LUCY_DESPY, LUCY_FRAMES, TRANSFORMS, PLAYER_ANIMS, LUCY_BOUNDINGBOX, (byte) 7, Gfx_scoreboard_lucy, EYES_FRAMES, EYES_DESPX, EYES_DESPY, myStandarSpeed, 1);

		footPrintSec = 16;

		myDangerMsg = R.string.TEXT_NARRATOR_MSG_LUCY_TROUBLE;
		myDanger2Msg = R.string.TEXT_NARRATOR_MSG_LUCY_PANIC;
		myToVampireMsg = R.string.TEXT_NARRATOR_MSG_LUCY_VAMPIRE;
		myVampireInstructionsMsg = R.string.TEXT_ACTOR_LUCY_VAMPIRE_INSTRUCTIONS_MSG;
		myDeadMsg = R.string.TEXT_NARRATOR_MSG_LUCY_DEAD;
		myPartnerDeadMsg = R.string.TEXT_NARRATOR_MSG_JONNY_DEAD;

		mapIconGfx       = 299;
        swap_buttom_gfx_id = Gfx_swap_buttom_jonny;

		// Dead item id 61 matters: the machine resurrects Lucy for any cadaver whose id is not 60.
		myDeadItem = (item)(new decorationInfo((byte) 61)).getObject(null);

		myFont = gameFonts[LUCY_FONT];

		myHitSound = Sfx_girlHitSound;
		myDeathSound = Sfx_girlDeathSound;
		myScreamSound = Sfx_girlScreamSound;
		myStepsSound = Sfx_girlStepsSound;

		initTrail(40);

		Gfxbuf_actorText_id = Gfxbuf_actorText_lucy;
	}

	public void nextNoteFromVampy_afterHunting()
	{
		tutorialMsgAfterVampyContact();

		// The counter is pre-incremented. On the first contact Lucy gets note 1, and if Jonny has
		// already read a note, his next note becomes his second. On later contacts the note
		// depends on how many Lucy has read: 0 gives note 1, 1 gives note 2, and any other count
		// leaves nextNoteMsg as it was.
		switch(++nVampyScaringToMe_notes)
		{
		case 1:
			nextNoteMsg = R.string.TEXT_NOTE_TO_LUCY1;
			if (jonny.nVampyNotes_readed>0)
			{
				jonny.nextNoteMsg = R.string.TEXT_NOTE_TO_JONNY2;
			}
			break;

		default:

			switch(nVampyNotes_readed)
			{
			case 0:
				nextNoteMsg = R.string.TEXT_NOTE_TO_LUCY1;
				break;
			case 1:
				nextNoteMsg = R.string.TEXT_NOTE_TO_LUCY2;
				break;
			}

			break;
		}
	}

	public void nextNoteFromVampy_afterHunted()
	{
		tutorialMsgAfterVampyContact();

		// Counts 1, 2 and 3 give notes 3, 5 and 6; from the fourth time on, nextNoteMsg is left
		// unchanged.
		switch(++nScaringToVampy_notes)
		{
		case 1:
			nextNoteMsg = R.string.TEXT_NOTE_TO_LUCY3;
			break;
		case 2:
			nextNoteMsg = R.string.TEXT_NOTE_TO_LUCY5;
			break;
		case 3:
			nextNoteMsg = R.string.TEXT_NOTE_TO_LUCY6;
			break;
		}
	}

	public player getPartnerPlayer()
	{
		return jonny;
	}


	public void getToy(item myToy)
	{
		// Messages show only when getItem succeeds. Ids 50 and 51 each show their text once,
		// guarded by their flag; other ids show nothing.
		if (getItem(myToy))
		{
			switch(myToy.id)
			{
			case 50:
                if (!dollToyTaken)
                {
    				showActorMsg(R.string.TEXT_ACTOR_DOLL_TOY_MSG, msgTime_s);
                    dollToyTaken = true;
                }
				break;
			case 51:
                if (!carrycotToyTaken)
                {
    				showActorMsg(R.string.TEXT_ACTOR_CARRYCOT_TOY_MSG, msgTime_s);
                    carrycotToyTaken = true;
                }
				break;
			}
		}
	}
}
