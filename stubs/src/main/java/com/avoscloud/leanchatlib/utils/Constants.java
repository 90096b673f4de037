package com.avoscloud.leanchatlib.utils;

/**
 * Stand-in for leanchatlib's Constants: the extra key naming the chat partner's id.
 */
public class Constants {

	public static final String MEMBER_ID = "member_id";
}
