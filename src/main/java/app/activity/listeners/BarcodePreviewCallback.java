/*
 * Decodes each camera preview frame. It crops a centered square from the YUV data, binarizes it
 * and hands it to the activity's camera helper, then reports any text found through the activity's
 * callback. A NotFoundException means the frame held no code, so it calls the callback's
 * onPrepared instead. The helper is reset after every attempt, whether or not decoding succeeds.
 */
package app.activity.listeners;

import android.hardware.Camera;
import android.text.TextUtils;

import com.lornelio.browser.activity.BarcodeActivity;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class BarcodePreviewCallback implements Camera.PreviewCallback {

    private final BarcodeActivity activity;

    public BarcodePreviewCallback(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The returned size is not used; the crop below is computed from the scanner's camera
        // resolution.
        BarcodeActivity.getScanView(this.activity).getCameraSize();
        int width = BarcodeActivity.getScanner(this.activity).getCameraResolution().x;
        int height = BarcodeActivity.getScanner(this.activity).getCameraResolution().y;
        int side = Math.min(width, height);
        // Centered square crop, scaled from a 720px reference with a 212px margin
        int frameSide = side - (int) (side / 720.0F * 212.0F);
        // Example for 1280x720: side is 720, the margin is 720/720*212 = 212, frameSide is 508,
        // and the crop starts at x = (1280-508)/2 = 386 and y = (720-508)/2 = 106.
        PlanarYUVLuminanceSource image = new PlanarYUVLuminanceSource(data, width, height, (width - frameSide) / 2, (height - frameSide) / 2, frameSide, frameSide, false);
        HybridBinarizer image2 = new HybridBinarizer(image);
        BinaryBitmap bitmap = new BinaryBitmap(image2);

        try {
            Result result = BarcodeActivity.getCameraHelper(this.activity).decode(bitmap);
            // A result is reported only when a callback is set and the decoded text is non-empty.
            if (BarcodeActivity.getCallback(this.activity) != null && result != null && !TextUtils.isEmpty(result.getText())) {
                BarcodeActivity.getCallback(this.activity).onDecoded(result.getText(), data, camera.getParameters());
            }
        } catch (ChecksumException ce) {
            ce.printStackTrace();
        } catch (NotFoundException ne) {
            if (BarcodeActivity.getCallback(this.activity) != null) {
                BarcodeActivity.getCallback(this.activity).onPrepared();
            }
        } catch (FormatException fe) {
            fe.printStackTrace();
        } finally {
            // The reset sits in finally so it also runs when decode throws.
            BarcodeActivity.getCameraHelper(this.activity).reset();
        }
    }

}
