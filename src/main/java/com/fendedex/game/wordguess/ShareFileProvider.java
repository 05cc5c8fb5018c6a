package com.fendedex.game.wordguess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves one of the app's own files read-only to the app a share goes to: the URI path is the
 * file's absolute path, and only files inside the app's files and cache folders are opened.
 */
public class ShareFileProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // There is nothing to set up.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI path is taken directly as a file path on the device.
        File file = new File(uri.getPath());
        try {
            // The canonical path resolves "..", so a path cannot climb out of its folder.
            String path = file.getCanonicalPath();
            // The external folders can be null when storage is unavailable. Those are skipped.
            for (File dir : new File[]{getContext().getFilesDir(), getContext().getCacheDir(),
                    getContext().getExternalFilesDir(null), getContext().getExternalCacheDir()}) {
                // The trailing separator stops a sibling such as "files2" from matching "files",
                // and it keeps the folder itself from being served.
                if (dir != null && path.startsWith(dir.getCanonicalPath() + File.separator)) {
                    // The file is opened read-only whatever mode the caller asks for.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        } catch (IOException e) {
            // falls through to not found
        }
        // This covers files outside the folders and paths that cannot be resolved.
        throw new FileNotFoundException(uri.getPath());
    }

    @Override
    public String getType(Uri uri) {
        // The type comes from the extension. No extension, or an unknown one, gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.getPath()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection is ignored and both columns are always returned. A missing file reports
        // size 0.
        File file = new File(uri.getPath());
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    /**
     * Writes are not supported: insert returns null, and update and delete change 0 rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
