package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK's AVIMException: why a chat client could not be opened.
 */
public class AVIMException extends Exception {

	public AVIMException(String message) {
		super(message);
	}
}
