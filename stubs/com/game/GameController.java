// Stand-in for the game server: the router that hands a client command to the controller.
package com.game;

import com.game.data.Player;
import com.taurus.core.entity.ITObject;
import com.taurus.core.routes.ActionKey;
import com.taurus.permanent.data.Session;

import java.lang.reflect.Method;

public class GameController
{
    /**
     * Calls the method of this controller whose @ActionKey is key.
     */
    public void route(String key, Session sender, ITObject params, int gid, Player owner) throws ReflectiveOperationException
    {
        for (Method method : getClass().getMethods())
        {
            ActionKey actionKey = method.getAnnotation(ActionKey.class);
            if (actionKey != null && actionKey.value().equals(key))
            {
                method.invoke(this, sender, params, gid, owner);
                return;
            }
        }
        Global.logger.warning("no action for command " + key);
    }
}
