/*
 * Handles the splash error dialog's button. Messages ending in "team", such as the network error
 * text, or starting with "Server" open Login before finishing the splash; any other message only
 * finishes it.
 */
package com.bellatia.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SplashDialogClickListener implements DialogInterface.OnClickListener {
    final Splash splash;
    private final String message;

    SplashDialogClickListener(Splash splashActivity, String text) {
        splash = splashActivity;
        message = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (message.endsWith("team") || message.startsWith("Server")) {
            splash.startActivity(new Intent(splash, Login.class));
            splash.finish();
        } else {
            splash.finish();
        }
    }
}
