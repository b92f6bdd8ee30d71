package com.telriren;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds one value from three sources: two entries of a config map, the text of one file, and a
 * count of directory entries whose names match a pattern.
 */
final public class DeviceInfoReader implements ValueSupplier {
	@Override
	public Object get() {
		String[] keys = new String[]{
			InfoFormatter.decode("29546b7a7060766a6b", 112),
			InfoFormatter.decode("31340e0b0e0b0e0a", 27),
			InfoFormatter.decode("147a7379713436777470", 126)};
		String[] defaults = SettingsReader.defaultKeys;
		Map<String, String> config = (Map<String, String>) SettingsReader.read(
			defaults,
			defaults[0],
			new ConfigMapLoader(keys));

		String path = InfoFormatter.decode(
			"562c7a7a2c3b71636f7a76662c2c7a7a776178323c63752a3c6375356f3c6375636467642e3c63756c77787940427c695749646764",
			118
		);
		CopyOnWriteArrayList<?> entries = ProcFileUtils.entries;

		File procfile = new File(path);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		String suffix = "";
		FileInputStream input = null;
		String level;

		// A missing or unreadable file gives a null level, which differs from the "" given for an
		// empty file.
		if (procfile.exists() && procfile.canRead()) {
			try {
				input = new FileInputStream(procfile);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = input.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
				byte[] content = output.toByteArray();
				if (content.length == 0) {
					level = "";
				} else {
					// replaceAll treats both decoded arguments as regular expressions, and every
					// match is removed.
					level = new String(content, ProcFileUtils.decode("672a39403e", 17))
						.replaceAll(ProcFileUtils.decode("6e7f", 119), "")
						.replaceAll(ProcFileUtils.decode("12", 80), "");
				}
			} catch (Exception e) {
				ProcFileUtils.decode("602c1f1e39341e1244", 33);
				ErrorLog.format(e).toString();
				level = null;
			} finally {
				// input stays null if the FileInputStream constructor threw, so close it only when
				// it was opened.
				if (input != null) {
					try {
						input.close();
					} catch (IOException ignored) {
					}
				}
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
		} else {
			level = null;
		}

		int count = 0;
		try {
			File cpuDir = new File(InfoFormatter.decode("565b0d0d5b4c0614180d01115b5b0d0d00160f454b14025d", 1));
			File[] list = cpuDir.listFiles();
			// listFiles returns null when the path is not a readable directory, and count then
			// stays 0.
			if (list != null) {
				for (File file : list) {
					try {
						if (file.getName().matches(InfoFormatter.decode("275876604b0e787101136a", 99))) {
							count++;
						}
					} catch (Throwable t) {
						// The first failing entry stops the loop, and count keeps the matches
						// found so far.
						break;
					}
				}
			}
		} catch (Throwable t) {
			count = 0;
		}

		InfoFormatter.decode("1e1201272315263c0d073b2b08470a1551", 22);
		// A zero count leaves suffix as "" rather than "0".
		if (count != 0) {
			suffix = String.valueOf(count);
		}

		// With fewer than two entries both config values go in as null; keys[2] is never read
		// here.
		if (config != null && config.size() >= 2) {
			return InfoFormatter.format(
				level,
				config.get(keys[0]),
				config.get(keys[1]),
				suffix
			);
		} else {
			return InfoFormatter.format(
				level, null, null, suffix);
		}
	}
}
