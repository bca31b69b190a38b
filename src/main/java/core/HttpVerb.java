package core;

/** HTTP method of an SDK request. */
public enum HttpVerb {
    GET,
    POST,
    DELETE
}
