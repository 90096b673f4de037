/*
 * Doctor profile text fields, a field-for-field copy of DocDesEvent kept as a distinct type; every
 * field starts null until assigned.
 */
package com.garvedor.event;

public class DocDesEvent1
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
