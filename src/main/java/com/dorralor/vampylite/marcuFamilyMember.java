package com.dorralor.vampylite;

class marcuFamilyMember extends GameObject
{
	public void paintActorMsg() {}
}
