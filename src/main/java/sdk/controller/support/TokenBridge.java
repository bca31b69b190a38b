package sdk.controller.support;

import android.webkit.JavascriptInterface;

/**
 * JavaScript calls this to request a permission token for messaging the controller.
 */
public final class TokenBridge {
  public boolean tokenIssued = false;
  public TokenHasher tokenSource;

  public TokenBridge(TokenHasher tokenDelegate) {
    tokenSource = tokenDelegate;
  }

  /** The token is issued only once. */
  @JavascriptInterface
  public String getTokenForMessaging() {
    if (tokenIssued) {
      return "";
    }

    tokenIssued = true;

    return tokenSource.token;
  }
}
