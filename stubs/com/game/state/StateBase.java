// Stand-in for the game server: a state of a player's state machine.
package com.game.state;

import com.game.data.Player;
import com.taurus.core.entity.ITObject;

public abstract class StateBase
{
    public abstract void execute(Player owner, String cmd, int gid, ITObject params);
}
