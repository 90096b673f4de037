/*
 * Single-string carrier with one field ob, the same shape as Save1Event.
 */
package com.garvedor.event;

public class SaveEvent
{

    public String ob;
}
