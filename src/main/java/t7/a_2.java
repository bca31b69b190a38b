package t7;

/** The SDK's access token; there is one only after a sign-in set it. */
public final class a_2 {
    public final String token;

    public a_2(String token) {
        this.token = token;
    }

    public static final class c_2 {
        /** The current token: none, as nothing in this app signs in. */
        public static a_2 b() {
            return null;
        }
    }
}
