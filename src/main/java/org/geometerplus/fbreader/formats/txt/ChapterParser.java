/*
 * Stores a text book's chapters on local storage under the book's id. Each addChapter call writes
 * one chapter's text to its own file and records a Chapter entry. saveDir writes the collected
 * entries as JSON to dir.ski in the book's folder, and loadDir reads that JSON back into Chapter
 * objects. hasDir tells callers whether a directory from an earlier split exists, so they can
 * choose between loadDir and splitting the book again.
 */
package org.geometerplus.fbreader.formats.txt;

import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.file.FileUtils;
import com.google.gson.Gson;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.ErrorMsgException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterParser
{
    private String mBookId;

    public ChapterParser(String bookId)
    {
        this.mBookId = bookId;
    }

    /**
     * Checks the same dir.ski path that saveDir writes and loadDir reads.
     */
    public boolean hasDir()
    {
        File file = new File(StorageDirs.localBookDir + "/" + mBookId + "/dir.ski");
        return file.isFile() && file.exists();
    }

    /**
     * Chapters added on this instance, in order; a chapter's list position equals its id.
     */
    private List<Chapter> mChapters = new ArrayList<Chapter>();

    /**
     * The id is the list size before adding, so chapters get 0, 1, 2 and so on in call order. The
     * content file is written under that id first, and the name loses any CR or LF characters.
     */
    public void addChapter(String name, String contents)
    {
        Chapter chapter = new Chapter();
        chapter.setBookId(mBookId + "");
        chapter.setName(name.replaceAll("[\\r\\n]", ""));
        chapter.setId(mChapters.size() + "");
        saveChapter(mChapters.size() + "", contents);
        mChapters.add(chapter);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Chapter> getAllChapters()
    {
        return mChapters;
    }

    /**
     * Returns false for null content, for a write that yields no existing file, or when UTF-8
     * encoding is unavailable.
     */
    private boolean saveChapter(String chapterId, String content)
    {
        if (content == null)
        {
            return false;
        } else
        {
            String filePath = Chapter.getLocalTxtChapterFilePath(mBookId + "", chapterId);

            try
            {
                File file = FileUtils.writeBytesToPath(filePath, content.toString().getBytes("utf-8"));

                if (file != null && file.exists())
                {
                    return true;
                } else
                {
                    return false;
                }
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Gson names the JSON array after the field mChapters of LocalTxtDirectory, which is the key
     * loadDir looks up.
     */
    public void saveDir()
    {
        Gson g = new Gson();
        String resp = g.toJson(new LocalTxtDirectory(mChapters)).toString();
        try
        {
            FileUtils.writeBytesToPath(StorageDirs.localBookDir + "/" + mBookId + "/dir.ski", resp.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    public int getChapterCount()
    {
        return mChapters.size();
    }

    /**
     * Ids come from key id, and names come from key n or else name. A JSONException deletes the
     * file, which makes hasDir false, so the book gets split again. Entries read before a failure
     * stay in the returned list.
     */
    public List<Chapter> loadDir()
    {
        File file = new File(StorageDirs.localBookDir + "/" + mBookId + "/dir.ski");

        List<Chapter> chapters = new ArrayList<Chapter>();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try
        {
            String json = FileUtils.readText(file.getPath(), "utf-8");
            jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("mChapters");
            if (jsonArray != null)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    Chapter chapter = new Chapter();
                    JSONObject item = jsonArray.getJSONObject(i);
                    chapter.setId(getString(item, "id"));
                    if (item.has("n"))
                    {
                        chapter.setName(getString(item, "n"));
                    } else if (item.has("name"))
                    {
                        chapter.setName(getString(item, "name"));
                    }

                    chapter.setBookId(mBookId + "");
                    chapters.add(chapter);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            // 读取错误时，删除文件
            file.delete();
        } catch (ErrorMsgException e)
        {
            e.printStackTrace();
        }

        return chapters;
    }

    /**
     * Returns an empty string when the key is absent or holds JSON null.
     */
    private static String getString(JSONObject object, String key) throws JSONException
    {
        String value = "";
        if (!object.isNull(key))
        {
            value = object.getString(key);
        }
        return value;
    }

    /**
     * Holds the chapter list under the field name that becomes the JSON key; the empty constructor
     * gives Gson a way to create an instance.
     */
    public static class LocalTxtDirectory
    {
        List<Chapter> mChapters = new ArrayList<Chapter>();

        public LocalTxtDirectory()
        {

        }

        public LocalTxtDirectory(List<Chapter> chapters)
        {
            mChapters = chapters;
        }
    }
}
