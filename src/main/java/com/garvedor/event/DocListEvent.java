/*
 * Carries an int page, a string id and a JSON result array.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class DocListEvent
{
    public int pag;
    public String id;
    public JSONArray data;

}
