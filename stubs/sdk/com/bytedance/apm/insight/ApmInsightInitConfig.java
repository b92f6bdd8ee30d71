// Stand-in for the Volcengine APM insight SDK (no registry serves it): a builder that keeps the app
// id and the switches it is given. Called members only.
package com.bytedance.apm.insight;

public class ApmInsightInitConfig {
    public String aid;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final ApmInsightInitConfig config = new ApmInsightInitConfig();
        public Builder aid(String aid) { config.aid = aid; return this; }
        /**
         * Apart from aid, each switch returns the builder and drops its argument, while the SDK
         * turns the named monitor on or off.
         */
        public Builder token(String token) { return this; }
        public Builder channel(String channel) { return this; }
        public Builder blockDetect(boolean on) { return this; }
        public Builder seriousBlockDetect(boolean on) { return this; }
        public Builder memoryMonitor(boolean on) { return this; }
        public Builder batteryMonitor(boolean on) { return this; }
        public Builder debugMode(boolean on) { return this; }
        public Builder enableHybridMonitor(boolean on) { return this; }
        public Builder netMonitor(boolean on) { return this; }
        public Builder cpuMonitor(boolean on) { return this; }
        public Builder diskMonitor(boolean on) { return this; }
        public Builder trafficMonitor(boolean on) { return this; }
        public Builder operateMonitor(boolean on) { return this; }
        public Builder startMonitor(boolean on) { return this; }
        public Builder pageMonitor(boolean on) { return this; }
        public Builder enableLogRecovery(boolean on) { return this; }
        public Builder enableAPMPlusLocalLog(boolean on) { return this; }
        public Builder setDynamicParams(IDynamicParams params) { return this; }
        public ApmInsightInitConfig build() { return config; }
    }
}
