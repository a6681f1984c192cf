/*
 * Stand-in for Play Core's OnSuccessListener (see appupdate/AppUpdateManager).
 */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
