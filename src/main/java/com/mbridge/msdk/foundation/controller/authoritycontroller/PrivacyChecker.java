package com.mbridge.msdk.foundation.controller.authoritycontroller;

/** Whether personal data may be used (the user's consent) or is limited. */
public final class PrivacyChecker {
    private PrivacyChecker() {
    }

    public static boolean isAllowed() {
        return AuthorityManager.getInstance().getStatus() == 1;
    }

    public static boolean isLimited() {
        return !isAllowed();
    }
}
