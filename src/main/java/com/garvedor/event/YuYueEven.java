/*
 * Holds int pag, a string id and a JSON data array.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class YuYueEven
{

    public int pag;
    public String id;
    public JSONArray data;
 }
