/*
 * Downloads one file over HTTP on a background thread, resuming from any non-empty partial file
 * already on disk and checking an optional MD5 both before and after the transfer. run drives
 * downloadFile in a retry loop. downloadFile creates a fresh RequestState for each attempt and
 * calls the two executeDownload methods: the outer one reconnects after redirects, and the inner
 * one opens the output, sends a Range header when resuming, checks the response, sizes the file
 * and streams the body. Failures travel upward as StopRequestException status codes, which are
 * written into the shared DownloadInfo. DownloadNotifier and the controller are told when the
 * download starts, makes progress and finishes.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.lornelio.browser.download.StopRequestException;

import app.base.lib.core.util.Logger;
import app.util.SpaceChecker;
import app.events.FileUtils;
import app.events.Md5Utils;
import app.events.NetworkUtils2;
import app.events.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Runnable for a single DownloadInfo; run should be the only entry point, because it notifies
 * start and finish around the retry loop.
 */
public class DownloadThread implements Runnable {

    /**
     * Used for network checks, the space check and the fallback cache directory.
     */
    public Context context;
    //  下载任务信息
    public DownloadInfo info;
    // 下载管理
    public DownloadController manager;

    /**
     * The controller comes from its singleton holder, not from a parameter, so every thread
     * reports to the same instance.
     */
    public DownloadThread(Context context, DownloadInfo downloadInfo) {
        this.context = context;
        info = downloadInfo;
        manager = DownloadController.Holder.INSTANCE;
    }

    /**
     * Allows another attempt unless the status is 193 (paused), 180 (which checkPauseOrCancel also
     * treats as a pause) or a final status; the count is raised before the sleep in run reads it.
     */
    private boolean shouldRetry() {
        boolean retry = false;

        // Because the count is tested before it is raised, a count starting at zero allows four
        // retries, numbered 1 to 4.
        if ((info.retryCount <= 3) && (info.status != 193)
                && (info.status != 180)
                && !DownloadInfo.isFinalStatus(info.status)) {
            info.retryCount++;
            retry = true;
            Logger.warn("DownloadThread", "retry download, [status: " + info.status + "][id: " + info.id + "][retryCount:" + info.retryCount + "]");
        }

        return retry;
    }

    /**
     * Follows a redirect location and rejects response codes other than the expected 200/206.
     */
    private void checkResponse(RequestState state, HttpURLConnection conn)
            throws StopRequestException, IOException {
        int responseCode = conn.getResponseCode();
        // For these four redirect codes, handleRedirect replaces state.url; execution then falls
        // through to the status check below.
        if (responseCode == 301 || responseCode == 302
                || responseCode == 303 || responseCode == 307) {
            handleRedirect(state, conn, responseCode);
        }

        // A resumed request must get 206 Partial Content and a fresh one 200, so a redirect code
        // always fails this test and leaves through throwForStatus carrying its 3xx code.
        int expectedStatus = state.continuingDownload ? 206 : 200;
        if (responseCode != expectedStatus) {
            throwForStatus(state, responseCode);
        }
    }

    /**
     * Asks only for the bytes missing from the partial file: with 1000 bytes on disk the header is
     * "bytes=1000-".
     */
    private void addRangeHeader(RequestState state, HttpURLConnection conn)
            throws StopRequestException {
        if (state.continuingDownload) {
            conn.setRequestProperty("Range", "bytes=" + state.currentBytes + "-");
            Logger.debug("DownloadThread", "Adding Range header: " + "bytes=" + state.currentBytes + "-");
        }
    }

    /**
     * Must run after checkResponse, so that a resumed download is sized only from a response
     * already accepted as 206.
     */
    private void processResponseHeaders(RequestState state, HttpURLConnection conn) throws StopRequestException {
        Logger.debug("DownloadThread", "processResponseHeaders: " + System.currentTimeMillis());

        // A resumed download already has its append stream from openOutputForResume, so the
        // truncating open below is skipped.
        if (state.continuingDownload) {
            handleResumeHeaders(state, conn);
            return;
        }

        handleNewDownloadHeaders(state, conn);

        // Opening without append truncates any old content, which matches a 200 response that
        // starts from byte zero.
        try {
            state.outputStream = new FileOutputStream(state.filePath);
        } catch (FileNotFoundException exc) {
            throw new StopRequestException(492, "while opening destination file: " + exc.toString(), exc);
        }
    }

