/*
 * Holds relative server endpoint paths as public static strings, each beginning with a slash and
 * grouped by a first segment such as LoginRegist, DoctorInfo, Quanzi, ActivityInfo, MenuInfo,
 * OrderManger or PayManger.
 */
package com.garvedor.config;

public class InterfacePath {

    /**
     * None of these fields is final, so any code may reassign a path at runtime and every later
     * reader sees the new value; no value carries a host, so one must be prepended to form a full
     * address.
     */
    public static String ZC="/LoginRegist/RegistStatus";//注册接口

    public static String DL="/LoginRegist/LoginStatus";//登陆
    public static String DOCLIST="/DoctorInfo/GetDoctorList";//找医生的医生列表
    public static String POJLIST="/DoctorInfo/GetProjectList";//项目
    public static String YIYUAN="/HospitalInfo/GetHospitalInfoList";//医院
    public static String HOTDOC="/DoctorInfo/GetDoctorOf3";//热门医生
    public static String NEWS="/ActivityInfo/GetHotInfoList";//热点资讯
    public static String QUAN="/Quanzi/GetQuanziList";//圈子列表
    public static String LOG="/Quanzi/GetRiZhiList";//日志列表
    public static String LOG_ADD="/Quanzi/insertFabu6"; //发布
    public static String YOUHUI="/ActivityInfo/GetActivityInfoList";//优惠活动
    public static String LURUDOC="/DoctorInfo/InsertDoctorInfo";//录入医生
    public static String DOCDES="/DoctorInfo/GetDoctorInfoOfID";//医生详情
    public static String HUIZHEN="/Quanzi/GetHuizhenshiList";//会诊
    public static String WEN="/Quanzi/insertWenTi";//提问
    public static String DA="/Quanzi/SetHuiDa";//回答
    public static String LOGID="/Quanzi/GetRiZhiListID";//具体查看
    public static String QUANZIID="/Quanzi/GetQuanziListID";//查看某个圈子
    public static String YYLU="/Quanzi/insertYuyue";//预约录入
    public static String YYLIST="/Quanzi/GetYuyueList";//预约查询
    public static String LUNBOTU="/MenuInfo/advert";//轮播图

    public static String CREATE_ORDER = "/OrderManger/CreateOrder";//创建订单

    public static String PAY_ORDER = "/PayManger/pay";//支付
}
