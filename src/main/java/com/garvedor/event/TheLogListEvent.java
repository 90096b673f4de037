/*
 * Holds an int page and a JSON data array of list entries.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class TheLogListEvent
{
    public int page;
    public JSONArray data;

}