    private void handleResumeHeaders(RequestState state, HttpURLConnection conn)
            throws StopRequestException {
        // On a 206 the content length covers only the remaining bytes, so the total is rebuilt:
        // 1000 on disk plus 4000 sent gives 5000.
        state.totalBytes = conn.getContentLength() + state.currentBytes;
        info.totalBytes = state.totalBytes;
    }

    /**
     * Rejects a new download of unknown or zero length with status 411, resets progress, then
     * checks free space before any byte is written.
     */
    private void handleNewDownloadHeaders(RequestState state, HttpURLConnection conn)
            throws StopRequestException {
        if (conn.getContentLength() <= 0) {
            throw new StopRequestException(411,
                    "can't know size of download, giving up");
        }

        state.totalBytes = conn.getContentLength();
        info.totalBytes = state.totalBytes;

        //初始下载进度0
        info.currentBytes = 0;

        if (info.totalBytes == 0) {
            info.progress = 0;
        } else {
            info.progress = (int) (info.currentBytes * 100 / info.totalBytes);
        }


        // Free space is measured on the target if it is a directory, else on its existing parent
        // directory, else on the browser cache directory.
        String pathName = null;

        // Check the free space where the file will be saved.
        File save = new File(info.filePath);
        if (save.isDirectory()) {
            pathName = save.getAbsolutePath();
        } else {
            File dir = save.getParentFile();
            if (dir != null && dir.isDirectory()) {
                pathName = dir.getAbsolutePath();
            }
        }

        if (info.totalBytes != 0) {
            // Throws 198 when SpaceChecker reports too little room for the full content length.
            if (!SpaceChecker.hasSpace(context, info.totalBytes, TextUtils.isEmpty(pathName) ? PathUtils.getBrowserCacheDir(context, "") : pathName)) {
                throw new StopRequestException(198, "space not available,"
                        + ".file_size:" + info.totalBytes + " filePath:" + info.filePath);
            }
        }
    }

    /**
     * Runs one attempt and always leaves info with a final status, byte count and progress; run
     * decides afterwards whether to retry.
     */
    public void downloadFile() {
        Logger.info("DownloadThread", "[pushId:" + info.id + "][downloadFile...][retryCount: " + info.retryCount + "][file path:" + info.filePath + "][fileUrl: " + info.url + "]");
        // RequestState copies the url, path and byte counts from info, so redirects and resume
        // offsets change only this attempt's copy.
        RequestState state = new RequestState(info);
        int finalStatus = 200;
        String finalMessage = null;
        try {
            checkPauseOrCancel(state);

            // With no expected MD5 the pre-check is forced invalid, so the file is always
            // downloaded; otherwise an existing file whose hash matches is reported done without
            // any network use.
            Md5Check md5Check = TextUtils.isEmpty(info.md5) ? new Md5Check(false) : verifyDownloadedFile();

            if (md5Check.valid) {
                info.status = 200;
                info.currentBytes = info.totalBytes;
                info.message = "[pushId:" + info.id + "][file exist, downloadFile successful]";
                Logger.info("DownloadThread", info.message);

                finalStatus = 200;
                return;
            } else {
                info.status = 192;
                // Fails fast with 195 when there is no connection, before any socket is opened.
                if (!NetworkUtils2.isNetworkConnected(context)) {
                    finalMessage = "[pushId:" + info.id + "][retryCount:" + info.retryCount + "][downloadFile exception, network is not connected]";
                    Logger.error("DownloadThread", finalMessage);
                    finalStatus = 195;
                    info.status = 195;
                    info.message = finalMessage;
                    return;
                }
            }

            if (!executeDownload(state)) {
                // The request was aborted; info.status holds its final status.
                finalStatus = info.status;
                return;
            }
            finalMessage = "[pushId:" + info.id + "][retryCount:" + info.retryCount + "[downloadFile successful]";
            info.message = finalMessage;
            Logger.info("DownloadThread", info.message);
        } catch (StopRequestException error) {
            Logger.debug("DownloadThread", "[pushId:" + info.id + "][retryCount:" + info.retryCount + "[downloadFile Aborting request for download: "
                    + error.getMessage() + "]" + info.toString(), error);

            // The status carried by the exception becomes the download's status, for example 193
            // for a pause or 490 for a cancel.
            finalStatus = error.getFinalStatus();
            info.status = finalStatus;
            info.message = finalMessage;

        } catch (Throwable error) {
            finalMessage = "[pushId:" + info.id + "][retryCount:" + info.retryCount + "[downloadFile exception: "
                    + error.getMessage() + "]" + info.toString();
            Logger.debug("DownloadThread", finalMessage, error);

            // Any other error, including IOException, maps to 491, which cleanupOnFailure treats
            // as reason to delete the partial file.
            finalStatus = 491;
            info.status = finalStatus;
            info.message = finalMessage;
        } finally {
            // Reapplies finalStatus, because the branches above may have returned before or after
            // setting info.status.
            info.status = finalStatus;
            // Copies the attempt's byte count back only for a known size, then recomputes
            // progress: 2500 of 10000 bytes gives 25.
            if (info.totalBytes > 0) {
                info.currentBytes = state.currentBytes;
            }
            if (info.totalBytes == 0) {
                info.progress = 0;
            } else {
                info.progress = (int) (info.currentBytes * 100 / info.totalBytes);
            }
            // Runs on every path, including success, so the output stream is always closed.
            cleanupOnFailure(state, finalStatus);
        }
    }

