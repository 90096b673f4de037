/*
 * Holds a JSON data array and an int page number.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class FansEvent
{
    public JSONArray data;
    public int page;
}
