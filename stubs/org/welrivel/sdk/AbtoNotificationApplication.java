package org.welrivel.sdk;

/**
 * Stand-in for the SDK class of the same name (not shipped): an AbtoApplication that can be
 * reached statically, e.g. for the label and icon of the default foreground notification.
 */
public class AbtoNotificationApplication extends AbtoApplication {

    private static AbtoNotificationApplication app;

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
    }

    /** The running instance, or null when the application class is not this one. */
    public static AbtoNotificationApplication getApp() {
        return app;
    }
}
