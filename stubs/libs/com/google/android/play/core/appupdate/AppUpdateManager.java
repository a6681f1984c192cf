/*
 * Stand-in for Play Core's in-app update manager (com.google.android.play.core), which no
 * reachable registry serves. There is no store here: it answers that no update is available,
 * unless a test sets another answer with setStoreAnswerForTest.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static final AppUpdateInfo NO_UPDATE =
            new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN);
    private static AppUpdateInfo storeAnswer = NO_UPDATE;

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager() {
    }

    /** For tests only: what the store answers from now on; null restores "no update". */
    public static void setStoreAnswerForTest(AppUpdateInfo answer) {
        storeAnswer = answer == null ? NO_UPDATE : answer;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(storeAnswer);
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts an update the store offers. A flexible one downloads in the background; here it is
     * downloaded at once and the registered listeners are told so.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || !info.isUpdateTypeAllowed(updateType)) {
            return false;
        }
        if (updateType == AppUpdateType.FLEXIBLE) {
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(new InstallState(InstallStatus.DOWNLOADED));
            }
        }
        return true;
    }

    /** Installing and restarting is the store's work; there is none here. */
    public Task<Void> completeUpdate() {
        return new Task<>(null);
    }
}
