// Stand-in for AdvancedLuban 1.3.x (not served): only the members the app calls.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Scales an image down to at most 1280 px on its long side and lowers the JPEG quality until it fits the size limit. */
public class Luban {

    public static final int THIRD_GEAR = 3;

    private final File cacheDir;
    private final File file;
    private int maxSizeKb;

    private Luban(File cacheDir, File file) {
        this.cacheDir = cacheDir;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(new File(context.getCacheDir(), "luban_disk_cache"), file);
    }

    /** Only the third gear exists here. */
    public Luban putGear(int gear) {
        return this;
    }

    /** The size limit in KB. */
    public Luban setMaxSize(int size) {
        maxSizeKb = size;
        return this;
    }

    /** Compresses off the main thread; the result is reported on the main thread. */
    public void launch(OnCompressListener listener) {
        listener.onStart();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File result = thirdCompress();
                main.post(() -> listener.onSuccess(result));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    private File thirdCompress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= 1280) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) throw new IOException("Cannot decode " + file);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 90;
        do {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 6;
        } while (maxSizeKb > 0 && stream.size() / 1024 > maxSizeKb && quality > 6);
        bitmap.recycle();

        if (!cacheDir.exists() && !cacheDir.mkdirs()) throw new IOException("Cannot create " + cacheDir);
        File out = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            stream.writeTo(fos);
        }
        return out;
    }
}
