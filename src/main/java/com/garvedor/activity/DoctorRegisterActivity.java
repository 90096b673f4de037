/*
 * Registers a doctor account with the AVOS cloud backend in two steps and then logs the new user
 * in. The get-code button checks the profile, phone and password fields and the agreement
 * checkbox. It then signs the user up with the profile fields as extra properties, and only after
 * sign-up succeeds does it ask the backend to text a code to the same phone. The second button
 * verifies that code, logs in with the same credentials, posts a LoginEvent on the default
 * EventBus and finishes. The get-code button is disabled while a request is in flight and
 * re-enabled when sign-up or the code request fails.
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

public class DoctorRegisterActivity extends NEActivity {
	private static String TAG = ResitActivity.class.getSimpleName();
	enum USER_TYPE {
		CUSTOMER,
		DOCTOR
	}
	/**
	 * The phone number field is used as both the username and the mobile phone number of the new
	 * account.
	 */
	EditText  login,passwor,codeEdit,
	xingming,yiyuan,keshi,zhichen;
	Button getCodeBt;
	private TextView customerText, doctorText;
	private CheckBox check_button;
	/**
	 * Holds the usertype value sent at sign-up. Because type starts as DOCTOR and is never
	 * reassigned in this class, the click handler always sets this to 3 before use.
	 */
	int userTypeCode = 4;
	String url =Config.BASE_URL + InterfacePath.ZC;
	private USER_TYPE type=USER_TYPE.DOCTOR;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_register);
		 login=(EditText)findViewById(R.id.login);
		 passwor=(EditText)findViewById(R.id.password);
		 codeEdit=(EditText)findViewById(R.id.editText1);
		 getCodeBt=(Button)findViewById(R.id.getverifyBt);

		xingming=(EditText)findViewById(R.id.xingming);
		yiyuan=(EditText)findViewById(R.id.yiyuan);
		keshi=(EditText)findViewById(R.id.keshi);
		zhichen=(EditText)findViewById(R.id.zhichen);

		check_button=(CheckBox)findViewById(R.id.check_button);

		getCodeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order and only the first failing one shows a toast, so an
				// empty name hides a badly formed phone number until the name is filled in.
				if (TextUtils.isEmpty(xingming.getText().toString())) {
					ToastUtil.show("请输入姓名！");
				}else if (TextUtils.isEmpty(yiyuan.getText().toString())) {
					ToastUtil.show("请输入所属医院名！");
				}else if (TextUtils.isEmpty(zhichen.getText().toString())) {
					ToastUtil.show("请输入您的职称！");
				}else if (TextUtils.isEmpty(keshi.getText().toString())) {
					ToastUtil.show("请输入所属科室！");
				}
				else if (TextUtils.isEmpty(login.getText().toString())) {
					ToastUtil.show("请输入手机号码！");
				}else if (TextUtils.isEmpty(passwor.getText().toString())) {
					ToastUtil.show("请输入注册密码！");
				}else if(!AllUtil.isMobileNumber(login.getText().toString())){
						ToastUtil.show("请输入正确的手机号码！");
					}else if (!check_button.isChecked()) {
						ToastUtil.show("请同意《应用服务条例》和《隐私政策》!");
					}
				else{
					// Greying out and disabling the button stops a second sign-up while the first
					// is running. It stays disabled after a successful code request.
					getCodeBt.setBackgroundResource(R.drawable.login_unget_code);
					getCodeBt.setEnabled(false);
					AVUser user = new AVUser();// 新建 AVUser 对象实例
					user.setUsername(login.getText().toString());// 设置用户名
					user.setPassword(passwor.getText().toString());// 设置密码
					user.setMobilePhoneNumber(login.getText().toString());
					if(type == USER_TYPE.DOCTOR){
						userTypeCode = 3;
					}else if (type == USER_TYPE.CUSTOMER) {
						userTypeCode = 4;
					}
					// Each custom property is joined to an empty string so it is stored as a
					// string, including the numeric type code, which becomes "3".
					user.put("usertype", "" + userTypeCode);
					user.put("name", ""+xingming.getText());
					user.put("zhichen", ""+zhichen.getText());
					user.put("hospital", ""+yiyuan.getText());
					user.put("department", ""+keshi.getText());
					user.signUpInBackground(new SignUpCallback() {
						public void done(AVException e) {

							// On sign-up failure the button is restored so the user can correct
							// the input and try again.
							if (e != null) {
								// 失败的原因可能有多种，常见的是用户名已经存在。
								AllUtil.showAVExceptionMsg(DoctorRegisterActivity.this, e);
								getCodeBt.setBackgroundResource(R.color.title_bar_bg);
								getCodeBt.setEnabled(true);
							}else {
								// 发送验证码
								AVUser.requestMobilePhoneVerifyInBackground(login.getText().toString(), new RequestMobileCodeCallback() {
									@Override
									public void done(AVException e) {
										if (e != null) {
											AllUtil.showAVExceptionMsg(DoctorRegisterActivity.this, e);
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

	
	
		findViewById(R.id.r_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		
		findViewById(R.id.loginz).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// The stored "login" preference is removed before any check, so it is cleared even
				// when validation fails.
				SPUtil.getDefault(DoctorRegisterActivity.this).remove("login");
				if (TextUtils.isEmpty(login.getText().toString())) {
					ToastUtil.show("请输入手机号码！");
				}else if (TextUtils.isEmpty(passwor.getText().toString())) {
					ToastUtil.show("请输入注册密码！");
				}else if(!AllUtil.isMobileNumber(login.getText().toString())){
					ToastUtil.show("请输入正确的手机号码！");
				}else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
					ToastUtil.show("请获取验证码并输入！");
				}else {
					// Verification takes only the code. On success the app logs in with the
					// current field values, which must still match those used at sign-up.
					AVUser.verifyMobilePhoneInBackground(codeEdit.getText().toString(), new AVMobilePhoneVerifyCallback() {
						@Override
						public void done(AVException e) {
							if (e != null) {
								AllUtil.showAVExceptionMsg(DoctorRegisterActivity.this, e);
							} else {
										AVUser.logInInBackground(login.getText().toString(), passwor.getText().toString(), new LogInCallback() {
											@Override
											public void done(AVUser user, AVException e) {
												if (e == null) {

													// The event carries the session details, including
													// the usertype property written at sign-up, to the
													// subscribers registered on the default bus.
													LoginEvent lg = new LoginEvent();
													lg.objectId = user.getObjectId();
													lg.sessionToken = user.getSessionToken();
													lg.username = user.getUsername();
													lg.usertype = user.getString("usertype");
													EventBus.getDefault().post(lg);

													DoctorRegisterActivity.this.finish();
												}else {
													AllUtil.showAVExceptionMsg(DoctorRegisterActivity.this, e);
												}
											}
										});
							}
						}
					}) ;}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// A back key press goes through onBackPressed, the same path as the on-screen back view.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			this.onBackPressed();
		}
		return false;

	}
	
    
    /**
     * Receives ResitEvent on the main thread and does nothing with it.
     */
    public void onEventMainThread(ResitEvent event) {
    	
    }
}
