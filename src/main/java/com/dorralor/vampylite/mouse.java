/*
 * A roaming enemy that wanders in random bursts and runs from the noticeable main actor. Each
 * process() call runs one frame of a two-state machine. In the normal state it keeps a heading for
 * a random number of frames, then picks a new one, and undoes any step that hits blocking
 * decoration. Once the player is inside the squared-distance threshold, it flees at 1.5 times its
 * speed and sweeps alternate headings around obstacles. setAngle updates angle and the animation
 * direction, and setAddXY turns angle into the per-frame step, so setAngle must run before
 * setAddXY.
 */
package com.dorralor.vampylite;

class mouse extends enemy {
	/**
	 * Sixteen frame positions; MOUSE_TRANSFORM, MOUSE_DESPX, MOUSE_DESPY and MOUSE_BOUNDINGBOX are
	 * all indexed by these same sixteen positions.
	 */
	public static final int MOUSE_FRAMES[] = { 107, 109, 107, 109, 107, 109, 107, 109, 108, 110, 108, 110, 108, 110, 108, 110 };
    public static final int MOUSE_TRANSFORM[] = {
        1, 4, 0, 0, 7, 6, 6, 2,
        1, 4, 0, 0, 7, 6, 6, 2};
    /**
     * Eighteen entries of indices into the sixteen-position tables. Each of the second nine pairs
     * the matching first-nine entry with a frame eight positions later, e.g. {3} and {3, 11}.
     * Entries 4 and 13 are null.
     */
    public static final int[][] MOUSE_ANIMS = { { 3 }, { 2 }, { 1 }, { 4 }, null, { 0 },
                                                { 5 }, { 6 }, { 7 },
                                                { 3, 11 }, { 2, 10 }, { 1, 9 },
                                                { 4, 12 }, null,
                                                { 0, 8 },
                                                { 5, 13 },
                                                { 6, 14 },
                                                { 7, 15 } };
    public static final double[] MOUSE_DESPX = { -12.0, -9.0, -5.0, -9.0, -12.0, -9.0, -5.0, -9.0,
                                                 -12.0, -9.0, -5.0, -9.0, -12.0, -9.0, -5.0, -9.0 };
    public static final double[] MOUSE_DESPY = { -5.0, -9.0, -12.0, -9.0, -5.0, -9.0, -12.0, -9.0,
                                                 -5.0, -9.0, -12.0, -9.0, -5.0, -9.0, -12.0, -9.0 };
	/**
	 * Each box is offset by minus half its size, so it is centred on the sprite position: 18x10
	 * here, 10x18 for the vertical box and 12x12 for the diagonal one.
	 */
	private static final relativeRectangle mouse_bb_h = new relativeRectangle( -9.0,-5.0,18.0,10.0);
	private static final relativeRectangle mouse_bb_v = new relativeRectangle( -5.0,-9.0,10.0,18.0);
	private static final relativeRectangle mouse_bb_d = new relativeRectangle( -6.0,-6.0,12.0,12.0);
    /**
     * The h, d, v, d pattern repeats, so frame position i always uses the same box as position i
     * mod 4.
     */
    private static final relativeRectangle MOUSE_BOUNDINGBOX[] = { mouse_bb_h, mouse_bb_d, mouse_bb_v, mouse_bb_d,
                                                                   mouse_bb_h, mouse_bb_d, mouse_bb_v, mouse_bb_d,
                                                                   mouse_bb_h, mouse_bb_d, mouse_bb_v, mouse_bb_d,
                                                                   mouse_bb_h, mouse_bb_d, mouse_bb_v, mouse_bb_d };
    /**
     * Compared against dx*dx+dy*dy, so no square root is taken; 9000 is a radius of about 94.9
     * units.
     */
    private static final double minDisToPlayer = 9000.0; /* SQUARED DISTANCE AT WHICH THE MOUSE NOTICES A PLAYER */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_FLEEING = 1;
    /**
     * Offsets alternate sides in 15-degree steps, so the nearest free heading wins; the 23rd and
     * last offset, 180, is straight back.
     */
    private static final double checkAngles[] = {15.0, -15.0, 30.0, -30.0, 45.0, -45.0, 60.0, -60.0, 75.0, -75.0, 90.0, -90.0, 105.0, -105.0, 120.0, -120.0, 135.0, -135.0, 150.0, -150.0, 165.0, -165.0, 180.0};
    int state = STATE_NORMAL;
    /**
     * Rolled once per instance, so each mouse keeps its own pace; fleeing uses 1.5 times this.
     */
    double speed = 6.0 + myEngine.getRndDouble() * 3.0;
    double addx, addy, angle;
    /**
     * Frames left before a new random heading is chosen; zero forces a new heading on the next
     * chance.
     */
    int nFrames;
    
    public mouse(room _myRoom) {
        super( _myRoom,0,0,
               MOUSE_DESPX, MOUSE_DESPY,
               MOUSE_FRAMES, MOUSE_TRANSFORM,
               MOUSE_ANIMS, MOUSE_BOUNDINGBOX,
               (byte)71 );
    }
    
