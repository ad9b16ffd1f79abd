/*
 * Computes a lowercase hex SHA1 fingerprint of an installed package's signing certificate. The
 * singleton applies this to its own package and caches the result in mSignature. The static
 * helpers can be called directly for any package name. getSignatures() looks up the package's
 * signatures, getSingInfo() picks the first one, and getSignatureString() hashes and hex-encodes
 * it.
 */
package com.cyralin.security.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureManager {

    public final static String SHA1 = "SHA1";
    String mSignature = null;

    private static SignatureManager instance;
    private Context mContext;

    private SignatureManager(Context context) {
        if(mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    public static SignatureManager getInstance(Context context) {
        if(instance == null) {
            synchronized (SignatureManager.class) {
                if(instance == null) {
                    instance = new SignatureManager(context);
                }
            }

        }
        return instance;
    }

    public void prepare() {
        // Computes and caches the fingerprint ahead of its first use.
        getSignature();
    }

    public String getSignature() {
        // A null result is not cached in effect, because isEmpty(null) is true, so a failed lookup
        // is retried on the next call.
        if(TextUtils.isEmpty(mSignature)) {
            mSignature = getSingInfo(mContext, mContext.getPackageName(), SHA1);
        }
        return mSignature;
    }

    /**
     *  通过包名获取此包名的签名信息
     *
     * @param packageName 包名
     */
    public static String getSingInfo(Context context, String packageName, String type) {
        // Only the first signature is hashed. A type other than SHA1, a missing package or an
        // empty signature array all lead to null.
        Signature[] signs = getSignatures(context, packageName);
        if(signs != null) {
            for (Signature sig : signs) {
                if(SHA1.equals(type)) {
                    return getSignatureString(sig, SHA1);
                }
            }
        }
        return null;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package name yields null instead of propagating the exception.
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     *
     * @param type MD5  SHA1
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] hexBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if(digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for(byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits so that substring keeps exactly
                    // two. For example, byte 0x0A becomes "10a" and then "0a". A SHA1 digest gives
                    // 40 characters with no separators.
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            // The fingerprint stays "error!" if the algorithm name is not supported.
            e.printStackTrace();
        }
        return fingerprint;
    }
}
