package com.talvalio.moli602

/**
 * Preference keys; renaming one orphans values already stored under the old name.
 */
const val DEVICE_INFO_KEY = "deviceInfo"
const val IS_ACTIVATED_KEY = "ISACTIVE"
