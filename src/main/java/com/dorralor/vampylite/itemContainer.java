package com.dorralor.vampylite;

/**
 * Something that holds at most one item that players can take or drop.
 */
public interface itemContainer
{
	public boolean hasItem(player _callback);
	public item getItem(player _callback,boolean real_object);
	public item getItem(byte _id);
	public void putItem(player _callback,item i);
	public void removeItem(byte itemId);
}
