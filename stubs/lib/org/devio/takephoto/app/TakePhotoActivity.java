// Stand-in for TakePhoto 4.1.x (not served): only the members the app calls.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Starts the camera or the document picker and reports the image path to takeSuccess. */
public class TakePhotoActivity extends Activity {

    private static final String TAG = "TakePhoto";
    private static final int PICK_FROM_CAPTURE = 1001, PICK_FROM_DOCUMENTS = 1002;

    private Uri captureUri;
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The library builds its TakePhoto behind a proxy that checks camera and storage
            // permissions before acting, while this stub starts the capture and picker intents at
            // once with no permission check.
            takePhoto = new TakePhoto() {
                @Override
                public void onPickFromCapture(Uri outPutUri) {
                    captureUri = outPutUri;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                    startActivityForResult(intent, PICK_FROM_CAPTURE);
                }

                @Override
                public void onPickFromDocuments() {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_FROM_DOCUMENTS);
                }
            };
        }
        return takePhoto;
    }

    // As the library does, the capture target outlives a recreated screen.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) captureUri = savedInstanceState.getParcelable("takephoto_capture_uri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("takephoto_capture_uri", captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_CAPTURE && requestCode != PICK_FROM_DOCUMENTS) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK) {
            takeCancel();
            return;
        }
        try {
            String path = requestCode == PICK_FROM_CAPTURE ? captureUri.getPath() : pathOf(data.getData());
            takeSuccess(new TResult(new TImage(path)));
        } catch (Exception e) {
            // The library passes takeFail a TResult, but this stub always passes null, so an
            // override here must not read the result.
            takeFail(null, String.valueOf(e.getMessage()));
        }
    }

    /** A file Uri gives its path; other Uris are copied to a cache file first. */
    private String pathOf(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return file.getPath();
    }

    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImage().getOriginalPath());
    }

    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
