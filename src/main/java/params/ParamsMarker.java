package params;

/** A callback type that the dispatcher takes on; none of its members is called. */
public interface ParamsMarker {
}
