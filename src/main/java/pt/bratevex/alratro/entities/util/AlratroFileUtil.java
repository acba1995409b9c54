package pt.bratevex.alratro.entities.util;

import java.io.File;

/**
 * File helpers of the application.
 */
public class AlratroFileUtil {

	/**
	 * The folder for temporary files (the system's temporary folder), ending with the path
	 * separator so that a file name can be appended to it.
	 *
	 * @return the temporary folder's path
	 */
	public static String getTempDir() {
		String tempDir = System.getProperty("java.io.tmpdir");
		return tempDir.endsWith(File.separator) ? tempDir : tempDir + File.separator;
	}

}
