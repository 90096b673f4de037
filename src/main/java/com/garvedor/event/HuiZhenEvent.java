/*
 * Wraps a single JSON array, named datas, with no paging field.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class HuiZhenEvent
{
    public JSONArray datas;

}
