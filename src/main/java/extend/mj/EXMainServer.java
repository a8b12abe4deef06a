/*
 * Creates the game's controller on start and supplies this game's own room and player classes
 * whenever new ones are asked for.
 */
package extend.mj;

import com.game.MainServer;
import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITObject;

/**
 * The game extension the server starts: it creates the controller, the rooms and the players.
 */
public class EXMainServer extends MainServer
{
    /**
     * Static and replaced on every onStart; EXRoom.startGame reads it, so onStart must run first.
     */
    public static EXGameController gameCtr;

    @Override
    public void onStart()
    {
        gameCtr = new EXGameController();
    }

    @Override
    public Room newRoom(ITObject config)
    {
        return new EXRoom(config);
    }

    @Override
    public Player newPlayer(int playerid, Room room)
    {
        return new EXPlayer(playerid, room);
    }
}
