/*
 * Holds an int xid and a string city; xid defaults to 0.
 */
package com.garvedor.event;

public class TestEvent
{
    public int xid;
    public String city;

}
