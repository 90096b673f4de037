/*
 * Wraps one JSON data array, which stays null until a sender assigns it.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class NewsEvent
{
    public JSONArray data;
}
