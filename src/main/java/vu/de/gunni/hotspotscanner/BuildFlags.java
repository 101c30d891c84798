/*
 * Holds build-wide flags and lazily caches the app's private directories and the ignore-list file
 * path. Each getter resolves its value from the given Context on the first call. It returns the
 * cached value afterwards and ignores later contexts.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;

import java.io.File;

public final class BuildFlags
{
    public static boolean snapshotsDirReady = false;
    public static boolean currentSnapshotDirReady = false;
    public static boolean ignoreListReady = false;
    public static boolean dirsInitialized = false;

    /**
     * The free release build: no pro version, no debug menu, ads shown.
     */
    public static final boolean proVersion = false;
    public static boolean debugBuild = false;
    public static final boolean showAds = true;
    /**
     * Set when the pro-version page answers; the "pro version" menu item shows then.
     */
    public static volatile boolean urlReachable = false;
    /**
     * Set by a manual scan.
     */
    public static boolean adsDisabled = false;

    private static File snapshotsDir = null;
    private static File currentSnapshotDir = null;
    private static String ignoreListPath = null;

    public static File snapshotDirectory(Context context)
    {
        // getDir creates the directory if it is missing; mode 0 makes it private to the app.
        if(snapshotsDir == null)
            snapshotsDir = context.getDir("Snapshots", 0);
        return snapshotsDir;
    }

    public static String dataFilePath(Context context)
    {
        // Only the path is built here; the file inside the Objects directory is not created.
        if(ignoreListPath == null)
            ignoreListPath = (new StringBuilder(String.valueOf(context.getDir("Objects", 0).getPath()))).append(File.separator).append("G.mIgnorelist").toString();
        return ignoreListPath;
    }
    
    public static File getCurrentSnapshotDir(Context context)
    {
        if(currentSnapshotDir == null)
            currentSnapshotDir = context.getDir("CurrentSnapshot", 0);
        return currentSnapshotDir;
    }

}
