/*
 * Static helpers used across the screens, except isValidJson, which needs an instance. The JSON
 * check tries the two parsers in turn. authenticate builds a BiometricPrompt whose callbacks run
 * on the main executor, so onSuccess and onFailure may touch views. Both the dialog and the prompt
 * need a live activity.
 */
package com.exlusoft.otoreport.library;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.exlusoft.otoreport.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of the screens: JSON and list checks, the screen width, a one-button dialog and
 * the fingerprint check.
 */
public class AppLockHelper {

    /** True when the text is a JSON object or a JSON array. */
    public boolean isValidJson(String text) {
        // The parse itself is the check; the built object is thrown away.
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException notObject) {
            // The array parse runs only after the object parse fails; e.g. "[1,2]" fails the first
            // and passes the second, while "abc" fails both and gives false.
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException notArray) {
                return false;
            }
        }
    }

    /** True when list (items written as "|item|") holds item. */
    public static boolean isListed(String list, String item) {
        // A plain substring test, so the bars must be part of the item: "|12|" does not match
        // inside "|123|", but "12" would. A null list gives false.
        return list != null && list.contains(item);
    }

    public static int getScreenWidth(Activity activity) {
        // Width in physical pixels from the current display metrics, not in dp.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows a dialog whose only button runs action. */
    public static void showDialog(Activity activity, String title, String message, String button,
                                  Runnable action, boolean cancelable) {
        // The button runs action and the dialog then closes itself. cancelable decides whether
        // back or a tap outside can close it without running action.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> action.run())
                .setCancelable(cancelable)
                .show();
    }

    /**
     * Asks for the fingerprint. A recognised finger runs onSuccess; cancelling, or any error that
     * ends the prompt, runs onFailure. A finger that is not recognised lets the prompt ask again.
     */
    public static void authenticate(FragmentActivity activity, Runnable onSuccess, Runnable onFailure) {
        // The main executor makes every callback run on the UI thread.
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        onSuccess.run();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        // The negative button is reported as an error too, which is why cancelling
                        // also ends here.
                        onFailure.run();
                    }
                });
        // The builder requires negative button text when device credentials are not allowed;
        // without it build() throws.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.verifikasi_sidik_jari))
                .setNegativeButtonText(activity.getString(R.string.batal))
                .build());
    }
}
