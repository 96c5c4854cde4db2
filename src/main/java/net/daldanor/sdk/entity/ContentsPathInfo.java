/*
 * Holds four content path strings in static fields shared across the process, with one getter and
 * one setter per path. Each path stays null until its setter runs, and a later set replaces the
 * value for all readers.
 */
package net.daldanor.sdk.entity;

public class ContentsPathInfo {
	/**
	 * No instance is needed; each field is read and written only through the static methods below.
	 */
	private static String REVIEW_CONTENTS_PATH;
	private static String REVIEW_HISTORY_PATH;
	private static String VIDEO_CONTENTS_PATH;
	private static String HEADER_CONTENTS_PATH;
	
	public static String getContentsPath_R() {
		return REVIEW_CONTENTS_PATH;
	}
	public static String getReviewHistoryPath() {
		return REVIEW_HISTORY_PATH;
	}
	public static String getContentsPath_V() {
		return VIDEO_CONTENTS_PATH;
	}
	public static String getContentsPath_H() {
		return HEADER_CONTENTS_PATH;
	}
	public static void setContentsPath_R(String contents_path) {
		REVIEW_CONTENTS_PATH = contents_path;
	}
	public static void setReviewHistoryPath(String review_history_path) {
		REVIEW_HISTORY_PATH = review_history_path;
	}
	public static void setContentsPath_V(String contents_path) {
		VIDEO_CONTENTS_PATH = contents_path;
	}
	public static void setContentsPath_H(String contents_path) {
		HEADER_CONTENTS_PATH = contents_path;
	}
}
