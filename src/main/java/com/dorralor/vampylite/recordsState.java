/*
 * Keeps two parallel arrays of names and points in step with RMS. The constructor loads them,
 * insertRecord shifts the lower entries down and writes all six rows back, and paint lists them
 * when paintAll is set. init sets the purple menu background and a full-screen fire button, and
 * process or back leaves for the main menu.
 */
package com.dorralor.vampylite;

/**
 * The hall of fame: six names with their points, highest first, kept in RMS (rec_name0..5,
 * rec_pts0..5). A tap or back returns to the main menu.
 */
class recordsState extends myState
{
	static final int RECORDS = 6;

	/** Entries of an empty RMS. */
	static final String DEFAULT_NAMES[] = {"MARCU", "DRAKY", "LUCY", "JONNY", "COSTI", "IGOR"};
	static final int DEFAULT_POINTS[] = {3000, 2500, 2000, 1500, 1000, 500};

	int[] record_points = new int[RECORDS];
	String[] record_names = new String[RECORDS];

	/**
	 * Loads the records at once: gameState reads record_points[5] when a game ends, and the states
	 * are built at start after rs exists.
	 */
	public recordsState()
	{
		loadRecords();
	}

	void loadRecords()
	{
		for (int i = 0; i < RECORDS; i++)
		{
			// Keys are the prefix plus the row index, rec_name0 to rec_name5; an absent key yields
			// the default at the same index.
			record_names[i] = rs.loadString("rec_name" + i, DEFAULT_NAMES[i]);
			record_points[i] = rs.loadInt("rec_pts" + i, DEFAULT_POINTS[i]);
		}
	}

	void saveRecords()
	{
		for (int i = 0; i < RECORDS; i++)
		{
			rs.saveString("rec_name" + i, record_names[i]);
			rs.saveInt("rec_pts" + i, record_points[i]);
		}
	}

	/**
	 * Puts the entry above the first record it equals or beats (so a score equal to the last
	 * record, which gameState.backToMenu sends here, still enters), drops the last one and saves.
	 * Returns the place, or -1 when the points are below every record.
	 */
	int insertRecord(String name, int points)
	{
		int pos = 0;
		// The scan stops at the first record the points equal or beat: 2000 against the defaults
		// passes 3000 and 2500 and stops at index 2, so it enters third and 500 drops off.
		while (pos < RECORDS && points < record_points[pos])
			pos++;

		if (pos == RECORDS)
			return -1;

		// Copying from the bottom up moves each entry before it is overwritten, and the old last
		// entry is lost.
		for (int i = RECORDS - 1; i > pos; i--)
		{
			record_names[i] = record_names[i - 1];
			record_points[i] = record_points[i - 1];
		}
		record_names[pos] = name;
		record_points[pos] = points;
		// All six rows are rewritten, not only the ones that moved.
		saveRecords();
		return pos;
	}

	public void init()
	{
		refreshMenuBg(bgFilter_purple);
		allScreenFireButton();
		paintAll = true;
	}

	public void process()
	{
		if (myEngine.PadFIREex == 2)
			changeState(STATE_MAIN_MENU);
	}

	public void finish()
	{
	}

	public void paint()
	{
		if (paintAll)
		{
			cls();

			gs.setFont(gameFonts[MENU_FONT]);
			gs.drawText(myEngine.getText(R.string.TEXT_HALL_OF_FAME), gs.midScreenWidth, gs.trValueY(170), 4);

			// One row per record: the name on the left, the points on the right.
			gs.setFont(gameFonts[RECORDS_FONT]);
			// Rows are 70 design units apart from 250, so the sixth row sits at 600 before
			// scaling.
			int rowH = gs.trValueY(70);
			int y = gs.trValueY(250);
			for (int i = 0; i < RECORDS; i++, y += rowH)
			{
				gs.drawText(new PEString((i + 1) + ". " + record_names[i]), gs.trValueX(70), y, 0);
				gs.drawText(new PEString(String.valueOf(record_points[i])), gs.screenWidth - gs.trValueX(70), y, 1);
			}
			gs.setPaintEffect(0);
		}
	}

	public void finishGame()
	{
	}

	public void back()
	{
		changeState(STATE_MAIN_MENU);
	}
}
