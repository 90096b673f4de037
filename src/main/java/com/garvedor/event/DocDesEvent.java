/*
 * Plain string fields describing one doctor profile; DocFragment compares Gender with "1" to pick
 * an icon, so Gender must be non-null there.
 */
package com.garvedor.event;

public class DocDesEvent
{
    public String doc_xiangmu;
    public String DoctorName;
    public String doc_mingpian;
    public String certificate;
    public String doc_zili;
    public String Gender;
    public String sex;
    public String zuozhenTime;
    public String diqu;
    public String surgeryType;
    public String doc_xueli;
    public String Xingji;
    public String zhiChen;
    public String Company;

}
