/*
 * Android application subclass that builds the phone object and a database content provider when
 * it is created and exposes both through accessors, and destroys the phone when it is terminated;
 * it also offers a check for the exact-alarm permission.
 */
package org.welrivel.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;

import org.welrivel.db.DBProvider;

public class AbtoApplication extends Application implements
        AbtoApplicationInterface {
    public final static String BUILD = BuildConfig.BUILD_DATE;
    private ContentProvider dbProvider;
    private AbtoPhone abtoPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        abtoPhone = AbtoPhone.init(this);
        dbProvider = new DBProvider(this);
        // The provider is constructed directly, so its onCreate is called here by hand.
        dbProvider.onCreate();
    }

    @Override
    public ContentProvider getContentProvider() {
        return dbProvider;
    }

    @Override
    public void onTerminate() {
        try {
            // A RemoteException is only logged, so super.onTerminate still runs.
            abtoPhone.destroy();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }

    @Override
    public AbtoPhone getAbtoPhone() {
        return abtoPhone;
    }

    /**
     * Returns true below API 31 or when exact alarms are allowed. Otherwise it opens this
     * package's exact-alarm settings screen and returns false.
     */
    static boolean requestScheduleExactAlarms(Activity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // If permission is not granted, redirect user to exact alarm settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            Intent permissionIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(permissionIntent);
            return false;
        } else {
            return true;
        }
    }

}
