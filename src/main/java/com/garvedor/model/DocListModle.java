/*
 * Requests the document list online and republishes the response's "rows" array as a DocListEvent
 * on EventBus.
 */
package com.garvedor.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.DocListEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DocListModle extends AbstactModel {
    public DocListModle(Context context, String tag, int method, JSONObject params, Object succ, Object err) {
        super(context, tag, method, params, succ, err);
    }

    @Override
    public void setUrl() {
        // Setting MODEL_TYPE before getData reads it sends every request from this model to the
        // network, and it changes the shared Config value for later models too.
        Config.MODEL_TYPE= MODEL_ONLINE;
        url = Config.DEMO +InterfacePath.DOCLIST;
    }

    @Override
    public void sendSucData(JSONObject response) {

        DocListEvent event =new DocListEvent();
        try {
            // A missing or non-array "rows" throws, so no event is posted, though the response is
            // still printed below.
            event.data  =response.getJSONArray("rows");

            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("--------"+ response);

    }

    @Override
    public void sendErrorData(VolleyError error) {

        // Failures are only logged; no event reaches subscribers.
        System.out.println(error +"------");


    }
}
