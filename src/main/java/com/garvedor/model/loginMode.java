/*
 * Sends the login request to DEMO plus DL and publishes the response's "usertype" as a LoginEvent.
 */
package com.garvedor.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.LoginEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class loginMode extends AbstactModel {
    public loginMode(Context context, String tag, int method, JSONObject params, Object succ, Object err) {
        super(context, tag, method, params, succ, err);
    }

    @Override
    public void setUrl() {
         // Set online before the base constructor's getData runs.
         Config.MODEL_TYPE= MODEL_ONLINE;
        url = Config.DEMO +InterfacePath.DL;
    }

    @Override
    public void sendSucData(JSONObject response) {
        System.out.println(response);
        try {
            LoginEvent lg =new LoginEvent();

            // When "usertype" is absent, getString throws, the catch only logs it, and subscribers
            // receive nothing.
            lg.usertype=response.getString("usertype");
                     EventBus.getDefault().post(lg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendErrorData(VolleyError error) {

        // Network failures produce no LoginEvent, so a waiting screen gets no reply.
        System.out.println(error +"------");


    }
}
