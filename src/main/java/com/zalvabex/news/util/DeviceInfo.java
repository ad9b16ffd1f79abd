/*
 * Reads app and device identifiers from Android system services and network interfaces. Each
 * method returns an empty string, or in some cases null, instead of throwing. getMacAddress
 * depends on getLocalIpAddress: it takes the first non-loopback IPv4 address found, resolves that
 * address's network interface, and formats the interface's hardware address. Exceptions are logged
 * through LogUtil and swallowed, so callers see empty or null results rather than failures.
 */
package com.zalvabex.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class DeviceInfo {

	/**
	 * Returns an empty string when the context, package manager or package info is null. Otherwise
	 * it returns versionName as stored, which may itself be null. It returns null when the lookup
	 * throws, so callers must handle both empty and null.
	 */
	public static String getAppVersionName(Context context) {
		if (Utils2.isNull(context)) {
			return "";
		}

		PackageInfo packageInfo = null;
		String version = "";

		PackageManager packageManager = context.getPackageManager();
		if (Utils2.isNull(packageManager)) {
			return "";
		}

		try {
			// Flag 0 requests no extra package data, since only the version field is read.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (!Utils2.isNull(packageInfo)) {
				version = packageInfo.versionName;
			}
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
			return null;
		}

		return version;
	}

	/**
	 * Returns the MCC+MNC string from TelephonyManager, or an empty string when there is no
	 * context, no telephony service, or an exception.
	 */
	public static String getSimOperator(Context context) {
		if(Utils2.isNull(context)) {
			return "";
		}
		
		try {
			String simOperator;
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				simOperator = "";
			} else {
				simOperator = telephonyManager.getSimOperator();
			}
			return simOperator;
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
		return "";
	}

	public static String getAndroidId(Context context) {
		if(context == null) {
			return "";
		}
		// Unlike the other getters, this call is not wrapped in try/catch, so any exception from
		// the content resolver reaches the caller.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Produces lowercase colon-separated hex, e.g. hardware bytes {0x0A, 0xFF, 0x03} become
	 * "0a:ff:03". Any null step in the IP, address, interface or hardware address lookup yields an
	 * empty string.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "";
		try {
			String localIP = getLocalIpAddress();
			if(TextUtils.isEmpty(localIP)) {
				return "";
			}

			InetAddress mInet = InetAddress.getByName(localIP);
			if(Utils2.isNull(mInet)) {
				return "";
			}
			
			NetworkInterface mNetwork = NetworkInterface.getByInetAddress(mInet);
			if(Utils2.isNull(mNetwork)) {
				return "";
			}

			byte[] address = mNetwork.getHardwareAddress();
			if(Utils2.isNull(address))	{
				return "";
			}
			
			StringBuffer buffer = new StringBuffer();
			String str;

			// Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives
			// "ff" and not "ffffffff". Single-digit results get a leading zero. Every byte is
			// prefixed with a colon, and the first colon is stripped afterwards.
			for (byte aress : address) {
				str = Integer.toHexString(aress & 0xFF);
				if (str.length() == 1) {
					buffer.append(":");
					buffer.append("0");
					buffer.append(str);
				} else {
					buffer.append(":");
					buffer.append(str);
				}
			}
			macAddress = buffer.toString();
			if(macAddress.startsWith(":")) {
				macAddress = macAddress.substring(1);
			}
		}
		catch (Exception e) {
			LogUtil.log(e.getMessage());
		}

		return macAddress;
	}

	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> enumNetworks = NetworkInterface.getNetworkInterfaces();
			if(Utils2.isNull(enumNetworks)) {
				return "";
			}
			
			List<NetworkInterface> listNetworks = Collections.list(enumNetworks);
			if(Utils2.isEmptyCollection(listNetworks)) {
				return "";
			}
			
			for (NetworkInterface network : listNetworks) {
				if (Utils2.isNull(network)) {
					continue;
				}

				Enumeration<InetAddress> enumInets = network.getInetAddresses();
				if(Utils2.isNull(enumInets)) {
					continue;
				}
				
				List<InetAddress> listInets = Collections.list(enumInets);
				if(Utils2.isEmptyCollection(listInets)) {
					continue;
				}
				
				for(InetAddress inetAddress : listInets) {
					if(Utils2.isNull(inetAddress)) {
						continue;
					}
					
					if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogUtil.log(e.getMessage());
		}
		return null;
	}
}
