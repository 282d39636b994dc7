/*
 * Read-only content provider that serves files from the app's assets, naming each asset by the URI
 * path. The asset manager cached in onCreate is shared by the open and query methods. Open calls
 * return an asset file descriptor, and query returns one row with the name, MIME type and, when
 * known, the size. getType answers image/jpeg for every URI, and the write operations change
 * nothing.
 */
package com.dranoto.colors.paq;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }


    public String getType(Uri uri) {
        return "image/jpeg";
    }


    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }


    /**
     * Returning true reports a successful load, so the later calls can rely on assetManager being
     * set.
     */
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile (Uri uri, String mode) throws FileNotFoundException {
        // Dropping the first character removes the leading slash. For example, a path of
        // /images/a.jpg names the asset images/a.jpg.
        final String filePath = uri.getPath().substring(1);
        if(filePath == null) {
            throw new FileNotFoundException(createOpenError(uri));
        }
        try {
            // openFd works only for assets stored uncompressed in the package. Compressed or
            // missing assets raise IOException, which is reported as FileNotFoundException with a
            // readable message.
            return assetManager.openFd(filePath);
        } catch(IOException e) {
            throw new FileNotFoundException(createOpenError(uri));
        }
    }


    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile (Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored, so this performs the same lookup as openAssetFile.
        final String filePath = uri.getPath().substring(1);

        if(filePath == null) {
            throw new FileNotFoundException(createOpenError(uri));
        }
        try {
            return assetManager.openFd(filePath);
        } catch(IOException e) {
            throw new FileNotFoundException(createOpenError(uri));
        }
    }


    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String filePath = uri.getPath().substring(1);
        // A size of 0 stands for unknown. This covers a missing or compressed asset as well as a
        // truly empty one.
        long fileSize = 0;
        try {
            if(filePath != null) {
                final AssetFileDescriptor fileDescriptor = assetManager.openFd(filePath);
                if(fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();
                    // The descriptor is opened only to read its length and is closed right away.
                    fileDescriptor.close();
                }
            }
        } catch(IOException ignored) {
        }
        MatrixCursor cur;
        // When the size is unknown the SIZE column is left out entirely. In both branches,
        // DISPLAY_NAME and DATA are the last path segment.
        if (fileSize == 0) {
            final String[] columns = {OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};

            cur = new MatrixCursor(columns);

            cur.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            final String[] columns = {OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};

            cur = new MatrixCursor(columns);

            cur.addRow(new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cur;
    }


    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String createOpenError(Uri uri) {

        // The message is built from the application's string resource, formatted with the URI.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
