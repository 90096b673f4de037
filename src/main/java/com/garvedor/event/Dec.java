/*
 * Carries a JSON array of results together with an int page.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class Dec
{
    public int page;
    public JSONArray data;
}
