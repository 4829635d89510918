/*
 * Singleton holder for state shared by the SDK: calling a setter replaces the object that every
 * later getter call returns. Only gameUserBean starts non-null; statistic and roleInfo stay null
 * until their setters run, so the statistic has to be set before code such as CommonUtils.getOadi
 * reads it.
 */
package com.a602.game602sdk.utils;

import com.a602.game602sdk.Game602Application;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;

/**
 * Process-wide SDK state: the statistic, the current user (never null; empty before a login) and
 * the role info.
 */
public class ToolsBeanUtils {

    private static ToolsBeanUtils toolsBeanUtils;
    private Statistic statistic;
    private GameUserBean gameUserBean = new GameUserBean();
    private RoleInfo roleInfo;

    public static ToolsBeanUtils getIntence() {
        if (toolsBeanUtils == null) {
            synchronized (ToolsBeanUtils.class) {
                if (toolsBeanUtils == null) {
                    toolsBeanUtils = new ToolsBeanUtils();
                }
            }
        }
        return toolsBeanUtils;
    }

    private ToolsBeanUtils() {
    }

    /** Action of the SDK's local broadcasts: the app's package name + ".s602.action". */
    public String getCastName() {
        // Example: a package named com.example.game gives "com.example.game.s602.action".
        return Game602Application.application.getPackageName() + ".s602.action";
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public GameUserBean getGameUserBean() {
        return gameUserBean;
    }

    public void setGameUserBean(GameUserBean gameUserBean) {
        this.gameUserBean = gameUserBean;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
