/*
 * Immutable triple of strings that a walk reports for a friendly obstruction: description,
 * category and type. Each is kept exactly as given to the constructor, nulls included.
 */
package com.iab.omid.library.ironsrc.internal;

/** What a walk reports of a friendly obstruction. */
public final class ViewMetrics {
    private final String description;
    private final String category;
    private final String type;

    public ViewMetrics(String description, String category, String type) {
        this.description = description;
        this.category = category;
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }
}
