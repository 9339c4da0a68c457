// Replacement for the TakePhoto library: it starts the device's camera or document picker, then
// crops, scales and compresses the photo itself and hands its path to the result listener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import vendor.photo.core.compress.ImageCompressConfig;
import vendor.photo.core.model.CompressSettings;
import vendor.photo.core.model.CropSettings;
import vendor.photo.core.model.TakePhotoSettings;

/**
 * Unlike the TakePhoto library, whose listener gets a TResult in takeSuccess and takeFail, this
 * class hands takeSuccess only the path of the written file and takeFail only a message.
 */
public class TakePhoto {
    public static final int REQUEST_CAPTURE = 1001;
    public static final int REQUEST_PICK = 1002;

    public interface TakeResultListener {
        void takeSuccess(String imagePath);

        void takeFail(String reason);

        void takeCancel();
    }

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressSettings compress;
    private Uri output;
    private CropSettings crop;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The showProgress argument is ignored here, whereas the TakePhoto library shows a progress
     * dialog while compressing when it is true.
     */
    public void onEnableCompress(ImageCompressConfig config, boolean showProgress) {
        compress = config.settings;
    }

    /**
     * The options are dropped here, while the TakePhoto library applies them to later picks.
     */
    public void setTakePhotoOptions(TakePhotoSettings options) {
    }

    public void onPickFromCaptureWithCrop(Uri output, CropSettings crop) {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), REQUEST_CAPTURE, output, crop);
    }

    public void onPickFromDocumentsWithCrop(Uri output, CropSettings crop) {
        start(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), REQUEST_PICK, output, crop);
    }

    private void start(Intent intent, int requestCode, Uri output, CropSettings crop) {
        this.output = output;
        this.crop = crop;
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            Bitmap photo;
            try (InputStream in = activity.getContentResolver().openInputStream(requestCode == REQUEST_CAPTURE ? output : data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            }
            if (photo == null) {
                throw new IOException("the photo could not be read");
            }
            // Crops the centre to the output's aspect ratio, scales it to the output size, then
            // scales it down to fit the compress settings.
            float scale = Math.max((float) crop.outputWidth / photo.getWidth(), (float) crop.outputHeight / photo.getHeight());
            int width = Math.round(crop.outputWidth / scale);
            int height = Math.round(crop.outputHeight / scale);
            photo = Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
            float fit = Math.min(1f, Math.min((float) compress.maxWidth / crop.outputWidth, (float) compress.maxHeight / crop.outputHeight));
            photo = Bitmap.createScaledBitmap(photo, Math.round(crop.outputWidth * fit), Math.round(crop.outputHeight * fit), true);

            // Lowers the quality until the JPEG fits the maximum size in KB.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            for (int quality = 100; quality > 0; quality -= 10) {
                jpeg.reset();
                photo.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                if (jpeg.size() <= compress.maxSize * 1024) {
                    break;
                }
            }
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                jpeg.writeTo(out);
            }
            listener.takeSuccess(output.getPath());
        } catch (Exception e) {
            listener.takeFail(e.getMessage());
        }
    }
}
