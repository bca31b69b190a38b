/*
 * Told when the consent form closes, with a ConsentDismissInfo that carries a message and a code;
 * only the code has a getter.
 */
package com.anythink.core.api;

public interface ATGDPRConsentDismissListener {
    void onDismiss(ConsentDismissInfo info);

    final class ConsentDismissInfo {
        private final String message;
        private final int code;

        public ConsentDismissInfo(String message, int code) {
            this.message = message;
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
