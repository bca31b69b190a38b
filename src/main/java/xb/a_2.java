package xb;

/** Takes breadcrumbs (short notes of what the app did) for crash reports. */
public interface a_2 {
    void a(String breadcrumb);
}
