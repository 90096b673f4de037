/*
 * Model that sends the ZC path on the DEMO host and only prints the url, the response and any
 * error; it posts no event.
 */
package com.garvedor.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;

import org.json.JSONObject;

public class Test extends AbstactModel {
    public Test(Context context, String tag, int method, JSONObject params, Object succ, Object err) {
        super(context, tag, method, params, succ, err);
    }

    @Override
    public void setUrl() {
        // Forces the online branch in getData and rewrites the shared Config.MODEL_TYPE.
        Config.MODEL_TYPE= MODEL_ONLINE;
        url = Config.DEMO + InterfacePath.ZC;
        System.out.println(url +".......");
    }

    @Override
    public void sendSucData(JSONObject response) {

        System.out.println(response);

    }

    @Override
    public void sendErrorData(VolleyError error) {

        System.out.println(error +"------");


    }
}
