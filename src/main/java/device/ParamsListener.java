package device;

import params.ParamsUpdate;

/** A request that takes part in parameter updates. */
public interface ParamsListener {
    void update(ParamsUpdate update);
}
