package com.dorralor.vampylite;

/**
 * The sprite lists of one room.
 */
class roomInfo
{
	sortableSpriteMng sortableSprites = new sortableSpriteMng(32);
	spriteMng collisionableDecoration = new spriteMng(32);
	spriteMng collisionableEnemies = new spriteMng(8);
	spriteMng sprites_foreground_volatile = new spriteMng(16);
	spriteMng sprites_overall_volatile = new spriteMng(16);
}
