/*
 * Holds one player's state at the table: hand, drawn card, discards, melds, qs wins, win kinds and
 * the tips on offer. EXRoom.startGame empties the discards, melds, qs list, win map and winner
 * marks each round, while the inherited score keeps the totals.
 */
package extend.mj;

import com.game.data.Player;
import com.game.data.Room;
import extend.mj.tip.TipManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EXPlayer extends Player
{
    public TipManager tipMgr = new TipManager();
    public List<Integer> cardInhand = new ArrayList<Integer>();
    /**
     * The last card drawn; after a draw the test expects it at the end of the hand.
     */
    public int drawCard;
    public boolean skipDraw;
    public List<Integer> outcardList = new ArrayList<Integer>();
    public List<OpCard> opCardList = new ArrayList<OpCard>();
    public boolean autoOutCard;
    public int piaoNiao;
    public boolean tianting;
    public List<QSLog> qsList = new ArrayList<QSLog>();
    public List<Integer> llsCardRecord = new ArrayList<Integer>();
    public int winCard;
    // 1 when this player won the round
    public int winer;
    public int win_count;
    public Map<Integer, WinCardType> winMap;
    public boolean fengding;

    public EXPlayer(int playerid, Room room)
    {
        super(playerid, room);
    }

    @Override
    public EXRoom getRoom()
    {
        return (EXRoom) room;
    }
}
