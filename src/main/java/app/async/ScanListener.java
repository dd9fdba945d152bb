package app.async;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Hands one file to the media scanner once the connection of SystemUtils.scanFile is up, then disconnects.
 */
public class ScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    public final String path;
    public final String mimeType;

    public ScanListener(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    public void onMediaScannerConnected() {
        MediaScannerConnection scanner = SystemUtils.scanner;
        if (scanner != null) {
            scanner.scanFile(path, mimeType);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        MediaScannerConnection scanner = SystemUtils.scanner;
        if (scanner != null) {
            scanner.disconnect();
        }
    }
}
