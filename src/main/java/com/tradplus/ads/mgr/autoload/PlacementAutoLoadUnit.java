package com.tradplus.ads.mgr.autoload;

/** The auto-load unit of one placement: its loads go to the placement's loader. */
public class PlacementAutoLoadUnit extends AutoLoadUnit {
    public interface Loader {
        void load(String placementId, int trigger);
    }

    public final Loader loader;

    public PlacementAutoLoadUnit(String placementId, boolean autoLoadEnabled, Loader loader) {
        super(placementId, autoLoadEnabled);
        this.loader = loader;
    }

    /** Registers the placement with the auto-load manager and starts its auto-load. */
    public static PlacementAutoLoadUnit open(String placementId, Loader loader) {
        PlacementAutoLoadUnit unit = new PlacementAutoLoadUnit(placementId, true, loader);
        AutoLoadManager.getInstance().loaders.put(placementId, unit);
        unit.openAutoLoad();
        return unit;
    }

    @Override
    public void doLoad(int senceTrigger) {
        AutoLoadManager.getInstance().recordAttempt(placementId);
        loader.load(placementId, senceTrigger);
    }
}
