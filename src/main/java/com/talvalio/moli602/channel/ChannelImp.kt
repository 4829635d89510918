/*
 * Connects the web game in a WebView to the SDK602 SDK for login, payment and role reporting, and
 * to the platform HTTP API whose base URL comes from config.ini. Each entry point first gets the
 * MainActivity from the WebView's context and does nothing if the view is gone or its context is
 * another type. Login goes through the SDK602 user listener, which is registered once. serverLogin
 * then trades the SDK user id and token for a slug and an Authorization header and passes both to
 * the page's setLoginMsg JavaScript function. When a different account logs in, its credentials
 * are kept and the page is reloaded, so the next login() call uses them and skips the SDK login.
 * Payments first create a signed platform order and then pass its number to SDK602.pay.
 */
package com.talvalio.moli602.channel

import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mibelix.platformh5sdk.webview.showToast
import com.google.gson.Gson
import com.talvalio.moli602.MainActivity
import com.talvalio.moli602.R
import com.talvalio.moli602.bean.OrderNumberBean
import com.talvalio.moli602.bean.PlatformUser
import com.talvalio.moli602.bean.Role
import com.talvalio.moli602.bean.Sdk602User
import com.talvalio.moli602.bean.SlugBean
import com.talvalio.moli602.bean.YcPayParam
import com.talvalio.moli602.http.JsonCallback
import com.talvalio.moli602.http.LzyResponse
import com.talvalio.moli602.http.SimpleResponse
import com.talvalio.moli602.util.OrderUtil
import com.talvalio.moli602.util.logE
import com.talvalio.moli602.util.readIniValue
import com.talvalio.moli602.util.showToastIfDebug
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.ma.s602.sdk.SDK602
import com.ma.s602.sdk.common.S6PayInfo
import com.ma.s602.sdk.common.S6RoleInfo
import com.ma.s602.sdk.common.S6SubmitType
import com.ma.s602.sdk.connector.IPayCallback
import com.ma.s602.sdk.connector.IUserListener
import com.ma.s602.sdk.entiy.PayResult
import com.ma.s602.sdk.entiy.S6User
import java.lang.ref.WeakReference
import java.util.TreeMap

/**
 * The WebView is held only weakly, so every method reads it again and quietly does nothing once it
 * has been collected.
 */
class ChannelImp(val webViewWeakReference: WeakReference<WebView>) : IChannel {
    val gson by lazy {
        Gson()
    }

    /**
     * Becomes true once the SDK user listener is registered, so later login() calls do not
     * register it again.
     */
    var called = false
    /**
     * Id of the SDK user last accepted in onLogin. Each new SDK login is compared with it to tell
     * an account switch from a repeat login.
     */
    var id: String? = null
    /**
     * Set together with switchedToken when a different account logs in, and read by the next
     * login() call.
     */
    var switchedUserId: String? = null
    /**
     * Becomes true only after a server login whose response carries an Authorization header. Only
     * resetLogin clears it.
     */
    var login = false
    var switchedToken: String? = null
    var canLoginCalled = true
    /**
     * Read from config.ini on every access rather than cached. It is the base URL of every
     * platform request here.
     */
    val platformApi: String get() = webViewWeakReference.get()?.context.readIniValue("config.ini", "platformApi")

    /**
     * Sends the role's fields and the action code to the platform. Success is only logged; a
     * failure gets JsonCallback's default handling.
     */
    private fun uploadRoleAction(role: Role, type: RoleActionType) {
        OkGo.post<SimpleResponse>("$platformApi/publisher/sdk/v1/data/role")
            .tag("$platformApi/publisher/sdk/v1/data/role")
            .params("server_id", role.serverId)
            .params("server_name", role.serverName)
            .params("role_id", role.roleId)
            .params("role_name", role.roleName)
            .params("role_level", role.roleLevel)
            .params("role_power", role.rolePower)
            .params("vip_level", role.vipLevel)
            .params("currency", role.currency)
            .params("bind_currency", role.bindCurrency)
            .params("type", type.value)
            .execute(object : JsonCallback<SimpleResponse>() {
                override fun onSuccess(response: Response<SimpleResponse>?) {
                    logE("uploadRoleAction success,action type:${type.value}")
                }
            })
    }

