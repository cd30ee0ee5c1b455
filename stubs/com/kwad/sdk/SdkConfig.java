// Stand-in for Kuaishou's ad SDK (an ad service, not here): the settings it is started with.
package com.kwad.sdk;

public class SdkConfig {
    public final String appId;
    public final String appName;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * showNotification and debug are ignored here, so the config keeps only appId and appName;
         * the real builder carries both settings into the config.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
