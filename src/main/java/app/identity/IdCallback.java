package app.identity;

public interface IdCallback {

    /**
     * 用于广告标识符获取成功时的回调。
     *
     * @param oaid 广告标识符
     * @param isTrackingLimited 用户设备是否限制应用跟踪
     */
    void onSuccess(String oaid, boolean isTrackingLimited);

    void onError(String error);
}
