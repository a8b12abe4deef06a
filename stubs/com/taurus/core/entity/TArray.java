// Stand-in for the game server's network layer: ITArray kept in order, printed as JSON.
package com.taurus.core.entity;

import java.util.ArrayList;
import java.util.List;

public class TArray implements ITArray
{
    private final List<Object> data = new ArrayList<Object>();

    public static ITArray newInstance()
    {
        return new TArray();
    }

    public void addInt(int value)
    {
        data.add(value);
    }

    public void addTObject(ITObject value)
    {
        data.add(value);
    }

    public int getInt(int index)
    {
        return (Integer) data.get(index);
    }

    public int size()
    {
        return data.size();
    }

    public String toJson()
    {
        StringBuilder sb = new StringBuilder("[");
        for (Object value : data)
        {
            sb.append(sb.length() > 1 ? "," : "").append(TObject.toJson(value));
        }
        return sb.append(']').toString();
    }
}
