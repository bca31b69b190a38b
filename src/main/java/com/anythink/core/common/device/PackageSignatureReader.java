/*
 * Looks up an installed package's signing certificates through the package manager. The result is
 * used either to classify the package as valid, not installed or unsigned, or to hash its first
 * certificate with SHA-256 into upper-case hex. Both public methods share one private lookup and
 * turn any exception into a fixed fallback.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** Reads the signing certificate of an installed package. */
public class PackageSignatureReader {
    public enum SignatureStatus { VALID, NOT_INSTALLED, UNSIGNED }

    private final Context context;

    public PackageSignatureReader(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    private Signature[] signatures(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return info.signatures;
    }

    public SignatureStatus getSignatureStatus(String packageName) {
        try {
            Signature[] signatures = signatures(packageName);
            // A package that is found but reports no certificates counts as unsigned; only a
            // lookup that throws, such as an unknown package name, counts as not installed.
            return signatures == null || signatures.length == 0 ? SignatureStatus.UNSIGNED : SignatureStatus.VALID;
        } catch (Exception e) {
            return SignatureStatus.NOT_INSTALLED;
        }
    }

    /** SHA-256 of the first signing certificate as upper-case hex, or "". */
    public String getSignature(String packageName) {
        try {
            Signature[] signatures = signatures(packageName);
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02X pads each byte to two upper-case digits, so the 32 hash bytes give 64
                // characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
