/*
 * Receives the parsed config for AutoLoginCoordinator. A non-null config marks the config as
 * loaded, is stored in the coordinator and is sent to every registered listener; a null config is
 * handled as a failure. Failure clears both the loaded and requesting flags and calls
 * onConfigFailed for each non-null entry in the listener map. Listeners stay registered on both
 * paths.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;
import com.sh.sdk.shareinstall.autologin.business.callback.ConfigListener;

import java.util.Map;

final class AutoLoginCoordinator$1 implements AutoLoginCoordinator.ConfigCallback
{
    final AutoLoginCoordinator coordinator;
    
    AutoLoginCoordinator$1(final AutoLoginCoordinator coordinator) {
        this.coordinator = coordinator;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final AutoLoginConfig config = (AutoLoginConfig)o;
        if (config == null) {
            this.onFailure();
        }
        else {
            // Unlike onFailure, this path leaves requesting as it is.
            this.coordinator.configLoaded.set(true);
            this.coordinator.config = config;
            final AutoLoginCoordinator coordinator = this.coordinator;
            coordinator.notifyConfigChanged(coordinator.config);
        }
    }
    
    @Override
    public final void onFailure() {
        if (this.coordinator.configLoaded != null) {
            this.coordinator.configLoaded.set(false);
        }
        if (this.coordinator.requesting != null) {
            this.coordinator.requesting.set(false);
        }
        if (this.coordinator.callbacks == null || this.coordinator.callbacks.isEmpty()) {
            return;
        }
        for (final Map.Entry<String, ConfigListener> entry : this.coordinator.callbacks.entrySet()) {
            if (entry == null) {
                continue;
            }
            this.coordinator.failCallback(entry.getValue());
        }
    }
}
