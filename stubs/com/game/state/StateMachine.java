// Stand-in for the game server: a player's state machine, passing each command to its current state.
package com.game.state;

import com.game.Global;
import com.game.data.Player;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITObject;

public class StateMachine
{
    public Player owner;
    public StateBase curState = Global.getState(PlayerWaitState.class);

    public StateMachine(Player owner)
    {
        this.owner = owner;
    }

    public void changeState(StateBase state)
    {
        curState = state;
    }

    public void execute(String cmd, int gid, ITObject params)
    {
        if (Global.loggerDebug)
        {
            Global.logger.info(owner + " " + curState.getClass().getSimpleName() + " cmd:" + cmd);
        }
        curState.execute(owner, cmd, gid, params);
    }
}
