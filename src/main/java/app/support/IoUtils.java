/*
 * Reads text from streams and app assets line by line, and reports the external storage path when
 * that storage is mounted.
 */
package app.support;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {
	public static final String TAG = "IOUtils";

	/**
	 * Appends every line with a trailing newline, so input "a\nb" comes back as "a\nb\n". Read
	 * errors are swallowed and the text read so far is returned. Both the reader and the stream
	 * are closed whenever they are non-null.
	 */
	public static final String readStreamToString(InputStream is) {
		String str = "";
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String msg = null;
			while ((msg = br.readLine()) != null) {
				str = str + msg + "\n";
			}
		} catch (Exception e) {
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	public static final String readAssetText(Context context, String name) {
		return readAssetText(context, name, null);
	}

	public static final String readAssetText(Context context, String name,
			InputStream is) {
		// A missing asset makes open throw, and that case returns an empty string rather than
		// null.
		try {
			is = context.getAssets().open(name);
		} catch (Exception e) {
			return "";
		}
		return readStreamToString(is);
	}

	/**
	 * Returns null unless the external storage state equals MEDIA_MOUNTED.
	 */
	public static String getSdcardPath() {
		String result = null;
		String sdcard = Environment.MEDIA_MOUNTED;
		if (sdcard.equals(Environment.getExternalStorageState())) {
			result = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return result;
	}

}
