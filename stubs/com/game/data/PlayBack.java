// Stand-in for the game server: a round's playback, its commands in order and its result.
package com.game.data;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

public class PlayBack
{
    public ITArray cmdList = TArray.newInstance();
    public ITObject result;

    public void addCommand(String cmd, int seat, ITObject data)
    {
        ITObject command = TObject.newInstance();
        command.putString("cmd", cmd);
        command.putInt("seat", seat);
        command.putTObject("data", data);
        cmdList.addTObject(command);
    }

    public void addResult(ITObject result)
    {
        this.result = result;
    }
}
