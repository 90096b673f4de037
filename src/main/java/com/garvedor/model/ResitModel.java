/*
 * Sends the request to BASE_URL plus ZC and reports the outcome as a ResitEvent: suc holds the
 * response's "code" text on success, msg the error text on failure.
 */
package com.garvedor.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.ResitEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ResitModel extends AbstactModel {
    public ResitModel(Context context, String tag, int method, JSONObject params, Object succ, Object err) {
        super(context, tag, method, params, succ, err);
    }

    @Override
    public void setUrl() {
        // Set before getData checks it, so this model never takes the offline path.
        Config.MODEL_TYPE= MODEL_ONLINE;
        // The app's backend, as the sign-up screens' own ZC url.
        url = Config.BASE_URL +InterfacePath.ZC;
        System.out.println(url);
    }
    @Override
    public void sendSucData(JSONObject response) {
        try {
            ResitEvent event =new ResitEvent();
            // getString turns a numeric code into text; a missing "code" throws, and then no event
            // is posted at all.
            event.suc=response.getString("code");

            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(response );
    }

    /**
     * Failures are logged and posted as a ResitEvent with msg set and no suc.
     */
    @Override
    public void sendErrorData(VolleyError error) {

        System.out.println(error +"------");
        ResitEvent event =new ResitEvent();
        // Concatenation with "" yields the error's toString text, or "null" for a null error.
        event.msg=""+error;
        EventBus.getDefault().post(event);


    }
}
