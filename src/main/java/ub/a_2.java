package ub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for analytics until it arrives: events go to its logger, and breadcrumb handlers that
 * register meanwhile are kept for the real source.
 */
public class a_2 {
    public volatile wb.a_2 a;
    public volatile xb.b_2 b = new xb.c_2();
    public final List<xb.a_2> c = new ArrayList<>();

    public a_2(wb.a_2 logger) {
        this.a = logger;
    }
}
