/*
 * Holds one win kind: its type, count, score and the cards it was won with.
 */
package extend.mj;

import com.taurus.core.entity.ITArray;

/**
 * One win kind: value is how many times it counts.
 */
public class WinCardType
{
    public int type;
    public int value;
    public int score;
    public ITArray opcard;
}
