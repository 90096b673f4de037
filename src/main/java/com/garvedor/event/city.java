package com.garvedor.event;

/**
 * Lower-case class name with one string field a, null until set.
 */
public class city
{
   public String a;
}
