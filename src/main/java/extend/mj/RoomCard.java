/*
 * Builds the wall as 108 cards numbered suit times ten plus rank, 11 to 39 with four of each, and
 * deals from the front of the list, so the count drops as cards go out.
 */
package extend.mj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The wall: four of each card of the three suits, shuffled.
 */
public class RoomCard
{
    private List<Integer> cardList = new ArrayList<Integer>();

    public RoomCard()
    {
        for (int suit = 1; suit <= 3; suit++)
        {
            for (int rank = 1; rank <= 9; rank++)
            {
                for (int i = 0; i < 4; i++)
                {
                    cardList.add(suit * 10 + rank);
                }
            }
        }
        Collections.shuffle(cardList);
    }

    /**
     * Takes n cards off the wall for player.
     */
    public List<Integer> deal(EXPlayer player, int n)
    {
        // subList is a view: copying it and then clearing it takes the cards off the wall while
        // the caller keeps its own list. An n above getCount throws, which drawNiao avoids by
        // capping n.
        List<Integer> top = cardList.subList(0, n);
        List<Integer> cards = new ArrayList<Integer>(top);
        top.clear();
        return cards;
    }

    public int getCount()
    {
        return cardList.size();
    }
}
