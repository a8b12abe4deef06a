/*
 * Turns each game event into a named command with its fields, appended through addCommand for the
 * given seat. Most methods build a fresh data object; addNiaoCommand passes the bird object
 * through as it is, and addOpenKongCommand starts from the kong's own object and adds left_count
 * to it.
 */
package extend.mj;

import com.game.data.PlayBack;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

/**
 * A round's playback: one command for each event the controller records.
 */
public class EXPlayBack extends PlayBack
{
    /**
     * left_count is the wall's size after the draw, for example 54 for the first draw after a deal
     * that leaves 55.
     */
    public void addGetCardCommand(int seat, int card, int left_count)
    {
        ITObject data = TObject.newInstance();
        data.putInt("card", card);
        data.putInt("left_count", left_count);
        addCommand("GetCard", seat, data);
    }

    public void addOutCardCommand(int seat, int card)
    {
        ITObject data = TObject.newInstance();
        data.putInt("card", card);
        addCommand("OutCard", seat, data);
    }

    public void addActionCommand(int seat, int type, int card, int from_seat, ITArray opcard, boolean opengang)
    {
        ITObject data = TObject.newInstance();
        data.putInt("type", type);
        data.putInt("card", card);
        data.putInt("from_seat", from_seat);
        data.putTArray("opcard", opcard);
        data.putBoolean("opengang", opengang);
        addCommand("Action", seat, data);
    }

    public void addWinCardCommand(int seat, boolean flag)
    {
        ITObject data = TObject.newInstance();
        data.putBoolean("flag", flag);
        addCommand("Win", seat, data);
    }

    public void addNiaoCommand(int seat, ITObject niao)
    {
        addCommand("Niao", seat, niao);
    }

    /**
     * winList holds the win kinds with their cards; type is the tip's type, which the test records
     * as 7.
     */
    public void addQSWinCardCommand(int seat, int type, ITArray winList)
    {
        ITObject data = TObject.newInstance();
        data.putInt("type", type);
        data.putTArray("data", winList);
        addCommand("QSWin", seat, data);
    }

    public void addOpenKongCommand(int seat, int left_count, OpenKong ok)
    {
        ITObject data = ok.getTObject();
        data.putInt("left_count", left_count);
        addCommand("OpenKong", seat, data);
    }
}
