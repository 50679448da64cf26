/*
 * Contract for a platform account back end: set up with an Activity, log in with a listener,
 * follow the Activity lifecycle, and expose the user id, token, login state and data submission.
 */
package com.core.platform;

import android.app.Activity;
import android.content.Intent;

public interface PlatformClient {
    void init(Activity activity);

    void login(Activity activity, PlatformListener listener);

    void logout();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getUserId();

    String getToken();

    boolean isLoggedIn();

    void submitData(String type, String data);
}
