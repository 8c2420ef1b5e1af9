package com.dorralor.vampylite;

abstract class player extends mainActor
{
	static int[] DIR_FROM_ANGLE = {5, 2, 1, 0, 3, 6, 7, 8};
	static int[] TRANSFORMS = new int[55];
	static int[][] PLAYER_ANIMS = new int[1][1];
	static int heartScoreboardX, itemScoreboardY, nameScoreboardX;
	static int score;
	static boolean takenCrucifix;

	Object assistedMovementList;
	int dir, new_dir;
	item disk;
	boolean ring;
	int footPrintSec, Gfxbuf_actorText_id, mapIconGfx, swap_buttom_gfx_id;
	int myDangerMsg, myDanger2Msg, myDeadMsg, myPartnerDeadMsg, myToVampireMsg, myVampireInstructionsMsg;
	int myDeathSound, myHitSound, myScreamSound, myStepsSound;
	item myDeadItem;
	Font myFont;
	int nextNoteMsg, nScaringToVampy_notes, nVampyNotes_readed, nVampyScaringToMe_notes;

	public player(double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR, byte _id, int _nameGfx, int[] _eyesFrames, double[] _eyesDespX, double[] _eyesDespY, double _standarSpeed, double _energyFactor)
	{
		super(null, 0, 0, _despX, _despY, _frames, _transform, _anims, _collisionR, _id);
	}

	public abstract player getPartnerPlayer();
	public abstract void getToy(item obj);
	public abstract void nextNoteFromVampy_afterHunting();
	public abstract void nextNoteFromVampy_afterHunted();

	public void finishAssistedMovement() {}
	public void fried() {}
	public void fullStopped() {}
	public boolean getItem(item it) { return false; }
	public double getPutItemX() { return x; }
	public double getPutItemY() { return y; }
	public boolean inFloor() { return false; }
	public void initAssistedMovement(byte[] list, int unit) {}
	public static void initGame() {}
	public static void initLevel() {}
	public void initScared(int n) {}
	public void initTrail(int n) {}
	public boolean isAlive() { return true; }
	public boolean isDead() { return false; }
	public void paintScoreboard() {}
	public void playRoomMusic() {}
	public void removeAllPlayersMsg() {}
	public void resetTouchDestination() {}
	public void resurrection(room r, double _x, double _y) {}
	public void selected() { currentPlayer = this; }
	public void setInitialRoom(room r) { myRoom = r; }
	public void setStandarSpeed() {}
	public void touchMoveTo(int _x, int _y) {}
	public void tutorialMsgAfterVampyContact() {}
}
