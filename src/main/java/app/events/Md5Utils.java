/*
 * MD5 helpers that return lowercase hex, computed over a file's bytes, over a string's UTF-8
 * bytes, or as a slice of a string's digest. Digests come from MessageDigest and are encoded by
 * bytesToHex.
 */
package app.events;

import app.base.lib.core.util.Logger;
import common.util.StringUtils;
import app.text.TextBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/*
 * 职责描述:file md5
 */
public class Md5Utils {



	public static String fileMd5(File file) {
		return Md5Utils.computeFileMd5(file);
	}



	/**
	 * 计算文件MD5 <p>
	 */
	public static String computeFileMd5(File file) {

		// Returns null if the file cannot be opened or reading fails; data is fed to the digest in
		// 2048-byte chunks until read returns no more.
		String md5 = null;
		byte[] buf = new byte[2048];
		int len;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (null != fis) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				while ((len = fis.read(buf)) > 0) {
					md.update(buf, 0, len);
				}
				byte[] digest = md.digest();
				md5 = bytesToHex(digest, 0, digest.length);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if(null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		return md5;
	}

	/**
	 * 用于计算中部MD5值
	 */
	public static String getMiddleMd5(String path) {
		String md5 = "";
		if(StringUtils.isEmpty(path)) return md5;
		try {
			String rawMd5 = md5Hex(path);
			int length = rawMd5.length();
			// Hashes the path string itself, not file content. For the 32-character hex digest,
			// length/5 is 6 and length*3/5 is 19, so the 13 characters from index 6 are returned;
			// an empty path gives "".
			md5 = rawMd5.substring(length * 1 / 5, length * 3 / 5);
		} catch(Exception e) {
			Logger.warn("MD5", "getPartMd5: " + path);
		}
		return md5;
	}


	/**
	 * MD5值按照UTF-8进行编码
	 */
	public static String md5OfString(String source) {
		String result = "";
		try {
			byte[] buff = source.getBytes(StandardCharsets.UTF_8);
			// Any failure, including a null source, is swallowed and "" is returned.
			result = bytesMd5(buff);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * MD5
	 */
	public static String bytesMd5(byte[] bytes) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			byte[] digest = messageDigest.digest();
			return bytesToHex(digest, 0, digest.length);
		} catch (Exception e) {
			// Any exception is rethrown as is, undeclared, through rethrow.
			throw rethrow(e);
		}
	}

	public static String bytesToHex(byte[] bs, int start, int length) {
		String res = "";
		int end = start + length;
		if(end > bs.length) end = bs.length;
		for (int i = start; i < end; i++) {
			// OR with 0xFFFFFF00 forces eight hex digits and substring(6) keeps the last two: byte
			// 0x0A gives "ffffff0a", then "0a". end is clamped to the array length, so an
			// oversized length stops early.
			res = TextBuilder.startBuilder(res).append(Integer.toHexString((bs[i] & 0xFF) | 0xFFFFFF00).substring(6)).toString();
		}
		return res.toLowerCase(Locale.getDefault());
	}

	/**
	 * MD5 16进制
	 */
	public static String md5Hex(String src) {
		return bytesMd5(src.getBytes(StandardCharsets.UTF_8));
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


}
