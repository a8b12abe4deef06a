// The host's part, played by hand: starts the game extension as the game server would and hands the
// controller one round's events, then a second round. The game server is the stand-in under stubs/.
import com.game.Global;
import com.game.Util;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.data.Session;
import extend.mj.EXGameController;
import extend.mj.EXMainServer;
import extend.mj.EXPlayer;
import extend.mj.EXRoom;
import extend.mj.OpCard;
import extend.mj.OpenKong;
import extend.mj.WinCardType;
import extend.mj.tip.Tip;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives a whole round through the controller by hand, then starts a second one, so each event and
 * result message can be followed in order. Tips, melds and win kinds are built here and put on the
 * players just before the event that reads them.
 */
public class GameExample
{
    public static void main(String[] args) throws Exception
    {
        EXMainServer server = new EXMainServer();
        // onStart must come before newRoom and startGame, because startGame reaches the controller
        // through the static EXMainServer.gameCtr that onStart sets.
        server.onStart();
        ITObject config = TObject.newInstance();
        config.putInt("niao_type", 2);
        // niao is how many birds drawNiao takes per draw, here two.
        config.putInt("niao", 2);
        EXRoom room = (EXRoom) server.newRoom(config);
        // Four players with ids 101 to 104; the lines below read them back by seat 1 to 4, with
        // seat 1 as the banker.
        for (int playerid = 101; playerid <= 104; playerid++)
        {
            server.newPlayer(playerid, room);
        }
        Global.loggerDebug = true;
        room.startGame();
        EXGameController ctr = EXMainServer.gameCtr;
        EXPlayer banker = (EXPlayer) room.playerMapBySeat.get(1);
        EXPlayer second = (EXPlayer) room.playerMapBySeat.get(2);
        EXPlayer third = (EXPlayer) room.playerMapBySeat.get(3);
        EXPlayer fourth = (EXPlayer) room.playerMapBySeat.get(4);

        // the banker discards its drawn card
        ITObject discard = TObject.newInstance();
        discard.putInt("card", banker.drawCard);
        ctr.route("611", new Session(), discard, 0, banker);
        // outCard is also called directly so the discard takes effect: it sets room.activeCard,
        // which the peng tip reads next.
        ctr.outCard(banker, banker.drawCard);

        // the next seat is offered a peng on that card and chooses it
        Tip peng = new Tip();
        peng.card = room.activeCard;
        peng.type = 2;
        peng.group_type = 2;
        // Key 1 is the id that the 612 choice below sends back.
        second.tipMgr.tipMap.put(1, peng);
        ctr.tipEvent(second);
        ITObject choice = TObject.newInstance();
        choice.putInt("id", 1);
        ctr.route("612", new Session(), choice, 0, second);
        OpCard meld = new OpCard();
        meld.type = 2;
        meld.card = peng.card;
        meld.opCard = Util.toTArray(Collections.nCopies(3, peng.card));
        // The meld goes on the player before actionCard reports it as taken from the banker's
        // seat.
        second.opCardList.add(meld);
        ctr.actionCard(second, peng.card, 2, banker.seat, meld.opCard, false);

        // the third seat draws from the wall, then wins a qs on six cards of its hand
        ctr.changeActiveSeat(room, third.seat);
        // deal takes the card off the wall first, so getCount then passes the count left after the
        // draw.
        third.drawCard = room.card.deal(third, 1).get(0);
        ctr.getCard(third, room.card.getCount());
        Tip qs = new Tip();
        qs.type = 7;
        qs.group_type = 7;
        // The hand's first six cards become this win kind's cards.
        qs.winMap = winMap(21, third.cardInhand.subList(0, 6));
        third.tipMgr.tipMap.put(1, qs);
        ctr.qsTipEvent(third);
        ctr.qsWinEvent(third, qs);

        // the fourth seat wins a banban on its hand
        Tip banban = new Tip();
        banban.type = 8;
        banban.group_type = 8;
        banban.winMap = winMap(22, fourth.cardInhand);
        ctr.banbanWinEvent(fourth, banban);

        fourth.piaoNiao = 1;
        ctr.piaoNiaoTipEvent(fourth);
        ctr.piaoNiaoEvent(fourth);
        ctr.tingTipEvent(second);
        second.tianting = true;
        ctr.tingEvent(second);
        OpenKong ok = new OpenKong();
        // Two more cards leave the wall before its count is passed to openKongEvent.
        ok.drawList = room.card.deal(third, 2);
        ctr.openKongEvent(third, room.card.getCount(), ok);
        ctr.haidiTipEvent(third);

        // the third seat wins on its drawn card; the room's birds are drawn from its seat
        third.winer = 1;
        third.winCard = third.drawCard;
        third.winMap = winMap(1, third.cardInhand);
        ctr.winEvent(third, third.seat);
        // Birds go into room.niao, counted from the winner's seat, before sendNiaoEvt sends them.
        room.drawNiao(third, room.niao, third.seat);
        ctr.sendNiaoEvt(third, third.seat);
        ctr.roomResult(room);

        // A second startGame empties the round state but leaves total scores for roomTotalResult.
        room.startGame();
        ctr.roomResult(room);
        ctr.roomTotalResult(room, false);
    }

    /**
     * Wraps one win kind with value 1 and score 1, keyed by its own type, the shape Tip.winMap and
     * EXPlayer.winMap hold.
     */
    private static Map<Integer, WinCardType> winMap(int type, List<Integer> cards)
    {
        WinCardType wct = new WinCardType();
        wct.type = type;
        wct.value = 1;
        wct.score = 1;
        wct.opcard = Util.toTArray(cards);
        Map<Integer, WinCardType> map = new HashMap<Integer, WinCardType>();
        map.put(type, wct);
        return map;
    }
}
