/*
 * Same data-and-ind pair as YHEvent, declared as its own type.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class YHEventdoc
{
    public JSONArray data;
    public int ind;
}
