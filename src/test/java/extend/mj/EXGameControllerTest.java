/*
 * Tests the controller and the room through a live table of four players. Each test starts a fresh
 * controller and dealt round with two birds per draw, calls controller events, and checks what
 * each player was sent and what the playback recorded. Sent events are read back by command from
 * each player's sent list. Where a test needs to see what route passes on, a player's state
 * machine gets a recording state. Because the wall is shuffled, expected scores are worked out
 * from the birds actually drawn.
 */
package extend.mj;

import com.game.Global;
import com.game.Util;
import com.game.data.Player;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.data.Session;
import extend.mj.tip.Tip;
import extend.mj.uitl.CardUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class EXGameControllerTest
{
    /**
     * One server throughout; each start calls onStart again, replacing the static controller.
     */
    private EXMainServer server = new EXMainServer();
    private EXRoom room;
    private EXGameController ctr;
    // players by seat
    private EXPlayer[] p = new EXPlayer[5];

    @Before
    public void setUp()
    {
        // Every test begins in a dealt first round with seat 1 to move.
        start(2);
    }

    @After
    public void tearDown()
    {
        // loggerDebug is static, so it is reset to keep one test's setting from reaching the next.
        Global.loggerDebug = false;
    }

    private void start(int niaoType)
    {
        // onStart comes first because startGame reaches the controller through
        // EXMainServer.gameCtr.
        server.onStart();
        ctr = EXMainServer.gameCtr;
        room = newRoom(niaoType);
        room.startGame();
    }

    private EXRoom newRoom(int niaoType)
    {
        ITObject config = TObject.newInstance();
        config.putInt("niao_type", niaoType);
        config.putInt("niao", 2);
        EXRoom newRoom = (EXRoom) server.newRoom(config);
        for (int seat = 1; seat <= 4; seat++)
        {
            // Player ids are 100 plus the seat, 101 to 104.
            p[seat] = (EXPlayer) server.newPlayer(100 + seat, newRoom);
        }
        return newRoom;
    }

    /** The last event cmd that player was sent, as JSON ("" without params), or null. */
    private static String last(Player player, String cmd)
    {
        String json = null;
        // Later matches overwrite earlier ones, so the newest is returned; "" for an event without
        // params keeps it apart from null for one never sent.
        for (Map.Entry<String, ITObject> event : player.sent)
        {
            if (event.getKey().equals(cmd))
            {
                json = event.getValue() == null ? "" : event.getValue().toJson();
            }
        }
        return json;
    }

    private String playBack()
    {
        // This is the current round's playback, replaced by each startGame.
        return room.playBackData.cmdList.toJson();
    }

    private static ITArray cards(int... cards)
    {
        ITArray array = TArray.newInstance();
        for (int card : cards)
        {
            array.addInt(card);
        }
        return array;
    }

    private static OpCard meld(int type, int card, ITArray opCard)
    {
        OpCard meld = new OpCard();
        meld.type = type;
        meld.card = card;
        meld.opCard = opCard;
        return meld;
    }

    private static WinCardType winType(int type, int value, int score, ITArray opcard)
    {
        WinCardType wct = new WinCardType();
        wct.type = type;
        wct.value = value;
        wct.score = score;
        wct.opcard = opcard;
        return wct;
    }

    private static Tip winTip(WinCardType wct)
    {
        Tip tip = new Tip();
        tip.type = 7;
        tip.group_type = 7;
        tip.winMap = new HashMap<Integer, WinCardType>();
        tip.winMap.put(wct.type, wct);
        return tip;
    }

    /**
     * Stores the last command and params it is given and does nothing else, so a test can see what
     * route handed to the state machine.
     */
    private static class RecordState extends StateBase
    {
        String cmd;
        ITObject params;

        @Override
        public void execute(Player owner, String cmd, int gid, ITObject params)
        {
            this.cmd = cmd;
            this.params = params;
        }
    }

    @Test
    public void command612PassesTheChosenTipOrAPassToTheStateMachine() throws Exception
    {
        Global.loggerDebug = true;
        p[2].tipMgr.tipMap.put(1, new Tip());
        RecordState state = new RecordState();
        p[2].stateMachine.changeState(state);
        // Both a real tip id and 0 are expected to reach the state as "action" with the very same
        // params object.
        for (int id : new int[]{1, 0})
        {
            ITObject params = TObject.newInstance();
            params.putInt("id", id);
            ctr.route("612", new Session(), params, 0, p[2]);
            assertEquals("action", state.cmd);
            assertSame(params, state.params);
        }
    }

    @Test
    public void command611PassesTheDiscardToTheStateMachine() throws Exception
    {
        RecordState state = new RecordState();
        p[1].stateMachine.changeState(state);
        ITObject params = TObject.newInstance();
        params.putInt("card", p[1].drawCard);
        ctr.route("611", new Session(), params, 0, p[1]);
        assertEquals("discard", state.cmd);
        assertSame(params, state.params);
    }

    @Test
    public void startGameDealsAndGivesTheBankerTheTurn()
    {
        // The banker's fourteenth card, at index 13, is its drawn card; left_count 55 is 108 minus
        // 4 times 13 minus the banker's extra card.
        assertEquals(p[1].drawCard, (int) p[1].cardInhand.get(13));
        assertTrue(p[1].skipDraw);
        for (int seat = 1; seat <= 4; seat++)
        {
            assertEquals(seat == 1 ? 14 : 13, p[seat].cardInhand.size());
            assertEquals("{\"card_list\":" + Util.toTArray(p[seat].cardInhand).toJson() + ",\"bank_seat\":1,\"left_count\":55,\"round\":1}",
                    last(p[seat], "811"));
            assertSame(Global.getState(PlayerWaitState.class), p[seat].stateMachine.curState);
        }
        assertEquals("{\"seat\":1}", last(p[1], "820"));
        assertEquals("{\"auto\":false}", last(p[1], "813"));
        // The discard prompt goes to the banker alone.
        assertNull(last(p[2], "813"));
        assertEquals(1, room.currenDiscardSeat);
    }

    @Test
    public void aSecondRoundEmptiesTheRoundStateButKeepsTheTotals()
    {
        // Seat 3 gets a qs win and seat 2 a meld, a discard and a recording state, so the second
        // startGame has something to clear.
        ctr.qsWinEvent(p[3], winTip(winType(5, 1, 1, cards())));
        p[3].winer = 1;
        p[3].winMap = new HashMap<Integer, WinCardType>();
        p[2].opCardList.add(meld(2, 25, null));
        p[2].outcardList.add(25);
        p[2].stateMachine.changeState(new RecordState());
        // The total is taken before the restart and must come through unchanged.
        int total = p[3].score.total_score;
        room.startGame();
        assertSame(Global.getState(PlayerWaitState.class), p[2].stateMachine.curState);
        assertEquals(2, room.round);
        // A fresh wall after the deal again leaves 55.
        assertEquals(55, room.card.getCount());
        assertTrue(room.niao.isEmpty());
        assertTrue(p[3].qsList.isEmpty() && p[3].winMap == null && p[3].winer == 0);
        assertTrue(p[2].opCardList.isEmpty() && p[2].outcardList.isEmpty());
        assertEquals(0, p[3].score.round_score);
        assertEquals(Arrays.asList(0, 0, 0, 0), new ArrayList<Integer>(p[3].score.round_log.values()));
        assertEquals(total, p[3].score.total_score);
        // The new playback holds no commands yet.
        assertEquals("[]", playBack());
    }

    @Test
    public void changeActiveSeatTellsEveryone()
    {
        ctr.changeActiveSeat(room, 3);
        assertEquals(3, room.activeSeat);
        for (int seat = 1; seat <= 4; seat++)
        {
            assertEquals("{\"seat\":3}", last(p[seat], "820"));
        }
    }

    @Test
    public void getCardShowsTheCardToTheDrawerAlone()
    {
        ctr.changeActiveSeat(room, 2);
        // The card is dealt off the wall first, so getCount gives 54 after the draw.
        int card = room.card.deal(p[2], 1).get(0);
        p[2].drawCard = card;
        ctr.getCard(p[2], room.card.getCount());
        // Only the drawer sees the card and its own player id; the others get card 0 and no player
        // field.
        assertEquals("{\"card\":" + card + ",\"seat\":2,\"left_count\":54,\"player\":102}", last(p[2], "819"));
        for (int seat : new int[]{1, 3, 4})
        {
            assertEquals("{\"card\":0,\"seat\":2,\"left_count\":54}", last(p[seat], "819"));
        }
        assertEquals(14, p[2].cardInhand.size());
        assertEquals(card, (int) p[2].cardInhand.get(13));
        assertTrue(playBack().contains("{\"cmd\":\"GetCard\",\"seat\":2,\"data\":{\"card\":" + card + ",\"left_count\":54}}"));
    }

    @Test
    public void outCardSendsEveryDiscardAndMeldAndTakesOneCopyFromTheHand()
    {
        p[2].opCardList.add(meld(1, 12, cards(11, 12, 13)));
        p[2].opCardList.add(meld(2, 25, null));
        p[3].opCardList.add(meld(3, 17, null));
        p[4].opCardList.add(meld(4, 29, null));
        p[3].outcardList.add(35);
        int card = p[1].drawCard;
        // An extra copy goes into the hand so that removing exactly one copy can be checked.
        p[1].cardInhand.add(card);
        int copies = Collections.frequency(p[1].cardInhand, card);
        ctr.outCard(p[1], card);
        String json = last(p[4], "812");
        // outcard_map runs in seat order and already includes the new discard.
        assertTrue(json.startsWith("{\"seat\":1,\"card\":" + card + ",\"outcard_map\":[{\"playerId\":101,\"outcards\":[" + card
                + "]},{\"playerId\":102,\"outcards\":[]},{\"playerId\":103,\"outcards\":[35]},{\"playerId\":104,\"outcards\":[]}],"));
        assertTrue(json.contains("{\"playerId\":102,\"opchicards\":[11,12,13]}"));
        // With opCard null, the melds are expected to be rebuilt from their card: peng as two
        // copies, open kong as three, own kong as four.
        assertTrue(json.contains("{\"playerId\":102,\"oppengcards\":[25,25]}"));
        assertTrue(json.contains("{\"playerId\":103,\"opmingcards\":[17,17,17]}"));
        assertTrue(json.contains("{\"playerId\":104,\"opzicards\":[29,29,29,29]}"));
        assertEquals(copies - 1, Collections.frequency(p[1].cardInhand, card));
        assertEquals(card, room.activeCard);
        assertEquals(1, room.lastDiscardSeat);
        // The current discard seat is expected back at 0 once the discard is made.
        assertEquals(0, room.currenDiscardSeat);
        assertTrue(playBack().contains("{\"cmd\":\"OutCard\",\"seat\":1,\"data\":{\"card\":" + card + "}}"));
    }

    @Test
    public void actionCardSendsTheMeldWithOrWithoutItsCards()
    {
        ctr.actionCard(p[2], 25, 2, 1, cards(25, 25, 25), false);
        assertEquals("{\"playerid\":102,\"card\":25,\"type\":2,\"from_seat\":1,\"opcard\":[25,25,25],\"opengang\":false}", last(p[4], "815"));
        ctr.actionCard(p[3], 17, 3, 2, null, true);
        // With a null opcard the field is left out of the message.
        assertEquals("{\"playerid\":103,\"card\":17,\"type\":3,\"from_seat\":2,\"opengang\":true}", last(p[1], "815"));
        assertTrue(playBack().contains("{\"cmd\":\"Action\",\"seat\":2,\"data\":{\"type\":2,\"card\":25,\"from_seat\":1,\"opcard\":[25,25,25],\"opengang\":false}}"));
    }

    @Test
    public void promptsGoToTheirPlayerAlone()
    {
        // Tip id 3, not 1, shows that the id sent is the map key.
        Tip tip = winTip(winType(21, 1, 2, cards(11, 11)));
        tip.card = 25;
        p[2].tipMgr.tipMap.put(3, tip);
        ctr.tipEvent(p[2]);
        assertEquals("{\"tip_list\":[{\"id\":3,\"card\":25,\"type\":7,\"group_type\":7}]}", last(p[2], "814"));
        ctr.qsTipEvent(p[2]);
        assertEquals("{\"tip_list\":[{\"id\":3,\"card\":25,\"type\":7,\"group_type\":7}],\"types\":[{\"type\":21,\"value\":1,\"score\":2}]}",
                last(p[2], "822"));
        ctr.qsTipEvent(p[3]);
        // A player without tips gets an empty list and null types, since its win map is null.
        assertEquals("{\"tip_list\":[],\"types\":null}", last(p[3], "822"));
        p[3].autoOutCard = true;
        ctr.discardTipEvent(p[3]);
        assertEquals("{\"auto\":true}", last(p[3], "813"));
        // The discard prompt also marks this player's seat as the current discard seat.
        assertEquals(3, room.currenDiscardSeat);
        ctr.haidiTipEvent(p[2]);
        ctr.piaoNiaoTipEvent(p[2]);
        ctr.tingTipEvent(p[2]);
        // Each of these prompts goes to seat 2 alone.
        for (String cmd : new String[]{"814", "825", "833", "835"})
        {
            assertNotNull(last(p[2], cmd));
            assertNull(last(p[1], cmd));
        }
    }

    @Test
    public void piaoNiaoIsToldToAllAndTingOnlyForTianting()
    {
        p[3].piaoNiao = 2;
        ctr.piaoNiaoEvent(p[3]);
        assertEquals("{\"seat\":3,\"num\":2}", last(p[1], "834"));
        ctr.tingEvent(p[3]);
        // Without tianting no ting message is sent.
        assertNull(last(p[1], "836"));
        p[3].tianting = true;
        ctr.tingEvent(p[3]);
        assertEquals("{\"seat\":3}", last(p[4], "836"));
    }

    @Test
    public void winEventSendsTheHandAndWinList()
    {
        p[2].winCard = 25;
        p[2].winMap = winTip(winType(1, 1, 2, cards(25, 25, 25))).winMap;
        ctr.winEvent(p[2], 1);
        assertEquals("{\"card\":" + Util.toTArray(p[2].cardInhand).toJson()
                + ",\"seat\":2,\"from_seat\":1,\"win_card\":25,\"win_list\":[{\"type\":1,\"value\":1,\"score\":2}]}", last(p[3], "816"));
        assertTrue(playBack().contains("{\"cmd\":\"Win\",\"seat\":2,"));
    }

    @Test
    public void sendNiaoEvtSendsTheRoomsBirds()
    {
        room.drawNiao(p[2], room.niao, 2);
        ctr.sendNiaoEvt(p[2], 2);
        // Two birds dealt from 55 leave 53 on the wall.
        assertEquals("{\"niao\":" + birds(room.niao) + ",\"start_seat\":2}", last(p[4], "821"));
        assertEquals(53, room.card.getCount());
        assertTrue(playBack().contains("{\"cmd\":\"Niao\",\"seat\":2,"));
    }

    @Test
    public void birdsTakeTheirSeatFromTheRankAndStopWhenTheWallRunsShort()
    {
        // 60 birds asked for against 55 cards, so drawNiao caps at the wall's size.
        room.config.putInt("niao", 60);
        QSLog log = new QSLog();
        room.drawNiao(p[3], log.niaoList, 3);
        // from seat 3 of 4: rank 1 is seat 3, rank 2 seat 4, rank 3 wraps to seat 1
        int[] seatByRank = {0, 3, 4, 1, 2, 3, 4, 1, 2, 3};
        // Every card left becomes a bird and the wall ends empty.
        assertEquals(55, log.niaoList.size());
        assertEquals(0, room.card.getCount());
        for (NiaoCard bird : log.niaoList)
        {
            assertEquals(seatByRank[bird.card % 10], bird.seat);
        }
    }

    private static String birds(List<NiaoCard> birds)
    {
        StringBuilder sb = new StringBuilder();
        for (NiaoCard bird : birds)
        {
            sb.append(sb.length() == 0 ? "[" : ",").append("{\"card\":").append(bird.card).append(",\"seat\":").append(bird.seat).append("}");
        }
        return sb.append("]").toString();
    }

    /** What the owner wins from birds drawn from its seat, by the rule in EXRoom.niao_qsWin. */
    private int niaoScore(QSLog log, int ownerSeat)
    {
        int score = 0;
        for (NiaoCard bird : log.niaoList)
        {
            score += bird.seat == ownerSeat ? 3 : 1;
        }
        return score;
    }

    @Test
    public void qsWinTakesTheScoreFromEveryOtherPlayerWithItsBirds()
    {
        // Value 2 and score 1 for the win kind.
        ctr.qsWinEvent(p[3], winTip(winType(21, 2, 1, cards(11, 11, 11, 12, 12, 12))));
        QSLog log = p[3].qsList.get(0);
        assertEquals(2, log.niaoList.size());
        int niao = niaoScore(log, 3);
        // 6 is the three other players paying 2 each.
        assertEquals(6, (int) p[3].score.round_log.get(2));
        assertEquals(niao, (int) p[3].score.round_log.get(3));
        assertEquals(6 + niao, p[3].score.total_score);
        int sum = 0;
        for (int seat = 1; seat <= 4; seat++)
        {
            if (seat != 3)
            {
                assertEquals(-2, (int) p[seat].score.round_log.get(2));
            }
            sum += p[seat].score.round_score;
        }
        // Every payment leaves one player and reaches another, so the round scores sum to zero.
        assertEquals(0, sum);
        // The win kind's cards are expected in the owner's llsCardRecord.
        assertEquals(Arrays.asList(11, 11, 11, 12, 12, 12), p[3].llsCardRecord);
        assertTrue(last(p[1], "823").endsWith(",\"niao\":" + birds(log.niaoList) + "}"));
        assertTrue(playBack().contains("{\"cmd\":\"QSWin\",\"seat\":3,\"data\":{\"type\":7,\"data\":[{\"type\":21,\"value\":2,\"score\":1,\"opcard\":[11,11,11,12,12,12]}]}}"));

        // start(0) makes a fresh room with new players and scores. With niao_type 0 no birds are
        // expected, so the total is 3, one point from each of the three others.
        start(0);
        ctr.qsWinEvent(p[3], winTip(winType(5, 1, 1, cards())));
        assertTrue(p[3].qsList.get(0).niaoList.isEmpty());
        assertEquals(3, p[3].score.total_score);
        // Without birds the 823 message carries no niao field.
        assertEquals("{\"data\":[{\"type\":5,\"value\":1,\"score\":1,\"opcard\":[]}],\"type\":7,\"seat\":3}", last(p[1], "823"));
        assertTrue(p[3].llsCardRecord.isEmpty());
    }

    @Test
    public void banbanWinSettlesItsBirdsButSendsNone()
    {
        ctr.banbanWinEvent(p[4], winTip(winType(22, 1, 1, cards(11, 21))));
        QSLog log = p[4].qsList.get(0);
        assertEquals(2, log.niaoList.size());
        // Three points from the others plus the birds, yet the 823 message carries no niao field.
        assertEquals(3 + niaoScore(log, 4), p[4].score.total_score);
        assertEquals("{\"data\":[{\"type\":22,\"value\":1,\"score\":1,\"opcard\":[11,21]}],\"type\":7,\"seat\":4}", last(p[2], "823"));
    }

    @Test
    public void openKongSendsTheCardsTurnedOver()
    {
        OpenKong ok = new OpenKong();
        ok.drawList = room.card.deal(p[1], 2);
        ctr.openKongEvent(p[1], room.card.getCount(), ok);
        String info = "{\"draw_list\":" + Util.toTArray(ok.drawList).toJson() + "}";
        // Two cards dealt from 55 leave 53.
        assertEquals("{\"info\":" + info + ",\"seat\":1,\"left_count\":53}", last(p[3], "824"));
        assertTrue(playBack().contains("{\"cmd\":\"OpenKong\",\"seat\":1,\"data\":{\"draw_list\":"));
    }

    @Test
    public void daHuCountsTheValueOfEachBigWinButType11()
    {
        assertTrue(ctr.isDaHu(12));
        assertFalse(ctr.isDaHu(11));
        assertFalse(ctr.isDaHu(15));
        Map<Integer, WinCardType> map = new HashMap<Integer, WinCardType>();
        map.put(1, winType(1, 2, 1, null));
        map.put(11, winType(11, 1, 1, null));
        map.put(14, winType(14, 3, 1, null));
        // Values 2 and 3 give 5; type 11's value 1 is left out.
        assertEquals(5, ctr.getDaHuNum(map));
    }

    @Test
    public void winMapIsSentWithItsCardsOnlyWhenAsked()
    {
        assertNull(CardUtil.toMPData_WinMap(null));
        Map<Integer, WinCardType> map = winTip(winType(3, 2, 4, cards(19))).winMap;
        // Without withCards the opcard field is absent; with it, the cards follow.
        assertEquals("[{\"type\":3,\"value\":2,\"score\":4}]", CardUtil.toMPData_WinMap(map).toJson());
        assertEquals("[{\"type\":3,\"value\":2,\"score\":4,\"opcard\":[19]}]", CardUtil.toMPData_WinMap(map, true).toJson());
    }

    @Test
    public void roomResultSendsTheRoundScoresAndClearsTheMaps()
    {
        // A qs win, a meld, a discard and a winner give every part of the result something to
        // show.
        ctr.qsWinEvent(p[3], winTip(winType(5, 1, 1, cards())));
        p[2].opCardList.add(meld(2, 25, null));
        ctr.outCard(p[1], p[1].drawCard);
        p[2].winer = 1;
        p[2].winCard = 25;
        p[2].winMap = winTip(winType(1, 1, 2, cards())).winMap;
        ctr.roomResult(room);
        // roomResult is expected to empty all five per-player card maps.
        assertTrue(room.playerOutcardMap.isEmpty() && room.playerOpcardMap.isEmpty() && room.playerpengMap.isEmpty()
                && room.playermingMap.isEmpty() && room.playerziMap.isEmpty());
        String json = last(p[1], "817");
        // The message carries the same result object the playback holds.
        assertEquals("{\"type\":0,\"result\":" + room.playBackData.result.toJson() + "}", json);
        QSLog log = p[3].qsList.get(0);
        int niao = niaoScore(log, 3);
        // Seat 3 did not win the hand, so its hu score is 0; qs_score 3 plus its niao score make
        // both its round and total scores.
        assertTrue(json.contains("{\"seat\":3,\"win_card\":0,\"is_win\":false,\"win_count\":0,\"hu_score\":0,\"niao_score\":" + niao
                + ",\"qs_score\":3,\"qs_info_list\":[{\"data\":[{\"type\":5,\"value\":1,\"score\":1,\"opcard\":[]}],\"niao\":" + birds(log.niaoList) + "}],\"piao_niao_score\":0,\"fengding\":false,\"round_score\":"
                + (3 + niao) + ",\"total_score\":" + (3 + niao) + ","));
        assertTrue(json.contains("{\"seat\":2,\"win_card\":25,\"is_win\":true,"));
        assertTrue(json.contains("\"win_list\":[{\"type\":1,\"value\":1,\"score\":2}]"));
        assertTrue(json.contains("\"active_player\":101,"));
    }

    @Test
    public void roomTotalResultSendsTheTotalsWithTheLastResultUnlessDismissed()
    {
        ctr.qsWinEvent(p[3], winTip(winType(5, 1, 1, cards())));
        int total = p[3].score.total_score;
        // Not dismissed: type 1 carries the last result along with the totals.
        ctr.roomTotalResult(room, false);
        String json = last(p[1], "817");
        assertTrue(json.startsWith("{\"type\":1,\"result\":" + room.playBackData.result.toJson() + ",\"total_result\":{\"time\":"));
        assertTrue(json.contains("{\"seat\":3,\"settle_log\":{},\"total_score\":" + total + "}"));
        // Dismissed: type 2 carries only the totals.
        ctr.roomTotalResult(room, true);
        assertTrue(last(p[1], "817").startsWith("{\"type\":2,\"total_result\":"));

        // newRoom replaces the p entries with the unplayed room's players, so p[4] here is a new
        // player with a total of 0.
        EXRoom unplayed = newRoom(2);
        ctr.roomTotalResult(unplayed, true);
        assertTrue(last(p[4], "817").endsWith("{\"seat\":4,\"settle_log\":{},\"total_score\":0}]}}"));
    }
}
