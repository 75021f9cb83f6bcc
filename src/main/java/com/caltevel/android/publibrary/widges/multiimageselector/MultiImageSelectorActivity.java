/*
 * Opens the system content picker once and finishes as soon as its result arrives, keeping no
 * state of its own. The count extra set by MultiImageSelector both allows multiple picks and caps
 * the returned paths. Each picked Uri goes through toPath, which tries the file path, then the
 * media DATA column, then a copy.
 */
package com.caltevel.android.publibrary.widges.multiimageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Invisible step between MultiImageSelector and the system album: opens the album, turns the
 * picked images (at most the requested count) into file paths and hands them back under
 * MultiImageSelector.EXTRA_RESULT. An image with no readable file behind it is copied to the
 * cache dir first. Nothing picked gives RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_ALBUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: a recreated activity is already waiting for the picker's result,
        // and launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is asked for only when more than one image is allowed; any extra
            // results are trimmed below.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount() > 1);
            try {
                startActivityForResult(intent, REQUEST_ALBUM);
            } catch (ActivityNotFoundException e) {
                // With no picker app it finishes without setResult, so the caller gets
                // RESULT_CANCELED.
                finish();
            }
        }
    }

    private int maxCount() {
        // Defaults to 1 when the extra is missing.
        return getIntent().getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // ClipData holds multi-picks and is used in preference to getData whenever present.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // Stops once the limit is reached, and failed conversions use no slot: with limit 3
            // and the second Uri failing, the first, third and fourth are kept.
            for (int i = 0; i < uris.size() && paths.size() < maxCount(); i++) {
                String path = toPath(uris.get(i), i);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
        }
        finish();
    }

    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path is returned only if it is readable; otherwise the image is copied.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // the provider has no file column: copy below
        }
        // The timestamp plus the index keeps file names distinct within one result.
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure drops only this image; the others are still returned.
            return null;
        }
    }
}
