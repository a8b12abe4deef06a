// Stand-in for the game server: the waiting state, which takes no command.
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;

public class PlayerWaitState extends StateBase
{
    @Override
    public void execute(Player owner, String cmd, int gid, ITObject params)
    {
    }
}
