/*
 * Serves files from the snapshots directory and the current-snapshot directory as read-only
 * content, so they can be opened through content URIs. getAuthority returns the package name and,
 * on its first call, registers one URI pattern per directory. openFile matches a URI against these
 * patterns and opens the named file in the matching directory. Until getAuthority has run in the
 * process, no pattern is registered and every URI is rejected. All other provider operations do
 * nothing.
 */
package vu.de.gunni.hotspotscanner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class CachedFileProvider extends ContentProvider
{
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static String authority = null;

    public CachedFileProvider()
    {
    }

    public static String getAuthority(Context context)
    {
        if(authority == null)
        {
            authority = context.getPackageName();
            uriMatcher.addURI(authority, (new StringBuilder()).append(BuildFlags.snapshotDirectory(context).toString().substring(1)).append("/*").toString(), 1);
            uriMatcher.addURI(authority, (new StringBuilder()).append(BuildFlags.getCurrentSnapshotDir(context).toString().substring(1)).append("/*").toString(), 2);
        }
        return authority;
    }

    public int delete(Uri uri, String selection, String selectionArgs[])
    {
        return 0;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        return null;
    }

    public boolean onCreate()
    {
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        String path;
        switch(uriMatcher.match(uri))
        {
            case 1:
                // Only the last path segment is used, so a URI can reach only files that lie
                // directly inside the directory.
                path = (new StringBuilder()).append(BuildFlags.snapshotDirectory(getContext())).append(File.separator).append(uri.getLastPathSegment()).toString();
                break;

            case 2:
                path = (new StringBuilder()).append(BuildFlags.getCurrentSnapshotDir(getContext())).append(File.separator).append(uri.getLastPathSegment()).toString();
                break;

            default:
                throw new FileNotFoundException((new StringBuilder()).append("Unsupported uri: ").append(uri.toString()).toString());
        }
        // The requested mode is ignored.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String sortOrder)
    {
        return null;
    }

    public int update(Uri uri, ContentValues contentvalues, String selection, String selectionArgs[])
    {
        return 0;
    }

}
