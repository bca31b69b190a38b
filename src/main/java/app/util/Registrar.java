package app.util;

import androidx.annotation.NonNull;

import callbacks.TypedCallback;

/**
 * Registers callbacks for a given type.
 */
public interface Registrar<T extends Registrar<T>> {
  /**
   * Registers a callback. Returns itself for fluid chaining.
   *
   * @param type The class type reference.
   * @param callback A non-null instance.
   */
  @NonNull
  <U> T register(@NonNull Class<U> type, @NonNull TypedCallback<? super U> callback);
}
