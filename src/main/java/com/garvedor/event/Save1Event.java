/*
 * Holds a single string field ob, null until it is assigned.
 */
package com.garvedor.event;

public class Save1Event
{

    public String ob;
}
