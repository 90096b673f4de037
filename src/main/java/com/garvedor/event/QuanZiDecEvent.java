/*
 * Holds an int index together with a JSON data array of results.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class QuanZiDecEvent
{
    public int index;
    public JSONArray data;

}
