/*
 * Three string fields, type, msg and suc, all null by default.
 */
package com.garvedor.event;

public class ResitEvent
{
    public String type;

    public String msg;
    public String suc;


}
