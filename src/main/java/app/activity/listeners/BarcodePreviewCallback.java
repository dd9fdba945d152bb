package app.activity.listeners;

import android.hardware.Camera;
import android.text.TextUtils;

import com.lornelio.browser.activity.BarcodeActivity;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import f.r.f.b_2;

public class BarcodePreviewCallback implements Camera.PreviewCallback {

    private final BarcodeActivity activity;

    public BarcodePreviewCallback(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        BarcodeActivity.getScanView(this.activity).getCameraSize();
        int width = BarcodeActivity.getScanner(this.activity).getCameraResolution().x;
        int height = BarcodeActivity.getScanner(this.activity).getCameraResolution().y;
        int side = Math.min(width, height);
        // Centered square crop, scaled from a 720px reference with a 212px margin
        int frameSide = side - (int) (side / 720.0F * 212.0F);
        f.r.f.i_2 image = new f.r.f.i_2(data, width, height, (width - frameSide) / 2, (height - frameSide) / 2, frameSide, frameSide, false);
        f.r.f.c.i_2 image2 = new f.r.f.c.i_2(image);
        b_2 bitmap = new b_2(image2);

        try {
            f.r.f.l_2 result = BarcodeActivity.getCameraHelper(this.activity).a(bitmap);
            if (BarcodeActivity.getCallback(this.activity) != null && result != null && !TextUtils.isEmpty(result.f())) {
                BarcodeActivity.getCallback(this.activity).onDecoded(result.f(), data, camera.getParameters());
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
            BarcodeActivity.getCameraHelper(this.activity).reset();
        }
    }

}
