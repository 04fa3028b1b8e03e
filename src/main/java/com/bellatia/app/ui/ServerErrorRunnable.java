/*
 * Runs on the UI thread for SplashThread to show the "Server Error 3" message. If showing it
 * throws, it opens the Login screen and finishes the splash instead.
 */
package com.bellatia.app.ui;

import android.content.Intent;

class ServerErrorRunnable implements Runnable {
    final SplashThread thread;

    ServerErrorRunnable(SplashThread splashThread) {
        thread = splashThread;
    }

    @Override
    public void run() {
        try {
            thread.splash.showError("Server Error 3");
        } catch (Exception dialogError) {
            thread.splash.startActivity(new Intent(thread.splash, Login.class));
            thread.splash.finish();
        }
    }
}
