package ih;

import java.util.concurrent.Executor;

/** A scope that blocks are launched in; it says where they run. */
public interface l0 {
    Executor getDispatcher();
}
