package com.telriren;

import java.io.File;

public final class FileFlagsProvider implements ValueSupplier {
	@Override
	public final Object get() {
		String value = "";
		int i = 0;
		while (true) {
			String[] pathList = DeviceInfoCollector.filePaths;
			if (i >= pathList.length)
				break;
			File file = new File(pathList[i]);
			boolean exists = file.exists();
			// Index 7 is reported when its file is missing, every other index when its file exists
			if (exists) {
				if (i != 7) {
					value = StringBuilderFactory.create(value)
							.append(value.length() > 0
									? DeviceInfoCollector.decode("55", 18) + i
									: Integer.valueOf(i))
							.toString();
				}
			} else if (i == 7) {
				value = StringBuilderFactory.create(value)
						.append(value.length() > 0
								? DeviceInfoCollector.decode("55", 61) + i
								: Integer.valueOf(i))
						.toString();
			}
			i++;
		}
		return value;
	}
}
