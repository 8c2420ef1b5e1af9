/*
 * Lets a player check for, take, store or drop items held by a container.
 */
package com.dorralor.vampylite;

public interface itemContainer
{
	public boolean hasItem(player pl);
	public item getItem(player pl,boolean remove);
	public item getItem(byte _id);
	public void putItem(player pl,item it);
	public void removeItem(byte itemId);
}
