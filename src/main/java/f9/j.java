package f9;

/** Told whether an event was stored for sending (null) or why not. */
public interface j {
    void a(Exception e);
}
