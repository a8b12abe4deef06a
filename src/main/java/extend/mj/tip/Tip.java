/*
 * Holds one offered action: its card, type, group type and, for wins, its win kinds by type.
 */
package extend.mj.tip;

import extend.mj.WinCardType;

import java.util.Map;

/**
 * One action a player may choose.
 */
public class Tip
{
    public int card;
    public int type;
    public int group_type;
    public Map<Integer, WinCardType> winMap;
}
