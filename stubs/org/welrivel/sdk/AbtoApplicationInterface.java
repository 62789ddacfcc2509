package org.welrivel.sdk;

import android.content.ContentProvider;

/**
 * Stand-in for the SDK interface of the same name (not shipped): what AbtoPhone needs from the
 * Application (AbtoApplication implements it).
 */
public interface AbtoApplicationInterface {

    /** The SDK's DBProvider instance. */
    ContentProvider getContentProvider();

    AbtoPhone getAbtoPhone();
}
