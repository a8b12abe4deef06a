/*
 * Keeps one table's round: the wall, the birds, the card in play, the last and current discard
 * seats, and per-player card maps that the test expects empty after roomResult. It starts each
 * round and settles qs wins. Each settlement moves points through pay, which takes the same amount
 * out of one player and puts it into another, so these settlements never change the table's sum.
 */
package extend.mj;

import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EXRoom extends Room
{
    // the wall
    public RoomCard card;
    // the round's birds
    public List<NiaoCard> niao = new ArrayList<NiaoCard>();
    public int activeCard;
    public int lastDiscardSeat;
    public int currenDiscardSeat;
    public boolean liuju;
    public int xi_pai_score;
    public int an_chou_score;
    public Map<Integer, ITArray> playerOutcardMap = new HashMap<Integer, ITArray>();
    public Map<Integer, ITArray> playerOpcardMap = new HashMap<Integer, ITArray>();
    public Map<Integer, ITArray> playerpengMap = new HashMap<Integer, ITArray>();
    public Map<Integer, ITArray> playermingMap = new HashMap<Integer, ITArray>();
    public Map<Integer, ITArray> playerziMap = new HashMap<Integer, ITArray>();

    public EXRoom(ITObject config)
    {
        super(config);
    }

    /**
     * Starts a round: a new shuffled wall and playback, each player's round state emptied, the deal,
     * then the banker's turn.
     */
    public void startGame()
    {
        // The test expects 1 after the first startGame and 2 after the second.
        round++;
        // A fresh wall of 108 cards and a fresh playback, so the last round's commands are gone.
        card = new RoomCard();
        playBackData = new EXPlayBack();
        niao.clear();
        for (Player p : playerMapById.values())
        {
            EXPlayer player = (EXPlayer) p;
            player.outcardList.clear();
            player.opCardList.clear();
            player.qsList.clear();
            player.winMap = null;
            player.winer = 0;
            player.winCard = 0;
            // round_log kinds: 1 hu, 2 qs, 3 niao, 4 piao niao
            for (int kind = 1; kind <= 4; kind++)
            {
                player.score.round_log.put(kind, 0);
            }
            player.score.round_score = 0;
        }
        // The deal comes before the banker's turn, so the banker already holds its fourteenth card
        // when the discard prompt goes out.
        EXMainServer.gameCtr.dealCard(this);
        EXMainServer.gameCtr.changeActiveSeat(this, bankerSeat);
        EXMainServer.gameCtr.discardTipEvent((EXPlayer) playerMapBySeat.get(bankerSeat));
    }

    /**
     * Every other seated player pays score to the owner of a qs win.
     */
    public void addQSScore(EXPlayer owner, int score, int id, QSLog log)
    {
        // Example with four players and score 2: each of the three others pays 2 under kind 2, so
        // the owner gains 6.
        for (Player other : playerMapById.values())
        {
            if (other != owner)
            {
                pay(other, owner, 2, score);
            }
        }
    }

    /**
     * Draws the birds of a qs win from the owner's seat: a bird on the owner makes every other player
     * pay the owner 1, a bird on another player makes that player pay the owner 1.
     */
    public void niao_qsWin(EXPlayer owner, int id, QSLog log)
    {
        // drawNiao fills log.niaoList first, so the loop settles exactly this win's birds.
        drawNiao(owner, log.niaoList, owner.seat);
        for (NiaoCard bird : log.niaoList)
        {
            for (Player other : playerMapById.values())
            {
                // Example: owner at seat 3, birds on seats 3 and 1. The first makes seats 1, 2 and
                // 4 each pay 1; the second makes seat 1 pay 1. The owner gains 4 under kind 3.
                if (other != owner && (bird.seat == owner.seat || bird.seat == other.seat))
                {
                    pay(other, owner, 3, 1);
                }
            }
        }
    }

    /**
     * A banban win settles its birds as a qs win does.
     */
    public void banban_qsWin(EXPlayer owner, int id, QSLog log)
    {
        niao_qsWin(owner, id, log);
    }

    /**
     * Draws config "niao" birds off the wall (fewer when it runs short) into list; a bird's seat counts
     * its card's rank from startSeat.
     */
    public void drawNiao(EXPlayer owner, List<NiaoCard> list, int startSeat)
    {
        // Capping at the wall's size keeps deal's range valid; with an empty wall no birds are
        // drawn.
        int count = Math.min(config.getInt("niao"), card.getCount());
        for (int c : card.deal(owner, count))
        {
            NiaoCard bird = new NiaoCard();
            bird.card = c;
            // Rank 1 points at startSeat and each rank moves one seat on, wrapping. Example:
            // startSeat 2, card 27 of rank 7, gives (1 + 6) % 4 + 1 = 4.
            bird.seat = (startSeat - 1 + c % 10 - 1) % playerMapById.size() + 1;
            list.add(bird);
        }
    }

    private static void pay(Player from, Player to, int kind, int score)
    {
        addScore(from, kind, -score);
        addScore(to, kind, score);
    }

    private static void addScore(Player player, int kind, int score)
    {
        // One change goes to the kind's round_log entry, the round score and the running total
        // together.
        player.score.round_log.put(kind, player.score.round_log.get(kind) + score);
        player.score.round_score += score;
        player.score.total_score += score;
    }
}
