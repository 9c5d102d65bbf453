/*
 * Turns a Uri returned by a picker into a filesystem path. file Uris give their path directly.
 * Document Uris from the external-storage and media providers are resolved by provider. Plain
 * content Uris go through a MediaStore DATA column lookup, and any other case gives null.
 */
package com.norsatra.flying.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图库返回的Uri得到文件路径
 */
public class UriFileUtil {

    /**
     * file:// 直接取路径;文档Uri(外部存储、图片)和 content:// 由媒体库查出路径
     */
    public static String getPathByUri4kitkat(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form type:rest, and split[1] is the part after the colon. For
            // example, primary:DCIM/a.jpg gives DCIM/a.jpg, and image:42 gives 42.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The relative part is appended to the external storage root, so
                // primary:DCIM/a.jpg becomes root/DCIM/a.jpg.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // For media documents, the id after the colon is matched against _id in the
                // external images table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
            // Document Uris from any other provider are not resolved.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor == null) return null;
        try {
            // Takes only the first row's DATA value; a query that matches no rows gives null. The
            // finally block closes the cursor even when getString throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
