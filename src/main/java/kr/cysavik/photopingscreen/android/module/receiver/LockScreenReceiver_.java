/*
 * Final subclass of LockScreenReceiver with no members of its own.
 */
package kr.cysavik.photopingscreen.android.module.receiver;

public final class LockScreenReceiver_ extends LockScreenReceiver {}
