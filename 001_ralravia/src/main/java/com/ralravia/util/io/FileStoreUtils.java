package com.ralravia.util.io;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Maps {@link FileStore}s back to paths, which the NIO API does not offer.
 */
public final class FileStoreUtils {

	private FileStoreUtils() {
	}

	/**
	 * @return the root directory of the store, or null if it cannot be found
	 */
	public static Path getRootPath(FileStore store) {
		// Drive roots (as on Windows) are matched by their store.
		for (Path root : FileSystems.getDefault().getRootDirectories()) {
			try {
				if (Files.getFileStore(root).equals(store)) {
					return root;
				}
			} catch (IOException e) {
				// an unready drive: try the next root
			}
		}
		// Not a drive root, as with Unix mounts, so fall back to the text form.
		return toPath(store);
	}

	/**
	 * Reads the mount point from the store's text form, "mount point (device)" on Unix systems.
	 *
	 * @return the mount point, or null if the text holds no absolute path
	 */
	public static Path toPath(FileStore store) {
		String text = store.toString();
		// lastIndexOf keeps a " (" that is part of the mount point; "/mnt/a (b) (/dev/sdb1)" gives
		// "/mnt/a (b)".
		int paren = text.lastIndexOf(" (");
		String mount = paren < 0 ? text : text.substring(0, paren);
		try {
			Path path = Paths.get(mount);
			// A relative result means the text held no mount point.
			return path.isAbsolute() ? path : null;
		} catch (InvalidPathException e) {
			return null;
		}
	}

	/**
	 * @return the device node the store is mounted from, such as "/dev/sda1", or null if it is
	 *         not mounted from a device node
	 */
	public static String findDeviceNode(FileStore store) {
		String name = store.name();
		// Only names under /dev/ count; names such as "tmpfs" give null.
		return name != null && name.startsWith("/dev/") ? name : null;
	}
}
