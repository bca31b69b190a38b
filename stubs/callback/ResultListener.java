// Stand-in for a class of a library the app carries (known only under this renamed name): told a lookup's result.
package callback;

public interface ResultListener {
    void onResult(String key, Object value);
}
