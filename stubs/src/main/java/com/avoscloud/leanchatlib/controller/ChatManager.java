package com.avoscloud.leanchatlib.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for leanchatlib's ChatManager. There is no chat service here: the client opens for the
 * user id it was set up with, and the conversations opened so far (partner id, partner name, typed
 * messages) are kept in memory.
 */
public class ChatManager {

	private static final String TAG = "ChatManager";
	private static ChatManager instance;
	private static boolean debugEnabled;

	private Context context;
	private String selfId;
	private ConversationEventHandler conversationEventHandler;
	/** partner id -> partner name, in the order the conversations were opened */
	private final Map<String, String> partners = new LinkedHashMap<String, String>();
	/** partner id -> messages typed in that conversation */
	private final Map<String, List<String>> messages = new LinkedHashMap<String, List<String>>();

	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setupManagerWithUserId(Context context, String userId) {
		this.selfId = userId;
	}

	public void setConversationEventHandler(ConversationEventHandler handler) {
		this.conversationEventHandler = handler;
	}

	/**
	 * Answers on the main looper: a client for the id given to setupManagerWithUserId, or an
	 * AVIMException when no id was given.
	 */
	public void openClient(final AVIMClientCallback callback) {
		final String id = selfId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null || id.length() == 0) {
					if (debugEnabled) {
						Log.d(TAG, "openClient without a user id");
					}
					callback.done(null, new AVIMException("聊天用户未设置，无法打开聊天"));
				} else {
					if (debugEnabled) {
						Log.d(TAG, "openClient " + id);
					}
					callback.done(new AVIMClient(id), null);
				}
			}
		});
	}

	/**
	 * Opens (or reopens) the conversation with the partner and returns its messages. A partner
	 * without a name is listed by id.
	 */
	public List<String> openConversation(String partnerId, String partnerName) {
		if (partnerName != null) {
			partners.put(partnerId, partnerName);
		} else if (!partners.containsKey(partnerId)) {
			partners.put(partnerId, partnerId);
		}
		List<String> list = messages.get(partnerId);
		if (list == null) {
			list = new ArrayList<String>();
			messages.put(partnerId, list);
		}
		return list;
	}

	/** partner id -> partner name of the conversations opened so far */
	public Map<String, String> getConversations() {
		return partners;
	}
}
