package org.geometerplus.zlibrary.core.filesystem;

import android.util.Log;

import com.cysanor.common.StorageDirs;
import com.cysanor.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ZLTxtFile extends ZLFile {
	private String myBookId;
	private String myBookName;
	private String myChapterId;
	private String mChapterName;
	protected String myFullPath;

	public static final String ExtentionName = "txt";
	public static final String DirectoryExtentionName = ".txt";


	public String getFullPath() {
		return myFullPath;
	}

	// 创建文件
	public static ZLTxtFile createByUri(String uri) {
		ZLTxtFile file = null;

		if (uri.startsWith(ZLTxtFile.ExtentionName + "://")) {
			uri = uri.substring((ZLTxtFile.ExtentionName + "://"
					+ StorageDirs.localBookDir + "/").length());

			String bookId = uri.substring(0, uri.indexOf("/"));
			String chapterId = uri.substring(uri.indexOf("/") + 1);

			file = new ZLTxtFile(bookId, "", chapterId, "");
			file.setBookId(bookId);
			file.myFullPath = null;
		}

		return file;
	}

	/**
	 * When fullPath names an existing file, the book id is its String.hashCode in decimal, so a
	 * hash of -123 gives "-123". Otherwise the path itself becomes the id.
	 */
	public ZLTxtFile(String fullPath, String bookName, String chapterId, String chapterName) {
		Log.d("ZFile", "bookName:" + bookName);
		this.myFullPath = fullPath;
		if (FileUtils.isExist(myFullPath)) {
			this.setBookId(""+fullPath.hashCode());
		} else
			this.setBookId(fullPath);
		this.setExtension(ZLTxtFile.ExtentionName);
		this.setBookName(bookName);
		this.setChapterId(chapterId);
		this.setChapterName(chapterName);
	}

	public boolean exists() {
		File f = new File(getPath());
		return f.isFile() && f.exists();
	}


	public InputStream getInputStream() throws IOException {
		return null;
	}

	/**
	 * With a full path, the long name is that path plus ".txt". Without one, it is
	 * <localBookDir>/<bookId>.txt.
	 */
	public String getLongName() {
		return getFullPath() == null ? (StorageDirs.localBookDir + "/" + myBookId + "." + ExtentionName) : getFullPath() + "." + ExtentionName;
	}

	public ZLFile getParent() {
		return null;
	}

	/**
	 * Always rooted at localBookDir, ignoring myFullPath. For a constructor-built instance whose
	 * file exists, the path therefore uses the hash-based id.
	 */
	public String getPath() {
		return StorageDirs.localBookDir + "/" + getBookId() + "/"
				+ getChapterId();
	}


	public ZLPhysicalFile getPhysicalFile() {
		return null;
	}

	public boolean isDirectory() {
		return false;
	}

	public long size() {
		return 0;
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

	@Override
	public String getFileMode() {
		return ExtentionName +"://";
	}
}
