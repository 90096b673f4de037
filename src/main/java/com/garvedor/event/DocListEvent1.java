/*
 * Same three fields as DocListEvent, held in a separate type.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class DocListEvent1
{
    public int pag;
    public String id;
    public JSONArray data;

}
