/*
 * File type with id and default extension "17kTN", matched on extension alone and reporting no
 * MIME type.
 */
package org.geometerplus.fbreader.filetype;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.MimeType;

public class FileType17KTxtNovel extends FileType {
	
	public static final String FileMode = "17kTN://";

	protected FileType17KTxtNovel() {
		super("17kTN");
	}

	@Override
	public boolean acceptsFile(ZLFile file) {
		String ext = file.getExtension();
		// Case-insensitive match on either extension text. Content is never examined.
		if("17kTN".equalsIgnoreCase(ext)
				|| ".in".equalsIgnoreCase(ext)) {
			return true;
		}
		return false;
	}

	@Override
	public String extension() {
		return "17kTN";
	}

	@Override
	public MimeType mimeType() {
		return null;
	}

}
