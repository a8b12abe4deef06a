/*
 * Holds the cards dealt off the wall after a kong and writes them as draw_list, to which
 * EXPlayBack adds left_count.
 */
package extend.mj;

import com.game.Util;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards turned over after a kong.
 */
public class OpenKong
{
    public List<Integer> drawList = new ArrayList<Integer>();

    public ITObject getTObject()
    {
        ITObject obj = TObject.newInstance();
        obj.putTArray("draw_list", Util.toTArray(drawList));
        return obj;
    }
}
