package net.daldanor.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files the SDK keeps on the shared storage: ids and the review history.
 */
public class FileUtil {

	public static boolean isFileExist(String path) {
		// A null path counts as absent instead of throwing.
		return path != null && new File(path).exists();
	}

	/**
	 * True when a line of the file is the word, or starts with it followed by a comma (a history
	 * line is "scene,site,creative,date").
	 */
	public static boolean isWordInFile(String word, String path) throws IOException {
		if (!isFileExist(path)) {
			return false;
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// The comma test keeps a word from matching a longer one: "12" matches "12,3,4,x"
				// but not "123,3,4,x".
				if (line.equals(word) || line.startsWith(word + ",")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the first line of the file, or "" when there is none
	 */
	public static String readLineSdFile(String path) throws IOException {
		if (!isFileExist(path)) {
			return "";
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line = reader.readLine();
			// An empty file gives "" just as a missing one does; spaces around the line are
			// trimmed.
			return line == null ? "" : line.trim();
		}
	}

	/**
	 * The id file of the other SDK holds the id on its first line.
	 */
	public static String getXuniqFromFOX(String path) throws IOException {
		return readLineSdFile(path);
	}

	public static void write2SDFromBytes(String path, byte[] data) throws IOException {
		File file = new File(path);
		// Missing parent directories are created first, and any existing file is replaced.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	public static void writeFileText(String path, String text, boolean append) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// With append false the file is overwritten. The text is written as UTF-8 with no line
		// break added.
		try (OutputStream out = new FileOutputStream(file, append)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	/**
	 * Deletes the file, or the directory with all it holds.
	 */
	public static void del(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file, so only directories recurse. Children go first
		// because a directory must be empty to be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
