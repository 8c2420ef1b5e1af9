/*
 * A machine item that, once switched on, shakes in place and runs a frame-timed storm script. The
 * script ends by turning the linked lever, frying any player in the room and resurrecting the
 * player whose body is inside. State shared with machineItemInfo holds the active flag and the
 * lever link. A player touching the idle machine loads a body, turn starts or stops it, process
 * plays the script each frame, and paint draws the body under the machine.
 */
package com.dorralor.vampylite;

class machine extends item
{
	public static final int[]      ITEM_MACHINE_FRAMES   =
	{
		314
	};

	private static final double[]  ITEM_MACHINE_DESPX =
	{
		-30
	};

	private static final double[]  ITEM_MACHINE_DESPY =
	{
		-50
	};

	static final relativeRectangle[] ITEM_MACHINE_BOUNDINGBOX = new relativeRectangle[]
	{
		new relativeRectangle(-70, -42, 86, 72)
	};

	// Storm events per frame after start: 1/2 light rays, 3 explosion, 4 narrator message, 5 discharge
	private static final byte[] storm;
	static
	{
		// Zero entries mean no event. process indexes this array with frames since stormFrame, so
		// event 5 fires 180 frames after the storm starts.
		storm = new byte[181];
		storm[0] = 1;
		storm[65] = 2;
		storm[110] = 1;
		storm[129] = 2;
		storm[138] = 1;
		storm[153] = 2;
		storm[158] = 3;
		storm[161] = 1;
		storm[166] = 1;
		storm[169] = 2;
		storm[174] = 2;

		storm[179] = 4;


		storm[180] = 5;

	}

	public machine(room _myRoom, machineItemInfo _myDecorationInfo)
	{
		super(_myRoom, _myDecorationInfo, ITEM_MACHINE_FRAMES, ITEM_MACHINE_DESPX, ITEM_MACHINE_DESPY, TRANSFORM_ONE_FRAME_NO_TRANSFORM, ANIMS_NO_ANIM_NO_TRANSFORM,
			  ITEM_MACHINE_BOUNDINGBOX);
	}

        double o_x, o_y;
        /**
         * Integer.MAX_VALUE means no storm is scheduled, so the frame check in process never
         * passes.
         */
        int stormFrame = Integer.MAX_VALUE;

	public void process()
	{
		if (isActive())
		{
                    // The position is jittered around o_x, o_y, the place saved when the machine
                    // was switched on.
                    x = o_x + getDisplacement(6);
                    y= o_y + getDisplacement(6);


                    // Quake grows by 0.4 each active frame and falls by 0.5 each idle frame.
                    room.addQuake(.4);
                    if (currentPlayingFrame>=stormFrame)
                    {
                        // The offset is the number of frames since the storm began; for example,
                        // stormFrame 1000 at frame 1158 reads storm[158], the explosion.
                        switch(storm[currentPlayingFrame - stormFrame])
                        {
                            case 1:
                                currentRay.init(ray.rayLight1);
                            break;

                            case 2:
                                currentRay.init(ray.rayLight2);
                            break;

                            case 3:
                                // The explosion needs a body inside, and is placed relative to the
                                // body rather than the machine.
                                if (cadaver!=null)
                                {
                                    myRoom.addExplosion(cadaver.x-44, cadaver.y-14, 60,55 , 10, 10, 2, explosion.EXPLOSION_1_FORM_X, explosion.EXPLOSION_1_FORM_Y, explosion.EXPLOSION_1_SIZES, true);
                                }
                            break;

                            case 4:
                                if (isCurrentVisibleRoom())
                                    myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_FALSEDOORS_SCENE_MSG,50);
                            break;

                            // The end of the storm turns the lever and fries each player standing
                            // in this room. A body inside becomes Jonny for id 60 and Lucy
                            // otherwise, reborn at x-46, y-48 from the machine, and the body is
                            // then removed without a sound.
                            case 5:
                                ((machineItemInfo)myDecorationInfo).myMachineLeverDecorationInfo.myMachineLever.turn();
                                if (jonny.myRoom == myRoom)
                                    jonny.fried();
                                if (lucy.myRoom == myRoom)
                                    lucy.fried();
                                if (cadaver!=null)
                                {
                                    player patient  = lucy;
                                    if (cadaver.id == 60)
                                        patient = jonny;
                                    patient.resurrection(myRoom, x-46, y-48);
                                    removeCadaver(false);
                                }
                            break;

                        }
                    }
		}
		else
		{
                    room.addQuake(-.5);

		}
	}

	public void turn()
	{
		((machineItemInfo)myDecorationInfo).active ^= true;
		if (isActive())
		{
                        // The storm starts 15 to 15 + the range of getRndInt(50) frames later; a
                        // roll of 20 starts it 35 frames on. The origin is saved so the jitter and
                        // the switch-off have a reference point.
                        stormFrame = currentPlayingFrame + 15 + myEngine.getRndInt(50);
			myRoom.closeDoors();
                        o_x=x;
                        o_y=y;
			// The off sound is stopped first so the two sounds never overlap.
			ss.stopSound(Sfx_machineOff);
			ss.playSound(Sfx_machineOn);
			// The loop is delayed by the length of the start sound, so it starts when that ends.
			ss.playSound(ss.getSoundLength(Sfx_machineOn),Sfx_machineLoop,0);
		}
		else
		{
                    stormFrame = Integer.MAX_VALUE;
                    myRoom.openDoors();
                    // Restoring the saved origin undoes the jitter left by the last active frame.
                    x=o_x;
                    y=o_y;
                    ss.stopSound(Sfx_machineOn);
                    ss.stopSound(Sfx_machineLoop);
                    ss.playSound(Sfx_machineOff);
		}
	}

	/**
	 * The body currently inside the machine, or null when the machine is empty.
	 */
	item cadaver;

	/** A child touching the idle, empty machine with a dead child's body (60/61) puts it in. */
	public boolean onCollision(actor obj)
	{
		if (obj instanceof player && !cadaverInserted() && !isActive())
		{
			player pl = (player) obj;
			// The body leaves the player's hands through releaseItem and goes straight into the
			// machine.
			if (pl.myItem != null && (pl.myItem.id == 60 || pl.myItem.id == 61))
				insertCadaver(pl.releaseItem());
		}
		return super.onCollision(obj);
	}

	public void insertCadaver(item _cadaver)
	{
                cadaver=_cadaver;
                // The body joins the machine's room and takes its position. sec is set to 1 here
                // and reset to 0 in removeCadaver.
                cadaver.myRoom = myRoom;
		cadaver.clonePosition(this);
		cadaver.sec = 1;
		ss.playSound(Sfx_takeSound);
	}

	public item removeCadaver(boolean sound)
	{
		// Returns the held body, or null when empty. It also detaches the body from the room and
		// clears the slot.
		item _cadaver = cadaver;
		if (cadaver!=null)
		{
			if (sound)
				ss.playSound(Sfx_takeSound);
	        cadaver.myRoom = null;
                cadaver.sec = 0;
                cadaver=null;
		}
		return _cadaver;
	}

	public void paint()
	{
	  if (cadaver!=null)
          {
                // The body is painted first so the machine is drawn over it.
                cadaver.paint();
          }

          super.paint();
	}

	public boolean isActive()
	{
		return ((machineItemInfo)myDecorationInfo).active;
	}

	public boolean cadaverInserted()
	{
		return cadaver != null;
	}

	public void finish()
	{
		((machineItemInfo)myDecorationInfo).myMachine = null;
		super.finish();
	}
}
