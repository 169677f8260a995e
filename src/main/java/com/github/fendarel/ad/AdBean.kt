package com.github.fendarel.ad

/**
 * Hands a created ad to the caller, which keeps it for the lifecycle calls and destroy.
 */
class AdBean<T>(val ad: T)
