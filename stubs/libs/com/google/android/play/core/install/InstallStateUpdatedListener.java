/*
 * Stand-in for Play Core's InstallStateUpdatedListener (see appupdate/AppUpdateManager).
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
