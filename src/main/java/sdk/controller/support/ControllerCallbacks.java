package sdk.controller.support;

/**
 * Receives events from the controller.
 */
public interface ControllerCallbacks {
  void onShow();

  void onError(String message);

  void onMessage(String message);

  void onClose();
}
