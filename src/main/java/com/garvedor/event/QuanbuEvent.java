/*
 * Holds a list of strings, str, and a list of floats, flo.
 */
package com.garvedor.event;

import java.util.List;

public class QuanbuEvent
{
    public List<String> str;
    public List<Float> flo;

}
