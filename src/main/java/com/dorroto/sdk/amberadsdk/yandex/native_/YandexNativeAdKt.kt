package com.dorroto.sdk.amberadsdk.yandex.native_

/**
 * Log prefix. The trailing space gives, e.g., "Yandex prepare".
 */
const val TAG: String = "Yandex "
