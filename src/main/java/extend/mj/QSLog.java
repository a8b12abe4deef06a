/*
 * Records one qs win in a player's qsList: its win kinds, already in client form, and the birds
 * EXRoom.niao_qsWin drew for it. toMP writes both, each bird as its own card-and-seat object under
 * niao.
 */
package extend.mj;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One qs win: its win kinds as sent to clients and the birds drawn for it.
 */
public class QSLog
{
    public ITArray winMap;
    public List<NiaoCard> niaoList = new ArrayList<NiaoCard>();

    public ITObject toMP()
    {
        ITObject obj = TObject.newInstance();
        obj.putTArray("data", winMap);
        ITArray niao = TArray.newInstance();
        for (NiaoCard card : niaoList)
        {
            niao.addTObject(card.toMP());
        }
        obj.putTArray("niao", niao);
        return obj;
    }
}
