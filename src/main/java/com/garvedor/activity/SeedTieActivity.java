package com.garvedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.garvedor.alvin.AllUtil;
import com.garvedor.alvin.CloudTables;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.TestEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes one log: its text and project are saved as a QuanZi record of the logged-in user, with
 * the counts at 0 and no images, so it shows in the log lists.
 */
public class SeedTieActivity extends NEActivity {
	/** The projects the log filters offer, without their "全部项目" entry. */
	private static final String[] PROJECTS = { "面部轮廓", "皮肤", "胸部", "双眼皮" };
	private EditText content;
	private Spinner project;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seed_tie);
		content = (EditText) findViewById(R.id.content);
		project = (Spinner) findViewById(R.id.project);
		project.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, PROJECTS));
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (content.getText().toString().equals("")) {
					ToastUtil.show("请输入日志内容");
				} else {
					publish();
				}
			}
		});
	}

	private void publish() {
		// A doctor writes under docid, a customer under ididididid.
		String userid = SPUtil.getDefault(this).find("docid");
		if (userid == null) {
			userid = SPUtil.getDefault(this).find("ididididid");
		}
		// Every list reads both image keys, so both are stored even when empty.
		Map<String, Object> images = new HashMap<String, Object>();
		images.put("1", "");
		images.put("2", "");
		AVObject log = new AVObject(CloudTables.QuanZi.TABLE_NAME);
		log.put(CloudTables.QuanZi.content, content.getText().toString());
		log.put(CloudTables.QuanZi.projectName, project.getSelectedItem().toString());
		log.put(CloudTables.QuanZi.userid, userid);
		log.put(CloudTables.QuanZi.likeCount, 0);
		log.put(CloudTables.QuanZi.lookCount, 0);
		log.put(CloudTables.QuanZi.commitCount, 0);
		log.put(CloudTables.QuanZi.imageList, images);
		log.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				if (e == null) {
					ToastUtil.show("发布成功");
					finish();
				} else {
					AllUtil.showAVExceptionMsg(SeedTieActivity.this, e);
				}
			}
		});
	}

	public void onEventMainThread(TestEvent te) {

	}
}
