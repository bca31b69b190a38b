package j7;

/** Told whether an operation of a library the app carries went through. */
public interface w {
    void a(Boolean result);
}
