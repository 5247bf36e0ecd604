/*
 * Holds the process-wide project instance and picks its concrete class from the cached
 * configuration. loadProject must run after UnionSDKCache has read the manifest config, and
 * getProject returns null until loadProject has run.
 */
package com.mk.game.union.sdk.common.utils_base.parse.project;

import android.content.Context;

import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;
import com.mk.game.union.sdk.project.PreviousUnionProject;
import com.mk.game.union.sdk.project.UnionProject;

/**
 * 项目管理：按配置加载当前项目
 */
public class ProjectManager {

    private static volatile ProjectManager INSTANCE;

    private Project mProject;

    /**
     * The context is unused; this only returns the singleton.
     */
    public static ProjectManager init(Context context) {
        return getInstance();
    }

    public static ProjectManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ProjectManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProjectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The previous-union flag must match the one NetworkAPI, AbstractRequest and AccountManager
     * read, so the project is picked from the same cache.
     */
    public void loadProject() {
        // The flag comes from setGameChannelConfig; if that has not run, it reads false and
        // UnionProject is chosen.
        if (UnionSDKCache.getInstance().isPreviousUnionProject()) {
            mProject = new PreviousUnionProject();
        } else {
            mProject = new UnionProject();
        }
        MKULogUtil.d("load project " + mProject.getClass().getSimpleName());
        // Marked as initialised as soon as it is built; no step here can report failure.
        mProject.initUnionProjectSuccess(true);
    }

    public Project getProject() {
        return mProject;
    }
}
