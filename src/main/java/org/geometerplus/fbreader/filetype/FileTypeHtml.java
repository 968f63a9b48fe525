/*
 * HTML file type that accepts several extension spellings, writes "html" as its extension and
 * reports text/html.
 */
package org.geometerplus.fbreader.filetype;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.MimeType;

class FileTypeHtml extends FileType {
	FileTypeHtml() {
		super("HTML");
	}

	public boolean acceptsFile(ZLFile file) {
		final String extension = file.getExtension().toLowerCase();
		// Lower-casing first lets any extension ending in html match, e.g. "XHTML" or "shtml",
		// plus exactly "htm".
		return extension.endsWith("html") || "htm".equals(extension);
	}

	public String extension() {
		return "html";
	}

	public MimeType mimeType() {
		return MimeType.TEXT_HTML;
	}
}
