// Stand-in for the game server: a room with its seated players.
package com.game.data;

import com.taurus.core.entity.ITObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Room
{
    public ITObject config;
    public Map<Integer, Player> playerMapById = new LinkedHashMap<Integer, Player>();
    public Map<Integer, Player> playerMapBySeat = new LinkedHashMap<Integer, Player>();
    public int activeSeat;
    public int bankerSeat = 1;
    public int round;
    public PlayBack playBackData;

    public Room(ITObject config)
    {
        this.config = config;
    }

    /**
     * Sends cmd to every seated player but the one with playerid (0 skips nobody).
     */
    public void broadCastToClient(int playerid, String cmd, ITObject param)
    {
        for (Player player : playerMapById.values())
        {
            if (player.playerid != playerid)
            {
                player.sendEvent(cmd, param);
            }
        }
    }
}
