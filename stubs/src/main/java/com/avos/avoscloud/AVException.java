package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's AVException: the error code the cloud (here the stub server)
 * answered, with its readable message.
 */
public class AVException extends Exception {

	/** The server could not be reached or its answer could not be read. */
	public static final int CONNECTION_FAILED = 100;

	/** The object has no objectId yet. */
	public static final int MISSING_OBJECT_ID = 104;

	private final int code;

	public AVException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
