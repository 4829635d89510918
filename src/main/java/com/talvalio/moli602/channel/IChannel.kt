package com.talvalio.moli602.channel

import com.talvalio.moli602.bean.Role
import com.talvalio.moli602.bean.YcPayParam

/**
 * 差异接口,约定平台间的差异方法
 */
interface IChannel {
    /**
     * 第三方平台登录
     */
    fun login()

    /**
     * 第三方平台注销登录
     */
    fun logout()

    /**
     * 创建角色上报数据
     * @param role 角色信息
     */
    fun onCreateRole(role: Role)

    /**
     * 进入游戏，上报数据
     * @param role 角色信息
     */
    fun onEnterGame(role: Role)

    /**
     * 角色等级升级上报数据
     * @param role 角色信息
     */
    fun onRoleLevelUp(role: Role)

    /**
     * 角色Vip等级升级上报数据
     * @param role 角色信息
     */
    fun onVipRoleLevelUp(role: Role)

    /**
     * 支付
     * @param platformPayParam 支付信息
     */
    fun pay(platformPayParam: YcPayParam)

}
