/*
 * Runnable that asks the shared AdapterLoader to check the template of its listener's campaign,
 * passing true, no placement and the controller's unit id, and hands the outcome to a
 * LoadResultCallback that receives this task.
 */
package com.mbridge.msdk.reward.adapter;

/** Checks the template of a campaign whose resources loaded; reports to a {@link LoadResultCallback}. */
final class LoadReadyTask implements Runnable {
    final LoadResultListener listener;
    final String campaignJson;
    final String unitId;
    final String placementSuffix;

    LoadReadyTask(LoadResultListener listener, String campaignJson, String unitId, String placementSuffix) {
        this.listener = listener;
        this.campaignJson = campaignJson;
        this.unitId = unitId;
        this.placementSuffix = placementSuffix;
    }

    @Override
    public void run() {
        AdapterCallbacks.AdapterLoader.getInstance().checkTemplate(listener.campaign, true, null, listener.controller.getUnitId(),
                listener.campaign.getRequestId(), new LoadResultCallback(this));
    }
}
