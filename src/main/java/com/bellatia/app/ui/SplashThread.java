/*
 * Runs the splash screen's startup check off the UI thread. Without a saved profile (id -1) it
 * waits about three seconds. Otherwise it refreshes the status and, on status 5, opens HomeSIP
 * with auto-login enabled. The finally block then handles every other outcome: nothing if home was
 * pressed, the network error when networkFailed is set, Login on status 55, and the server error
 * in all remaining cases.
 */
package com.bellatia.app.ui;

import android.content.Intent;

class SplashThread extends Thread {
    final Splash splash;
    /**
     * Counts the waited milliseconds. 30 sleeps of 100 ms reach the 3000 limit.
     */
    int elapsedMs = 0;

    SplashThread(Splash splashActivity) {
        splash = splashActivity;
    }

    @Override
    public void run() {
        try {
            // Without a saved account there is nothing to refresh; only pause before the handling below
            if (splash.profile.id == -1) {
                while (elapsedMs < 3000) {
                    sleep(100);
                    elapsedMs += 100;
                }
            } else {
                splash.refreshStatus();
                // A pressed home button blocks opening HomeSIP even when the status is 5.
                if (Splash.status == 5 && !splash.homeButtonPressed) {
                    Login.autoLogin = true;
                    Intent homeIntent = new Intent(splash, HomeSIP.class);
                    splash.startActivity(homeIntent);
                    splash.finish();
                }
            }
        } catch (Exception e) {
            // handled below
        } finally {
            // Runs even after an exception, such as an interrupted sleep or a failing refresh, so
            // those cases are still handled. With no profile, this branch is taken whatever the
            // status.
            if (splash.profile.id == -1 || Splash.status != 5) {
                if (!splash.homeButtonPressed) {
                    if (!splash.networkFailed) {
                        if (Splash.status != 55) {
                            // The error dialog is posted to the UI thread through uiActivity here,
                            // while the network error below is posted through splash itself.
                            splash.uiActivity.runOnUiThread(new ServerErrorRunnable(this));
                        } else {
                            // On status 55, Login is started directly from this thread without
                            // posting, and the splash is finished.
                            splash.startActivity(new Intent(splash, Login.class));
                            splash.finish();
                        }
                    } else {
                        splash.runOnUiThread(new NetworkErrorRunnable(this));
                    }
                }
            }
        }
    }
}
