/*
 * Base for request models: each constructor stores its arguments, calls the subclass's setUrl and
 * then getData, so creating a model sends its request, and subclasses must assign url inside
 * setUrl. In offline mode getData only posts the stored succ object on EventBus; online it builds
 * a Volley JsonObjectRequest and routes the JSON reply to sendSucData(JSONObject) and failures to
 * sendErrorData.
 */
package com.garvedor.model;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garvedor.config.Config;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.util.JSONUtil;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class AbstactModel {
	
	public final static int MODEL_OFFLINE = 1;
	public final static int MODEL_ONLINE = 2;
	/**
	 * Request body for POST; for GET it is used up building the query string and then cleared.
	 */
	JSONObject params ;
	Context context;
	Object succ;
	Object err;
	String tag;
	String url;
	
	// Volley's Request.Method values.
	public static int POST = 1;
	public static int GET = 0;
	
	/**
	 * The five-argument constructor leaves this default, so that form always sends a POST.
	 */
	int method = POST;
	
	
	
	
	public AbstactModel(Context context, String tag, int method, JSONObject params, Object succ, Object err) {
		this.context = context;
		this.tag=tag;
		this.method=method;
		this.params = params;
		this.succ = succ;
		this.err = err;
		setUrl();
		getData();
	}
	


	public AbstactModel(Context context, String tag, JSONObject params, Object succ, Object err) {
		this.context = context;
		this.tag=tag;
		this.params = params;
		this.succ = succ;
		this.err = err;
		setUrl();
		getData();
	}

	public abstract void setUrl();
	
	public void getData(){
		
		// A MODEL_TYPE other than the two constants sends nothing and calls no callback.
		if(Config.MODEL_TYPE == MODEL_OFFLINE){
			sendSucData();
		}else if(Config.MODEL_TYPE == MODEL_ONLINE){
			
			StringBuilder sb = new StringBuilder(url);
			//get方法拼接
			if(method == GET ) {
				// For GET, params must be non-null. Each key becomes a query pair with its value
				// URL-encoded, and a missing, empty or "null" value goes out as an empty string.
				Iterator iterator = params.keys();
				while (iterator.hasNext()) {
					String key = (String)iterator.next();

					if (sb.indexOf("?") == -1) {
						sb.append("?");
					} else {
						sb.append("&");
					}
					sb.append(key);
					sb.append("=");
					sb.append(Uri.encode(JSONUtil.getJSONString(params, key, "")));

				}
				// Nulling params makes the GET request carry no JSON body.
				params = null;
			}

			JsonObjectRequest jor = new JsonObjectRequest(method, sb.toString(), params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							sendSucData(response);

						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							sendErrorData(error);
						}
					}) {
			};

		    // The arguments are, in order, the timeout in milliseconds, the number of retries and
		    // the backoff multiplier.
		    jor.setRetryPolicy(new DefaultRetryPolicy(Config.TIMEOUT,
		                    Config.RETRY,  
		                    Config.MULTIPLY));  
		    jor.setTag(tag);
		    VolleyUtil.getInstance(context).addToRequestQueue(jor);

		}
		
	}


	public void sendSucData(){
		EventBus.getDefault().post(succ);
	}

	public abstract void sendSucData(JSONObject response);

	public abstract void sendErrorData(VolleyError error);

}
