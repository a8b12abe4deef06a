// Stand-in for the game server's network layer: a string-keyed data object sent to clients.
package com.taurus.core.entity;

public interface ITObject
{
    int getInt(String key);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putTArray(String key, ITArray value);

    void putTObject(String key, ITObject value);

    String toJson();
}
