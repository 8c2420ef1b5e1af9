/*
 * Groups the sprite lists of one room as spriteMng instances, each starting at the given capacity
 * and growing when full. Sprites add and remove themselves through their own set and unset
 * methods, and sortableSprites uses its own sortableSpriteMng type.
 */
package com.dorralor.vampylite;

/**
 * The sprite lists of one room, in painting order: backgroundSprites (shadows, marks, footprints)
 * over the tiles, wallDecorations with the tiles (map buffer), sortableSprites by y,
 * sprites_foreground_volatile over them, then darkness, then sprites_overall_volatile.
 * collisionableDecoration and collisionableEnemies are the ones actors can touch.
 */
class roomInfo
{
	spriteMng backgroundSprites = new spriteMng(16);
	spriteMng wallDecorations = new spriteMng(16);
	sortableSpriteMng sortableSprites = new sortableSpriteMng(32);
	spriteMng collisionableDecoration = new spriteMng(32);
	spriteMng collisionableEnemies = new spriteMng(8);
	spriteMng sprites_foreground_volatile = new spriteMng(16);
	spriteMng sprites_overall_volatile = new spriteMng(16);
}
