/*
 * Receives Firebase callbacks when a new registration token is issued; onTokenRefresh reads the
 * current token from FirebaseInstanceId and only writes it to the debug log, storing or sending it
 * nowhere.
 */
package com.evtelin.alphacampus;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    public MyFirebaseInstanceIDService()
    {
    }

    @Override
    public void onTokenRefresh()
    {
        //Get hold of the registration token
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        //Log the token
        Log.d("tag->", "Refreshed token: " + refreshToken);
    }
}
