/*
 * Holds the values behind a Destination. Instances are made by its Builder or within the package,
 * and the builder insists on a name and a priority but lets extras stay null.
 */
package transport;

/** A destination's values. */
public final class DestinationData extends Destination {
    private final String name;
    private final byte[] extras;
    private final SendPriority priority;

    DestinationData(String name, byte[] extras, SendPriority priority) {
        this.name = name;
        // The array is stored as passed, so later changes by the caller show through getExtras.
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public byte[] getExtras() {
        return extras;
    }

    @Override
    public SendPriority getPriority() {
        return priority;
    }

    public static final class Builder {
        private String name;
        private SendPriority priority;
        /**
         * This field is public and has no setter check: withPriority assigns it directly, and null
         * is allowed.
         */
        public byte[] extras;

        public Builder setName(String value) {
            this.name = value;
            return this;
        }

        public Builder setPriority(SendPriority value) {
            this.priority = value;
            return this;
        }

        public Destination build() {
            if (name == null || priority == null) {
                throw new IllegalStateException("A destination needs a name and a priority");
            }
            return new DestinationData(name, extras, priority);
        }
    }
}
