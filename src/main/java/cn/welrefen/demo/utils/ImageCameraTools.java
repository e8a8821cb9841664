/*
 * Lets a caller pick one image from the camera or the album and get back its file path. start
 * launches this activity for a result with the chosen type, and onCreate opens the matching picker
 * through TakePhoto. TakePhoto then calls takeSuccess, takeFail or takeCancel, and each of these
 * closes the screen. The capture Uri is saved across recreation so that a camera photo is still
 * found in the same file.
 */
package cn.welrefen.demo.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.welrefen.demo.utils.activityResult.ActivityResultFragment;
import cn.welrefen.demo.utils.activityResult.ActivityResultTools;
import cn.welrefen.demo.widget.dialog.LoadingDialog;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.model.TResult;

/**
 * @describe : 照相机
 */

public class ImageCameraTools extends TakePhotoActivity {
    public static final int TYPE_CAMERA = 1;//开启相机
    public static final int TYPE_IMAGE = 2;//开启相册

    public static String IMAGE_KEY = "imageUri";
    private TakePhoto takePhoto;
    private Uri cameraUri;
    private int type;
    LoadingDialog loadingDialog;


    public static void start(AppCompatActivity activity, int type, ActivityResultFragment.OnResult
            onResult) {
        ActivityResultTools activityResultTools = new ActivityResultTools(activity);
        Intent intent = new Intent(activity, ImageCameraTools.class);
        intent.putExtra("type", type);
        activityResultTools.startForResult(intent, 10000, onResult);
    }

    private Uri getImageCropUri() {
        File file = FileUtil.INSTANCE.createImageFile(this);
        Uri imageUri = Uri.fromFile(file);
        return imageUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePhoto = getTakePhoto();
        // The capture file is created on the first launch, even when picking from the album; a
        // screen recreated while its picker is open keeps its file and its picker.
        cameraUri = savedInstanceState == null ? getImageCropUri() : (Uri) savedInstanceState.getParcelable(IMAGE_KEY);

        loadingDialog = new LoadingDialog(this);

        // Any type other than 1 or 2 opens no picker, including the -1 default when the extra is
        // missing.
        type = getIntent().getIntExtra("type", -1);
        // After recreation the picker is already open, so it is not launched a second time.
        if (savedInstanceState != null) return;
        switch (type) {
            case 1://开启相机
                takePhoto.onPickFromCapture(cameraUri);
                break;
            case 2://开启相册
                takePhoto.onPickFromDocuments();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restoring this Uri stops onCreate from creating a new, empty file that the camera never
        // wrote to.
        outState.putParcelable(IMAGE_KEY, cameraUri);
    }

    /**
     * 图片选择成功
     **/
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        //当前没有选中的图片
        if (result == null
                || result.getImage() == null
                || result.getImages() == null) {
            finish();
            return;
        }
        //原始图片路径
        String compressPath = result.getImage().getOriginalPath();
        Log.i("选择的图片", "图片地址: " + compressPath);
        Log.i("选择的图片", "图片文件: " + new File(compressPath).exists());

        Intent intent = new Intent();
        // Type 1 returns the path of the file from getImageCropUri, and type 2 returns the picked
        // image's original path. Both use result code 10000, the number start passes as its
        // request code.
        switch (type) {
            case 1://相机
                intent.putExtra(IMAGE_KEY, cameraUri.getPath());
                setResult(10000, intent);
                finish();
                break;
            case 2://相册
                intent.putExtra(IMAGE_KEY, compressPath);
                setResult(10000, intent);
                finish();
                break;
        }
    }

    /**
     * Failure and cancel close the screen without calling setResult.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        finish();
    }

    @Override
    public void takeCancel() {
        finish();
    }
}
