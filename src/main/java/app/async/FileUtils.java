/*
 * Static helpers for Android file input and output: they read files, assets, raw resources and
 * streams into strings or byte arrays, write bytes and PNG bitmaps to files, and guess a file type
 * by matching its leading bytes, as hex, against signatureMap. A private "assert" directory is
 * resolved once by getAssertPath, stored in default shared preferences under assertPathKey, and
 * reused afterwards. copyRawResource writes into that directory, and readCachedOrRaw reads from
 * it, copying the raw resource first when the file is absent. Most methods catch their own
 * exceptions, print or log them, and return null, false or an empty string; both saveStreamToFile
 * overloads instead let IOException propagate.
 */
package app.async;


import app.debug.DebugFlags;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import app.text.TextBuilder;

public class FileUtils {
	public static final String assertPathKey = "assert_path";
	/**
	 * Keys are type labels and values are uppercase hex prefixes; being a HashMap, its iteration
	 * order in detectFileType is not the insertion order below.
	 */
	public static final Map<String, String> signatureMap = new HashMap<String, String>();
	
	static {
		// Fills the map once at class load; calling initSignatures again only re-puts identical
		// entries.
		initSignatures();
	}

	// 初始化 16进制文件头 对应 文件类型的 字符串
	public static void initSignatures() {
		// images
		signatureMap.put("jpg", "FFD8FF");
		signatureMap.put("png", "89504E47");
		signatureMap.put("gif", "47494638");
		signatureMap.put("tif", "49492A00");
		signatureMap.put("bmp", "424D");
		// CAD
		signatureMap.put("dwg", "41433130");
		// 常用文档
		signatureMap.put("html", "68746D6C3E");
		signatureMap.put("rtf", "7B5C727466");
		signatureMap.put("xml", "3C3F786D6C");
		// 压缩与解压缩
		signatureMap.put("zip", "504B0304");
		signatureMap.put("rar", "52617221");
		// psd
		signatureMap.put("psd", "38425053");
		// emial
		signatureMap.put("eml", "44656C69766572792D646174653A");
		signatureMap.put("dbx", "CFAD12FEC5FD746F");
		signatureMap.put("pst", "2142444E");
		// office
		signatureMap.put("xls", "D0CF11E0");
		// xls and doc share one value, as do eps and ps, so for such files the label
		// detectFileType reports depends on HashMap iteration order.
		signatureMap.put("doc", "D0CF11E0");
		signatureMap.put("mdb", "5374616E64617264204A");
		signatureMap.put("wpd", "FF575043");
		signatureMap.put("eps", "252150532D41646F6265");
		signatureMap.put("ps", "252150532D41646F6265");
		signatureMap.put("pdf", "255044462D312E");
		signatureMap.put("qdf", "AC9EBD8F");
		signatureMap.put("pwl", "E3828596");
		// 音视频
		signatureMap.put("wav", "57415645");
		signatureMap.put("avi", "41564920");
		signatureMap.put("ram", "2E7261FD");
		signatureMap.put("rm", "2E524D46");
		signatureMap.put("mpg", "000001BA");
		signatureMap.put("mov", "6D6F6F76");
		signatureMap.put("asf", "3026B2758E66CF11");
		signatureMap.put("mid", "4D546864");
	}

	/**
	 * 文件目录递归创建，根目录是"/"
	 */
	public static boolean mkdirsRecursive(File file) {
		// Absolute paths and doubled slashes yield empty elements, which the loop skips.
		String[] dirs = file.getPath().split("/");
		// Building starts at the root, so components are resolved from "/" even when the given
		// path is relative.
		String pre = String.valueOf("/");
		for (String dir : dirs) {
			if (TextUtils.isEmpty(dir))
				continue;
			File newDir = new File(TextBuilder.join(TextBuilder.newBuilder(pre), File.separator, dir));
			// An existing component is accepted without checking that it is a directory; the first
			// failed mkdir returns false, leaving the levels already created in place.
			if (!newDir.exists() && !newDir.mkdir())
				return false;
			else
				pre = TextBuilder.join(TextBuilder.newBuilder(pre), File.separator, dir);
		}

		// Also true for a path with no non-empty components.
		return true;
	}

