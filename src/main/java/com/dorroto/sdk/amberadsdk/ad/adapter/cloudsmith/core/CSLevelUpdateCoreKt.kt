package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core

/** 默认的填充等级*/
const val CLOUD_SMITH_DEFAULT_AD_LEVEL = -1
