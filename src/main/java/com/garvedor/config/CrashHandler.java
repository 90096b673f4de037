package com.garvedor.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garvedor.model.AbstactModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CrashHandler implements
        Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler handler;

    private static CrashHandler INSTANCE;

    private CrashHandler() {

    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public synchronized static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    private Context context;

    public void init(Activity context) {
        // Keeps the application context rather than the activity, so the handler does not hold on
        // to a finished screen.
        this.context = context.getApplicationContext();
        // The previous default handler is saved before this one replaces it; every screen calls
        // this, and a later call must not save this handler as its own previous one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringBuilder val=new StringBuilder();
        if (null == ex) {
            val.append("unknowexception");
        } else {
            try {
                // With MODEL_TYPE 2 the class name and trimmed stack trace are URL-encoded as
                // UTF-8. Otherwise they are logged as is.
                if(Config.MODEL_TYPE==AbstactModel.MODEL_ONLINE)
                    val.append(URLEncoder.encode(ex.getClass()
                            .getSimpleName()+","+ Log.getStackTraceString(ex).trim(),"UTF-8"));
                else
                    val.append(ex.getClass()
                            .getSimpleName()+","+ Log.getStackTraceString(ex).trim());
            } catch(UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime must support, so this branch is not
                // expected to run.
                val.append("encoderExceptionError");
            }

        }
        Log.e("CrashHandler",val.toString());
        // The previous handler (the system's ends the process and reports the crash) gets it too.
        if (handler != null) {
            handler.uncaughtException(thread, ex);
        }
    }
}
