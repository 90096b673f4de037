package com.avoscloud.leanchatlib.controller;

/**
 * Stand-in for leanchatlib's ConversationEventHandler: the one handler ChatManager is given. No
 * chat service pushes conversation events here, so it has nothing to handle.
 */
public class ConversationEventHandler {

	private static ConversationEventHandler instance;

	public static synchronized ConversationEventHandler getInstance() {
		if (instance == null) {
			instance = new ConversationEventHandler();
		}
		return instance;
	}
}
