/*
 * Sends app log messages by level to Android logcat and, when file output is on, appends them as
 * timestamped lines to a log file. init loads the saved level and file flag and stores the context
 * that the setters, clearLogFile and the Android 10+ write path all use. Each public level method
 * filters by logLevel and rewrites the message, then calls writeLog, which gets a fresh appending
 * writer from getLogOutputWriter. On Android 10 and later that writer targets a MediaStore entry
 * under Downloads; on earlier versions it targets a File from PreferencesWrapper. A level above 5
 * also installs a crash handler that logs uncaught exceptions before passing them on.
 */
package org.welrivel.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Application log utils class.
 */
public class Log {

    /**
     * Folder name to set or get path by PreferencesWrapper for the log file.
     */
    public static final String LOG_FILE_FOLDER = "log_file_folder";

    /**
     * Log file used below Android 10; stays null until createLogFile resolves it through
     * PreferencesWrapper.
     */
    private static File log;
    /**
     * Context stored by init; it is null until init runs.
     */
    private static Context mContext;
    /**
     * MediaStore entry that receives lines on Android 10 and later; it is created at the first
     * write, and clearLogFile replaces it with a new one.
     */
    private static Uri scopedUri;

    // Global log level for application
    private static int logLevel = 4;

    // Direct log to file for application
    private static boolean useFile = true;
    /**
     * Tag used for crash reports from the handler installed below.
     */
    private final static String THIS_FILE = "AbtoPhone";
    /**
     * Captured once at class load, before this class installs anything, so it can be restored
     * later and the custom handler can delegate to it.
     */
    private static final Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();

    // Util method for overriding log configuration
    public static void setLogLevel(int level) {
        // The level is saved as a string under the same key that init reads back.
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(mContext);
        preferencesWrapper.setPreferenceStringValue("log_level", String.valueOf(level));
        logLevel = level;
        // Levels above 5, for example 6, install the crash handler; 5 or lower restores the
        // captured default.
        installExceptionHandler(logLevel > 5);
    }

    public static void setUseFile(boolean toFile) {
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(mContext);
        preferencesWrapper.setPreferenceBooleanValue("log_use_direct_file", toFile);
        // Affects only later calls; the current file or MediaStore entry is left as it is.
        useFile = toFile;
    }

    // Get current log level for application
    public static int getLogLevel() {
        return logLevel;
    }

    public static void v(String tag, String message) {
        // Thresholds are 5 verbose, 4 debug, 3 info, 2 warn and 1 error; 0 or lower silences
        // everything. For example, level 3 passes i, w and e and drops d and v.
        if (logLevel >= 5) {
            // Case-insensitive p followed by one or more j becomes "ab", so "Pjj-x" becomes
            // "ab-x"; this runs before both outputs, so logcat and the file show the same text.
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.v(tag, message);

            if (useFile) {
                writeLog('v', tag, message);
            }
        }
    }

    public static void v(String tag, String message, Throwable t) {
        if (logLevel >= 5) {
            message = message.replaceAll("(?i)pj+", "ab");
            // Logcat receives the full throwable, while the file gets only its localized message
            // (see the four-argument writeLog).
            android.util.Log.v(tag, message, t);
            if (useFile) {
                writeLog('v', tag, message, t);
            }
        }
    }