    /**
     * Takes one of two paths. With kept switch credentials it logs in to the server directly;
     * otherwise it shows the login panel and starts an SDK602 login, whose result arrives in
     * onLogin.
     */
    override fun login() {
        Log.e("logingcalled","loginnnnnn")

        val activity = webViewWeakReference.get()?.context as? MainActivity
        activity?.let {
            // Credentials kept from an account switch: log in with them directly
            if(switchedUserId != null && switchedToken != null)
            {
                val v_login = activity.findViewById<RelativeLayout>(R.id.v_login)
                v_login.visibility = View.GONE


                serverLogin(switchedUserId!!,switchedToken!!)
                // Only the token is cleared, and the branch needs both values, so the next login()
                // goes through the SDK again.
                switchedToken = null
                return
            }
            val v_login = activity.findViewById<RelativeLayout>(R.id.v_login)
            v_login.visibility = View.VISIBLE
            // The panel's button calls login() again, so the user can retry after a cancelled or
            // failed SDK login.
            activity.findViewById<TextView>(R.id.tv_click_login).setOnClickListener {
                login()
            }
            if(!called) {
                SDK602.getInstance().setUserListener(activity, object : IUserListener {
                    override fun onLogin(code: Int, user: S6User) {
                        if (code == 0) {
                            val v_login = activity.findViewById<RelativeLayout>(R.id.v_login)
                            v_login.visibility = View.GONE

                            // Another account logged in: keep its credentials and reload the page
                            if(id != null && !id.equals(user.userId)){
                                this@ChannelImp.switchedToken = user.token
                                this@ChannelImp.switchedUserId = user.userId
                                // Moving id to the new user makes a repeated login by that user
                                // reach the same-account branch below.
                                id  = this@ChannelImp.switchedUserId
                                // The no-argument Handler posts to the looper of the thread
                                // running onLogin. After reload, the page's next login() takes the
                                // switch-credentials branch.
                                Handler().postDelayed(Runnable
                                {
                                    webViewWeakReference.get()?.reload()

                                }, 500)
                                return
                            }
                            // A repeat login by the current user only shows a toast; no server
                            // login is started.
                            if(id != null && id.equals(user.userId)){
                                activity.showToast("登录了相同账号")
                                return
                            }
                            // Both values are needed to build the auth_info payload in
                            // serverLogin.
                            if(user.userId == null || user.token == null){
                                activity?.showToast("Sdk602:用户id或者token为空")
                                canLoginCalled = true
                                return
                            }
                            serverLogin(user.userId,user.token)
                            // id is assigned only after the server request has started, so it
                            // stays null until a first successful SDK login with both values
                            // present; a failed server login clears it again.
                            id  = user.userId;


                        }
                        else if(2 == code)
                            activity?.showToast("登录取消")
                        else
                            activity?.showToast("登录失败")
                    }

                    override fun onLogout(code: Int, msg: String) {
                    }

                })
                called = true
            }
            // Reached on every non-switch path, including the first call right after the listener
            // is registered.
            SDK602.getInstance().login(activity)
        }

    }

    /**
     * No local state is reset here, and onLogout above is empty, so id and the flags keep their
     * values after a logout.
     */
    override fun logout() {
        val activity = webViewWeakReference.get()?.context as? MainActivity
        activity?.let {
            SDK602.getInstance().logout(activity)
        }
    }

    override fun onCreateRole(role: Role) {
        uploadRoleAction(role, RoleActionType.CREATE)
        sdk602RoleEvent(role, S6SubmitType.CREATE_ROLE)
    }

    override fun onEnterGame(role: Role) {
        uploadRoleAction(role, RoleActionType.ENTER_GAME)
        sdk602RoleEvent(role, S6SubmitType.LOGIN_GAME)
    }

    override fun onRoleLevelUp(role: Role) {
        uploadRoleAction(role, RoleActionType.LEVEL_UP)
        sdk602RoleEvent(role, S6SubmitType.UPLEVEL_ROLE)
    }

    /**
     * Sends only the platform upload; no SDK602 role event is submitted for VIP level-ups.
     */
    override fun onVipRoleLevelUp(role: Role) {
        uploadRoleAction(role, RoleActionType.VIP_LEVEL_UP)
    }

