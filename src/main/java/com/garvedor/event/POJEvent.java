/*
 * Holds an int ind and a JSON data array, like JGEvent.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class POJEvent
{
    public int ind;
    public JSONArray data;


}
