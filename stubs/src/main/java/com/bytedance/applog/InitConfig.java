// Stand-in for the ByteDance AppLog SDK configuration (com.bytedance.applog.InitConfig): holds
// the values it is given so AppLog.init can log them.
package com.bytedance.applog;

/**
 * Apart from the logger that getLogger hands to AppLog.init, every value is read only by toString,
 * so switches such as setAutoTrackEnabled or setImeiEnable change nothing but the logged line,
 * unlike the real SDK's config.
 */
public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private ILogger logger;
    private boolean imeiEnable;
    private boolean logEnable;
    private boolean autoTrackEnabled;
    private boolean enablePlay;
    private boolean autoStart;
    private boolean abEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    ILogger getLogger() {
        return logger;
    }

    @Override
    public String toString() {
        return "InitConfig{appId='" + appId + "', channel='" + channel + "', uriConfig=" + uriConfig
                + ", imeiEnable=" + imeiEnable + ", logEnable=" + logEnable
                + ", autoTrackEnabled=" + autoTrackEnabled + ", enablePlay=" + enablePlay
                + ", autoStart=" + autoStart + ", abEnable=" + abEnable + '}';
    }
}
