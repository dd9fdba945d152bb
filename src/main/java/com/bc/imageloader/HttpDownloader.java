/*
 * Fetches a URL over HttpURLConnection, either as a decoded bitmap or as raw bytes copied into a
 * caller's stream. Both methods catch every Throwable, print it, and report failure as null or
 * false instead of throwing. Both close their streams and disconnect in finally.
 */
package com.bc.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络下载类
 */
public class HttpDownloader {

    public static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(),
                    10 * 1024);
            // Null when the response is not a decodable image; the body is read through a 10 KB
            // buffer.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (urlConnection != null)
                    urlConnection.disconnect();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 联网下载到文件流中
     */
    public static boolean downloadToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(),
                    10 * 1024);
            // Wraps the caller's stream, so closing out in finally also closes the stream passed
            // in.
            out = new BufferedOutputStream(outputStream, 10 * 1024);

            int b;
            // Copies one byte at a time; the two buffers keep this from turning into single-byte
            // I/O calls.
            while ((b = in.read()) != -1)
                out.write(b);

            // True only once the whole response has been copied; any exception on the way falls
            // through to false.
            return true;
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final Throwable e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
