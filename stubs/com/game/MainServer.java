// Stand-in for the game server: what the host calls in a game extension.
package com.game;

import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITObject;

public abstract class MainServer
{
    public abstract void onStart();

    public abstract Room newRoom(ITObject config);

    public abstract Player newPlayer(int playerid, Room room);
}
