package a6;

/** Told of the text that was entered. */
public interface a_2 {
    void onResult(String text);
}
