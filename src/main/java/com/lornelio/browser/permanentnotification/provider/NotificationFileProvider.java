package com.lornelio.browser.permanentnotification.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class NotificationFileProvider extends ContentProvider {
    /**
     * Clients build URIs with this authority; it has to match the provider entry registered for
     * the app.
     */
    public static final String AUTHORITY = "com.lornelio.browser.provider.notification";


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri,@NonNull String mode) throws FileNotFoundException {
        // The mode argument is not consulted; openFileForUri always opens read-only.
        ParcelFileDescriptor descriptor = openFileForUri(uri);
        if (descriptor == null) {
            return null;
        }
        // Start offset 0 with UNKNOWN_LENGTH makes the descriptor cover the whole file.
        return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri,@NonNull String mode,@Nullable CancellationSignal signal) throws FileNotFoundException {
        // Same as the two-argument overload; the cancellation signal is not consulted.
        ParcelFileDescriptor descriptor = openFileForUri(uri);
        if (descriptor == null) {
            return null;
        }
        return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }


    private ParcelFileDescriptor openFileForUri(Uri uri) {
        // getPath drops the scheme and authority, leaving the path part of the URI as the file
        // location.
        File file = new File(uri.getPath());
        // A missing file yields null, which the openAssetFile overloads pass on as null rather
        // than throwing.
        if (!file.exists()) {
            return null;
        }
        try {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