    public static void d(String tag, String message) {
        if (logLevel >= 4) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.d(tag, message);

            if (useFile) {
                writeLog('d', tag, message);
            }
        }
    }

    public static void d(String tag, String message, Throwable t) {
        if (logLevel >= 4) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.d(tag, message, t);
            if (useFile) {
                writeLog('d', tag, message, t);
            }
        }
    }

    public static void i(String tag, String message) {
        if (logLevel >= 3) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.i(tag, message);
            if (useFile) {
                writeLog('i', tag, message);
            }
        }
    }

    public static void i(String tag, String message, Throwable t) {
        if (logLevel >= 3) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.i(tag, message, t);
            if (useFile) {
                writeLog('i', tag, message, t);
            }
        }
    }

    public static void w(String tag, String message) {
        if (logLevel >= 2) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.w(tag, message);
            if (useFile) {
                writeLog('w', tag, message);
            }
        }
    }

    public static void w(String tag, String message, Throwable t) {
        if (logLevel >= 2) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.w(tag, message, t);
            if (useFile) {
                writeLog('w', tag, message, t);
            }
        }
    }

    public static void e(String tag, String message) {
        if (logLevel >= 1) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.e(tag, message);
            if (useFile) {
                writeLog('e', tag, message);
            }
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (logLevel >= 1) {
            message = message.replaceAll("(?i)pj+", "ab");
            android.util.Log.e(tag, message, t);
            if (useFile) {
                writeLog('e', tag, message, t);
            }
        }
    }

    /**
     * Clear log file.
     */
    public static void clearLogFile() {
        try {
            // On Android 10 and later this inserts a new entry with a fresh timestamped name and
            // points scopedUri at it, so later lines go there and the old entry is kept; earlier
            // versions re-resolve the file and remove empty ones.
            if (Compatibility.isCompatible(Build.VERSION_CODES.Q)) {
                Context context = mContext;
                if (context != null) {
                    createScopedStorageLogFileName(context.getContentResolver());
                } else {
                    android.util.Log.e("AbtoSDK", "Unable to clear log: Context not set yet");
                    // Thrown only to reach the catch below; every failure ends as a single logcat
                    // line and nothing reaches the caller.
                    throw new IOException("Context not set yet");
                }
            } else {
                createLogFile();
            }
        } catch (Exception e) {
            android.util.Log.e("AbtoSDK", "Log clear failed");
        }
    }

    /**
     * Init log method
     * Collects saved settings for log level and crash behaviour
     */
    public static void init(Context context) {
        mContext = context;
        PreferencesWrapper wrapper = new PreferencesWrapper(mContext);
        // The level and the file flag are read back from the keys that setLogLevel and setUseFile
        // write.
        int logLvl = wrapper.getPreferenceIntegerValue("log_level");
        useFile = wrapper.getPreferenceBooleanValue("log_use_direct_file");
        logLevel = logLvl;
        installExceptionHandler(logLvl > 5);
    }

    /**
     * Create log file.
     * Note: Should be called only on Android 9 and lower
     */
    private static synchronized void createLogFile() {
        log = PreferencesWrapper.getLogsFile(mContext, false);
        if (log == null) {
            return;
        }

        // Directories are created only when the grandparent folder is readable and the parent
        // folder is missing.
        if (log.getParentFile().getParentFile().canRead()
                && !log.getParentFile().exists()) {
            log.getParentFile().mkdirs();
        }

        // Every zero-length file in the folder is deleted, the current log included if it is
        // empty; the existence check below then recreates it.
        File[] listFile = log.getParentFile().listFiles();
        if (listFile != null) {
            for (File file : listFile) {
                if(file.length() == 0) {
                    file.delete();
                }
            }
        }

        if (!log.exists()) {
            try {
                log.createNewFile();
            } catch (IOException e) {
                android.util.Log.e("AbtoSDK", log.getName() + " : " + e.getMessage());
                return;
            }
        }

        // Provide information about current state
        d("AbtoSDK", "build: 20240614");
        // These header lines go through d and reenter writeLog; log is already set, so
        // getLogOutputWriter does not call back here, and the static synchronized methods share
        // one reentrant class monitor.
        d("AbtoSDK", "API level: " + Build.VERSION.SDK_INT);
        d("AbtoSDK", "Device: " + Build.MANUFACTURER + " ! " + Build.MODEL + " ! " + Build.PRODUCT);
    }

    /**
     * Create log file name for Android 10 and higher.
     * Note: Should be called only on Android 10 and higher
     */
    private static synchronized void createScopedStorageLogFileName(ContentResolver contentResolver) throws IOException {
        Date date = new Date();
        // The kk pattern gives hours 1 to 24, and the seconds field makes names unique only per
        // second.
        String tempLogFileName = "logs_" + DateFormat.format("yy-MM-dd_kkmmss", date) + ".txt";

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, tempLogFileName);
        contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
        // The entry lands in Downloads/<package name> inside shared storage.
        contentValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + mContext.getPackageName());
        scopedUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);

        // insert returns null when the provider refuses the entry; the exception stops the header
        // lines and the write that triggered this call.
        if (scopedUri == null) {
            throw new IOException("Scoped URI is null");
        }

        // Provide information about current state
        d("AbtoSDK", "build: 20240614");
        // scopedUri is already set, so these nested writes append to the new entry instead of
        // inserting another.
        d("AbtoSDK", "API level: " + Build.VERSION.SDK_INT);
        d("AbtoSDK", "Device: " + Build.MANUFACTURER + " ! " + Build.MODEL + " ! " + Build.PRODUCT);
    }

    /**
     * Prepare formatting and write log message into file.
     */
    private static synchronized void writeLog(char level, String TAG, String msg) {
        // A writer is opened and closed for every line, so nothing is lost if the process
        // dies, at the cost of one open per message; it is closed when the write fails too.
        try (BufferedWriter bw = new BufferedWriter(getLogOutputWriter(TAG))) {
            StringBuilder builder = new StringBuilder();
            // Each line reads "MM-dd HH:mm:ss.SSS|<thread id>\t|<message>"; the level and TAG are
            // not written, so the file carries neither.
            java.text.DateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
            String threadId = String.valueOf(Thread.currentThread().getId());
            builder.append(df.format(new Date())).append("|").append(threadId).append("\t|").append(msg).append("\n");
            bw.write(builder.toString());
        } catch (IOException e) {
            // On failure the line is reported only to logcat and is missing from the file.
            android.util.Log.e("AbtoSDK", e.getMessage());
        }
    }

    /**
     * Prepare formatting and write error message into file.
     */
    private static synchronized void writeLog(char level, String TAG, String msg, Throwable t) {
        try (BufferedWriter bw = new BufferedWriter(getLogOutputWriter(TAG))) {
            StringBuilder builder = new StringBuilder();
            java.text.DateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
            String threadId = String.valueOf(Thread.currentThread().getId());
            builder.append(df.format(new Date())).append("|").append(threadId).append("\t|").append(msg).append("\n")
                    .append(t.getLocalizedMessage()).append("\n");
            bw.write(builder.toString());

        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * Open a writer that appends to the log output.
     */
    private static synchronized Writer getLogOutputWriter(String TAG) throws IOException {
        Writer writer;

        if (Compatibility.isCompatible(Build.VERSION_CODES.Q)) {
            Context context = mContext;
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (scopedUri == null) {
                    createScopedStorageLogFileName(contentResolver);
                }
                // Mode "wa" opens for write-append, so successive lines accumulate in the same
                // entry.
                writer = new OutputStreamWriter(contentResolver.openOutputStream(scopedUri, "wa"));
            } else {
                android.util.Log.e(TAG, "Unable to log: Context not set yet");
                throw new IOException("Context not set yet");
            }
        } else {
            // On older versions the file is made lazily at first write; if getLogsFile returns
            // null, log stays null and this line is not logged.
            if (log == null) {
                createLogFile();
            }
            if (log == null) {
                throw new IOException("Log file not available");
            }
            // The true argument appends, keeping earlier lines across the per-line opens.
            writer = new FileWriter(log, true);
        }

        return writer;
    }

    /**
     * Install crash handler into app to catch app crashes.
     */
    private static void installExceptionHandler(boolean toFile) {
        if (!toFile) {
            // Restores the handler captured at class load, which undoes any earlier install.
            Thread.setDefaultUncaughtExceptionHandler(defHandler);
        } else {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (e != null) {
                        StringWriter stackTrace = new StringWriter();
                        e.printStackTrace(new PrintWriter(stackTrace));
                        String errMsg = e.toString();
                        String stackTraceStr = stackTrace.toString();
                        // Goes through Log.e, so it reaches logcat and the file when file output
                        // is on; since this handler exists only at levels above 5, the error
                        // threshold always passes.
                        Log.e(THIS_FILE, "UNHADLED EXCEPTION:" + errMsg + stackTraceStr);
                    } else {
                        Log.e(THIS_FILE, "UNHADLED EXCEPTION: null");
                    }

                    // Delegating afterwards keeps the platform's normal crash handling once the
                    // report is written.
                    defHandler.uncaughtException(t, e);
                }
            });
        }
    }
}
