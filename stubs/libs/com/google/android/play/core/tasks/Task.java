/*
 * Stand-in for Play Core's Task (see appupdate/AppUpdateManager): the stand-in store answers at
 * once, so a task is complete when it is made and its listeners run when they are added.
 */
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        listener.onSuccess(result);
        return this;
    }
}
