// Stand-in for the game server's network layer: ITObject kept in insertion order, printed as JSON.
package com.taurus.core.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class TObject implements ITObject
{
    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    public static ITObject newInstance()
    {
        return new TObject();
    }

    public int getInt(String key)
    {
        return (Integer) data.get(key);
    }

    public void putInt(String key, int value)
    {
        data.put(key, value);
    }

    public void putLong(String key, long value)
    {
        data.put(key, value);
    }

    public void putBoolean(String key, boolean value)
    {
        data.put(key, value);
    }

    public void putString(String key, String value)
    {
        data.put(key, value);
    }

    public void putTArray(String key, ITArray value)
    {
        data.put(key, value);
    }

    public void putTObject(String key, ITObject value)
    {
        data.put(key, value);
    }

    public String toJson()
    {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : data.entrySet())
        {
            sb.append(sb.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":");
            sb.append(toJson(entry.getValue()));
        }
        return sb.append('}').toString();
    }

    static String toJson(Object value)
    {
        if (value instanceof ITObject)
        {
            return ((ITObject) value).toJson();
        }
        if (value instanceof ITArray)
        {
            return ((ITArray) value).toJson();
        }
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }
}
