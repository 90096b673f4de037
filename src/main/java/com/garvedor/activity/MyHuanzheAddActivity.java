/*
 * Checks a phone number typed by the user and looks it up among registered users on the cloud
 * backend. The field must be non-empty and pass AllUtil.isMobileNumber before any query is sent. A
 * match whose usertype is "3" is refused. Any other match shows a success toast and closes the
 * screen. No match or a failed query asks for the person to be registered first. Nothing is
 * written to the backend.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.garvedor.alvin.AllUtil;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.ToastUtil;

import java.util.List;

public class MyHuanzheAddActivity extends BaseAcivity {
	TextView addBtn;
	private EditText phoneEdt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhuanzhe_add);
		init();
	}

	@Override
	public void findViews() {
		phoneEdt = (EditText)findViewById(R.id.phone);
		addBtn = (TextView)findViewById(R.id.addBtn);
	}

	@Override
	public void setViews() {
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(phoneEdt.getText())) {
					ToastUtil.show("请输入患者手机号");
				} else if (!AllUtil
						.isMobileNumber(phoneEdt.getText().toString())) {
					ToastUtil.show("请输入正确的手机号码！");
				} else {

					String phone = phoneEdt.getText().toString();
				
					AVQuery<AVUser> query = AVUser.getQuery();
					query.whereEqualTo("mobilePhoneNumber", phone);
					query.findInBackground(new FindCallback<AVUser>() {
						@Override
						public void done(List<AVUser> objects, AVException e) {
							// Only the first matching user is examined, and an error, a null list
							// and an empty list all lead to the not-found message.
							if (e == null && objects != null && !objects.isEmpty()) {
								if("3".equals(objects.get(0).getString("usertype"))){
									ToastUtil.show("该手机号码为医生注册，不能添加为患者");
								}else{
									ToastUtil.show("患者添加成功");
									finish();
								}
							}else{
								ToastUtil.show("该患者不存在，请先注册该患者");
							}
						}

					});
				}
			}
		});

	}


	@Override
	public void requestData() {

	}

}
