/*
 * Holds int pag, string sg and a JSON data array.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class FindEvent
{

    public int pag;
    public String sg;
    public JSONArray data;

}
