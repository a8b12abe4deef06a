// Stand-in for the game server: card list helpers.
package com.game;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import java.util.List;

public class Util
{
    public static ITArray toTArray(List<Integer> list)
    {
        ITArray array = TArray.newInstance();
        for (int card : list)
        {
            array.addInt(card);
        }
        return array;
    }

    /**
     * Removes at most count copies of card from list.
     */
    public static void removeCard(List<Integer> list, int card, int count)
    {
        for (int i = 0; i < count; i++)
        {
            list.remove(Integer.valueOf(card));
        }
    }
}
