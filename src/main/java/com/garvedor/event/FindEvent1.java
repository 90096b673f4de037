/*
 * Field-for-field copy of FindEvent, declared as its own class.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class FindEvent1
{

    public int pag;
    public String sg;
    public JSONArray data;
}
