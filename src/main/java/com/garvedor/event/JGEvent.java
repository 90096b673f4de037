/*
 * Holds an int ind alongside a JSON data array; ind defaults 0.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class JGEvent
{
    public int ind;
    public JSONArray data;

}
