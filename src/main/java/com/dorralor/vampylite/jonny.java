/*
 * Jonny, one of the two player characters. It provides his frame tables, eye overlay, sounds and
 * narrator messages to player, and names Lucy as his partner. It also decides which vampire note
 * he gets next, and shows each toy message only the first time he picks that toy up.
 */
package com.dorralor.vampylite;

class jonny extends player
{
	private static final double adjust_x=-40.0d;
	private static final double adjust_y=-61.0d;
	/**
	 * Given to the player constructor as his normal speed; introductionMovie lowers it to 4 during
	 * the entrance and then calls setStandarSpeed.
	 */
	public static final double myStandarSpeed=8.0d;

	/**
	 * JONNY_FRAMES, JONNY_DESPX, JONNY_DESPY and JONNY_BOUNDINGBOX each hold 55 entries and are
	 * indexed together, so adding a frame means extending all four.
	 */
	private static final int[] JONNY_FRAMES=
	{
	19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,24,25,26,27,28,
	19,20,21,22,23,39,40,41,42,43,34,35,36,37,38,39,40,41,42,43,48,49,50,49,48,52,51,52,
	47,
	44,45,46,
	53,53,53
	};
	private static final double[] JONNY_DESPX=
	{
	-20,-20,-20,-20,-19,-23,-25,-26,-21,-21,-25,-25,-22,-26,-27,-24,-25,-26,-22,-20,
	-21,-21,-21,-21,-21,-21,-21,-21,-22,-24,-25,-25,-26,-24,-23,-20,-20,-20,-22,
	-23,
	-20,
	-30,-31,-34,
	-21,
	-27,-31,-30,
	-31,-31,-31,-31,-20.5d,-20.5d,-20.5d
	};
	private static final double[] JONNY_DESPY=
	{
	-53,-54,-54,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,-53,
	-53,-54,-54,-53,-53,-52,-52,-52,-52,-52,-53,-53,-53,-53,-53,-52,-52,-52,-52,-52,
	-55,
	-55,-55,-55,
	-55,
	-54,-55,-54,
	-61,-50,-49,-49,-42,-43,-44
	};

	private static final relativeRectangle jonny_bb=new relativeRectangle(-12,-20,24,24);
	private static final relativeRectangle[] JONNY_BOUNDINGBOX=
	{
	jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,
	jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,
	jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,
	jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,
	jonny_bb,
	jonny_bb,
	jonny_bb,jonny_bb,jonny_bb,
	jonny_bb,
	jonny_bb,jonny_bb,jonny_bb,
	jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb,jonny_bb
	};

	/**
	 * The eye frames and their two offset tables each hold 19 entries and are indexed together.
	 */
	private static final int[] EYES_FRAMES=
	{
	91,92,89,92,91,90,89,90,101,102,99,102,101,100,99,100,93,93,93
	};
	private static final double[] EYES_DESPX=
	{
	10,-2,-10,-14,-16,-16,-10,0,9,-3,-11,-15,-17,-17,-11,-1,-10,-10,-10
	};
	private static final double[] EYES_DESPY=
	{
	-36,-42,-42,-42,-36,-28,-26,-28,-37,-43,-43,-43,-37,-29,-27,-29,-16,-17,-18
	};

	boolean shieldToyTaken;
	boolean swordToyTaken;

	public jonny()
	{
		super(JONNY_DESPX,JONNY_DESPY,JONNY_FRAMES,TRANSFORMS,PLAYER_ANIMS,JONNY_BOUNDINGBOX,(byte)6,Gfx_scoreboard_jonny,
				EYES_FRAMES,EYES_DESPX,EYES_DESPY,myStandarSpeed,1.5d);
		footPrintSec=0;
		myDangerMsg=R.string.TEXT_NARRATOR_MSG_JONNY_TROUBLE;
		myDanger2Msg=R.string.TEXT_NARRATOR_MSG_JONNY_PANIC;
		myToVampireMsg=R.string.TEXT_NARRATOR_MSG_JONNY_VAMPIRE;
		myVampireInstructionsMsg=R.string.TEXT_ACTOR_JONNY_VAMPIRE_INSTRUCTIONS_MSG;
		myDeadMsg=R.string.TEXT_NARRATOR_MSG_JONNY_DEAD;
		myPartnerDeadMsg=R.string.TEXT_NARRATOR_MSG_LUCY_DEAD;
		mapIconGfx=298;
		swap_buttom_gfx_id=Gfx_swap_buttom_lucy;
		// The item dropped at his death is built from decoration id 60 with no room; its room is
		// assigned later, when it is placed.
		myDeadItem=(item)new decorationInfo((byte)60).getObject(null);
		myFont=gameFonts[JONNY_FONT];
		myHitSound=Sfx_boyHitSound;
		myDeathSound=Sfx_boyDeathSound;
		myScreamSound=Sfx_boyScreamSound;
		myStepsSound=Sfx_boyStepsSound;
		initTrail(30);
		Gfxbuf_actorText_id=Gfxbuf_actorText_jonny;
	}

	/**
	 * Each call counts one more time Jonny has been scared by the vampire. Only the first call,
	 * when the counter goes from 0 to 1, queues a note, and it also queues Lucy's shared note if
	 * she has already read one. Later calls only show the tutorial message.
	 */
	public void nextNoteFromVampy_afterHunting()
	{
		tutorialMsgAfterVampyContact();
		nVampyScaringToMe_notes++;
		switch(nVampyScaringToMe_notes)
		{
			case 1:
				nextNoteMsg=R.string.TEXT_NOTE_TO_JONNY1;
				if (lucy.nVampyNotes_readed>0) lucy.nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY4;
			break;
		}
	}

	public void nextNoteFromVampy_afterHunted()
	{
		tutorialMsgAfterVampyContact();
		nScaringToVampy_notes++;
		switch(nScaringToVampy_notes)
		{
			case 1:
				nextNoteMsg=R.string.TEXT_NOTE_TO_JONNY3;
				if (lucy.nVampyNotes_readed>0) lucy.nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY4;
			break;
		}
	}

	public player getPartnerPlayer(){return lucy;}

	/**
	 * Items 48 and 49 are toys whose message appears only on the first successful pickup of each;
	 * the flags keep later pickups silent.
	 */
	public void getToy(item obj)
	{
		if (getItem(obj))
		{
			switch(obj.id)
			{
				case 48:
					if (!swordToyTaken)
					{
						showActorMsg(R.string.TEXT_ACTOR_SWORD_TOY_MSG,msgTime_s);
						swordToyTaken=true;
					}
				break;
				case 49:
					if (!shieldToyTaken)
					{
						showActorMsg(R.string.TEXT_ACTOR_SHIELD_TOY_MSG,msgTime_s);
						shieldToyTaken=true;
					}
				break;
			}
		}
	}
}
