/*
 * Holds one meld: its type, its card and, when set, its cards.
 */
package extend.mj;

import com.taurus.core.entity.ITArray;

/**
 * A meld: type 1 chi, 2 peng, 3 open kong, 4 own kong.
 */
public class OpCard
{
    public int type;
    public int card;
    public ITArray opCard;
}
