package com.seldalor.base_api.base;

/**
 * Base of the global action a channel SDK registers with BaseSdkInfo.
 */
public abstract class AbsSdkGlobalAction implements ISdkGlobalAction {
}
