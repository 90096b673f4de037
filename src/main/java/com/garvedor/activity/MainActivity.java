/*
 * Hosts the tabbed home screen: up to four fragments in a CustomViewPager, switched by four bottom
 * tab views. The fourth page depends on the "login" preference: empty gives the login page, "1"
 * gives DocFragment and "2" gives UserFragment. onCreate stores "kai" under five preference keys,
 * builds the pages, binds the views, warns when offline, and attaches the adapter and listeners,
 * in that order. It then publishes itself in the static instance. The Back key works with
 * MainFragment's popupWindow and static popupVisibility, and the getters expose the pager and tabs
 * to other classes.
 */
package com.garvedor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvedor.adapter.MyCustomVPAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragmentActivity;
import com.garvedor.event.TestEvent;
import com.garvedor.fragment.DocFragment;
import com.garvedor.fragment.LoginFragment;
import com.garvedor.fragment.MainFragment;
import com.garvedor.fragment.NearFragment;
import com.garvedor.fragment.TheLogFragment;
import com.garvedor.fragment.UserFragment;
import com.garvedor.util.IsNetUtil;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.CustomViewPager;
import com.garvedor.view.util.ToastUtil;

import java.util.ArrayList;

public class MainActivity extends NEFragmentActivity implements View.OnClickListener {
	private MainFragment mainfragment;
	private NearFragment nearfragment;
	private DocFragment docfragment;
	private UserFragment userFragment;
	private LoginFragment loginFragment;
	private TheLogFragment TheLogfragment;
	public LinearLayout bottom_linearLayout;
	public TextView main_home, main_near, main_log, main_more;
	public CustomViewPager cvp;
	/**
	 * Set at the end of onCreate; it stays null until the first activity finishes creating.
	 */
	public static MainActivity instance = null;
	/**
	 * List order fixes the page indices that onClick uses: 0 main, 1 near, 2 log, 3 the
	 * login-dependent page.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// These five keys are overwritten with "kai" on every creation, whatever they held before.
		SPUtil.getDefault(this).save("LOG", "kai");
		SPUtil.getDefault(this).save("USER", "kai");
		SPUtil.getDefault(this).save("RIZI", "kai");
		SPUtil.getDefault(this).save("DOC", "kai");
		SPUtil.getDefault(this).save("NEAR", "kai");
		// addfragment must run before initdata, which gives the list to the adapter. initView must
		// run before initdata and initListener, which use cvp and the tabs.
		addfragment();
		initView();
		guide();
		initdata();
		initListener();
		instance = this;

	}

	private void initdata() {
		MyCustomVPAdapter adapter = new MyCustomVPAdapter(
				getSupportFragmentManager(), fragments);
		cvp.setAdapter(adapter);
		// A limit of 4 keeps every page alive, since there are at most four, so switching tabs
		// does not rebuild fragments.
		cvp.setOffscreenPageLimit(4);

	}

	private void guide() {
		if (!IsNetUtil.isNetworkConnected(this)) {
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_LONG).show();
		}
	}

	private void addfragment() {
		mainfragment = new MainFragment();
		fragments.add(mainfragment);
		nearfragment = new NearFragment();
		fragments.add(nearfragment);
		TheLogfragment = new TheLogFragment();
		fragments.add(TheLogfragment);
		String login = SPUtil.getDefault(this).find("login");
		// With no login value, the fourth page is the login screen. A value other than "1" or "2"
		// adds no fourth page, leaving three pages.
		if (TextUtils.isEmpty(login)) {
			loginFragment = new LoginFragment();
			fragments.add(loginFragment);
		} else {
			if (login.equals("1")) {
				docfragment = new DocFragment();
				fragments.add(docfragment);
			} else if (login.equals("2")) {
				userFragment = new UserFragment();
				fragments.add(userFragment);

			}
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		bottom_linearLayout = (LinearLayout) findViewById(R.id.bottom_linearLayout);
		cvp = (CustomViewPager) findViewById(R.id.vPager);
		main_home = (TextView) findViewById(R.id.main_home);
		main_near = (TextView) findViewById(R.id.main_near);
		main_log = (TextView) findViewById(R.id.main_log);
		main_more = (TextView) findViewById(R.id.main_personal_center);
	}

	private void initListener() {
		main_home.setOnClickListener(this);
		main_near.setOnClickListener(this);
		main_log.setOnClickListener(this);
		main_more.setOnClickListener(this);
		findViewById(R.id.add_rizhi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only a null value blocks here, so an empty string stored under "docid"
						// or "ididididid" still opens the posting screen.
						if (SPUtil.getDefault(MainActivity.this)
								.find("docid") == null&& SPUtil.getDefault(MainActivity.this)
										.find("ididididid") == null) {
							ToastUtil.show("请登录");
						} else {
							startActivity(new Intent(MainActivity.this,
									SeedTieActivity.class));
						}
					}
				});
	}

	@Override
	protected int getConetentViewID() {
		return R.layout.activity_main;
	}

	public void onEventMainThread(TestEvent event) {
	}

	/**
	 * Back finishes when no popup exists yet. Otherwise, if popupVisibility is View.VISIBLE or the
	 * popup is showing, back only closes the popup, restores the bottom bar and hides the keyboard.
	 * Every path returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mainfragment.popupWindow == null) {
				finish();
			} else {
				if (MainFragment.popupVisibility == View.VISIBLE
						|| mainfragment.popupWindow.isShowing()) {
					mainfragment.popupWindow.dismiss();
					MainFragment.popupVisibility = View.GONE;
					bottom_linearLayout.setVisibility(View.VISIBLE);
					hintKbTwo();
				} else {
					finish();
				}
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each tab shows the same pattern. It hides MainFragment's dark overlay and jumps to the
		// page without animation. The chosen tab turns rgb(223,62,12) and the others
		// rgb(81,82,83). The chosen tab gets its icon without the "1" suffix, the rest the
		// suffixed one: on main_near that is fujin for near, home1, rizhi1 and wo1 for the others.
		switch (v.getId()) {
		case R.id.main_home:
			mainfragment.goneDarkView();
			cvp.setCurrentItem(0, false);
			main_home.setTextColor(Color.rgb(223, 62, 12));
			main_near.setTextColor(Color.rgb(81, 82, 83));
			main_log.setTextColor(Color.rgb(81, 82, 83));
			main_more.setTextColor(Color.rgb(81, 82, 83));
			Drawable home = getResources().getDrawable(R.drawable.home);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set first
			// or the icon has no size.
			home.setBounds(0, 0, home.getMinimumWidth(), home.getMinimumHeight());
			main_home.setCompoundDrawables(null, home, null, null);
			Drawable fujin = getResources().getDrawable(R.drawable.fujin1);
			fujin.setBounds(0, 0, fujin.getMinimumWidth(), fujin.getMinimumHeight());
			main_near.setCompoundDrawables(null, fujin, null, null);
			Drawable rizhi = getResources().getDrawable(R.drawable.rizhi1);
			rizhi.setBounds(0, 0, rizhi.getMinimumWidth(), rizhi.getMinimumHeight());
			main_log.setCompoundDrawables(null, rizhi, null, null);
			Drawable wo = getResources().getDrawable(R.drawable.wo1);
			wo.setBounds(0, 0, wo.getMinimumWidth(), wo.getMinimumHeight());
			main_more.setCompoundDrawables(null, wo, null, null);
			break;
		case R.id.main_near:
			mainfragment.goneDarkView();
			cvp.setCurrentItem(1, false);
			main_home.setTextColor(Color.rgb(81, 82, 83));
			main_near.setTextColor(Color.rgb(223, 62, 12));
			main_log.setTextColor(Color.rgb(81, 82, 83));
			main_more.setTextColor(Color.rgb(81, 82, 83));
			Drawable home1 = getResources().getDrawable(R.drawable.home1);
			home1.setBounds(0, 0, home1.getMinimumWidth(), home1.getMinimumHeight());
			main_home.setCompoundDrawables(null, home1, null, null);
			Drawable fujin1 = getResources().getDrawable(R.drawable.fujin);
			fujin1.setBounds(0, 0, fujin1.getMinimumWidth(), fujin1.getMinimumHeight());
			main_near.setCompoundDrawables(null, fujin1, null, null);
			Drawable rizhi1 = getResources().getDrawable(R.drawable.rizhi1);
			rizhi1.setBounds(0, 0, rizhi1.getMinimumWidth(), rizhi1.getMinimumHeight());
			main_log.setCompoundDrawables(null, rizhi1, null, null);
			Drawable wo1 = getResources().getDrawable(R.drawable.wo1);
			wo1.setBounds(0, 0, wo1.getMinimumWidth(), wo1.getMinimumHeight());
			main_more.setCompoundDrawables(null, wo1, null, null);
			break;
		case R.id.main_log:
			mainfragment.goneDarkView();
			cvp.setCurrentItem(2, false);
			main_home.setTextColor(Color.rgb(81, 82, 83));
			main_near.setTextColor(Color.rgb(81, 82, 83));
			main_log.setTextColor(Color.rgb(223, 62, 12));
			main_more.setTextColor(Color.rgb(81, 82, 83));
			Drawable home11 = getResources().getDrawable(R.drawable.home1);
			home11.setBounds(0, 0, home11.getMinimumWidth(), home11.getMinimumHeight());
			main_home.setCompoundDrawables(null, home11, null, null);
			Drawable fujin11 = getResources().getDrawable(R.drawable.fujin1);
			fujin11.setBounds(0, 0, fujin11.getMinimumWidth(), fujin11.getMinimumHeight());
			main_near.setCompoundDrawables(null, fujin11, null, null);
			Drawable rizhi11 = getResources().getDrawable(R.drawable.rizhi);
			rizhi11.setBounds(0, 0, rizhi11.getMinimumWidth(), rizhi11.getMinimumHeight());
			main_log.setCompoundDrawables(null, rizhi11, null, null);
			Drawable wo11 = getResources().getDrawable(R.drawable.wo1);
			wo11.setBounds(0, 0, wo11.getMinimumWidth(), wo11.getMinimumHeight());
			main_more.setCompoundDrawables(null, wo11, null, null);
			break;
		case R.id.main_personal_center:
			mainfragment.goneDarkView();
			cvp.setCurrentItem(3, false);
			main_home.setTextColor(Color.rgb(81, 82, 83));
			main_near.setTextColor(Color.rgb(81, 82, 83));
			main_log.setTextColor(Color.rgb(81, 82, 83));
			main_more.setTextColor(Color.rgb(223, 62, 12));
			Drawable home12 = getResources().getDrawable(R.drawable.home1);
			home12.setBounds(0, 0, home12.getMinimumWidth(), home12.getMinimumHeight());
			main_home.setCompoundDrawables(null, home12, null, null);
			Drawable fujin12 = getResources().getDrawable(R.drawable.fujin1);
			fujin12.setBounds(0, 0, fujin12.getMinimumWidth(), fujin12.getMinimumHeight());
			main_near.setCompoundDrawables(null, fujin12, null, null);
			Drawable rizhi12 = getResources().getDrawable(R.drawable.rizhi1);
			rizhi12.setBounds(0, 0, rizhi12.getMinimumWidth(), rizhi12.getMinimumHeight());
			main_log.setCompoundDrawables(null, rizhi12, null, null);
			Drawable wo12 = getResources().getDrawable(R.drawable.wo);
			wo12.setBounds(0, 0, wo12.getMinimumWidth(), wo12.getMinimumHeight());
			main_more.setCompoundDrawables(null, wo12, null, null);
			break;
		}

	}

	/**
	 * Hides the soft keyboard only when the input method is active and a focused view with a
	 * window token exists. This guards against the null that getCurrentFocus returns when nothing
	 * has focus.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	/**
	 * Lets other classes move the pager; indices follow the fragments list order.
	 */
	public CustomViewPager getCustomViewPager() {
		return cvp;
	}

	public View getBottomLinerLayout() {
		return bottom_linearLayout;
	}

	public TextView getMianHomeTab() {
		return main_home;
	}

	public TextView getMainNearTab() {
		return main_near;
	}

	public TextView getMainLogTab() {
		return main_log;
	}

	public TextView getMainMore() {
		return main_more;
	}
}
