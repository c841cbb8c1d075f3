package com.mopub.mediation.admixer

import android.widget.ImageView

import com.dorroto.sdk.amberadsdk.natived.helper.ImageViewGlobalLayoutListener

/** Keeps the main image's aspect ratio once it is laid out (the SDK's own listener). */
class MainImageLayoutListener(imageView: ImageView) : ImageViewGlobalLayoutListener(imageView)
