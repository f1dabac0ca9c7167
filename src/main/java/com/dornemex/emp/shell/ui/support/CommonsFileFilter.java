/*
 * Matches on the file name only, not the path, and the match is case-sensitive. Directories pass
 * too when their name matches.
 */
package com.dornemex.emp.shell.ui.support;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name starts with the given prefix.
 */
public class CommonsFileFilter implements FileFilter {

	private String prefix;

	public CommonsFileFilter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File file) {
		return file.getName().startsWith(prefix);
	}
}
