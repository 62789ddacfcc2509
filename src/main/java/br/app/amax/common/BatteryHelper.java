/*
 * Checks whether the app is still under the system's battery optimization and can open the system
 * prompt asking the user to exempt this package.
 */
package br.app.amax.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import br.app.amax.App;

public class BatteryHelper {
    // getSystemService may return null, so the result is checked before use
    public boolean isNeedToOptimizeBattery() {
        @SuppressLint("WrongConstant") PowerManager powerManager =
                (PowerManager) App.app.getSystemService(Context.POWER_SERVICE);

        // With no PowerManager available, the check reports that no optimization is needed.
        return powerManager != null
                ? !powerManager.isIgnoringBatteryOptimizations(App.app.getPackageName())
                : false;
    }

    public void sendIgnoreButteryOptimizationIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + App.app.getPackageName()));
        try {
            // Request code 42 comes back to the activity's onActivityResult; if no screen handles
            // the intent, the exception is swallowed and nothing happens.
            activity.startActivityForResult(intent, 42);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
