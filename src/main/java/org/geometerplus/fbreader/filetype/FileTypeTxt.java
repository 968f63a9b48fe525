/*
 * Plain-text file type that accepts files with extension "txt" in any case and reports no MIME
 * type.
 */
package org.geometerplus.fbreader.filetype;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.MimeType;

public class FileTypeTxt extends FileType {
	
	public static final String FileMode = "Txt://";

	protected FileTypeTxt() {
		super("txt");
	}

	@Override
	public boolean acceptsFile(ZLFile file) {
		// Only the extension is checked, so the file contents are never read.
		return "txt".equalsIgnoreCase(file.getExtension());
	}

	@Override
	public String extension() {
		return "txt";
	}

	@Override
	public MimeType mimeType() {
		return null;
	}

}
