/*
 * Same data-and-page shape as TheLogEvent, declared as a separate class.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class TheLogEvent1
{

    public JSONArray data;
    public int page;


}
