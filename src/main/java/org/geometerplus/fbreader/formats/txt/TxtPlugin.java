/*
 * Splits a plain-text book into stored chapters and opens it at the saved chapter. init reuses a
 * directory loaded by ChapterParser when it has entries. Otherwise parseChaptersAndSplitFullFile
 * decodes the file chunk by chunk: parseByteData turns bytes into chars and carries split
 * multibyte sequences to the next chunk, parseContentsData normalizes line breaks and cuts the
 * text at chapter title lines, and saveChapter hands each finished chapter to the parser. Decoder,
 * text buffer, pending line, current title and pending lines are instance fields carrying state
 * between chunks. readModel copies the chosen chapter onto the model's book file.
 */
package org.geometerplus.fbreader.formats.txt;

import com.ixneren.reader.ui.view.EncodingUtils;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.file.FileUtils;
import com.cysanor.common.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geometerplus.fbreader.book.AbstractBook;
import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.fbreader.formats.BookReadingException;
import org.geometerplus.fbreader.formats.NativeFormatPlugin;
import org.geometerplus.zlibrary.core.encodings.EncodingCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.core.util.ZLArrayUtils;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public class TxtPlugin extends NativeFormatPlugin
{
    /**
     * Fallback chapter name in parseContentsData before any title line has been seen; saveChapter
     * replaces a null or empty name with a numbered one.
     */
    private String mBookName;

    public TxtPlugin(SystemInfo systemInfo)
    {
        super(systemInfo, "txt");
    }

    @Override
    public EncodingCollection supportedEncodings()
    {
        return null;
    }

    @Override
    public int priority()
    {
        return 0;
    }

    @Override
    public void readMetainfo(ReadBook readBook) throws BookReadingException
    {
        readBook.setTitle(readBook.File.getBookName());
    }

    @Override
    public String readAnnotation(ZLFile file)
    {
        return null;
    }

    @Override
    public void detectLanguageAndEncoding(AbstractBook abstractBook) throws BookReadingException
    {

    }

    /**
     * 缓存Buffer的Size。
     */
    private static final int BUFF_SIZE = 512 * 1024;
    /**
     * 从数据文件流中读取数据的缓存区。
     */
    private static byte[] readBuffer = new byte[BUFF_SIZE];
    static final Pattern chapterTitlePattern = Pattern.compile("^[\\s\u3000]*第[0-9０-９零〇一二两三四五六七八九十百千万]+[章回节卷集部篇]([\\s\u3000].*)?$");
    static Pattern pattern1 = Pattern.compile("");
    /**
     * Collapses any run of CR and LF, so CRLF endings and blank lines both become one newline.
     */
    static Pattern moreNewlinePattern = Pattern.compile("[\\r\\n]+");
    /**
     * Removes spaces, tabs and ideographic spaces that sit right before a newline.
     */
    static Pattern pattern3 = Pattern.compile("[ \\t\u3000]+\n".intern());

    /**
     * Holds bytes of a multibyte character cut off at the end of a read chunk, so they can be
     * decoded together with the next chunk.
     */
    private byte[] myUnderflowByteBuffer = new byte[4];
    private int myUnderflowLength;
    /**
     * All text decoded so far; myTextBufferLength marks where the next chunk's chars are written.
     */
    private char[] myTextBuffer = new char[BUFF_SIZE];
    private int myTextBufferLength;
    CharsetDecoder myByteDecoder = null;

    private StringBuilder cacheBuffer = new StringBuilder(BUFF_SIZE / 2);
    /**
     * Lines of the chapter currently being collected, emptied each time a title line closes it.
     */
    private List<String> mContentCache = new ArrayList<String>();
    String strTitleContent; // 保存上一次匹配到章节标题

    /**
     * Decodes one chunk and passes only the chars it produced to parseContentsData. The text
     * buffer grows by copying when it lacks room for len more chars. Bytes the decoder could not
     * finish are copied to myUnderflowByteBuffer and counted in myUnderflowLength for the next
     * call.
     */
    public final void parseByteData(ChapterParser parser, byte[] data, int offset, int len)
    {

        int textLength = myTextBufferLength;
        if (myTextBuffer.length < textLength + len)
        {
            myTextBuffer = ZLArrayUtils.createCopy(myTextBuffer, textLength, textLength + len);
        }
        CharBuffer cb = CharBuffer.wrap(myTextBuffer, myTextBufferLength, len);

        // When the previous chunk ended mid-character, bytes from this chunk are added to the
        // saved ones one at a time, decoding again after each, and this stops once a char comes
        // out.
        if (myUnderflowLength > 0)
        {
            int charsFound = 0;
            int underflowBytesNumber = myUnderflowLength;
            while (len-- > 0 && underflowBytesNumber < 4)
            {
                myUnderflowByteBuffer[underflowBytesNumber++] = data[offset++];
                ByteBuffer bb = ByteBuffer.wrap(myUnderflowByteBuffer);
                myByteDecoder.decode(bb, cb, false);
                final int code = cb.position() - textLength;
                if (code != charsFound)
                {
                    myUnderflowLength = 0;
                    break;
                }
            }
            if (len == 0)
            {
                myUnderflowLength = underflowBytesNumber;
                return;
            }
        }

        ByteBuffer bb = ByteBuffer.wrap(data, offset, len);
        myByteDecoder.decode(bb, cb, false);
        myTextBufferLength = cb.position();
        int remainder = bb.remaining();
        if (remainder > 0)
        {
            offset += (len - remainder);
            for (int i = 0; i < remainder; ++i)
            {
                myUnderflowByteBuffer[i] = data[offset++];
            }
            myUnderflowLength = remainder;
        }
        parseContentsData(parser, myTextBuffer, textLength, myTextBufferLength - textLength);

    }

    /**
     * Whitespace-only lines are dropped and the rest are joined with newlines. If nothing is left,
     * no chapter is added, so chapter ids stay consecutive. The default name uses the count plus
     * one, so with three chapters stored it is 第4章.
     */
    private void saveChapter(ChapterParser parser, String name, List<String> contents)
    {
        if (name == null || name.equals(""))
        {
            String title = "第" + (parser.getChapterCount() + 1) + "章";
            name = title;
        }

        StringBuilder builder = new StringBuilder();
        for (String content : contents)
        {
            if (!content.matches("[\\s\u3000]*"))
            {
                builder.append(content).append("\n");
            }
        }

        if (builder.length() > 0)
            parser.addChapter(name, builder.toString());
    }

    /**
     * Normalizes line endings before splitting; for example, a\r\n\r\nb \n becomes a\nb\n.
     */
    public static String removeMoreRN(String content)
    {
        Matcher matcherCom = moreNewlinePattern.matcher(content);
        if (matcherCom.find())
        {
            content = matcherCom.replaceAll("\n".intern());
        }
        Matcher matcherTrail = pattern3.matcher(content);
        if (matcherTrail.find())
        {
            content = matcherTrail.replaceAll("\n".intern());
        }
        return content;
    }

    /**
     * Appends the new chars to cacheBuffer, normalizes the text with removeMoreRN and splits it
     * into lines, then consumes every line but the last. A title line saves the lines gathered so
     * far under the previous title, or under mBookName before the first title, and then becomes
     * the current title. Example: a\n第1章 起\nb\nc puts a in the cache, saves it when 第1章 起 is seen,
     * caches b and keeps c for the next chunk.
     */
    private void parseContentsData(ChapterParser parser, char[] data, int offset, int length)
    {
        if (data != null)
            cacheBuffer.append(data, offset, length);

        String regxStr = removeMoreRN(cacheBuffer.toString());
        String[] lines = regxStr.split("\n");
        for (int i = 0; i < lines.length - 1; i++)
        {
            Matcher title = chapterTitlePattern.matcher(lines[i]);
            if (title.find())
            {
                String name = strTitleContent != null && !strTitleContent.equals("") ? strTitleContent : mBookName;
                saveChapter(parser, name, mContentCache);
                strTitleContent = lines[i];
                mContentCache.clear();
            } else
            {
                mContentCache.add(lines[i]);
            }
        }

        cacheBuffer.delete(0, cacheBuffer.length());

        if (lines.length > 0)
        {
            // 最后一行可能不完整，留到下次拼接
            cacheBuffer.append(lines[lines.length - 1]);
        }
    }

    /**
     * Reads the file in BUFF_SIZE chunks through readBuffer, then flushes what is left in
     * cacheBuffer and writes the directory with saveDir. On an I/O failure the error is only
     * logged, saveDir is skipped and chapter files already written remain.
     */
    private void parseChaptersAndSplitFullFile(ChapterParser parser, String fullFileName, String bookame)
    {

        File file = new File(fullFileName);

        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(file);
            // The detected encoding picks the decoder, which turns malformed or unmappable bytes
            // into replacement chars instead of failing the read.
            String encoding = EncodingUtils.detectEncoding(fullFileName);
            encoding = EncodingUtils.normalizeCharset(encoding);
            // 根据文件编码创建解码器
            myByteDecoder = createDecoder(encoding);
            int len;
            while ((len = inputStream.read(readBuffer, 0, readBuffer.length)) > 0)
            {
                parseByteData(parser, readBuffer, 0, len);
            }

            // After the last chunk, cacheBuffer holds the final line. If it is a title, the
            // pending lines are saved and the title becomes current, but no chapter is made for it
            // because no content follows. Otherwise the line joins the pending lines and the last
            // chapter is saved. Here the fallback name is the bookame argument.
            Matcher titleMater = chapterTitlePattern.matcher(cacheBuffer.toString());
            if (titleMater.find())
            {
                String name = strTitleContent != null && !strTitleContent.equals("") ? strTitleContent : bookame;
                saveChapter(parser, name, mContentCache);
                strTitleContent = cacheBuffer.toString();
                mContentCache.clear();
            } else
            {
                mContentCache.add(cacheBuffer.toString());
                String name = strTitleContent != null && !strTitleContent.equals("") ? strTitleContent : bookame;
                saveChapter(parser, name, mContentCache);
            }
            cacheBuffer.delete(0, cacheBuffer.length());

            parser.saveDir();

        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        System.gc();
        return;

    }

    private boolean isNeedChapterParse(long bookid)
    {
        // 本地书籍存放目录，是否存在书籍的文件夹
        return !FileUtils.exists2(StorageDirs.localBookDir + "/" + bookid + "/dir.ski");
    }

    protected final CharsetDecoder createDecoder(String encoding) throws UnsupportedEncodingException
    {
        return Charset.forName(encoding).newDecoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    /**
     * Loads the chapter list from dir.ski when the file exists and has entries; otherwise it
     * splits the whole text file now. Either way the chapters go to the MTxtReader. The start
     * chapter id is the tag of the file's start position, or else of the book's stored position,
     * which is then also set as the file's start position.
     */
    @Override
    public void init(BookReader bookReader, BookModel bookModel)
    {
        super.init(bookReader, bookModel);
        final MTxtReader reader = (MTxtReader) myBookReader;
        final ZLTxtFile txtFile = (ZLTxtFile) bookReader.getStartFile();
        List<Chapter> chapters = null;
        ChapterParser parser = new ChapterParser(txtFile.getBookId());
        if (parser.hasDir())
        {
            chapters = parser.loadDir();
        }
        if (chapters == null || chapters.isEmpty())
        { // 文件不存在或读取错误
            parseChaptersAndSplitFullFile(parser, txtFile.getFullPath(), txtFile.getBookName());
            chapters = parser.getAllChapters();
        }

        reader.addChapters(chapters);
        ((FBReaderApp) FBReaderApp.Instance()).IsAutoPayVIPChapter.setValue(true);
        String cid = null;
        if (txtFile.getStartPositioin() != null)
        {
            cid = txtFile.getStartPositioin().getTag();
        } else
        {
            final ZLTextPosition p = myBookModel.Book.getStoredPosition();
            if (p != null)
                cid = p.getTag();
            txtFile.setStartPositioin(p);
        }
        // The chapter found for the tag supplies the id for a second lookup, and null is passed
        // when no chapter was found.
        Chapter chapter = reader.gotoChapterById(cid);
        cid = chapter == null ? null : chapter.getId();
        chapter = reader.gotoChapterById(cid);

        if (chapter != null)
        {
            txtFile.setChapterId(chapter.getId());
            txtFile.setChapterName(chapter.getName());
            myBookModel.Book.setTitle(chapter.getName());
        }
    }

    /**
     * Copies chapter id, chapter name and book name from the start file to the model's book file
     * before the base reader runs, and titles the book with the chapter name.
     */
    @Override
    public synchronized void readModel(ZLFile file, BookModel model) throws BookReadingException
    {
        ZLTxtFile bookFile = (ZLTxtFile) model.Book.File;
        ZLTxtFile startFile = (ZLTxtFile) file;
        bookFile.setChapterId(startFile.getChapterId());
        bookFile.setChapterName(startFile.getChapterName());
        bookFile.setBookName(startFile.getBookName());
        // The book id is the string form of the full path's hashCode when the file exists, which
        // can be negative, and otherwise the path itself.
        if (com.cysanor.common.utils.FileUtils.isExist(((ZLTxtFile) file).getFullPath()))
        {
            bookFile.setBookId("" + ((ZLTxtFile) file).getFullPath().hashCode());
        } else
        {
            bookFile.setBookId(((ZLTxtFile) file).getFullPath());
        }
        model.Book.setTitle(startFile.getChapterName());
        super.readModel(file, model);

    }
}
