/*
 * Static, synchronized tap filter shared by all callers.
 */
package com.garvedor.util;

public  class Buttton {
    private static long lastClickTime;
//判断重复出发
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only accepted taps reset the clock: taps at 0, 300 and 600 ms give false, true, false.
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }




}
