package org.geometerplus.zlibrary.core.filesystem;

public interface ZLFileInter {
    //获取bookId
	String getBookId();
	//获取书名
	String getBookName();
	//获取章节Id
	String getChapterId();
	//章节名称
	String getChapterName();
}
