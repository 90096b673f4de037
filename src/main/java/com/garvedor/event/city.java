package com.garvedor.event;

/**
 * Lower-case class name with string fields a and cityName, null until set.
 */
public class city
{
   public String a;
   public String cityName;
}
