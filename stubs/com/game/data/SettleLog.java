// Stand-in for the game server: a player's settlement log; the project writes nothing into it.
package com.game.data;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

public class SettleLog
{
    private final ITObject log = TObject.newInstance();

    public ITObject toTObject()
    {
        return log;
    }
}
