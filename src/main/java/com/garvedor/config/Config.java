/*
 * Holds mutable static settings shared across the app: image limit, timeout, retry, multiplier,
 * endpoints and the model type checked when crashes are logged.
 */
package com.garvedor.config;

public class Config {


    public static int MAXIMAGENUM=100;

    public static int TIMEOUT=8000;

    public static int RETRY=0;

    public static int MULTIPLY=0;


    public static String DEMO = "http://203.0.113.25:84";
    public static String BASE_URL = "http://backend.example";
    public static int MODEL_TYPE=1;

    public static boolean RESUME_FLAG=false;

}
