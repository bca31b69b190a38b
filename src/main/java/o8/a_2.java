package o8;

/** The SDK's hang reports; they are taken by the sampler of the sampling feature. */
public final class a_2 {
    public static final int a = 0;
}
