/*
 * A date string plus four boxed Float measurements, each of which may be null.
 */
package com.garvedor.event;

public class xingTiEvent
{
    public String date;
    public Float weight;
    public Float xiong;
    public Float yao;
    public Float pigu;

}
