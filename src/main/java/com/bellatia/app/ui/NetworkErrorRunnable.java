/*
 * Runs on the UI thread for SplashThread after a network failure and shows the network error
 * message. If the home button was pressed, it only prints a line instead.
 */
package com.bellatia.app.ui;

class NetworkErrorRunnable implements Runnable {
    final SplashThread thread;

    NetworkErrorRunnable(SplashThread splashThread) {
        thread = splashThread;
    }

    @Override
    public void run() {
        if (thread.splash.homeButtonPressed) {
            System.out.println("homebutton methodcalled else");
        } else {
            thread.splash.showError("Please make sure that your network is connected, if the problem persists contact the Support team");
        }
    }
}
