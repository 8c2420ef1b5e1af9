/*
 * Decoration info that also carries a message id; the id-only constructor sets it to -1.
 */
package com.dorralor.vampylite;

class msgDecorationInfo extends decorationInfo {
	int msgId;
    
	public msgDecorationInfo(byte _id) { 
		super(_id);
		msgId = -1;
	}
	
	public msgDecorationInfo(byte _id, double _x, double _y, int _msgId) {
		super(_id,_x,_y);
		msgId = _msgId;
	}
	
	public msgDecorationInfo(byte _id, int _msgId) { 
		super(_id);
		msgId = _msgId;
	}
    
}