    /**
     * Creates a platform order, then starts the SDK602 payment with the returned order number. The
     * price in the signed order is the value received, before it is converted.
     */
    override fun pay(platformPayParam: YcPayParam) {
        val activity = webViewWeakReference.get()?.context as? MainActivity
        activity?.let {
            // A TreeMap keeps the keys in sorted order, so the map passed to the signer has a
            // fixed iteration order.
            val paramMap = TreeMap<String, String>()
            paramMap["game_num"] = platformPayParam.gameOrderNum
            paramMap["value"] = platformPayParam.price
            paramMap["props_name"] = platformPayParam.productName
            paramMap["callback_url"] = platformPayParam.callbackUrl
            paramMap["extend_data"] = platformPayParam.extendData
            paramMap["server_id"] = platformPayParam.serverID
            paramMap["server_name"] = platformPayParam.serverName
            paramMap["role_id"] = platformPayParam.roleID
            paramMap["role_name"] = platformPayParam.roleName
            val sign = OrderUtil.encryptPaySign(it, paramMap)
            // The signature is added after it is computed, so it is sent but is not part of the
            // signed content.
            paramMap["sign"] = sign

            // The converted price is written back into platformPayParam after signing. Only the
            // SDK payment below uses it.
            platformPayParam.price = OrderUtil.fen2yuan(platformPayParam.price)
            it.showProgress("")
            OkGo.post<LzyResponse<OrderNumberBean>>("$platformApi/publisher/sdk/v1/order")
                .tag("$platformApi/publisher/sdk/v1/order")
                .params(paramMap)
                .execute(object : JsonCallback<LzyResponse<OrderNumberBean>>() {
                    override fun onSuccess(response: Response<LzyResponse<OrderNumberBean>>?) {
                        // If the response has no data, SDK602.pay is never called and the user
                        // sees nothing beyond the progress indicator closing.
                        response?.body()?.data?.let { orderBean ->
                            val orderNumber = orderBean.number
                            val payInfo = S6PayInfo()
                            payInfo.s6OrderId = orderNumber
                            payInfo.productId = platformPayParam.productId.toString()
                            payInfo.productName = platformPayParam.productName
                            // Any fraction is cut off, not rounded; for example "10.5" becomes 10.
                            payInfo.productPrice = platformPayParam.price.toFloat().toInt()
                            payInfo.productCount = 1
                            // The order number is passed both as the order id and as extParams.
                            payInfo.extParams = orderNumber
                            payInfo.serverId = platformPayParam.serverID

                            logE("payInfo:${payInfo.toString()}")
                            payInfo.payCallback = object : IPayCallback {
                                override fun onFinished(result: PayResult) {
                                    if (result.code == 5) {
                                        // 支付成功
                                    } else if (result.code == 7) {
                                        // 支付取消
                                        activity.showToastIfDebug("支付取消")
                                    }
                                }
                            }
                            // 调用pay接口进行支付
                            SDK602.getInstance().pay(activity, payInfo)
                        }
                    }

                    override fun onError(errorMsg: String?, code: Int) {
                        super.onError(errorMsg, code)
                        errorMsg?.let {
                            activity?.showToast(it)
                        }
                    }

                    // OkGo calls onFinish after success or error, so the progress indicator opened
                    // above always closes.
                    override fun onFinish() {
                        super.onFinish()
                        activity?.hideProgress()
                    }
                })

        }
    }

    fun resetLogin() {
        login = false
    }

    /**
     * Maps the role into an S6RoleInfo, with the server id used as zoneId, and submits it with the
     * given event type.
     */
    fun sdk602RoleEvent(role: Role, s6SubmitType: S6SubmitType) {
        val activity = webViewWeakReference.get()?.context as? MainActivity
        activity?.let {
            val roleInfo = S6RoleInfo()
            roleInfo.roleId = role.roleId
            roleInfo.roleLevel = role.roleLevel
            roleInfo.roleName = role.roleName
            roleInfo.submitType = s6SubmitType
            roleInfo.zoneId = role.serverId
            SDK602.getInstance().submitRoleInfo(activity, roleInfo)
        }
    }

    /**
     * Each value is the "type" code that uploadRoleAction sends with the role.
     */
    enum class RoleActionType(val value: Int) {
        CREATE(1),

        LEVEL_UP(2),

        VIP_LEVEL_UP(3),

        ENTER_GAME(4),
    }

    /**
     * Sends the SDK token and id as a JSON auth_info field to a URL ending in the user id. A
     * successful result is pushed to the page.
     */
    fun serverLogin(id:String, token:String): Unit {

        val activity = webViewWeakReference.get()?.context as? MainActivity
        activity?.let {
            val url = "$platformApi/publisher/sdk/v1/user/slug/" + id
            val tokenData = gson.toJson(Sdk602User(token, id))
            activity?.showProgress("")
            OkGo.post<LzyResponse<SlugBean>>(url)
                .tag(url)
                .params("auth_info", tokenData)
                .execute(object : JsonCallback<LzyResponse<SlugBean>>() {
                    override fun onSuccess(response: Response<LzyResponse<SlugBean>>?) {
                        response?.body()?.data?.let { slugBean ->
                            response.rawResponse?.headers()?.let { headers ->
                                if (headers["Authorization"] != null) {
                                    val platformUser = PlatformUser(
                                        slug = slugBean.slug,
                                        token = response.rawResponse.headers()["Authorization"]
                                    )

                                    // The token sent to the page is the response's Authorization
                                    // header, not the SDK token.
                                    activity.shWebView.callJsMethod(
                                        "setLoginMsg",
                                        gson.toJson(platformUser))


                                    login = true
                                }
                            }
                        }
                    }

                    override fun onError(errorMsg: String?, code: Int) {
                        super.onError(errorMsg, code)
                        errorMsg?.let { activity?.showToast(it) }
                        // The same user may log in again after a failed server login.
                        this@ChannelImp.id = null
                    }

                    override fun onFinish() {
                        super.onFinish()
                        activity?.hideProgress()
                        canLoginCalled = true
                    }
                })
        }

    }


}
