/*
 * Registers with the server in the background using the settings tab's brandPin, then on the UI
 * thread either saves the SIP account and moves on, or shows an alert. The background step first
 * stores the current AppStrings server values, or the defaults when the link is empty, in two
 * preference files and in Splash's static fields, then calls requestRegistration. If the result is
 * not 5, it retries once with the default values. The outcome reaches onPostExecute only through
 * the static Settings_Tab.resultCode: 5 is success, 3 and 33 give server error alerts, 2 means an
 * inactive brandPin, and any other value a wrong one.
 */
package com.bellatia.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;

import com.bellatia.app.api.SipProfile;
import com.bellatia.app.server.AppStrings;
import com.bellatia.app.utils.AppLog;

class RegisterTask extends AsyncTask<Void, Void, Void> {
    final Settings_Tab tab;
    /**
     * Created in onPreExecute on the UI thread before the background work starts, and cancelled
     * first thing in onPostExecute.
     */
    private ProgressDialog progressDialog;
    String errorText = null;

    RegisterTask(Settings_Tab settingsTab) {
        tab = settingsTab;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // An empty link means no server values are loaded. All four defaults are then applied
            // together, so the link, method name, iv and key come from the same set.
            if (AppStrings.opxmlLink.length() == 0) {
                AppStrings.opxmlLink = AppStrings.defaultOpxmlLink;
                AppStrings.methodName = AppStrings.defaultMethodName;
                AppStrings.iv = AppStrings.defaultIv;
                AppStrings.aesKey = AppStrings.defaultAesKey;
            }
            Editor opxmlEditor = tab.opxmlPrefs.edit();
            opxmlEditor.putString("opxmllink", AppStrings.opxmlLink);
            // commit writes synchronously, which is acceptable here because this runs on the
            // background thread.
            opxmlEditor.commit();
            Editor authEditor = tab.authPrefs.edit();
            authEditor.putString("method_name", AppStrings.methodName);
            authEditor.putString("iv", AppStrings.iv);
            authEditor.putString("aes_enckey", AppStrings.aesKey);
            authEditor.commit();
            // requestRegistration below is called with these Splash fields.
            Splash.opxmlLink = AppStrings.opxmlLink;
            Splash.methodName = AppStrings.methodName;
        } catch (Exception saveError) {
            // Only when printing the first error itself throws does the task stop with code 33.
            // Otherwise it carries on to the request.
            try {
                System.out.println("Responsedata Second:> JSON Parsing Error :: " + saveError.getLocalizedMessage());
            } catch (Exception baseError) {
                Settings_Tab.resultCode = 33;
                System.out.println("resultRequest :: get sec link :: " + baseError.getLocalizedMessage());
                return null;
            }
        }
        try {
            // The returned code goes into the static field that onPostExecute reads.
            Settings_Tab.resultCode = AppStrings.requestRegistration(Splash.opxmlLink, Splash.methodName, tab.brandPin);
            if (Settings_Tab.resultCode == 5) {
                try {
                    Editor opxmlEditor = tab.opxmlPrefs.edit();
                    opxmlEditor.putString("opxmllink", AppStrings.opxmlLink);
                    opxmlEditor.commit();
                    Editor authEditor = tab.authPrefs.edit();
                    authEditor.putString("method_name", AppStrings.methodName);
                    // iv and the key are written only when non-blank after trimming. A blank value
                    // keeps the previously stored one.
                    if (AppStrings.iv.trim().length() > 0) {
                        authEditor.putString("iv", AppStrings.iv);
                    }
                    if (AppStrings.aesKey.trim().length() > 0) {
                        authEditor.putString("aes_enckey", AppStrings.aesKey);
                    }
                    authEditor.commit();
                    Splash.opxmlLink = AppStrings.opxmlLink;
                    Splash.methodName = AppStrings.methodName;
                } catch (Exception responseError) {
                    System.out.println("Responsedata Second:> JSON Parsing Error :: " + responseError.getLocalizedMessage());
                }
            } else {
                // Fall back to the default server settings and try once more
                try {
                    // The defaults are written to the preferences and Splash fields before the
                    // retry, so the second request uses them.
                    Editor defaultOpxmlEditor = tab.opxmlPrefs.edit();
                    defaultOpxmlEditor.putString("opxmllink", AppStrings.defaultOpxmlLink);
                    defaultOpxmlEditor.commit();
                    Editor defaultAuthEditor = tab.authPrefs.edit();
                    defaultAuthEditor.putString("method_name", AppStrings.defaultMethodName);
                    defaultAuthEditor.putString("iv", AppStrings.defaultIv);
                    defaultAuthEditor.putString("aes_enckey", AppStrings.defaultAesKey);
                    defaultAuthEditor.commit();
                    Splash.opxmlLink = AppStrings.defaultOpxmlLink;
                    Splash.methodName = AppStrings.defaultMethodName;
                    Settings_Tab.resultCode = AppStrings.requestRegistration(Splash.opxmlLink, Splash.methodName, tab.brandPin);
                    // After a successful retry, only the link and method name are saved again. iv
                    // and the key keep the defaults written just above.
                    if (Settings_Tab.resultCode == 5) {
                        try {
                            Editor opxmlEditor = tab.opxmlPrefs.edit();
                            opxmlEditor.putString("opxmllink", AppStrings.opxmlLink);
                            opxmlEditor.commit();
                            Editor authEditor = tab.authPrefs.edit();
                            authEditor.putString("method_name", AppStrings.methodName);
                            authEditor.commit();
                            Splash.opxmlLink = AppStrings.opxmlLink;
                            Splash.methodName = AppStrings.methodName;
                        } catch (Exception responseError) {
                            System.out.println("Responsedata Second:> JSON Parsing Error :: " + responseError.getLocalizedMessage());
                        }
                    }
                } catch (Exception fallbackError) {
                    // Any exception during the fallback attempt is reported as server error 3.
                    Settings_Tab.resultCode = 3;
                    System.out.println("Responsedata Second:> JSON Parsing Error :: " + fallbackError.getLocalizedMessage());
                }
            }
            return null;
        } catch (Exception baseError) {
            // An exception from the first request is also reported as code 3, skipping the
            // fallback.
            Settings_Tab.resultCode = 3;
            System.out.println("resultRequest :: Opxml sec link :: " + baseError.getLocalizedMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progressDialog.cancel();
        // When the settings tab is no longer active, the result is not shown and the tab is
        // finished.
        if (Settings_Tab.isActive) {
            if (Settings_Tab.resultCode == 5) {
                // collectProfile fills tab.profile. An id of -1 means no stored account yet, so a
                // new row is inserted; otherwise the row with that id is updated.
                tab.collectProfile();
                if (tab.profile.id == -1) {
                    tab.getContentResolver().insert(SipProfile.ACCOUNT_URI, tab.profile.toValues());
                } else {
                    tab.getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI, tab.profile.id), tab.profile.toValues(), null, null);
                }
                tab.goToNextStep();
            } else if (Settings_Tab.resultCode == 3) {
                // The register button is re-enabled on every failure path so the user can try
                // again.
                tab.registerButton.setEnabled(true);
                try {
                    // Showing the alert can throw, for example when the window is gone. Such an
                    // error is caught and logged instead of crashing.
                    new AlertDialog.Builder(tab.context).setTitle("ALERT").setMessage("Server Error 3").show();
                } catch (Exception dialogError) {
                    AppLog.error("Settings_Tab", "Error in alert server2");
                }
            } else if (Settings_Tab.resultCode == 33) {
                tab.registerButton.setEnabled(true);
                try {
                    new AlertDialog.Builder(tab.context).setTitle("ALERT").setMessage("Server Error 2").show();
                } catch (Exception dialogError) {
                    AppLog.error("UserInfoActivity", "Error in alert server2");
                }
            } else {
                String alertText;
                // Code 2 gives "Inactive BrandPin."; every other unhandled code gives "Wrong
                // Brandpin.".
                if (Settings_Tab.resultCode == 2) {
                    alertText = "Inactive BrandPin.";
                } else {
                    alertText = "Wrong Brandpin.";
                }
                tab.registerButton.setEnabled(true);
                try {
                    new AlertDialog.Builder(tab.context).setTitle("ALERT").setMessage(alertText).show();
                } catch (Exception dialogError) {
                    AppLog.error("UserInfoActivity", "Error in alert second");
                }
            }
        } else {
            tab.finish();
        }
    }

    @Override
    protected void onPreExecute() {
        // The progress dialog is shown on the UI thread before doInBackground begins.
        progressDialog = ProgressDialog.show(tab, null, "Registering ........", false);
    }
}
