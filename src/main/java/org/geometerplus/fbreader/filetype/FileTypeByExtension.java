/*
 * Generic file type that accepts a file when its extension equals one fixed string, ignoring case,
 * and reports the MIME type given at construction.
 */
package org.geometerplus.fbreader.filetype;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.MimeType;

class FileTypeByExtension extends FileType {
	private final String myExtension;
	private final MimeType myMimeType;

	FileTypeByExtension(String id, String extension, MimeType mimeType) {
		super(id);
		myExtension = extension;
		myMimeType = mimeType;
	}

	public boolean acceptsFile(ZLFile file) {
		// Comparison ignores case, so "EPUB" and "epub" match the same way.
		return myExtension.equalsIgnoreCase(file.getExtension());
	}

	public String extension() {
		return myExtension;
	}

	public MimeType mimeType() {
		return myMimeType;
	}
}
