package org.geometerplus.zlibrary.core.filesystem;

import com.cysanor.common.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ZL17KPlainTxtFile extends ZLFile {
	private String myBookId;
	private String myBookName;
	private String myChapterId;
	private String mChapterName;

	public static final String ExtentionName = "17kTN";
	public static final String DirectoryExtentionName = ".in";

	// 创建文件
	public static ZL17KPlainTxtFile createByUri(String uri) {
		ZL17KPlainTxtFile file = null;

		if (uri.startsWith(ZL17KPlainTxtFile.ExtentionName + "://")) {
			uri = uri.substring((ZL17KPlainTxtFile.ExtentionName + "://"
					+ StorageDirs.bookDir + "/").length());

			String bookId = uri.substring(0, uri.indexOf("/"));
			String chapterId = uri.substring(uri.indexOf("/") + 1);

			file = new ZL17KPlainTxtFile(bookId, "", chapterId, "");
		}

		return file;
	}

	public String getShortName() {
		return ZL17KPlainTxtFile.ExtentionName;
	}

	/**
	 * The extension is always the 17kTN scheme name, whatever ids are passed.
	 */
	public ZL17KPlainTxtFile(String bookId, String bookName, String chapterId, String chapterName) {
		this.setBookId(bookId);
		this.setExtension(ZL17KPlainTxtFile.ExtentionName);
		this.setBookName(bookName);
		this.setChapterName(chapterName);
        this.setChapterId(chapterId);
	}

	/**
	 * True only when getPath names an existing regular file.
	 */
	public boolean exists() {
		File f = new File(getPath());
		return f.isFile() && f.exists();
	}

	public boolean isDirectory() {
		return false;
	}

	public ZLFile getParent() {
		return null;
	}

	public long size() {
		return 0;
	}

	public InputStream getInputStream() throws IOException {
		return null;
	}

	/**
	 * Names the whole book as <bookDir>/<bookId>.17kTN, independent of the chapter id.
	 */
	public String getLongName() {
		return StorageDirs.bookDir + "/" + myBookId + "." + ExtentionName;
	}

	/**
	 * A null chapter id yields the book directory with a trailing slash, e.g. "<bookDir>/42/".
	 */
	public String getPath() {
		return StorageDirs.bookDir + "/" + myBookId + "/"
				+ (myChapterId == null ? "" : myChapterId);
	}

	public ZLPhysicalFile getPhysicalFile() {
		return null;
	}
	
    public void setBookId(String bookId) {
        myBookId = bookId;
    }

	public String getBookId() {
		return myBookId;
	}

	public String getBookName() {
		return myBookName;
	}

	public void setBookName(String bookName) {
		this.myBookName = bookName;
	}

	public void setChapterId(String chapterId) {
		this.myChapterId = chapterId;
	}

	public String getChapterId() {
		return this.myChapterId;
	}

	public String getChapterName() {
		return mChapterName;
	}

	public void setChapterName(String mChapterName) {
		this.mChapterName = mChapterName;
	}

	/**
	 * Returns the same scheme prefix that createByUri accepts.
	 */
	@Override
	public String getFileMode() {
		return ExtentionName +"://";
	}
}
