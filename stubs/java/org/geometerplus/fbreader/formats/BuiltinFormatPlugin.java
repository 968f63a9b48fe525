// Stand-in for FBReader's BuiltinFormatPlugin (FBReader core, not available): a format plugin that turns a chapter file (UTF-8 text) into a text model of paragraphs and hands it to the book reader.
package org.geometerplus.fbreader.formats;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.text.model.ZLTextPlainModel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BuiltinFormatPlugin extends FormatPlugin {
    protected BookReader myBookReader;
    protected BookModel myBookModel;

    public void init(BookReader reader, BookModel model) {
        myBookReader = reader;
        myBookModel = model;
    }

    /** Reads the chapter file; the model's id is the file's URI, so ZLFile.createFileByUri(id) finds the file again. */
    public void readModel(ZLFile file, BookModel model) throws BookReadingException {
        ZLTextPlainModel textModel = new ZLTextPlainModel(file.getFileMode() + file.getPath());
        try {
            InputStream in = new FileInputStream(file.getPath());
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                textModel.addText(bytes.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new BookReadingException("章节文件读取失败：" + file.getPath());
        }
        myBookReader.onCreateTextModelSuccess(textModel);
    }
}
