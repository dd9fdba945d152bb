/*
 * Static file helpers for choosing and creating a cache directory, picking an image's extension
 * from its first bytes, and copying, renaming and sizing files. getCacheFilePath uses external
 * storage when it is mounted and the app cache otherwise, then creates the subdirectory through
 * ensureDirectory. getImageExtension reads a header through readFileHeader, which hex-encodes it
 * with bytesToHex.
 */
package app.events;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

	public static final String DATA_DIR = "Android/data/" + AppGlobals.getPackageName();

	/**
	 * Returns 0 both for a missing file and for an empty one, so the result cannot tell the two
	 * apart.
	 */
	public static long getFileSize(String path) {
		File f = new File(path);
		if(f.exists()) return f.length();
		else return 0;
	}

	/**
	 * 根据dir获取指定目录
	 */
	public static String getCacheFilePath(String dir) {
		// For dir "img" with storage mounted, the result is the external root plus "/bcfeed/img/";
		// null comes back only when the directory cannot be created.
		StringBuilder path = new StringBuilder();
		if(isExternalStorageMounted()) path.append(getBcfeedDir());
		else path.append(getInternalCacheDir());
		path.append(dir).append(File.separator);
		if(FileUtils.ensureDirectory(path.toString())) return path.toString();
		else return null;
	}



	/**
	 * 获取内存内部路径
	 */
	public static String getInternalCacheDir() {
		String innerPath = null;
		Context context = AppGlobals.getAppContext();
		File cacheDir = context.getCacheDir();
		if (cacheDir != null) {
			innerPath = cacheDir.getAbsolutePath() + "/";
		}
		return innerPath;
	}


	public static String getImageExtension(String imagePath) {
		String extension = null;
		Map<String, String> fileTypeMap = new HashMap<String, String>();
		fileTypeMap.put("FFD8FF", ".jpg");
		fileTypeMap.put("89504E47", ".png");
		fileTypeMap.put("474946", ".gif");
		fileTypeMap.put("49492A00", ".tif");
		fileTypeMap.put("424D", ".bmp");
		String fileHeader = readFileHeader(imagePath);
		if (null != fileHeader) {
			// No key is a prefix of another, so the unordered HashMap iteration cannot change
			// which entry matches.
			for (Map.Entry<String, String> entry : fileTypeMap.entrySet()) {
				if (fileHeader.startsWith(entry.getKey())) {
					extension = entry.getValue();
					break;
				}
			}
		}

		// Unreadable files and unmatched headers fall back to ".jpg".
		if (TextUtils.isEmpty(extension)) {
			extension = ".jpg";
		}
		Logger.info("file ext: " + extension);
		return extension;
	}


	public static String readFileHeader(String filePath) {
		byte[] fileHeader = new byte[4];
		String strFileContent = null;
		InputStream stream = null;
		try {
			stream = new FileInputStream(filePath);
			// One read call of up to four bytes; any failure, such as a missing file, is swallowed
			// and null is returned.
			stream.read(fileHeader, 0, fileHeader.length);
			strFileContent = FileUtils.bytesToHex(fileHeader);
		} catch (Exception e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return strFileContent;
	}


	public static boolean ensureDirectory(String dir) {
		File f = new File(dir);
		if (f.exists() && f.isDirectory()) {
			return true;
		}
		// If the path exists as a plain file, mkdirs fails and false is returned.
		return f.mkdirs();
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void copyFile(File inFile, File outFile) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(inFile);
			out = new FileOutputStream(outFile);
			FileChannel iChannel = in.getChannel();
			FileChannel oChannel = out.getChannel();
			// Transfers from position 0 for the source's full size; any exception, checked or not,
			// leaves through rethrow unwrapped.
			iChannel.transferTo(0, iChannel.size(), oChannel);
			in.close();
			out.close();
		} catch(Throwable e) {
			throw rethrow(e);
		}
	}
	// /storage/sdcard/bcfeed/
	public static String getBcfeedDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bcfeed" + File.separator;
	}

	public static String bytesToHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if(null != b && b.length > 0) {
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xFF maps a negative byte to 0–255, and a single digit gets a
				// leading zero: byte 0x0A becomes "0A". Null or empty input returns null.
				int v = b[i] & 0xFF;
				String hv = Integer.toHexString(v).toUpperCase();
				if (hv.length() < 2) {
					sb.append(0);
				}
				sb.append(hv);
			}
			String hex = sb.toString();
			Logger.info("file header:" + hex);
			return hex;
		}
		return null;
	}

	/**
	 * ：重命名
	 */
	public static boolean renameFile(String fromName, String toName) {
		if (TextUtils.isEmpty(fromName) || TextUtils.isEmpty(toName)) {
			return false;
		}
		if (fromName.equals(toName)) {
			return true;
		}
		try {
			File f = new File(fromName);
			if (!f.exists()) {
				return false;
			}
			File t = new File(toName);
			// An existing target is deleted first so renameTo can take its name; equal names
			// return true without touching either file.
			if (t.exists()) {
				t.delete();
			}
			if (!f.renameTo(t)) {
				return false;
			}
		} catch (Exception e) {
			TextBuilder.logError("renameFile Exception: ", e, "FileUtils");
			return false;
		}
		return true;
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because the cast is unchecked, T is inferred as RuntimeException at the call site, so
		// checked exceptions pass undeclared; callers write throw rethrow(e) so the compiler sees
		// the branch end.
		throw (T) thrown;
	}

}
