/*
 * Wraps one string, token, which stays null until its sender sets it.
 */
package com.garvedor.event;

public class TokenEvent
{
    public String token;
}
