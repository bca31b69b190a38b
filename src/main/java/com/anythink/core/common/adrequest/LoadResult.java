package com.anythink.core.common.adrequest;

/** Where an ad-request report goes and what it says. */
final class LoadResult {
    private final String unitId;
    private final String message;

    LoadResult(String unitId, String message) {
        this.unitId = unitId;
        this.message = message;
    }

    String getUnitId() {
        return unitId;
    }

    String getMessage() {
        return message;
    }
}
