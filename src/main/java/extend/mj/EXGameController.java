/*
 * Turns two client requests (codes 612 and 611) into "action" and "discard" events on the sender's
 * state machine, and builds the messages a room sends as a round goes on: turn changes, draws,
 * discards, claims, the deal, prompts, wins, niao cards and settlement. Most methods write an
 * ITObject, send it to one player or broadcast it to the room, and log the same fact in the room's
 * EXPlayBack data. The room fields activeSeat, activeCard, lastDiscardSeat and currenDiscardSeat,
 * and five per-player card maps, are shared across calls. dealCard or outCard creates those maps,
 * and roomResult and roomTotalResult clear them, so one of the first two must run before either
 * result call.
 */
package extend.mj;

import com.game.GameController;
import com.game.Global;
import com.game.Util;
import com.game.data.Player;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.core.routes.ActionKey;
import com.taurus.permanent.data.Session;

import extend.mj.tip.Tip;
import extend.mj.tip.TipManager;
import extend.mj.uitl.CardUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EXGameController extends GameController {

    /**
     * Handler for code 612. When debug logging is on it logs the choice first: an id of 0 is
     * logged as a pass, and any other id is looked up in the player's tipMap to log the tip's
     * group_type and card.
     */
    @ActionKey("612")
    public void RouterAction(Session sender, ITObject params, int gid, Player owner)
    {
        if (Global.loggerDebug)
        {
            // The id is read only for logging. The state machine receives the whole params object
            // and does its own reading.
            int id = params.getInt("id");
            if (id == 0)
            {
                Global.logger.info(owner + " pass!");
            } else
            {
                EXPlayer player = (EXPlayer) owner;
                TipManager tmgr = player.tipMgr;
                // An id that is not in tipMap is simply not logged. The request is still forwarded
                // below.
                if (tmgr.tipMap.containsKey(id))
                {
                    Tip tip = tmgr.tipMap.get(id);
                    Global.logger.info(owner + " select_action type:" + tip.group_type + " card:" + tip.card);
                }
            }
        }

        // Forwarding happens whether or not debug logging is on. No check is made here on whether
        // the action is allowed.
        owner.stateMachine.execute("action", 0, params);
    }

    @ActionKey("611")
    public void RouterDisCard(Session sender, ITObject params, int gid, Player owner)
    {
        // Handler for code 611. The discard is passed on without any check on the card or the
        // turn.
        owner.stateMachine.execute("discard", 0, params);
    }

    /**
     * 广播改变活跃玩家
     *
     * @param owner
     * @param activeSeat
     */
    public void changeActiveSeat(EXRoom owner, int activeSeat)
    {
        // Set before the broadcast because getCard and openKongEvent read room.activeSeat as the
        // seat they report. Call this first when a new turn starts.
        owner.activeSeat = activeSeat;
        ITObject param = new TObject();
        param.putInt("seat", activeSeat);
        owner.broadCastToClient(0, "820", param);
    }

    /**
     * 广播,通知玩家摸牌
     *
     * @param player
     * @param lastCount
     */
    public void getCard(EXPlayer player, int lastCount)
    {
        //广播给其他人,不带有牌值
        ITObject otherParam = new TObject();
        // The copy for other players carries 0 instead of the card value, so only the drawer's own
        // event shows the real card.
        otherParam.putInt("card", 0);
        // The seat comes from room.activeSeat, not player.seat. The result is only right if
        // changeActiveSeat has already moved the turn to this player.
        otherParam.putInt("seat", player.room.activeSeat);
        otherParam.putInt("left_count", lastCount);

        //单独通知操作牌的玩家
        ITObject param = new TObject();
        // player.drawCard must already hold the drawn card when this runs. This method only
        // reports the card and adds it to the hand.
        param.putInt("card", player.drawCard);
        param.putInt("seat", player.room.activeSeat);
        param.putInt("left_count", lastCount);
        // Only the drawer's private copy includes the player id.
        param.putInt("player", player.playerid);
        player.sendEvent("819", param);
        // The card joins the hand after the private event is built, so the hand is updated once
        // per draw.
        player.cardInhand.add(player.drawCard);

        if (Global.loggerDebug)
        {
            Global.logger.info(player + " drawcard[" + player.drawCard + "]");
        }

        // The drawer's playerid is passed as the first argument here, where the other broadcasts
        // pass 0. The masked copy is the one the other players receive.
        player.room.broadCastToClient(player.playerid, "819", otherParam);

        ((EXPlayBack) player.getRoom().playBackData).addGetCardCommand(player.room.activeSeat, player.drawCard, lastCount);
    }

    /**
     * Records a discard, rebuilds every player's discard and meld arrays from their lists, and
     * broadcasts them all in one 812 message. The card leaves the hand only after the broadcast.
     */
    public void outCard(EXPlayer player, int outcard)
    {
        ITObject _response = new TObject();
        _response.putInt("seat", player.seat);
        _response.putInt("card", outcard);
        EXRoom room = player.getRoom();
        ((EXPlayBack) room.playBackData).addOutCardCommand(player.seat, outcard);
        // activeCard and lastDiscardSeat keep the discarded card and who threw it.
        // currenDiscardSeat goes back to 0 here and is set again only by discardTipEvent.
        room.activeCard = outcard;
        room.lastDiscardSeat = player.seat;
        room.currenDiscardSeat = 0;

        //打出的牌也要记录

        player.outcardList.add(outcard);


        //如果map为空给map赋值

        if (player.getRoom().playerOutcardMap == null) {
            // The maps are created lazily, in the same way as in dealCard. roomResult and
            // roomTotalResult clear the maps but do not null them, so later rounds skip these
            // branches.
            player.getRoom().playerOutcardMap = new HashMap<Integer, ITArray>();
        }
        if (player.getRoom().playerOpcardMap == null) {
            player.getRoom().playerOpcardMap = new HashMap<Integer, ITArray>();
        }
        if (player.getRoom().playerpengMap == null) {
            player.getRoom().playerpengMap = new HashMap<Integer, ITArray>();
        }
        if (player.getRoom().playermingMap == null) {
            player.getRoom().playermingMap = new HashMap<Integer, ITArray>();
        }
        if (player.getRoom().playerziMap == null) {
            player.getRoom().playerziMap = new HashMap<Integer, ITArray>();
        }
        // These locals point at the room's own map objects, so the puts below change room state
        // directly and nothing needs to be stored back.
        Map<Integer, ITArray> PlayerOutcardMap = player.getRoom().playerOutcardMap;
        Map<Integer, ITArray> PlayerOpcardMap = player.getRoom().playerOpcardMap;
        Map<Integer, ITArray> PlayerOpcardMapPeng = player.getRoom().playerpengMap;
        Map<Integer, ITArray> PlayerOpcardMapMing = player.getRoom().playermingMap;
        Map<Integer, ITArray> PlayerOpcardMapZi = player.getRoom().playerziMap;


        //将房间map取出来，进行操作后再放回到房间

        //将打出的牌转化为ITArray

        for (Map.Entry<Integer, Player> entry : player.getRoom().playerMapById.entrySet()) {
            EXPlayer explayer = (EXPlayer) entry.getValue();
            // Each player's discard entry is replaced on every call with a new copy of the full
            // list. For example, an outcardList of [11, 12] becomes the array [11, 12].
            PlayerOutcardMap.put(explayer.playerid, toTArray(explayer.outcardList));
            // The four meld maps get an entry only for players with at least one OpCard. A player
            // with none has no entry and is left out of the meld arrays.
            if (explayer.opCardList.size() > 0) {
                for (OpCard opCard : explayer.opCardList) {
                    // These prints go to standard output on every discard, whatever
                    // Global.loggerDebug is set to.
                    System.out.println("1111  " + opCard.card);
                    System.out.println("=====类型=====  " + opCard.type);
                    System.out.println("3333  " + opCard.opCard);
                }
                // Each converter filters the same opCardList by type, so one list gives four
                // separate arrays.
                PlayerOpcardMap.put(explayer.playerid, toChiTArray(explayer.opCardList));
                PlayerOpcardMapPeng.put(explayer.playerid, toPengTArray(explayer.opCardList));
                PlayerOpcardMapMing.put(explayer.playerid, toMingTArray(explayer.opCardList));
                PlayerOpcardMapZi.put(explayer.playerid, toZiTArray(explayer.opCardList));
            }
        }

        ITArray data = new TArray();
        // The maps are HashMaps, so players appear in the order the maps give them, not by seat.
        // Each element is an object of the form {playerId, cards}.
        for (Map.Entry<Integer, ITArray> entry : PlayerOutcardMap.entrySet()) {

            ITObject obj = new TObject();
            obj.putInt("playerId", entry.getKey());
            obj.putTArray("outcards", entry.getValue());
            data.addTObject(obj);
        }

        ITArray chiData = new TArray();

        // The null test always passes because the maps were created above. The size test only
        // avoids the loop and leaves an empty array.
        if (PlayerOpcardMap != null && PlayerOpcardMap.size()>0){
            for (Map.Entry<Integer, ITArray> entry : PlayerOpcardMap.entrySet()) {
                ITObject obj = new TObject();
                obj.putInt("playerId", entry.getKey());
                obj.putTArray("opchicards", entry.getValue());
                chiData.addTObject(obj);
            }
        }

        ITArray pengData = new TArray();
        if (PlayerOpcardMapPeng != null && PlayerOpcardMapPeng.size()>0){
            for (Map.Entry<Integer, ITArray> entry : PlayerOpcardMapPeng.entrySet()) {
                ITObject obj = new TObject();
                obj.putInt("playerId", entry.getKey());
                obj.putTArray("oppengcards", entry.getValue());
                pengData.addTObject(obj);
            }
        }

        ITArray mingData = new TArray();
        if (PlayerOpcardMapMing != null && PlayerOpcardMapMing.size()>0){
            for (Map.Entry<Integer, ITArray> entry : PlayerOpcardMapMing.entrySet()) {
                ITObject obj = new TObject();
                obj.putInt("playerId", entry.getKey());
                obj.putTArray("opmingcards", entry.getValue());
                mingData.addTObject(obj);
            }
        }

        ITArray ziData = new TArray();
        if (PlayerOpcardMapZi != null && PlayerOpcardMapZi.size()>0){
            for (Map.Entry<Integer, ITArray> entry : PlayerOpcardMapZi.entrySet()) {
                ITObject obj = new TObject();
                obj.putInt("playerId", entry.getKey());
                obj.putTArray("opzicards", entry.getValue());
                ziData.addTObject(obj);
            }
        }

        // All five arrays are always included, even when empty.
        _response.putTArray("outcard_map", data);
        _response.putTArray("opchicards", chiData);
        _response.putTArray("oppengcards", pengData);
        _response.putTArray("opmingcards", mingData);
        _response.putTArray("opzicards", ziData);

        // A first argument of 0 sends to the whole room, the discarder included.
        player.room.broadCastToClient(0, "812", _response);
        // Exactly one copy of the card is removed from the hand, after the broadcast has gone out.
        Util.removeCard(player.cardInhand, outcard, 1);

        if (Global.loggerDebug)
        {
            Global.logger.info(player + " outcard[" + outcard + "]");
        }
    }

    /**
     * Broadcasts a claim or kong as code 815 and records the same fields in playback. The opcard
     * key is left out of the message when opcard is null.
     */
    public void actionCard(EXPlayer player, int card, int type, int from_seat, ITArray opcard, boolean opengang)
    {
        ITObject _broadCast = new TObject();
        _broadCast.putInt("playerid", player.playerid);
        _broadCast.putInt("card", card);
        _broadCast.putInt("type", type);
        _broadCast.putInt("from_seat", from_seat);
        if (opcard != null)
        {
            _broadCast.putTArray("opcard", opcard);
        }
        _broadCast.putBoolean("opengang", opengang);

        EXRoom room = player.getRoom();

        if (Global.loggerDebug)
        {
            Global.logger.info(String.format("%s from_seat:%d card:%d type:%d opengang:%b", player, from_seat, card, type, opengang));
        }

        room.broadCastToClient(0, "815", _broadCast);

        ((EXPlayBack) room.playBackData).addActionCommand(player.seat, type, card, from_seat, opcard, opengang);
    }

    /**
     * //广播,牌已发完
     * @param owner
     */
    public void dealCard(EXRoom owner)
    {

        // First pass: deals every hand before anything is sent. The banker gets 14 cards and the
        // others get 13.
        for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet())
        {
            EXPlayer player = (EXPlayer) entry.getValue();
            player.cardInhand = owner.card.deal(player, owner.bankerSeat == player.seat ? 14 : 13);
            if (owner.bankerSeat == player.seat)
            {
                // The banker's last dealt card is treated as its drawn card, and skipDraw is set
                // with it.
                player.drawCard = player.cardInhand.get(player.cardInhand.size() - 1);
                player.skipDraw = true;
            }
            if (Global.loggerDebug)
            {
                Global.logger.info(player + " cardlist:" + player.cardInhand);
            }
        }
        // Second pass: it runs after all hands are dealt, so left_count is the same for every
        // player and counts the wall after the whole deal.
        for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet())
        {

            EXPlayer player = (EXPlayer) entry.getValue();
            // This lazy creation only does work on the first player of the first deal. On later
            // passes the checks find the maps already in place.
            if (player.getRoom().playerOutcardMap == null) {
                player.getRoom().playerOutcardMap = new HashMap<Integer, ITArray>();
            }
            if (player.getRoom().playerOpcardMap == null) {
                player.getRoom().playerOpcardMap = new HashMap<Integer, ITArray>();
            }
            if (player.getRoom().playerpengMap == null) {
                player.getRoom().playerpengMap = new HashMap<Integer, ITArray>();
            }
            if (player.getRoom().playermingMap == null) {
                player.getRoom().playermingMap = new HashMap<Integer, ITArray>();
            }
            if (player.getRoom().playerziMap == null) {
                player.getRoom().playerziMap = new HashMap<Integer, ITArray>();
            }
            ITObject _response = new TObject();
            _response.putTArray("card_list", Util.toTArray(player.cardInhand));
            //庄家玩家
            _response.putInt("bank_seat", player.room.bankerSeat);
            //剩余牌数
            _response.putInt("left_count", owner.card.getCount());
            _response.putInt("round", owner.round);

            // Each player receives only its own hand through sendEvent. Nothing here is broadcast.
            player.sendEvent("811", _response);

            // Each player is moved to PlayerWaitState right after its own 811 event.
            player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
        }
    }


    /**
     * //通知提示玩家操作,可以碰杠胡或吃
     * @param owner
     */
    public void tipEvent(EXPlayer owner)
    {
        // The whole prompt payload comes from the player's TipManager. It is logged on every call,
        // without the loggerDebug check used elsewhere.
        ITObject _response = owner.tipMgr.toMP();
        Global.logger.info(_response.toJson());

        owner.sendEvent("814", _response);
    }

    /**
     * //通知提示玩家,可以打牌
     *
     * @param owner
     */
    public void discardTipEvent(EXPlayer owner)
    {
        // The prompted seat is kept in currenDiscardSeat until the next outCard sets it back to 0.
        owner.getRoom().currenDiscardSeat = owner.seat;
        ITObject _response = new TObject();
        // The auto flag mirrors the player's autoOutCard setting.
        _response.putBoolean("auto", owner.autoOutCard);
        owner.sendEvent("813", _response);

    }

    /**
     * 将出过的牌转成ITArray
     * @param outcardList
     * @return
     */
    public static final ITArray toTArray(List<Integer> outcardList)
    {
        // Copies the card values in list order. An empty list gives an empty array.
        ITArray array = new TArray();
        for (int card : outcardList)
        {
            array.addInt(card);
        }
        return array;
    }

    /**
     * 将吃牌的opCard转成ITArray形式
     *
     * @param opcardlist
     * @return
     */
    public static final ITArray toChiTArray(List<OpCard> opcardlist) {
        // Joins the opCard arrays of every entry whose type is 1. For example, entries with opCard
        // [11, 12, 13] and [21, 22, 23] give [11, 12, 13, 21, 22, 23]. A null or empty opCard adds
        // nothing.
        ITArray array1 = new TArray();
        for (OpCard opCard : opcardlist) {
            System.out.println("opCard.card  "+opCard.card);
            if (opCard.type == 1){
                if (opCard.opCard!=null&&opCard.opCard.size()>0){
                    for (int i=0;i<opCard.opCard.size();i++){
                        array1.addInt(opCard.opCard.getInt(i));
                    }
                }

            }
        }
        return array1;
    }

    /**
     * 将opcard转成明杠牌的List
     *
     * @param opcardlist
     * @return
     */

    public static final ITArray toMingTArray(List<OpCard> opcardlist) {
        ITArray array1 = new TArray();
        for (OpCard opCard : opcardlist) {
            System.out.println("opCard.opCard  "+opCard.opCard);
            System.out.println("opCard.card  "+opCard.card);
            // A type 3 entry adds its card three times. For example, card 25 gives [25, 25, 25],
            // so the result length is three times the number of such entries.
            if (opCard.type == 3) {
                array1.addInt(opCard.card);
                array1.addInt(opCard.card);
                array1.addInt(opCard.card);
            }
        }
        return array1;
    }

    /**
     * 将opcard转成自杠牌的List
     *
     * @param opcardlist
     * @return
     */

    public static final ITArray toZiTArray(List<OpCard> opcardlist){
        ITArray array1 = new TArray();
        for (OpCard opCard :opcardlist){
            System.out.println("opCard.card  "+opCard.card);
            // A type 4 entry adds its card four times. For example, card 31 gives [31, 31, 31,
            // 31].
            if (opCard.type == 4) {
                array1.addInt(opCard.card);
                array1.addInt(opCard.card);
                array1.addInt(opCard.card);
                array1.addInt(opCard.card);
            }
        }
        return array1;
    }

    /**
     * 将opcard转成碰牌的ITArray形式
     * @param opcardlist
     * @return
     */
    public static final ITArray toPengTArray(List<OpCard> opcardlist) {
        ITArray array1 = new TArray();
        for (OpCard opCard : opcardlist) {
            // A type 2 entry adds its card twice. For example, entries for cards 13 and 31 give
            // [13, 13, 31, 31].
            if (opCard.type == 2) {
                array1.addInt(opCard.card);
                array1.addInt(opCard.card);
            }
        }
        return array1;

    }


    /**
     * //通知自己赢
     *
     * @param owner
     * @param from_seat
     */
    public void winEvent(EXPlayer owner, int from_seat)
    {
        // Tells the whole room who won: the winner's full hand, the winning card, the seat the
        // card came from, and the win types when CardUtil returns any.
        ITArray cardInHand = TArray.newInstance();
        for (int card : owner.cardInhand)
        {
            cardInHand.addInt(card);
        }

        ITObject _response = new TObject();
        _response.putTArray("card", cardInHand);
        _response.putInt("seat", owner.seat);
        _response.putInt("from_seat", from_seat);
        _response.putInt("win_card", owner.winCard);

        ITArray win_list = CardUtil.toMPData_WinMap(owner.winMap);
        // The win_list key is left out when toMPData_WinMap returns null.
        if (win_list != null)
        {
            _response.putTArray("win_list", win_list);
        }
        EXRoom room = owner.getRoom();
        room.broadCastToClient(0, "816", _response);
        ((EXPlayBack) room.playBackData).addWinCardCommand(owner.seat, false);
    }

    /**
     * 发送鸟牌
     *
     * @param owner
     * @param start_seat
     */
    public void sendNiaoEvt(EXPlayer owner, int start_seat)
    {
        // Broadcasts every niao entry of the room in list order, along with start_seat. Playback
        // stores the whole response object.
        EXRoom room = owner.getRoom();
        ITObject _response = new TObject();

        ITArray array = new TArray();
        for (int i = 0; i < room.niao.size(); i++)
        {
            array.addTObject(room.niao.get(i).toMP());
        }
        _response.putTArray("niao", array);
        _response.putInt("start_seat", start_seat);
        room.broadCastToClient(0, "821", _response);

        ((EXPlayBack) room.playBackData).addNiaoCommand(owner.seat, _response);
    }

    /**
     * //通知玩家可选的牌型提示
     *
     * @param owner
     */
    public void qsTipEvent(EXPlayer owner)
    {
        // The payload starts as the TipManager data, and the win types of one tip are then added
        // under types.
        ITObject _response = owner.tipMgr.toMP();
        ITArray types = null;
        // Only the first tip in tipMap is used; with an empty tipMap, types is sent as
        // null.
        for (Tip tip : owner.tipMgr.tipMap.values())
        {
            types = CardUtil.toMPData_WinMap(tip.winMap);
            break;
        }

        _response.putTArray("types", types);
        owner.sendEvent("822", _response);
    }

    /**
     * //通知提示玩家飘鸟抢头鸟
     * @param owner
     */
    public void piaoNiaoTipEvent(EXPlayer owner) {
        // Prompt events 833, 835 and 825 carry no payload. The event code alone is the message.
        owner.sendEvent("833", null);
    }

    /**
     * 广播玩家飘鸟数
     *
     * @param owner
     */
    public void piaoNiaoEvent(EXPlayer owner) {
        ITObject response = new TObject();
        response.putInt("seat", owner.seat);
        response.putInt("num", owner.piaoNiao);
        owner.room.broadCastToClient(0, "834", response);

    }

    /**
     * //通知提示听牌
     * @param owner
     */
    public void tingTipEvent(EXPlayer owner)
    {
        owner.sendEvent("835", null);
    }

    /**
     * 广播谁听了
     *
     * @param owner
     */
    public void tingEvent(EXPlayer owner) {
        // Nothing is broadcast unless the player's tianting flag is set.
        if (!owner.tianting) {
            return;
        }
        ITObject response = new TObject();
        response.putInt("seat", owner.seat);
        owner.room.broadCastToClient(0, "836", response);

    }

    /**
     * //广播胡牌
     *
     * @param owner
     * @param tip
     */
    public void qsWinEvent(EXPlayer owner, Tip tip)
    {
        // Scores one special win, keeps a QSLog for it, and broadcasts it as code 823. The same
        // data array is stored in qs_log.winMap, so the log and the message share one object.
        ITObject _response = new TObject();
        ITArray data = CardUtil.toMPData_WinMap(tip.winMap, true);
        _response.putTArray("data", data);
        _response.putInt("type", tip.group_type);
        _response.putInt("seat", owner.seat);
        if (Global.loggerDebug)
        {
            // The debug label is " QS" when tip.type is 7, and " TZ" otherwise.
            Global.logger.info(owner + (tip.type == 7 ? " QS" : " TZ") + "Win type " + tip.winMap);
        }
        EXRoom room = owner.getRoom();
        // The id is computed before the log is added, so it is one-based and equals the log's
        // position. The first log gets id 1, the second id 2.
        int id = owner.qsList.size() + 1;
        QSLog qs_log = new QSLog();
        qs_log.winMap = data;
        owner.qsList.add(qs_log);
        for (WinCardType wct : tip.winMap.values())
        {
            // addQSScore runs wct.value times for each win type. A type with value 2 and score 4
            // makes two calls, each with score 4.
            for (int i = 0; i < wct.value; i++)
            {
                room.addQSScore(owner, wct.score, id, qs_log);
            }
            // For type 21 the cards in wct.opcard are also added to llsCardRecord.
            if (wct.type == 21)
            {
                for (int i = 0; i < wct.opcard.size(); i++)
                {
                    owner.llsCardRecord.add(wct.opcard.getInt(i));
                }
            }
        }
        int niao_type = room.config.getInt("niao_type");
        // Only when the room's niao_type is 2 does niao_qsWin run, and the niao cards it puts in
        // qs_log.niaoList are added to the message.
        if (niao_type == 2)
        {
            room.niao_qsWin(owner, id, qs_log);
            ITArray niao = new TArray();
            for (int i = 0; i < qs_log.niaoList.size(); i++)
            {
                niao.addTObject(qs_log.niaoList.get(i).toMP());
            }
            _response.putTArray("niao", niao);
        }
        room.broadCastToClient(0, "823", _response);

        ((EXPlayBack) room.playBackData).addQSWinCardCommand(owner.seat, tip.group_type, data);
    }

    public boolean isDaHu(int type)
    {
        // Returns true for types 1 to 10 and 12 to 14. Type 11, and any other value, returns
        // false.
        switch (type)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            {
                return true;
            }
        }
        return false;
    }

    public int getDaHuNum(Map<Integer, WinCardType> map)
    {
        int num = 0;
        // Adds up wct.value over the types isDaHu accepts. For example, {type 2 with value 1, type
        // 5 with value 2, type 11 with value 3} gives 3. A value of 0 or less adds nothing.
        for (WinCardType wct : map.values())
        {
            if (isDaHu(wct.type))
            {
                for (int i = 0; i < wct.value; i++)
                {
                    num++;
                }
            }
        }
        return num;
    }

    //下面是半半胡的提示方法
    public void banbanWinEvent(EXPlayer owner, Tip tip)
    {
        // Follows qsWinEvent step for step except in the niao branch, which calls banban_qsWin and
        // adds no niao array to the message.
        ITObject _response = new TObject();
        ITArray data = CardUtil.toMPData_WinMap(tip.winMap, true);
        _response.putTArray("data", data);
        _response.putInt("type", tip.group_type);
        _response.putInt("seat", owner.seat);
        if (Global.loggerDebug)
        {
            Global.logger.info(owner + (tip.type == 7 ? " QS" : " TZ") + "Win type " + tip.winMap);
        }
        EXRoom room = owner.getRoom();
        int id = owner.qsList.size() + 1;
        QSLog qs_log = new QSLog();
        qs_log.winMap = data;
        owner.qsList.add(qs_log);
        for (WinCardType wct : tip.winMap.values())
        {
            for (int i = 0; i < wct.value; i++)
            {
                room.addQSScore(owner, wct.score, id, qs_log);
            }
            if (wct.type == 21)
            {
                for (int i = 0; i < wct.opcard.size(); i++)
                {
                    owner.llsCardRecord.add(wct.opcard.getInt(i));
                }
            }
        }
        int niao_type = room.config.getInt("niao_type");

        // qs_log.niaoList is never read here, so the 823 message carries no niao key even when
        // niao_type is 2.
        if (niao_type == 2)
        {
            room.banban_qsWin(owner, id, qs_log);

        }
        room.broadCastToClient(0, "823", _response);

        ((EXPlayBack) room.playBackData).addQSWinCardCommand(owner.seat, tip.group_type, data);
    }

    public void openKongEvent(EXPlayer player, int cardCount, OpenKong ok)
    {
        ITObject _response = new TObject();
        _response.putTObject("info", ok.getTObject());
        // The seat comes from room.activeSeat, so the kong is reported for whoever holds the turn.
        _response.putInt("seat", player.room.activeSeat);
        _response.putInt("left_count", cardCount);

        if (Global.loggerDebug)
        {
            Global.logger.info(player + " openkong " + ok.drawList);
        }

        player.room.broadCastToClient(0, "824", _response);

        ((EXPlayBack) player.getRoom().playBackData).addOpenKongCommand(player.room.activeSeat, cardCount, ok);

    }

    public void haidiTipEvent(EXPlayer owner)
    {
        owner.sendEvent("825", null);
    }

    /**
     * @param room 房间
     * @return 返回回放数据，结束数据
     */
    private ITObject getRoomResultData(EXRoom room)
    {
        // Builds the per-round settlement shared by roomResult and roomTotalResult. It is stored
        // in playback and sent to clients.
        ITObject mp = TObject.newInstance();

        mp.putBoolean("liuju", room.liuju);
        mp.putInt("xipai_score",room.xi_pai_score);
        mp.putInt("anchou_score",room.an_chou_score);
        // When the round is liuju, every player's win_count is reset to 0 before it is read below.
        // Calling this method therefore changes player state.
        if (room.liuju)
        {
            for (Map.Entry<Integer, Player> entry : room.playerMapById.entrySet())
            {
                EXPlayer player = (EXPlayer) entry.getValue();
                player.win_count = 0;
            }

        }
        // Looks up the player at the active seat to report its id.
        mp.putInt("active_player", room.playerMapBySeat.get(room.activeSeat).playerid);

        // Time is in whole seconds since the epoch.
        mp.putLong("time", System.currentTimeMillis() / 1000L);

        ITArray niao = new TArray();
        for (int i = 0; i < room.niao.size(); i++)
        {
            niao.addTObject(room.niao.get(i).toMP());
        }

        mp.putTArray("niao", niao);

        ITArray infoList = new TArray();
        for (Map.Entry<Integer, Player> entry : room.playerMapById.entrySet())
        {

            EXPlayer player = (EXPlayer) entry.getValue();
            ITObject param = new TObject();
            param.putInt("seat", player.seat);
            param.putInt("win_card", player.winCard);
            param.putBoolean("is_win", player.winer == 1);
            param.putInt("win_count", player.win_count);
            // round_log entries 1, 3, 2 and 4 are written as hu_score, niao_score, qs_score and
            // piao_niao_score.
            param.putInt("hu_score", player.score.round_log.get(1));

            param.putInt("niao_score", player.score.round_log.get(3));
            param.putInt("qs_score", player.score.round_log.get(2));

            ITArray qs_info_list = TArray.newInstance();
            // One entry for each QSLog added by qsWinEvent or banbanWinEvent during the round.
            for (QSLog log : player.qsList)
            {
                qs_info_list.addTObject(log.toMP());
            }
            param.putTArray("qs_info_list", qs_info_list);

            param.putInt("piao_niao_score", player.score.round_log.get(4));
            param.putBoolean("fengding", player.fengding);
            param.putInt("round_score", player.score.round_score);
            param.putInt("total_score", player.score.total_score);


            param.putTArray("hand_card", Util.toTArray(player.cardInhand));

            ITArray win_list = CardUtil.toMPData_WinMap(player.winMap);
            if (win_list != null)
            {
                param.putTArray("win_list", win_list);
            }

            // hp_info adds its own fields to the same param object before it is put in the list.
            player.hp_info(param);

            infoList.addTObject(param);
        }

        mp.putTArray("info_list", infoList);

        return mp;
    }

    public void roomResult(EXRoom owner)
    {
        // clear() needs the maps to exist, so dealCard or outCard must have run in this room
        // first. Clearing instead of nulling keeps the same map objects for the next round.
        owner.playerOutcardMap.clear();
        owner.playerOpcardMap.clear();
        owner.playerpengMap.clear();  //初始化碰的map
        owner.playermingMap.clear(); //初始化明杠
        owner.playerziMap.clear();  //初始化自杠

        ITObject mp = TObject.newInstance();
        // Type 0 marks a single-round result. roomTotalResult sends type 1 or 2 under the same
        // code 817.
        mp.putInt("type", 0);

        // The result is saved in playback before it is broadcast, and the same object is used for
        // both.
        ITObject result = getRoomResultData(owner);
        owner.playBackData.addResult(result);

        mp.putTObject("result", result);

        owner.broadCastToClient(0, "817", mp);
    }

    public void roomTotalResult(EXRoom owner, boolean dissmiss)
    {
        ITObject tpTObj = TObject.newInstance();
        tpTObj.putLong("time", System.currentTimeMillis() / 1000L);

        owner.playerOutcardMap.clear();
        owner.playerOpcardMap.clear();
        owner.playerpengMap.clear();//初始化碰map
        owner.playermingMap.clear();//初始化明杠map
        owner.playerziMap.clear();//初始化自杠map

        ITObject mp = TObject.newInstance();
        // A dismissed room sends type 2 and no per-round result. Otherwise it sends type 1, and
        // the last round's result is built, which also applies the liuju win_count reset.
        mp.putInt("type", dissmiss ? 2 : 1);
        if (!dissmiss)
        {
            ITObject result = getRoomResultData(owner);
            owner.playBackData.addResult(result);
            mp.putTObject("result", result);
        }

        ITArray infoList = new TArray();
        // Every player's settle_log and total_score go into total_result, along with the time in
        // seconds set above.
        for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet())
        {

            EXPlayer player = (EXPlayer) entry.getValue();
            ITObject param = new TObject();
            param.putInt("seat", player.seat);
            param.putTObject("settle_log", player.settleLog.toTObject());
            param.putInt("total_score", player.score.total_score);

            player.hp_info(param);

            infoList.addTObject(param);
        }

        tpTObj.putTArray("info_list", infoList);
        mp.putTObject("total_result", tpTObj);

        owner.broadCastToClient(0, "817", mp);
    }

}
