package lb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The experiments that run: replaced as a whole by each fetched config. */
public class b_2 {
    private final List<Map<String, String>> running = new ArrayList<>();

    /** Replaces the running experiments; each needs an id. */
    public synchronized void c(List experiments) throws a_2 {
        for (Object item : experiments) {
            if (!(item instanceof Map) || ((Map) item).get("experimentId") == null) {
                throw new a_2("An experiment lacks its id");
            }
        }
        running.clear();
        running.addAll(experiments);
    }
}
