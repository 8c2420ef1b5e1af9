package com.dorralor.vampylite;

class door extends GameObject
{
}
