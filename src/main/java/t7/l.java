package t7;

/** Version of the SDK's serialized failures. */
public final class l {
    public static final int n = 1;
}
