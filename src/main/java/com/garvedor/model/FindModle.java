/*
 * Sends the same document-list request as DocListModle but posts the "rows" array as a FindEvent
 * instead of a DocListEvent.
 */
package com.garvedor.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.FindEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class FindModle extends AbstactModel {
    public FindModle(Context context, String tag, int method, JSONObject params, Object succ, Object err) {
        super(context, tag, method, params, succ, err);
    }

    @Override
    public void setUrl() {
        Config.MODEL_TYPE= MODEL_ONLINE;
        url = Config.DEMO +InterfacePath.DOCLIST;
    }

    @Override
    public void sendSucData(JSONObject response) {

        FindEvent event =new FindEvent();
        try {
            // If "rows" is missing or not an array, the JSONException is only logged and no
            // FindEvent is posted.
            event.data  =response.getJSONArray("rows");

            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void sendErrorData(VolleyError error) {

        // Errors are printed only; nothing is posted.
        System.out.println(error +"------");


    }
}
