package com.dorralor.vampylite;

class RMSSupport
{
}
