/*
 * A sent message only joins the in-memory list that ChatManager keeps for this partner, so it
 * outlives this screen but not the process.
 */
package com.avoscloud.leanchatlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.Constants;

import java.util.List;

/**
 * Stand-in for leanchatlib's AVChatActivity: the conversation with the partner named by the extras
 * "other_person" (name) and Constants.MEMBER_ID (id). Messages typed here are listed and kept in
 * ChatManager; no chat service delivers them.
 */
public class AVChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("other_person");
		String memberId = getIntent().getStringExtra(Constants.MEMBER_ID);
		final List<String> messages = ChatManager.getInstance().openConversation(memberId, name);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(name);
		root.addView(title);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, messages);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		final EditText input = new EditText(this);
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		bar.addView(send);
		root.addView(bar);
		setContentView(root);

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() > 0) {
					messages.add(text);
					adapter.notifyDataSetChanged();
					input.setText("");
				}
			}
		});
	}
}
