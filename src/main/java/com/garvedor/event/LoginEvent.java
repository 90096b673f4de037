/*
 * Holds username, objectId, sessionToken and usertype as plain public strings.
 */
package com.garvedor.event;

public class LoginEvent
{
    public String username;
    public String objectId;
    public String sessionToken;
    public String usertype;


}
