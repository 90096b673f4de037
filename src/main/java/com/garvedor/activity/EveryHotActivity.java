/*
 * Fetches hot news with a POST request through the shared Volley queue, parses the array under
 * "object" into NewsInfo items, and fills the two title and content boxes. The click listeners
 * from setViews read the same newsList that the response handler replaces. A tap before the
 * response arrives therefore opens WebAcivity without a url extra.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.adpater.items.NewsInfo;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.NewsEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the first two hot news items from the NEWS endpoint. Tapping either box opens WebAcivity
 * with that item's url.
 */
public class EveryHotActivity extends BaseAcivity {
    private LinearLayout newsEntry,newsEntry1;
    private TextView title,title1,nei,nei1;
    /**
     * Replaced on each successful parse. Index 0 backs the first box and index 1 the second.
     */
    private List<NewsInfo> newsList=new ArrayList<NewsInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_hot);
        init();
    }
    @Override
    public void findViews() {
        newsEntry = (LinearLayout) findViewById(R.id.zxc);
        newsEntry1 = (LinearLayout) findViewById(R.id.zxc1);
        title = (TextView) findViewById(R.id.title);
        title1 = (TextView) findViewById(R.id.title1);
        nei = (TextView) findViewById(R.id.nei);
        nei1 = (TextView) findViewById(R.id.nei1);
    }

    @Override
    public void setViews() {
        newsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EveryHotActivity.this, WebAcivity.class);
                // With no items, the intent is still started, just without a "url" extra, instead
                // of failing on an empty list.
                if (newsList.size() > 0) {
                    intent.putExtra("url", newsList.get(0).getUrl());
                }
                startActivity(intent);
            }
        });
        newsEntry1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EveryHotActivity.this, WebAcivity.class);
                if (newsList.size() > 1) {
                    intent.putExtra("url", newsList.get(1).getUrl());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestData() {
        // The URL is the base address plus the NEWS path. The request sends no body parameters.
        String news = Config.BASE_URL + InterfacePath.NEWS;
        StringRequest newsRequest = new StringRequest(
                Request.Method.POST,news,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response);
                            NewsEvent event = new NewsEvent();
                            try {
                                // A missing or non-array "object" key throws here and is caught by
                                // the inner catch, leaving newsList and both boxes as they were.
                                event.data = j.getJSONArray("object");
                                final JSONArray data = event.data;
                                // The list is cleared only after the array has been read, so a
                                // malformed response keeps the previous items.
                                newsList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    // The per-item try skips an entry missing HotContent, HotTitle
                                    // or hoturl while the rest are still added. For example, three
                                    // entries with a broken middle one give two items, which then
                                    // fill both boxes.
                                    try {
                                        JSONObject object = data.getJSONObject(i);
                                        NewsInfo item = new NewsInfo();
                                        item.setNei(object.getString("HotContent"));
                                        item.setTitle(object.getString("HotTitle"));
                                        item.setUrl(object.getString("hoturl"));
                                        newsList.add(item);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Two or more items fill both boxes, exactly one fills only the
                                // first, and zero leaves both boxes as laid out.
                                if (newsList.size() > 1) {
                                    NewsInfo ni = newsList.get(0);
                                    title.setText(ni.getTitle());
                                    nei.setText(ni.getNei());
                                    NewsInfo ni1 = newsList.get(1);
                                    title1.setText(ni1.getTitle());
                                    nei1.setText(ni1.getNei());
                                } else if (newsList.size() > 0) {
                                    NewsInfo ni = newsList.get(0);
                                    title.setText(ni.getTitle());
                                    nei.setText(ni.getNei());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only printed to standard output, and the boxes keep their
                        // current text.
                        System.out.println(error + "++++new！+++++");
                    }
                }) {
        };
        // The request joins the app-wide queue from VolleyUtil, and Volley delivers the response
        // listener on the main thread, so the views can be updated directly there.
        RequestQueue mQueue = VolleyUtil.getInstance(this).getRequestQueue();
        mQueue.add(newsRequest);
    }
}
