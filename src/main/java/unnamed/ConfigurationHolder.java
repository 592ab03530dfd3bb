/*
 * Holds an extension renderer mode flag and an Android Configuration, both fixed at construction.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationHolder {
    private final Configuration configuration;
    private final boolean extensionRendererModeSet;

    /**
     * Leaves the configuration null.
     */
    public ConfigurationHolder(boolean extensionRendererModeSet) {
        this.extensionRendererModeSet = extensionRendererModeSet;
        this.configuration = null;
    }

    public ConfigurationHolder(
            boolean extensionRendererModeSet,
            Configuration configuration) {
        this.extensionRendererModeSet = extensionRendererModeSet;
        this.configuration = configuration;
    }


}
