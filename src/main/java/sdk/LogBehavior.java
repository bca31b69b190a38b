package sdk;

/** What a log line of the SDK is about. */
public enum LogBehavior {
    REQUESTS,
    DEBUG,
    WARNING
}
