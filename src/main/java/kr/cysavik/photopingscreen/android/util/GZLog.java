/*
 * Wraps Android's Log so every message goes through String.format and is tagged with the calling
 * class's simple name, method and line, all behind one static on/off switch.
 */
package kr.cysavik.photopingscreen.android.util;

import android.util.Log;

public class GZLog {

	public static boolean bLogFlag = true;

	/**
	 * Builds a tag such as "MainActivity.onCreate(42)". The fixed stack index reaches the real
	 * caller only when genTag is called directly from one of the wrappers below.
	 */
	private static String genTag() {

		// 네번째 = 이전 블럭에서 기록된 로그의 위치
		StackTraceElement elem = Thread.currentThread().getStackTrace()[4];

		int line = elem.getLineNumber();

		// 메소드가 선언된 클래스 네임
		String className = elem.getClassName();

		// 로그가 기록된 메소드
		String method = elem.getMethodName();

		// 클래스 네임에서 패키지 위치 제거.
		String tag = className.substring(className.lastIndexOf(".") + 1);

		// 좌우 괄호로 라인넘버
		tag = tag + "." + method + "(" + line + ")";

		return tag;
	}

	/**
	 * The text always passes through String.format, so a literal percent sign must be written as
	 * %%. When bLogFlag is false, neither formatting nor tag building runs.
	 */
	public static void d(String format, Object... args) {
		if (bLogFlag)
			Log.d(genTag(), String.format(format, args));
	}

	public static void e(String format, Object... args) {
		if (bLogFlag)
			Log.e(genTag(), String.format(format, args));
	}

	public static void i(String format, Object... args) {
		if (bLogFlag)
			Log.i(genTag(), String.format(format, args));
	}

	public static void v(String format, Object... args) {
		if (bLogFlag)
			Log.v(genTag(), String.format(format, args));
	}

	public static void w(String format, Object... args) {
		if (bLogFlag)
			Log.w(genTag(), String.format(format, args));
	}

}
