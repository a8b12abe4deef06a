// Stand-in for the game server: a player's scores, round_log by score kind.
package com.game.data;

import java.util.HashMap;
import java.util.Map;

public class Score
{
    public Map<Integer, Integer> round_log = new HashMap<Integer, Integer>();
    public int round_score;
    public int total_score;
}
