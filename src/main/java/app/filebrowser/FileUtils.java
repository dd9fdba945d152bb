package app.filebrowser;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.TextBuilder;

public class FileUtils {
	/**
	 * Regex character class. Each backslash is doubled twice, once for Java and once for the
	 * regex.
	 */
	public final static String ILLEGAL_CHARS = "[\\\\/:*?\"<>|]";
    public final static Pattern ILLEGAL_CHARS_PATTERN;

    static {
        ILLEGAL_CHARS_PATTERN = Pattern.compile(ILLEGAL_CHARS);
    }
	/**
     * Strip invalid filesystem characters from filename
     *
     * @param from The input string, typically filename
     * @return The filtered string with invalid characters removed
     */
    public static String stripIllegalChars(String from) {
        if (null == from)
            return null;
        Matcher matcher = ILLEGAL_CHARS_PATTERN.matcher(from);
        return matcher.replaceAll("");
    }
    
    /**
     * @return The parent of the given path. If the given path has no parent,
     *         or if path is null or the empty string, return '/'.
     */
    public static String getParentDir (String path) {
        if ((null == path) || isRootDir(path)) {
            return "/";
        }

        File f = new File(path);
        String parent = f.getParent();

        // A bare relative name such as "a" has no parent and maps to "/".
        if (TextUtils.isEmpty(parent)) {
            return "/";
        }

        return parent;
    }
	 /**
	  * name must not be null. Each character is looked up in the ILLEGAL_CHARS text.
	  */
	 public static boolean hasIllegalChars(String name) {
	        for (int i = 0; i < name.length(); i++) {
	        	if(ILLEGAL_CHARS.contains(Character.toString(name.charAt(i)))){
	        		return true;
	        	}
	        	    
	        }
	        return false;
	    }
	 /**
	  * Only one trailing slash is removed, so "//" counts as root but "///" does not. path must
	  * not be null.
	  */
	 public static boolean isRootDir(String path) {
	        // Strip any trailing "/" is present
	        if (path.endsWith("/") && path.length() > 1) {
	            path = path.substring(0, path.length() - 1);
	        }

	        return (null != path) && path.equals("/");
	    }
	    /**
	     * Creates a new subdirectory within a specified parent directory. If a
	     * subdirectory with the same name already exists in the given directory, no
	     * subdirectory will be created.
	     *
	     * @param parentDir The parent directory
	     * @param newDirName The name of the subdirectory to create
	     * @return boolean Indicates success or failure
	     */
	    public static boolean makeSubdir(String parentDir, String newDirName) {
	        final int length = parentDir.length();

	        File newDir = new File(TextBuilder.join(parentDir, newDirName));
	        // Existence is checked before a slash is added to parentDir.
	        if (newDir.exists()) {
	            return false;
	        }else if(length < 1){
	        	return false;
	        }

	        // Add the trailing slash if the parent path lacks one
	        if (length > 0 && parentDir.charAt(length - 1) != '/') {
	            parentDir = TextBuilder.join(parentDir, "/");
	        }

	        // mkdir creates one level only and fails if parentDir does not exist.
	        return new File(TextBuilder.join(parentDir, newDirName)).mkdir();
	    }
}
