/*
 * Holds an int page and a JSON data array; page starts 0.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class ImageEvent
{
    public int page;
    public JSONArray data;

}
