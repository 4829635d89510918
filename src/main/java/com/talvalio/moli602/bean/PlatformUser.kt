package com.talvalio.moli602.bean

/**
 * Sent to the page as setLoginMsg({"slug":..,"token":..}); token is the platform's Authorization header.
 */
data class PlatformUser(val slug: String?, val token: String?)
