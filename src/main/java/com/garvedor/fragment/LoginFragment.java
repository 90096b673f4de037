/*
 * Logs a user in by phone number and password against the AVOS cloud user store and records who
 * logged in. initViews inflates the form and finds the two inputs; the first time the fragment
 * becomes visible while the "LOG" preference reads "kai", setUserVisibleHint wires the register
 * links and the login button. A successful login is copied into a LoginEvent and posted on
 * EventBus, and onEventMainThread stores the login type and id in preferences, then replaces the
 * running MainActivity. requestImToken separately POSTs for an instant-messaging token and saves
 * the reply in preferences.
 */
package com.garvedor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.activity.DoctorRegisterActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.ResitActivity;
import com.garvedor.alvin.AllUtil;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragment;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.LoginEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends NEFragment {
    private static String TAG = LoginFragment.class.getSimpleName();
    private EditText login, passwor;
    private TextView loginz;
    String url = Config.BASE_URL + InterfacePath.DL;
    /**
     * Preference keys and values for the stored login: each *_USER_ID key holds the cloud objectId
     * of the user, and LOGIN_TYPE holds DOCTOR_USER_TYPE or CUSTOMER_USER_TYPE.
     */
    public final static String DOCTOR_USER_ID = "docid";
    public final static String CUSTOMER_USER_ID = "ididididid";
    public final static String DOCTOR_USER_TYPE = "1";
    public final static String CUSTOMER_USER_TYPE = "2";
    public final static String LOGIN_TYPE = "login";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The layout must be set before the lookups below, because findViewById searches the
        // content just set.
        setContentView(R.layout.login);
        login = (EditText) findViewById(R.id.login);
        passwor = (EditText) findViewById(R.id.password);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The wiring runs only while the stored "LOG" value equals "kai", and the value is
            // overwritten with "guan" at the end of the block, so later visibility changes skip it
            // until something stores "kai" again.
            if (SPUtil.getDefault(getActivity()).find("LOG").equals("kai")) {
                loginz = (TextView) findViewById(R.id.loginz);
                findViewById(R.id.zcc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ResitActivity.class));
                    }
                });
                findViewById(R.id.zjzz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), DoctorRegisterActivity.class));
                    }
                });
                loginz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and only the first failure shows a message: an
                        // empty phone field wins over an empty password, and the format check only
                        // runs once both are filled. No login request is sent unless all three
                        // pass.
                        if (TextUtils.isEmpty(login.getText().toString())) {
                            ToastUtil.show("请输入手机号码！");
                        } else if (TextUtils.isEmpty(passwor.getText().toString())) {
                            ToastUtil.show("请输入注册密码！");
                        } else if (!AllUtil.isMobileNumber(login.getText().toString())) {
                            ToastUtil.show("请输入正确的手机号码！");
                        } else {
                            // The login runs in the background and reports through done with
                            // either a user or an exception.
                            AVUser.logInInBackground(login.getText().toString(), passwor.getText().toString(), new LogInCallback() {
                                @Override
                                public void done(AVUser user, AVException e) {
                                    // On success the user's objectId, session token, name and
                                    // custom "usertype" field go into the event. If the user has
                                    // no "usertype" value, the event carries null and the handler
                                    // below falls through to storing the customer type with no id.
                                    if (e == null) {
                                        LoginEvent lg = new LoginEvent();
                                        lg.objectId = user.getObjectId();
                                        lg.sessionToken = user.getSessionToken();
                                        lg.username = user.getUsername();
                                        lg.usertype = user.getString("usertype");
                                        // Posting hands the result to onEventMainThread below
                                        // rather than acting on it inside the login callback.
                                        EventBus.getDefault().post(lg);
                                    } else {
                                        AllUtil.showAVExceptionMsg(getActivity(), e);
                                    }
                                }
                            });
                        }

                    }
                });
                // Recorded after the listeners are attached, so the next visible call sees the new
                // value and does not attach them again.
                SPUtil.getDefault(getActivity()).save("LOG", "guan");
            }
        }


    }

    /**
     * Gets an instant-messaging token with a POST to a fixed endpoint. userType 3 sends one fixed
     * id and name pair, and any other value, such as 4 or 0, sends the other. On success the token
     * and userId from the reply are written to preferences, and userId is stored under both "IMid"
     * and "iduserid". A reply missing a key throws JSONException: keys saved before it stay, so a
     * reply with "token" but no "userId" leaves only "IMtoken" updated. A network error shows a
     * message and stores nothing.
     */
    public void requestImToken(final int userType) {// 获取即时通讯令牌
        // 请求队列（全应用一个）
        RequestQueue queue = VolleyUtil.getInstance(getActivity()).getRequestQueue();
        // 请求的地址
        String murl = "https://backend.example/getToken";
        // 创建一个请求对象
        StringRequest request = new StringRequest(Request.Method.POST, murl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            SPUtil.getDefault(getActivity()).save("IMtoken", result.getString("token"));
                            SPUtil.getDefault(getActivity()).save("IMid", result.getString("userId"));
                            SPUtil.getDefault(getActivity()).save("iduserid", result.getString("userId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error + "+++++++++");
                        ToastUtil.show("获取即时通讯令牌失败");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                if (userType == 3) {
                    map.put("id", "0003");
                    map.put("name", "医生");
                } else {
                    map.put("id", "0004");
                    map.put("name", "顾客");
                }
                return map;
            }
        };
        // Adding to the shared queue starts the request asynchronously, and the method returns
        // before either listener runs.
        queue.add(request);
    }

    /**
     * All three login keys are cleared first, so an id saved for an earlier account of the other
     * type cannot survive. A usertype of "3" maps to the doctor type and id, "4" maps to the
     * customer type and id, and any other value or none stores the customer type with no id.
     */
    public void onEventMainThread(LoginEvent event) {
        SPUtil.getDefault(getActivity()).remove(LOGIN_TYPE);
        SPUtil.getDefault(getActivity()).remove(DOCTOR_USER_ID);
        SPUtil.getDefault(getActivity()).remove(CUSTOMER_USER_ID);
        if ("3".equals(event.usertype)) {
            SPUtil.getDefault(getActivity()).save(LOGIN_TYPE, DOCTOR_USER_TYPE);
            SPUtil.getDefault(getActivity()).save(DOCTOR_USER_ID, event.objectId);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // The static MainActivity instance is finished and a fresh MainActivity is started, so
            // the main screen is opened again after the login values above are saved. All three
            // branches end this way.
            MainActivity.instance.finish();
            startActivity(intent);
        } else if ("4".equals(event.usertype)) {
            SPUtil.getDefault(getActivity()).save(LOGIN_TYPE, CUSTOMER_USER_TYPE);
            SPUtil.getDefault(getActivity()).save(CUSTOMER_USER_ID, event.objectId);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            MainActivity.instance.finish();
            startActivity(intent);
        } else {
            SPUtil.getDefault(getActivity()).save(LOGIN_TYPE, CUSTOMER_USER_TYPE);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            MainActivity.instance.finish();
            startActivity(intent);
        }
    }
}
