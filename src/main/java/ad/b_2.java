package ad;

import com.google.android.gms.tasks.Task;

/** Remote config kept in memory (the task of the last read) and in its file. */
public class b_2 {
    public final h b;
    public Task c;

    public b_2(h storage) {
        this.b = storage;
    }
}
