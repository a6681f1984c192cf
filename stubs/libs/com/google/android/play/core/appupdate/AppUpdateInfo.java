/*
 * Stand-in for Play Core's AppUpdateInfo (see AppUpdateManager in this folder): what the store
 * says of an update.
 */
package com.google.android.play.core.appupdate;

/**
 * Unlike Play Core, where only the update manager builds an AppUpdateInfo, tests construct this
 * answer directly.
 */
public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;
    private final int[] allowedUpdateTypes;

    public AppUpdateInfo(int updateAvailability, int installStatus, int... allowedUpdateTypes) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.allowedUpdateTypes = allowedUpdateTypes;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        for (int allowed : allowedUpdateTypes) {
            if (allowed == updateType) {
                return true;
            }
        }
        return false;
    }
}
