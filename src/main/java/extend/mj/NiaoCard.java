/*
 * Holds one bird's card and the seat it points at, and writes both as card and seat fields.
 */
package extend.mj;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

/**
 * A bird: a card drawn from the wall and the seat its rank points at.
 */
public class NiaoCard
{
    public int card;
    public int seat;

    public ITObject toMP()
    {
        ITObject obj = TObject.newInstance();
        obj.putInt("card", card);
        obj.putInt("seat", seat);
        return obj;
    }
}
