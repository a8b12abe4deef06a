// Stand-in for the game server's network layer: a client connection; this stand-in has no network.
package com.taurus.permanent.data;

public class Session
{
}
