/*
 * Final subclass of BootReceiver that adds nothing and behaves as its parent.
 */
package kr.cysavik.photopingscreen.android.module.receiver;

public final class BootReceiver_ extends BootReceiver {}
