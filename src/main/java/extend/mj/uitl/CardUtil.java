/*
 * Converts a player's win kinds into the array clients get, one object per kind with type, value
 * and score. The one-argument form leaves out the cards, and the two-argument form adds each
 * kind's opcard when asked.
 */
package extend.mj.uitl;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import extend.mj.WinCardType;

import java.util.Map;

public class CardUtil
{
    public static ITArray toMPData_WinMap(Map<Integer, WinCardType> map)
    {
        return toMPData_WinMap(map, false);
    }

    /**
     * One object per win kind, with its cards when withCards is set; null for a null map.
     */
    public static ITArray toMPData_WinMap(Map<Integer, WinCardType> map, boolean withCards)
    {
        // A null map gives null rather than an empty array.
        if (map == null)
        {
            return null;
        }
        ITArray array = TArray.newInstance();
        // Order follows the map's own iteration, so a HashMap gives no fixed order among several
        // kinds.
        for (WinCardType wct : map.values())
        {
            ITObject obj = TObject.newInstance();
            obj.putInt("type", wct.type);
            obj.putInt("value", wct.value);
            obj.putInt("score", wct.score);
            if (withCards)
            {
                obj.putTArray("opcard", wct.opcard);
            }
            array.addTObject(obj);
        }
        return array;
    }
}
