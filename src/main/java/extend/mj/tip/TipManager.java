/*
 * Keeps a player's offered tips by id and writes them for the client as tip_list. The linked map
 * keeps insertion order, so tips come out in the order they were put. A tip's winMap is not
 * written here.
 */
package extend.mj.tip;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A player's tips by id; the client chooses one by its id.
 */
public class TipManager
{
    public Map<Integer, Tip> tipMap = new LinkedHashMap<Integer, Tip>();

    public ITObject toMP()
    {
        ITArray list = TArray.newInstance();
        for (Map.Entry<Integer, Tip> entry : tipMap.entrySet())
        {
            Tip tip = entry.getValue();
            ITObject obj = TObject.newInstance();
            // The id is the map key, the number the client sends back as "id" with its choice.
            obj.putInt("id", entry.getKey());
            obj.putInt("card", tip.card);
            obj.putInt("type", tip.type);
            obj.putInt("group_type", tip.group_type);
            list.addTObject(obj);
        }
        ITObject mp = TObject.newInstance();
        mp.putTArray("tip_list", list);
        return mp;
    }
}
