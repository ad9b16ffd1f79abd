/*
 * Has no members; ApkDownloadTask takes an instance through its constructor.
 */
package com.sh.sdk.shareinstall.business.helper;

public final class ApkInstaller {

}
