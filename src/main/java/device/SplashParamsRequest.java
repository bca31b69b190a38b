package device;

import params.ParamsUpdate;

/** A request that takes part in parameter updates. */
public interface SplashParamsRequest {
    void update(ParamsUpdate update);
}
