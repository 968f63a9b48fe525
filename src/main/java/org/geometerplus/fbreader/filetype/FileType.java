/*
 * Abstract base for a recognized file format: each subclass supplies an id, a default extension, a
 * file acceptance test and a MIME type.
 */
package org.geometerplus.fbreader.filetype;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.MimeType;

public abstract class FileType {
	public final String Id;

	protected FileType(String id) {
		Id = id;
	}

	public abstract String extension();
	public abstract boolean acceptsFile(ZLFile file);
	public abstract MimeType mimeType();
}
