/*
 * Same single datas array as HuiZhenEvent, in a distinct class.
 */
package com.garvedor.event;

import org.json.JSONArray;

public class HuiZhenEvent1
{

    public JSONArray datas;

}