    public void process() {
        double dx = 0.0, dy = 0.0, dis = 0.0;
        // With no noticeable actor, dx, dy and dis stay 0, and the pl != null checks keep the
        // mouse from fleeing.
        mainActor pl = myRoom.getNoticeableMainActor();
        if (pl != null) {
            dx = x - pl.x;
            dy = y - pl.y;
            dis = dx * dx + dy * dy;
        }
        double _speed;
        switch (state) {
            case STATE_NORMAL:
                // The break sits only in the else branch, so on the frame the player is noticed,
                // control falls through into STATE_FLEEING. There nFrames is 0, so a flee heading
                // is computed at once.
                if(pl != null && dis < minDisToPlayer) {
                    state = STATE_FLEEING;
                    nFrames = 0;
                } else {
                    if (nFrames > 0) {
                        nFrames--;
                    } else {
                        newMovement();
                        /* CHECK IF MOUSE STOPS OR NOT */
                        setAngle(myEngine.getRndDouble() * 360.0);
                        // Rolls above 30 set the mouse moving; the rest leave it standing still
                        // for the whole movement period.
                        if (myEngine.getRndInt(100) > 30) setAddXY(speed);
                        else addx = addy = 0.0;
                    }
                    double old_x = x, old_y = y;
                    setCoords(x + addx, y + addy);
                    // The step is undone and nFrames is cleared, so a blocked mouse picks a fresh
                    // heading on its next frame instead of pushing against the wall.
                    if (decorationCollision()) {
                        nFrames = 0;
                        setCoords(old_x, old_y);
                    }
                    break;
                }
            case STATE_FLEEING:
                _speed = speed * 1.5;
                // This is the heading at the start of the frame, taken before setAngle below may
                // replace it; the retry offsets are measured from this value.
                double startAngle = angle;
                if (nFrames > 0) nFrames--;
                else {
                    newMovement();
                    // dx and dy run from the player to the mouse, so the heading points away from
                    // the player.
                    setAngle(myEngine.arcsin(dx, dy));
                    setAddXY(_speed);
                }

                double old_x = x;
                double old_y = y;
                // Try the planned step, then headings at 15, -15, 30, -30 ... 180 degrees from startAngle
                // until one is free. If all are blocked, the mouse ends at its old position,
                // keeping the 180 degree heading for the next frame.
                for (int i = 0, _n = checkAngles.length; i < _n; i++) {
                    setCoords(x + addx, y + addy);
                    if (!decorationCollision()) break;
                    setCoords(old_x, old_y);
                    setAngle(checkAngles[i] + startAngle);
                    setAddXY(_speed);
                }

                // Uses the distance measured before this frame's move; the next frame resumes
                // normal wandering once the player is out of range or gone.
                if (dis >= minDisToPlayer || pl == null) state = STATE_NORMAL;
                break;
        }
    }
    
    private void newMovement() {
        // getRndInt(15) plus 5 frames; e.g. a roll of 7 holds the heading for 12 frames.
        nFrames = myEngine.getRndInt(15) + 5;
    }
    
    private void setAngle(double _a) {
        angle = myEngine.fixAngleValue(_a);
        // Each 45-degree sector is centred on a multiple of 45. Angle 100 gives 122.5/45 = 2.72,
        // so index 2. Angle 350 gives 372.5/45 = 8.28, and %8 wraps it to 0.
        anim = player.DIR_FROM_ANGLE[(int) ((angle + 22.5) / 45.0 % 8.0)];
    }
    
    private void setAddXY(double _speed) {
        // Converts degrees to radians. The y term is negated, so angle 90 gives addx 0 and addy
        // -speed, which moves toward smaller y.
        final double _angle = angle * (Math.PI / 180);
        addx = myEngine.cos(_angle) * _speed;
        addy = -myEngine.sin(_angle) * _speed;
    }
    

    public void set() {
        // Joins two lists; unset removes from the same two, so keep the pair in step.
        setAsCollisionableEnemy();
        setAsSortable();
    }
    
    public void unset() {
        myRoom.myInfo.collisionableEnemies.removeObject( this );
        myRoom.myInfo.sortableSprites.removeObject( this );
    }
    
    public boolean setPosition() {        
        /* LOOK FOR A POSITION OK */
        return searchRandomPosition(map.NORMAL_FLOOR_TILES);
    }
    
    protected boolean decorationCollision() {
        // Only decoration flagged F_BLOCK stops the mouse.
        return decorationCollision( map.F_BLOCK );
    }
    
    public boolean onCollision(actor obj) {
        // Actors with id 6 or 7 make the mouse scream. Every collision returns false.
        switch (obj.id) {
            case 6:
            case 7:
                playSound(Sfx_mouseScreamSound, 1);
                break;
        }
        
        return false;
    }
    
}
