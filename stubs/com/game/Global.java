// Stand-in for the game server: its log and its shared player states.
package com.game;

import com.game.state.StateBase;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class Global
{
    public static boolean loggerDebug = false;

    public static Logger logger = Logger.getLogger("game");

    private static final Map<Class<?>, StateBase> states = new HashMap<Class<?>, StateBase>();

    public static <T extends StateBase> T getState(Class<T> type)
    {
        StateBase state = states.get(type);
        if (state == null)
        {
            try
            {
                state = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
            states.put(type, state);
        }
        return type.cast(state);
    }
}
