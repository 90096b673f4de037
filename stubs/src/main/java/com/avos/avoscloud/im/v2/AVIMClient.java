package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK's AVIMClient: the opened chat client of one user id.
 */
public class AVIMClient {

	private final String clientId;

	public AVIMClient(String clientId) {
		this.clientId = clientId;
	}
}