	/**
	 * 判断SD卡
	 */
	public static boolean isExternalStorageMounted() {
		// A read-only mount is a different state, so it yields false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 把应用资源文件中指定文件拷贝到assert目录下
	 * @param id 文件在应用资源文件中的资源ID
	 * @param outPath 拷贝后的文件名
	 */
	public static void copyRawResource(Context context, int id, String outPath) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = context.getResources().openRawResource(id);
			// outPath is only a file name placed inside the assert directory; when no directory
			// can be resolved, nothing is written, but the raw stream is still opened and closed.
			String path = getAssertPath(context, outPath);
			if (!TextUtils.isEmpty(path)) {
				fileOutputStream = new FileOutputStream(path);
				byte[] charts = new byte[1024];
				int readLength = 0;
				// Copying stops at the first read returning 0 or -1.
				while ((readLength = inputStream.read(charts)) > 0)
					fileOutputStream.write(charts, 0, readLength);
			}
		} catch (Exception e) {
			// Failures are logged, not thrown, so the caller cannot tell whether the copy
			// happened.
			String formatted = AppLog.format(e);
			AppLog.logError(FileUtils.class.getSimpleName(), formatted);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 將文件直接讀成字串
	 */
	public static String readFileToString(String path) {
		FileReader fileReader = null;
		String result = null;
		try {
			// FileReader decodes with the platform default charset.
			fileReader = new FileReader(path);
			StringBuffer stringBuffer = new StringBuffer();
			char[] charts = new char[1024];
			int readLength = 0;
			while ((readLength = fileReader.read(charts)) > 0) {
				stringBuffer.append(charts, 0, readLength);
			}
			result = stringBuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// null when the file cannot be opened or read; an empty file gives "".
		return result;
	}

	/**
	 * 把加入APK资源文件中是文件读出成字符串
	 * @param fileName 资源文件名，有后缀名
	 */
	public static String readAssetToString(Context context, String fileName) {
		InputStream inputStream = null;
		String result = null;
		try {
			AssetManager assetManager = context.getAssets();
			inputStream = assetManager.open(fileName);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readLength = 0;
			while ((readLength = inputStream.read(buffer)) > 0) {
				byteStream.write(buffer, 0, readLength);
			}
			// Bytes are decoded with the platform default charset; null is returned on any
			// failure.
			result = new String(byteStream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static byte[] readFileBytes(File file) {
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			// readStreamBytes closes this stream after a full read and returns null if reading
			// fails.
			return readStreamBytes(fileInputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 把字节数组转创成16进制字符串
	 */
	public final static String bytesToHex(byte[] bArray) {
		StringBuilder sb = new StringBuilder();
		if (bArray != null && bArray.length > 0) {
			int temp;
			for (int i = 0; i < bArray.length; i++) {
				// Masking turns a signed byte into 0..255, e.g. -1 becomes 255, then "ff".
				temp = bArray[i] & 0xFF;
				String hexString = Integer.toHexString(temp);
				// Pads single digits so each byte takes two characters, e.g. 10 gives "a", written
				// as "0a"; output stays lowercase.
				if (hexString.length() < 2)
					sb.append(0);
				sb.append(hexString);
			}
			return sb.toString();
		} else
			return null;

	}

	/**
	 * 读取文件头的字节数组 判断文件类型
	 */
	public final static String detectFileType(byte[] fileBytes) {
		// For a null or empty array bytesToHex returns null, which String.valueOf turns into
		// "null"; uppercased, that matches no hex prefix, so null is returned.
		String bytesToHex = String.valueOf(bytesToHex(fileBytes));
		Iterator<Entry<String, String>> iterator = signatureMap.entrySet()
				.iterator();
		String value;
		while (iterator.hasNext()) {
			Entry<String, String> next = iterator.next();
			value = next.getValue();
			// A prefix test, so only the header bytes matter; the first matching entry in map
			// order wins and null means no match.
			if (bytesToHex.toUpperCase().startsWith(value))
				return next.getKey();
		}
		return null;
	}

	public static byte[] readStreamBytes(InputStream stream) {
		byte[] data = null;
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n = 0;
			// Unlike the other copy loops here, this one stops only at -1.
			while (-1 != (n = stream.read(buffer)))
				output.write(buffer, 0, n);
			// The caller's stream is closed here after a full read.
			stream.close();
			data = output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	// 获取assert目录下的文件路径，数据目录不可用时改用缓存目录
	public static String getAssertPath(Context context, String fileName) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A stored directory is returned without checking that it still exists.
		String assertDir = sharedPreferences.getString(assertPathKey, null);
		if (TextUtils.isEmpty(assertDir)) {
			assertDir = TextBuilder.join(new StringBuilder(), context.getApplicationInfo().dataDir, "/assert");
			File dir = new File(assertDir);
			boolean isSuccess = false;
			// An existing directory skips creation entirely, so isSuccess staying false does not
			// trigger the fallback.
			if (!dir.exists()) {
				try {
					isSuccess = dir.mkdir();
				} catch (Exception e) {
					String formatted = AppLog.format(e);
					AppLog.logError(FileUtils.class.getSimpleName(), formatted);
				}
				if (!isSuccess) {
					// Falls back to "assert_cache" under the cache directory when the data
					// directory cannot be created.
					assertDir = context.getCacheDir().getPath() + "/assert_cache";
					File cacheDir = new File(assertDir);
					if (!cacheDir.exists()) {
						try {
							isSuccess = cacheDir.mkdir();
						} catch (Exception e) {
							String formatted = AppLog.format(e);
							AppLog.logError(FileUtils.class.getSimpleName(), formatted);
						}
						// Nothing is stored in that case, so the next call tries both directories
						// again.
						if (!isSuccess)
							return null;
					}
				}
			}
			// Persisted so every later call reuses this directory, even when it is the cache
			// fallback.
			PrefsUtils.apply(sharedPreferences.edit().putString(assertPathKey, assertDir));
		}

		return TextBuilder.join(assertDir, "/", fileName);
	}

	public static boolean writeBytesToFile(byte[] bytes, String filePath) {
		// Null or empty bytes, or an empty path, return false without touching any file.
		if (bytes != null && bytes.length > 0 && !TextUtils.isEmpty(filePath)) {
			BufferedInputStream inputStream = null;
			BufferedOutputStream outputStream = null;
			ByteArrayInputStream byteArrayInputStream = null;
			boolean isSuccess = false;
			try {
				byteArrayInputStream = new ByteArrayInputStream(bytes);
				inputStream = new BufferedInputStream(byteArrayInputStream);
				// false means an existing file is truncated and overwritten.
				outputStream = new BufferedOutputStream(new FileOutputStream(filePath, false));
				byte[] charts = new byte[4096];
				int readLength = 0;
				while (-1 != (readLength = inputStream.read(charts))) {
					outputStream.write(charts, 0, readLength);
				}
				isSuccess = true;
			} catch (Exception e) {
				isSuccess = false;
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return isSuccess;
		} else
			return false;
	}

	// 读取assert目录下的文件，文件不存在时先从raw资源拷贝
	public static String readCachedOrRaw(Context context, int id, String fileName) {
		String result = null;
		BufferedInputStream fileInputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			File file = new File(getAssertPath(context, fileName));
			// An id of 0 disables the raw fallback; the copy happens only when the file is
			// missing.
			if (!file.exists() && id != 0) {
				copyRawResource(context, id, fileName);
				AppLog.logDebug(FileUtils.class.getSimpleName(),
						String.format("cache\\%s is not exists!", fileName));
			}
			// If the copy failed, this open throws FileNotFoundException, which is logged, and
			// null is returned.
			fileInputStream = new BufferedInputStream(new FileInputStream(file));
			int size = 1024;
			// The file length is only the initial buffer capacity; 1024 is used for an empty or
			// unreadable length.
			long fileSize = file.length();
			if (fileSize > 0)
				size = (int) fileSize;
			outputStream = new ByteArrayOutputStream(size);
			byte[] charts = new byte[4096];
			int readLength = 0;
			while ((readLength = fileInputStream.read(charts)) > 0) {
				outputStream.write(charts, 0, readLength);
			}
			// Decoded with the platform default charset.
			result = outputStream.toString();
		} catch (FileNotFoundException e) {
			String formatted = AppLog.format(e);
			AppLog.logError(FileUtils.class.getSimpleName(), formatted);
		}catch (IOException e) {
			String formatted = AppLog.format(e);
			AppLog.logError(FileUtils.class.getSimpleName(), formatted);
		}finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Opening the target truncates it; a FileNotFoundException from the open propagates as an
	 * IOException.
	 */
	public static void saveStreamToFile(InputStream inputStream, String targetPath) throws IOException {
		AppLog.copy(inputStream, new FileOutputStream(targetPath));
	}

	public static void saveStreamToFile(InputStream inputStream, File targetFile) throws IOException {
		FileOutputStream outputStream = new FileOutputStream(targetFile);
		AppLog.copy(inputStream, outputStream);
	}
	/**
	 *
	 * 保存图片到应用文件目录，调用saveBitmap保存
	 * @param imageName 图片名称
	 * @param imageBitmap 图片Bitmap对象
	 * @return true保存成功，false保存失败
	 */
	public static boolean saveBitmap(Context context, String imageName,
			Bitmap imageBitmap) {
		// The parent of getFileStreamPath is the app's private files directory, which is passed as
		// the path, so the save goes through a plain FileOutputStream rather than openFileOutput.
		String imagePath = context.getFileStreamPath(imageName)
			.getParentFile().getAbsolutePath();
		return saveBitmap(context, imagePath, imageName, imageBitmap);
	}

	public static synchronized boolean deleteFile(Context context, String name) {
		// false both when the file is missing and when deletion fails.
		File file = new File(context.getFileStreamPath(name).getAbsolutePath());
		if (file.exists())
			return file.delete();
		else
			return false;
	}

	/**
	 * 保存图片，调用saveBitmapToPath保存默认方法
	 * @param patch 保存图片路径
	 * @param imageName 图片名称
	 * @param imageBitmap 图片Bitmap对象
	 * @return true保存成功，false保存失败
	 */
	public static synchronized boolean saveBitmap(Context context, String patch,
			String imageName, Bitmap imageBitmap) {
		// true selects the 1,000,000-byte threshold.
		return saveBitmapToPath(context, patch, imageName, imageBitmap, true);
	}

	/**
	 * 从给出Bitmap对象保存到路径并添加图片名称
	 * @param patch 保存图片路径
	 * @param imageName 图片名称
	 * @param imageBitmap 图片Bitmap对象
	 * @param setting true按1000000字节阈值计算压缩质量，false按10000000字节阈值计算压缩质量
	 * @return true保存成功，false保存失败
	 */
	public static synchronized boolean saveBitmapToPath(Context context,
			String patch, String imageName, Bitmap imageBitmap, boolean setting) {
		FileOutputStream outputStream = null;
		// A null path writes through openFileOutput in private mode; otherwise imageName is
		// resolved under patch.
		if (patch == null)
			try {
				outputStream = context.openFileOutput(imageName,
						Context.MODE_PRIVATE);// 打开文件输出流

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		else {
			File file = new File(patch, imageName);
			try {
				outputStream = new FileOutputStream(file);// 打开文件输出流
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		try {
			// Raw pixel bytes: a 1000x500 ARGB_8888 bitmap has 4000 row bytes, giving 2,000,000.
			int size = imageBitmap.getRowBytes() * imageBitmap.getHeight();// 获取Bitmap数据大小
			int i = 100;// 默认压缩质量100
			// Quality shrinks in proportion above the threshold: 2,000,000 bytes with the
			// 1,000,000 threshold gives 1000000*100/2000000 = 50; neither product overflows int.
			if (setting == true)
				i = size > 1000000 ? (1000000 * i) / size : i;
			else
				i = size > (10000000) ? (10000000 * i) / size : i;
			// PNG is lossless, so Bitmap.compress ignores the quality value; a false result from
			// compress only skips the flush.
			if (imageBitmap.compress(Bitmap.CompressFormat.PNG, i, outputStream))// 把Bitmap对象以一定的质量压缩保存到文件
				outputStream.flush();// 清除缓存
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached unless an exception is thrown, whether or not compress succeeded.
		return true;
	}

	public static String readFileAsString(File file) {
		try {
			// Decodes as UTF-8; a null from readFileBytes makes the String constructor throw,
			// which is caught, and "" is returned.
			return new String(readFileBytes(file), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 读取数据流转 成内容字符串
	 */
	public static String readStreamAsString(InputStream inputStream) {
		StringBuffer totalString = new StringBuffer();
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		try {
			// Decodes with the platform default charset.
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// Each line is trimmed and joined with no separator, so "a \n b" becomes "ab".
				totalString.append(line.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// The caller's stream is always closed, even after a failure.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return totalString.toString();
	}

	public static File getAppDataDir() {
		return AppDirs.getDir(DebugFlags.appDir);
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static String getFileName(String url) {
		if (url == null || url.endsWith("/"))
			return null;
		int offset = url.lastIndexOf('/') + 1;
		if (offset > 0)
			return url.substring(offset);
		else
			return null;
	}
}
