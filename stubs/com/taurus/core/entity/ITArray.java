// Stand-in for the game server's network layer: an ordered data array sent to clients.
package com.taurus.core.entity;

public interface ITArray
{
    void addInt(int value);

    void addTObject(ITObject value);

    int getInt(int index);

    int size();

    String toJson();
}
