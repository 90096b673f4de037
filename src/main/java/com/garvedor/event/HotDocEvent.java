/*
 * Holds a string xid and a JSON data array, with no page.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class HotDocEvent
{
    public String xid;
    public JSONArray data;
}
