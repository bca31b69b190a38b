package config;

/** One remote-config value, as text. */
public final class ConfigValue {
    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }
}
