/*
 * Palm database types that need a .pdb or .prc extension and an eight-byte type tag from the file
 * header equal to the subclass's palm id.
 */
package org.geometerplus.fbreader.filetype;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

abstract class FileTypePalm extends FileType {
	private final String myPalmId;

	private static String palmFileType(final ZLFile file) {
		// The detected tag is cached per file path in a string option. Only a stored value whose
		// length is not 8 causes the file to be read again.
		final ZLStringOption option = new ZLStringOption(file.getPath(), "PalmType", "");
		String value = option.getValue();
		if (value.length() != 8) {
			byte[] type = new byte[8];
			try {
				final InputStream stream = file.getInputStream();
				if (stream == null) {
					return null;
				}
				// The tag is taken from the eight bytes starting at offset 0x3c (60).
				stream.skip(0x3c);
				stream.read(type);
				stream.close();
			} catch (IOException e) {
			}
			value = new String(type).intern();
			option.setValue(value);
		}
		return value.intern();
	}

	FileTypePalm(String id, String palmId) {
		super(id);
		myPalmId = palmId;
	}

	public boolean acceptsFile(ZLFile file) {
		final String extension = file.getExtension();
		return ("pdb".equalsIgnoreCase(extension) || "prc".equalsIgnoreCase(extension))
			&& myPalmId.equals(palmFileType(file));
	}

	public String extension() {
		return "pdb";
	}
}
