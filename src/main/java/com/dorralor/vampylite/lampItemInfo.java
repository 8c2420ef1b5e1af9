package com.dorralor.vampylite;

/**
 * Decoration info with id 27 that builds a lamp item with a single frame and fixed draw offset.
 */
class lampItemInfo extends decorationInfo
{
	public static final double lampLightRadio=164;

	public static final int[] ITEM_LAMP_FRAMES={253};
	private static final double[] ITEM_LAMP_DESPX={-17};
	private static final double[] ITEM_LAMP_DESPY={-28};
	
	public lampItemInfo()
	{
		super((byte)27);
	}
	
	public sprite getObject(room _myRoom)
	{
		return(new item(_myRoom,this,ITEM_LAMP_FRAMES,ITEM_LAMP_DESPX,ITEM_LAMP_DESPY));
	}
}
