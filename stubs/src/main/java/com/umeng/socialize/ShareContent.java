package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's ShareContent: the content given to the share board. The
 * callers pass empty ones, and each picked platform gets its own ShareAction.
 */
public class ShareContent {
}
