/*
 * onResume refills the parallel id and name lists from ChatManager in the order the conversations
 * were opened, so a row's position picks both extras for the chat screen.
 */
package com.avoscloud.leanchatlib_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.avoscloud.leanchatlib.activity.AVChatActivity;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for leanchatlib's demo MainActivity: the list of conversations opened so far (kept by
 * ChatManager); a tap reopens that conversation.
 */
public class MainActivity extends Activity {

	private final List<String> ids = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, AVChatActivity.class);
				intent.putExtra("other_person", names.get(position));
				intent.putExtra(Constants.MEMBER_ID, ids.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ids.clear();
		names.clear();
		for (Map.Entry<String, String> entry : ChatManager.getInstance().getConversations().entrySet()) {
			ids.add(entry.getKey());
			names.add(entry.getValue());
		}
		adapter.notifyDataSetChanged();
	}
}
