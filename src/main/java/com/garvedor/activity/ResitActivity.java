/*
 * Registers an account by phone number through the AVOS cloud AVUser API in two steps. The code
 * button validates the phone, the password and the terms checkbox. It then signs the user up with
 * the phone as both username and mobile number plus a usertype code, and requests an SMS
 * verification code. The register button validates again, verifies the typed code and logs in with
 * the same phone and password. It then posts a LoginEvent carrying the session details on the
 * default EventBus before finishing.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SignUpCallback;
import com.garvedor.alvin.AllUtil;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.LoginEvent;
import com.garvedor.event.ResitEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class ResitActivity extends NEActivity {

	Button getCodeBt;
	EditText login, passwor, verifyCode;
	/**
	 * Stored as the "usertype" attribute: 4 for customers, 3 for doctors. It is recomputed from
	 * type on each sign-up.
	 */
	int userTypeCode = 4;
	String url = Config.BASE_URL+InterfacePath.ZC;
	private CheckBox check_button;

	private TextView doctorText, customerText;
	private USER_TYPE type = USER_TYPE.CUSTOMER;
	enum USER_TYPE {
		CUSTOMER, DOCTOR
	}

	private static String TAG = ResitActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		login = (EditText) findViewById(R.id.login);
		passwor = (EditText) findViewById(R.id.password);
		verifyCode = (EditText) findViewById(R.id.editText1);
		getCodeBt =(Button) findViewById(R.id.getverifyBt);
		check_button = (CheckBox) findViewById(R.id.check_button);
		getCodeBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(login.getText().toString())){
					 ToastUtil
		               .show("请输入手机号码！");
				}else if(TextUtils.isEmpty(passwor.getText().toString())){
					 ToastUtil
		               .show("请输入注册密码！");
				}else if(!AllUtil.isMobileNumber(login.getText().toString())){
					 ToastUtil
		               .show("请输入正确的手机号码！");
				}else if(!check_button.isChecked()){
					 ToastUtil
		               .show("请同意《应用服务条例》和《隐私政策》!");
				}else{

					// The button stays disabled during sign-up and the code request, so repeat
					// taps cannot start duplicate sign-ups. It is re-enabled only in the two
					// failure branches, so after a successful send it stays disabled.
					getCodeBt.setBackgroundResource(R.drawable.login_unget_code);
					getCodeBt.setEnabled(false);
					//创建一个 AVUser 对象实例，并设置相应的字段值
					AVUser user = new AVUser();
					user.setUsername(login.getText().toString());
					user.setPassword(passwor.getText().toString());
					//设置手机号码和注册类型,然后调用注册接口
					user.setMobilePhoneNumber(login.getText().toString());
					if(type == USER_TYPE.DOCTOR) {
						userTypeCode = 3;
					} else if(type == USER_TYPE.CUSTOMER) {
						userTypeCode = 4;
					}
					// Stored as a string, for example "4" for a customer.
					user.put("usertype", "" + userTypeCode);
					user.signUpInBackground(new SignUpCallback() {
						public void done(AVException e) {
							if (e != null) {
								AllUtil.showAVExceptionMsg(ResitActivity.this,e);
								getCodeBt.setBackgroundResource(R.color.title_bar_bg);
								getCodeBt.setEnabled(true);
							} else {
								// 发送请求获取短信验证码，失败时提示并放开按钮
								AVUser.requestMobilePhoneVerifyInBackground(login.getText().toString(),new RequestMobileCodeCallback() {
									@Override
									public void done(AVException e) {
										if (e != null) {
											AllUtil.showAVExceptionMsg(ResitActivity.this,e);
											getCodeBt.setBackgroundResource(R.color.title_bar_bg);
											getCodeBt.setEnabled(true);
										}
									}

								});
							}
						}
					});
				}
			}
		});

		findViewById(R.id.r_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		findViewById(R.id.loginz).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							// The stored "login" flag is cleared on every tap, before validation,
							// so even a rejected form leaves it removed.
							SPUtil.getDefault(ResitActivity.this).remove("login");
						 // Only the emptiness of the verification code is checked locally; whether
						 // it is correct is left to verifyMobilePhoneInBackground.
						 if(TextUtils.isEmpty(login.getText().toString())){
							 ToastUtil
				               .show("请输入手机号码！");
						}else if(TextUtils.isEmpty(passwor.getText().toString())){
							 ToastUtil
				               .show("请输入注册密码！");
						}else if(!AllUtil.isMobileNumber(login.getText().toString())){
							 ToastUtil
				               .show("请输入正确的手机号码！");
						}else if(TextUtils.isEmpty(verifyCode.getText().toString())){
							 ToastUtil
				               .show("请获取验证码并输入！");
						}else{
							//需要传入验证码，如果验证通过，就执行回调函数
							AVUser.verifyMobilePhoneInBackground(verifyCode.getText().toString(),new AVMobilePhoneVerifyCallback() {
								public void done(AVException e) {
									if (e != null) {
										AllUtil.showAVExceptionMsg(ResitActivity.this,e);
									} else {
										// Uses the phone and password fields as they read when
										// verification returns.
										AVUser.logInInBackground(login.getText().toString(), passwor.getText().toString(), new LogInCallback() {
											public void done(AVUser user, AVException e) {
												// The activity finishes only after a successful
												// login. Every failure shows the SDK error and
												// leaves the form open.
												if (e == null) {
													LoginEvent lg = new LoginEvent();
													lg.objectId = user.getObjectId();
													lg.sessionToken = user.getSessionToken();
													lg.username = user.getUsername();
													// Read back as the string written at sign-up.
													lg.usertype = user.getString("usertype");
													EventBus.getDefault().post(lg);
													finish();
												} else {
													AllUtil.showAVExceptionMsg(ResitActivity.this,e);
												}
											}
										});
									}
								}
							});
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back triggers onBackPressed, and false is returned for every key, so no key is reported
		// as consumed. super is never called, so the default Activity key handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}

	public void onEventMainThread(ResitEvent event) {
	}
}
