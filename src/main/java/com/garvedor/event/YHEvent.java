/*
 * Holds a JSON data array with an int ind, default 0.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class YHEvent
{
    public JSONArray data;
    public int ind;


}
