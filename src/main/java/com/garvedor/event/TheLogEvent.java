/*
 * Holds a JSON data array plus an int page; page defaults to 0.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class TheLogEvent
{

    public JSONArray data;
    public int page;


}
