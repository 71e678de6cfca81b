/*
 * Final subclass of PackageReceiver with no members of its own.
 */
package kr.cysavik.photopingscreen.android.module.receiver;

public final class PackageReceiver_ extends PackageReceiver {}
