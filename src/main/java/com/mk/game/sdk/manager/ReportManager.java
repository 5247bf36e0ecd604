/*
 * A lazy singleton, created by its holder class on the first getInstance call, that passes
 * activation events and their data map on to the statistics manager.
 */
package com.mk.game.sdk.manager;

import android.app.Activity;

import java.util.HashMap;

/**
 * Describe: 上报管理类，把活跃事件交给统计插件
 */
public class ReportManager {

    private static class ReportManagerHolder {
        private static final ReportManager instance = new ReportManager();
    }

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return ReportManagerHolder.instance;
    }

    /**
     * 上报激活事件
     *
     * @param dataMap 描述活动的数据信息
     */
    public void reportActive(Activity activity, HashMap<String, String> dataMap) {
        StatisticsManager.getInstance().active(activity, dataMap);
    }
}
