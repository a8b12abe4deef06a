// Stand-in for the game server: a seated player; it prints each event its client is sent and keeps it in sent.
package com.game.data;

import com.game.state.StateMachine;
import com.taurus.core.entity.ITObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Player
{
    public int playerid;
    public int seat;
    public Room room;
    public StateMachine stateMachine = new StateMachine(this);
    public Score score = new Score();
    public SettleLog settleLog = new SettleLog();
    public List<Map.Entry<String, ITObject>> sent = new ArrayList<Map.Entry<String, ITObject>>();

    public Player(int playerid, Room room)
    {
        this.playerid = playerid;
        this.room = room;
        this.seat = room.playerMapBySeat.size() + 1;
        room.playerMapById.put(playerid, this);
        room.playerMapBySeat.put(seat, this);
    }

    public Room getRoom()
    {
        return room;
    }

    public void sendEvent(String cmd, ITObject param)
    {
        sent.add(new AbstractMap.SimpleEntry<String, ITObject>(cmd, param));
        System.out.println(this + " <- " + cmd + " " + (param == null ? "" : param.toJson()));
    }

    /**
     * The host adds its own per-player info to a result here; the stand-in has none to add.
     */
    public void hp_info(ITObject param)
    {
    }

    @Override
    public String toString()
    {
        return "player " + playerid + " seat " + seat;
    }
}