    @Override
    public void run() {
        // Lowers this thread's priority so the transfer competes less with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // Seeds progress from the size of any partial file before the first notification.
            info.currentBytes = FileUtils.getFileSize(info.filePath);
            DownloadNotifier.start(info);
            boolean retry;
            // Each pass rebuilds RequestState in downloadFile, so a retry resumes from whatever is
            // now on disk.
            do {
                downloadFile();
                // 重试
                retry = shouldRetry();
                if (retry) {
                    try {
                        Logger.info("DownloadThread", "isRetry true,sleep: " + info.retryCount * 1000);
                        // The delay grows with the count: 1, 2, 3, then 4 seconds. An interrupt
                        // only cuts the wait short.
                        Thread.sleep(info.retryCount * 1000);
                    } catch (InterruptedException e) {
                        Logger.debug("DownloadThread", " InterruptedException", e);
                    }
                }
            } while (retry);

        } finally {
            DownloadNotifier.finish(info);
            manager.onThreadFinished(info.id);
        }
    }

    /**
     * Nulls the field after closing so that a later writeChunk reopens in append mode instead of
     * writing to a closed stream.
     */
    private void closeStream(RequestState state) {
        try {
            if (state.outputStream != null) {
                state.outputStream.close();
                state.outputStream = null;
            }
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Maps a failure to obtain the body stream to status 495.
     */
    private InputStream openInputStream(RequestState state, HttpURLConnection conn)
            throws StopRequestException {
        InputStream stream;
        try {
            stream = conn.getInputStream();
        } catch (IOException exc) {
            throw new StopRequestException(495,
                    "while getting entity: " + exc.toString(), exc);
        }
        return stream;
    }


    /**
     * Report download progress, however discrete.
     */
    private void reportProgress(RequestState state) {
        // Throttles notifications and computes speed from the bytes and time since the last
        // report.
        final long now = System.currentTimeMillis();
        final long currentBytes = state.currentBytes;
        final long deltaBytes = currentBytes - state.lastReportedBytes;
        final long deltaTime = now - state.lastReportTime;

        // 超过4K且间隔超过1.5秒才更新进度
        if (deltaBytes > 4096 && deltaTime > 1500) {
            // Speed is in bytes per second: 8192 bytes over 2000 ms gives 4096.
            info.speed = (int) (deltaBytes * 1000 / deltaTime);
            info.currentBytes = currentBytes;
            if (info.totalBytes == 0) {
                info.progress = 0;
            } else {
                info.progress = (int) (info.currentBytes * 100 / info.totalBytes);
            }

            // Progress 100 is not reported here.
            if (info.progress != 100) {
                // The first progress report moves status 190 to 192; other statuses are left
                // untouched.
                if (info.status == 190) {
                    info.status = 192;
                }
                DownloadNotifier.progress(info);
            }

            // The baseline advances only when a report is made, so small chunks accumulate until
            // both thresholds are passed.
            state.lastReportedBytes = state.currentBytes;
            state.lastReportTime = now;
        }
    }

    /**
     * An IllegalArgumentException from connect maps to 495 and an IOException to 496.
     */
    private void connect(HttpURLConnection conn) throws StopRequestException {
        try {
            conn.connect();
        } catch (IllegalArgumentException exc) {
            throw new StopRequestException(495,
                    "while trying to execute request: " + exc.toString(), exc);
        } catch (IOException exc) {
            throw new StopRequestException(496,
                    "while trying to execute request: " + exc.toString(), exc);
        }
    }

    /**
     * Called before the request and after every chunk, so a pause, a cancel or loss of network
     * stops the transfer within one 4096-byte chunk.
     */
    private void checkPauseOrCancel(RequestState state) throws StopRequestException {


        // Locks info so the status check and the rewrite of 180 to 193 happen together while
        // holding info's monitor.
        synchronized (info) {
            if (info.status == 180 || info.status == 193) {
                Logger.debug("DownloadThread", "pause by app");
                info.status = 193;
                throw new StopRequestException(193, "download paused by owner");
            }
            if (info.status == 490) {
                throw new StopRequestException(490, "download canceled");
            }
            // 若下载过程中断网了
            if (info.requiresNetwork && !NetworkUtils2.isNetworkAvailable(context)) {
                throw new StopRequestException(195, "network is not available, download canceled");
            }
        }
    }

    /**
     * Prepare the destination file to receive data.  If the file already
     * exists, we'll set up appropriately for resumption.
     */
    private void openOutputForResume(RequestState state) throws StopRequestException {
        // Does nothing when there is no path or no file yet, leaving continuingDownload false so
        // the request asks for the whole file.
        if (!TextUtils.isEmpty(state.filePath)) {
            File file = new File(state.filePath);
            if (file.exists()) {
                long fileLength = file.length();

                // An empty file is deleted, so the request starts fresh with a 200 response
                // instead of a Range request for byte 0.
                if (fileLength == 0) {
                    // The download hadn't actually started, we can restart from scratch
                    file.delete();
                } else {
                    try {
                        // Append mode keeps the existing bytes; the Range header then asks only
                        // for the rest.
                        state.outputStream = new FileOutputStream(state.filePath, true);
                    } catch (FileNotFoundException exc) {
                        throw new StopRequestException(492,
                                "while opening destination for resuming: " + exc.toString(), exc);
                    }
                    // These two fields drive addRangeHeader, the 206 expectation in checkResponse
                    // and the resume branch of processResponseHeaders.
                    state.currentBytes = fileLength;
                    state.continuingDownload = true;
                }
            }
        }
    }

    /**
     * Returns valid only when the file exists and its computed MD5 equals info.md5 exactly, as a
     * case-sensitive string. A missing path, a missing file, an empty expected hash or any thrown
     * error gives an invalid result.
     */
    private Md5Check verifyDownloadedFile() {
        Md5Check md5Check = new Md5Check(false);
        md5Check.valid = false;
        try {
            if (info == null || TextUtils.isEmpty(info.filePath)) {
                return md5Check;
            }
            md5Check.serverMd5 = info.md5;

            File file = new File(info.filePath);
            if (!file.exists()) {
                md5Check.valid = false;
                return md5Check;
            }

            String md5 = info.md5;
            if (!TextUtils.isEmpty(md5)) {
                md5Check.fileMd5 = Md5Utils.computeFileMd5(file);
                // Both hashes stay in the result so the 499 error message in executeDownload can
                // show them side by side.
                md5Check.valid = md5.equals(md5Check.fileMd5);
                return md5Check;
            }
        } catch (Throwable error) {
            // The error text is kept for the 499 message rather than thrown, so a hashing failure
            // counts as a mismatch.
            md5Check.message = error.getMessage();
            Logger.debug("DownloadThread", "checkDownloadedFileMd5Value", error);
        }

        return md5Check;

    }

    /**
     * Returns the count from InputStream.read, with -1 at end of stream; a read error maps to 495.
     */
    private int readChunk(RequestState state, byte[] data, InputStream entityStream)
            throws StopRequestException {
        int bytesRead;
        try {
            bytesRead = entityStream.read(data);
        } catch (IOException ex) {
            throw new StopRequestException(495, ex.toString(), ex);
        }

        return bytesRead;
    }

    /**
     * Closes the output stream and deletes the partial file after an unrecoverable failure.
     */
    private void cleanupOnFailure(RequestState state, int finalStatus) {
        // Only MD5 mismatch (499), an unexpected error (491) and a failed range (416) delete the
        // file; other failures keep the partial bytes so the next attempt can resume.
        closeStream(state);
        if (state.filePath != null) {
            // Clearing filePath and the counters after the delete keeps this attempt from
            // reporting bytes that are no longer on disk.
            switch (finalStatus) {
                case 499:
                case 491:
                case 416:
                    new File(state.filePath).delete();
                    state.filePath = null;
                    state.currentBytes = 0;
                    info.currentBytes = 0;
            }
        }
    }


    /**
     * Errors from disconnect are swallowed so the cleanup in a finally block cannot replace the
     * exception being thrown.
     */
    public static void closeConnection(HttpURLConnection con) {
        if (con != null) {
            try {
                con.disconnect();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns false when the request was aborted; info.status then holds the final status.
     */
    private boolean executeDownload(RequestState state)
            throws StopRequestException, IOException {
        // 重定向次数
        int redirectionCount = 0;

        // Each pass opens a new connection to state.url, which handleRedirect may have changed
        // during the previous pass.
        while (true) {
            // Remembers the URL this pass used, so the catch below can tell whether a redirect
            // actually moved it.
            String lastPassUrl = state.url;

            // Open connection and follow any redirects until we have a useful response.
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(state.url).openConnection();

                //设置输入输出流，网络连接超时时间,单位ms
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                //设置输入输出流
                conn.setDoInput(true);
                //设置请求属性
                conn.setRequestProperty("User-Agent", UserAgent.userAgent());
                //设置请求方式
                conn.setRequestMethod("GET");

                // A normal return means the whole body was written; every failure inside leaves as
                // a StopRequestException.
                executeDownload(state, conn);
                break;

            } catch (StopRequestException e) {
                String finalMessage = "[pushId:" + info.id + "][retryCount:" + info.retryCount + "[downloadFile Aborting request for download: "
                        + e.getMessage() + "]";
                // A redirect arrives here as an exception carrying its 3xx code after
                // handleRedirect has already set the new state.url. Reconnecting only when the URL
                // changed avoids looping on the same address.
                int status = e.getFinalStatus();
                info.status = status;
                info.message = finalMessage;
                // Handle on redirect: reconnect when the location url has changed.
                if ((redirectionCount < 5 && status == 301
                        || status == 302 || status == 303 || status == 307)
                        && !TextUtils.isEmpty(state.url) && !state.url.equals(lastPassUrl)) {

                    redirectionCount++;
                    continue;  // go on next step to reconnect to redirect url

                } else {
                    return false;  // just abort
                }
            } finally {

                // Runs for every pass, including those followed by continue, so each connection is
                // released before the next is opened.
                closeConnection(conn);
            }
        }

        // After a full transfer, an empty expected MD5 counts as valid; otherwise the file is
        // hashed again, and a mismatch throws 499, which deletes the file.
        Md5Check check = TextUtils.isEmpty(info.md5) ? new Md5Check(true) : verifyDownloadedFile();
        if (!check.valid) {
            throw new StopRequestException(499, "[pushId:" + info.id + "][md5 verify error serverMd5:" + check.serverMd5 + " fileMd5: "
                    + check.fileMd5 + " msg:" + check.message + "][retryCount:" + info.retryCount);
        }
        //最终状态为成功的流程
        return true;
    }


    /**
     * Steps for one connection, in the order they are required: set up resume state, add the Range
     * header, connect, accept or reject the status, size the download, then stream the body.
     */
    private void executeDownload(RequestState state, HttpURLConnection conn)
            throws StopRequestException, IOException {

        Logger.info("DownloadThread", "[pushId:" + info.id + "][executeDownload] [begin: " + System.currentTimeMillis() + "]");

        // Must come before addRangeHeader, because it is what sets continuingDownload and
        // currentBytes.
        openOutputForResume(state);

        addRangeHeader(state, conn);

        connect(conn);

        // Redirects and unexpected statuses leave here, before any header processing or file
        // truncation.
        checkResponse(state, conn);

        processResponseHeaders(state, conn);

        InputStream ins = null;
        ins = openInputStream(state, conn);

        // The chunk size also sets how often checkPauseOrCancel runs.
        byte[] data = new byte[4096];

        transferData(state, data, ins);

    }

    /**
     * Check the HTTP response status and handle anything unusual (e.g. not 200/206).
     */
    private void throwForStatus(RequestState state, int responseCode)
            throws StopRequestException {
        // A 416 is thrown with its own code so that cleanupOnFailure deletes the partial file and
        // the next attempt starts from zero.
        if (responseCode == 416) {
            throw new StopRequestException(416, "Http Range request failure: totalBytes = "
                    + state.totalBytes + ", bytes recvd so far: " + state.currentBytes);
        }
        // Every branch throws with the response code itself as the status; only the message text
        // differs.
        if (DownloadInfo.isHttpError(responseCode)) {
            throw new StopRequestException(responseCode, "http error " +
                    responseCode + ", mContinuingDownload: "
                    + state.continuingDownload);

        } else {
            // Redirect codes always reach this branch after handleRedirect, and the outer loop
            // reads them from the exception.
            if (responseCode >= 300 && responseCode < 400) {
                throw new StopRequestException(responseCode, "http error 493"
                        + ", mContinuingDownload: "
                        + state.continuingDownload);
            }
            // A 200 answer to a Range request means the server sent the whole file, which cannot
            // be appended to the partial one.
            if (state.continuingDownload && responseCode == HttpURLConnection.HTTP_OK) {
                throw new StopRequestException(responseCode, "http error 200"
                        + ", mContinuingDownload: "
                        + state.continuingDownload);
            }

            throw new StopRequestException(responseCode, "http error 195"
                    + ", mContinuingDownload: "
                    + state.continuingDownload);
        }
    }

    /**
     * Resolves the Location header against the current URL, so relative locations work, and stores
     * the result in state.url for the next pass of the outer loop.
     */
    private void handleRedirect(RequestState state, HttpURLConnection conn, int responseCode) throws StopRequestException {

        // The counter is checked before it is raised, so six redirects pass and the seventh throws
        // 497.
        if (state.redirectCount > 5) {
            throw new StopRequestException(497, "too many redirects");
        }

        // A missing or empty Location header maps to 495.
        String location = conn.getHeaderField("Location");
        if (location == null || TextUtils.isEmpty(location)) {
            throw new StopRequestException(495, "Couldn't resolve redirect URI");
        }
        Logger.debug("DownloadThread", "Location :" + location);
        String newUri;

        try {
            URI origUri = new URI(state.url);

            URI relativeURI = new URI(location);

            newUri = origUri.resolve(relativeURI).toString();

        } catch (URISyntaxException e) {
            throw new StopRequestException(495, "Couldn't resolve redirect URI");
        }

        ++state.redirectCount;

        // Every redirect changes the URL used for the next request, but only 301 and 303 also
        // record it in redirectUrl.
        state.url = newUri;
        // 301和303时记录重定向后的地址
        if (responseCode == 301 || responseCode == 303) {
            state.redirectUrl = newUri;
        }
    }

    /**
     * Compares bytes received with the expected total: with 5000 expected and 4200 received, the
     * stream ended early and the attempt fails with 195.
     */
    private void checkEarlyClose(RequestState state) throws StopRequestException {
        // The stream ended before the expected number of bytes arrived.
        if (info.totalBytes > 0 && info.totalBytes > state.currentBytes) {
            // Status 195 is not one that cleanupOnFailure deletes for, so the partial file stays
            // for a resumed retry.
            throw new StopRequestException(195, "closed socket before end of file");
        }
    }

    /**
     * Loops until end of stream; each chunk is written to disk before it is counted, reported or
     * checked for pause.
     */
    private void transferData(RequestState state, byte[] data, InputStream entityStream)
            throws StopRequestException {
        Logger.info("DownloadThread", "transferData begin, totalBytes: " + state.totalBytes + " currentBytes:" + state.currentBytes);

        for (; ; ) {
            // A read that blocks longer than the 20 s read timeout surfaces as an IOException,
            // which readChunk maps to 495.
            int bytesRead = readChunk(state, data, entityStream);

            if (bytesRead == -1) { // success, end of stream already reached
                Logger.debug("DownloadThread", "transferData, get result = -1");
                checkEarlyClose(state);
                Logger.info("DownloadThread", "transferData end");
                return;
            }

            // Only bytesRead bytes are written, because the last chunk usually does not fill the
            // buffer.
            writeChunk(state, data, bytesRead);

            state.currentBytes += bytesRead;

            reportProgress(state);

            // Checked after writing, so the bytes counted so far are already on disk when a pause
            // stops the transfer.
            checkPauseOrCancel(state);
        }
    }


    /**
     * Writes one chunk, opening an append stream first if none is open.
     */
    private void writeChunk(RequestState state, byte[] data, int bytesRead)
            throws StopRequestException {
        while (true) {
            try {
                // Reached when processResponseHeaders did not open the file, or after closeStream
                // nulled the field.
                if (state.outputStream == null) {

                    // Append mode keeps the bytes already written by this or earlier attempts.
                    state.outputStream = new FileOutputStream(state.filePath, true);
                }
                state.outputStream.write(data, 0, bytesRead);
                return;
            } catch (IOException exc) {
                // A failed write aborts; a failed open is tried again.
                if (state.outputStream != null) {
                    throw new StopRequestException(492, "Error Write Destination File.");
                }
            }
        }
    }

    /**
     * Holds the mutable state of one attempt; it is built from info and copied back to it in
     * downloadFile's finally block.
     */
    static class RequestState {

        /**
         * Starts as info.url and is replaced by each redirect; info.url itself is never changed
         * here.
         */
        public String url;
        public String filePath;
        public FileOutputStream outputStream;
        public String redirectUrl;  //重定向用的属性
        public int redirectCount = 0;

        /**
         * Left at -1 until response headers are read, unless info already carries a size.
         */
        public long totalBytes = -1;
        public long currentBytes = 0;

        /**
         * True only after openOutputForResume finds a non-empty file; it selects the Range header,
         * the 206 expectation and the resume sizing.
         */
        public boolean continuingDownload = false;

        /**
         * Baseline for reportProgress; starting at zero means the first report needs more than
         * 4096 bytes and more than 1.5 s since the epoch, so it fires once 4096 bytes have
         * arrived.
         */
        public long lastReportedBytes = 0;
        public long lastReportTime = 0;

        /**
         * Copies currentBytes from info, which run seeds from the file size.
         */
        public RequestState(DownloadInfo info) {
            url = info.url;
            filePath = info.filePath;
            totalBytes = info.totalBytes;
            currentBytes = info.currentBytes;
        }

    }

    /**
     * Builds a mobile browser User-Agent from the device's model, release and build id, with a
     * fixed language and engine string.
     */
    public static class UserAgent {
        public static final String userAgent() {
            String phoneModel = Build.MODEL;
            String androidVersion = Build.VERSION.RELEASE;
            String phoneLanguage = "zh-cn";
            String webKit = "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
            String buildNumber = Build.ID;

            // Format order is Android release, language, model, build id, then the engine string.
            return String.format("Mozilla/5.0 (Linux; U; Android %s; %s; %s Build/%s)"
                    + " %s", androidVersion, phoneLanguage, phoneModel, buildNumber, webKit);
        }
    }

    /**
     * Result of an MD5 check: the flag plus both hashes and any error text, used to build the 499
     * message.
     */
    class Md5Check {
        public boolean valid = false;
        public String message;
        public String serverMd5;
        public String fileMd5;

        /**
         * The constructor flag lets callers pick the result used when no MD5 is expected: false
         * forces a download, true accepts the file.
         */
        public Md5Check(boolean valid) {
            this.valid = valid;
        }
    }
}
