package com.github.fendarel.ad

import android.app.Application

/**
 * Entry to the ad platforms, built from the app's ad config once the policy is agreed.
 */
class AdProvider(
    application: Application,
    controller: AdController,
    config: AdConfig,
    channel: String,
    debug: Boolean
)
