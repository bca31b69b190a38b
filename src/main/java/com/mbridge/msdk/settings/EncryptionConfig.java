package com.mbridge.msdk.settings;

/** The request-signing key the settings hand out (decoded); kept for the request signers. */
public final class EncryptionConfig {
    private EncryptionConfig() {
    }

    public static final class Manager {
        private static final Manager INSTANCE = new Manager();
        private volatile String key = "";

        public static Manager getInstance() {
            return INSTANCE;
        }

        public void setKey(String key) {
            this.key = key == null ? "" : key;
        }
    }
}
