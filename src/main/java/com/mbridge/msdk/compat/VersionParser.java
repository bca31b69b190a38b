/*
 * Maps an app version name to a build number by checking it against a fixed chain of decoded names
 * and prefixes, adding an offset from the 600, 700 or 800 series to the given version code.
 * Branches are tried in order and the first match wins, so a prefix branch placed earlier claims
 * every name that starts with it. Empty or null names and names that match no branch return the
 * version code unchanged, as does any exception, which is printed.
 */
package com.mbridge.msdk.compat;

import android.text.TextUtils;

import decoder.StringDecoder;

/**
 * Build number parser
 */
public final class VersionParser {
    /**
     * Parse version code based on the version name
     *
     * @param versionCode The original version code
     * @param versionName The version name
     * @return The build version; if the version name matches none of the known names, versionCode
     */
    public static int parseVersionCode(int versionCode, String versionName) {
        // Only the decode calls, the substring and parseInt can throw, and all of them run before
        // versionCode is changed, so the catch below returns the value that was passed in.
        try {
            // TextUtils.isEmpty is true for both null and "", so no later branch ever calls a
            // method on a null name.
            if (TextUtils.isEmpty(versionName)) {
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", "")) && versionName.length() > 16) {
                // Names with this prefix and at least 17 characters carry the build number inline:
                // the characters at indices 11 to 14 are parsed, so a name with "1234" there
                // returns 1234 and ignores versionCode, while non-digits there throw and fall to
                // the catch.
                return Integer.parseInt(versionName.substring(11, 15));
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                // This base name does not return; it drops to the shared += 1 after the chain, so
                // an input of 100 yields 100 + 600 + 1 = 701, one below the 702 that the next
                // branch gives.
                versionCode += 600;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 2;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 3;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", "")) || versionName.equals(StringDecoder.decode("", ""))) {
                // Two different names share this offset; either one turns 100 into 704.
                versionCode += 600 + 4;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 5;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 6;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 7;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 8;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 9;
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))) {
                // A prefix test rather than an exact match: every name starting with this string
                // gets + 610, and the equality checks below only ever see names that do not start
                // with it.
                versionCode += 600 + 10;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 11;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 12;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 13;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 14;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 15;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 600 + 16;
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))) {
                versionCode += 600 + 17;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                // Base of the 700 series, again finishing at base + 1 after the chain, so an input
                // of 0 becomes 701.
                versionCode += 700;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))) {
                versionCode += 700 + 2;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))
                    || versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 700 + 3;
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))) {
                versionCode += 700 + 4;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 700 + 5;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 700 + 6;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 700 + 7;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 700 + 8;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 700 + 9;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 700 + 10;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                // Base of the 800 series; like the other bases it continues to the shared += 1, so
                // 50 becomes 851.
                versionCode += 800;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 800 + 2;
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))) {
                versionCode += 800 + 3;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 800 + 4;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 800 + 5;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 800 + 6;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 800 + 7;
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))
                    || versionName.startsWith(StringDecoder.decode("", ""))) {
                // Either of two prefixes maps to the same + 808 offset.
                versionCode += 800 + 8;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 800 + 9;
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))) {
                versionCode += 800 + 10;
                return versionCode;
            } else if (versionName.equals(StringDecoder.decode("", ""))) {
                versionCode += 800 + 11;
                return versionCode;
            } else if (versionName.startsWith(StringDecoder.decode("", ""))) {
                versionCode += 800 + 12;
                return versionCode;
            } else {
                // Unrecognised names skip both the series offset and the trailing += 1.
                return versionCode;
            }
            // Base entries of each series (600, 700, 800) map to base + 1.
            versionCode += 1;
        } catch (Exception e) {
            // After printing the trace, execution reaches the final return with versionCode still
            // as passed in.
            e.printStackTrace();
        }
        return versionCode;
    }
}
