/*
 * Checks signatures on JavaScript calls against the held token. The expected value is action +
 * data + token, hashed with c9_2.a; if that throws, it is hashed with MessageDigest using
 * digestAlgorithm and converted to hex. The comparison ignores case, and any exception in the
 * outer steps makes verify return false.
 */
package sdk.controller.support;

import com.ironsource.c9_2;

import java.security.MessageDigest;

import strings.StringDecoder;
import text.BuilderConcat;

/**
 * Holds a token and acts as a signature verifier for JavaScript calls.
 */
public final class TokenHasher {
  public static String digestAlgorithm = "";
  public String token;

  static {
    digestAlgorithm = StringDecoder.decode("", "");
  }

  public TokenHasher(String token) {
    this.token = token;
  }

  /**
   * Checks the signature.
   */
  public final boolean verify(String action, String data, String signature) {
    boolean result = true;

    try {
      String contentToVerify =
          action + data + token;

      try {
        contentToVerify = c9_2.a(contentToVerify);

      } catch (Exception e) {
        e.printStackTrace();

        try {
          MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
          messageDigest.update(contentToVerify.getBytes());
          byte[] messageDigestStr = messageDigest.digest();

          contentToVerify = toHex(messageDigestStr);

        } catch (Exception e1) {
          e1.printStackTrace();
          contentToVerify = "";
        }
      }

      // A null signature throws here and is caught below, so verify returns false.
      if (!signature.equalsIgnoreCase(contentToVerify)) {
        result = false;
      }

    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }

    return result;
  }

  public static String toHex(byte[] bytes) throws Exception {
    StringBuilder sb = new StringBuilder();

    for (byte aByte : bytes) {
      // Masking with 0xff maps the signed byte to 0 to 255, so byte -1 gives ff rather than the
      // sign-extended ffffffff.
      String s = Integer.toHexString(0xff & aByte);

      // Values below 16 produce a single hex character and take this branch.
      if (s.length() < 2) {
        s = BuilderConcat.concat("", "", new StringBuilder(), s);
      }

      sb.append(s);
    }

    return sb.toString();
  }
}
