/*
 * Decoration-side container contract that looks up, places or removes item decorations by id.
 */
package com.dorralor.vampylite;

public interface itemContainerDecorationInfo
{
	public decorationInfo hasItem(byte _id);
	public boolean initItem(decorationInfo itemDecoration);
	public void removeItem(byte _itemId);
}
