/*
 * Reads, writes, copies, moves and deletes files and directories, and normalizes downloaded
 * chapter text before storing it. The writers share one sequence: create the parent directory,
 * delete any old file, create a new one, stream the data, then close in a finally block.
 * Exceptions are caught and printed rather than thrown, so callers see failure only as a null
 * File, false flag or empty text. Deletions go through safeDelete. saveChapter stamps its output
 * with a modification time of 0, and cleanChapterFile re-runs the normalization on any chapter
 * file without that stamp.
 */
package com.ixneren.readerapi.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.network.ErrorMsgException;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Runs of U+3000 (ideographic space) are removed from chapter text.
     */
    static Pattern ideographicSpacePattern = Pattern.compile("[\u3000]+");
    /**
     * Runs of the characters in this class, which include tab, are removed entirely, so words on a
     * line are joined with no gap.
     */
    static Pattern spacePattern = Pattern.compile("[  \t]+");
    /**
     * Collapses any mix of CR and LF into one LF, so "a\r\n\r\nb" becomes "a\nb".
     */
    static Pattern newlinePattern = Pattern.compile("[\r\n]+");
    static Pattern carriageReturnPattern = Pattern.compile("\r+");
    static Pattern lineFeedPattern = Pattern.compile("\n+");

    /**
     * Plain concatenation with no separator check, so "dir/" and "x" give "dir//x".
     */
    public static String joinPath(String dirPath, String fileName) {
        return dirPath + "/" + fileName;
    }

    /**
     * createNewFile returns false when the file already exists; that result is ignored and the
     * File is returned either way.
     */
    public static File createFile(String filePath) throws IOException {
        final File file = new File(filePath);
        file.createNewFile();
        return file;
    }

    /**
     * Calls mkdirs when the path is missing or is a regular file, and returns the File whether or
     * not that succeeded.
     */
    public static File creatDirs(String dirName) {
        Log.d("FileUtils", "creatDirs() dirName = " + dirName);
        File fileDir = new File(dirName);
        if (!fileDir.exists() || fileDir.isFile()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    public static boolean exists2(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns true whenever the file existed, even if safeDelete then failed.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            safeDelete(file);
            return true;
        }
        return false;
    }

    /**
     * Depth-first, because a directory can only be deleted once it is empty. listFiles returns
     * null on an I/O error, and that case is handled like an empty directory.
     */
    public static void deleteRecursive(File file) {
        if (file.isFile()) {
            safeDelete(file);
            return;
        }
        if (file.isDirectory()) {
            File[] childs = file.listFiles();
            if (childs == null || childs.length == 0) {
                safeDelete(file);
                return;
            }
            for (int i = 0; i < childs.length; i++) {
                deleteRecursive(childs[i]);
            }
            safeDelete(file);
        }
    }

    /**
     * Clears the contents with deleteRecursive and then removes the directory itself. It returns
     * true whenever the path was an existing directory, without checking that the deletes
     * succeeded.
     */
    public static boolean deleteDirectory(String dirPath) {
        boolean flag = false;
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteRecursive(file);
                }
            }
            safeDelete(dir);
            flag = true;
        }
        return flag;
    }

    /**
     * 将二进制数据写入到文件目录中
     *
     * @param dirPath  目录路径
     * @param fileName 文件名
     * @param bytes    二进制数据
     * @return 文件路径
     */
    public static File writeBytes(String dirPath, String fileName, byte[] bytes) {
        File file = null;
        OutputStream fos = null;
        try {
            // Any old file at the path is deleted and recreated, so the bytes replace its content
            // instead of being appended.
            creatDirs(dirPath);
            String filepath = joinPath(dirPath, fileName);
            boolean deleted = FileUtils.deleteFile(filepath);
            if (deleted)
                Log.d("FileUtils", "delete old file");
            file = createFile(filepath);

            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fos)
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // If an exception happens after createFile, the returned File exists but may be empty or
        // only partly written.
        return file;
    }

    /**
     * 将文本数据写入到文件目录中
     *
     * @param filePath 文件路径
     * @param content  文本内容
     * @return 文件路径
     */
    public static File writeText(String filePath, String content) {
        File file = null;
        FileWriter fw = null;
        try {
            // A path with no '/' makes lastIndexOf return -1, so substring throws. The catch block
            // swallows that and the method returns null.
            creatDirs(filePath.substring(0, filePath.lastIndexOf('/')));
            boolean deleted = FileUtils.deleteFile(filePath);
            if (deleted)
                Log.d("FileUtils", "delete old file");
            file = createFile(filePath);
            fw = new FileWriter(file, false);
            fw.write(content);
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fw) {
                try {
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Returns null without touching disk if either id is empty or there are no bytes. The text is
     * decoded as UTF-8 and normalized before it is written to the path given by Chapter.
     */
    public static File saveChapter(String bookId, String chapterId, byte[] bytes) {
        File file = null;
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId) || bytes == null || bytes.length == 0)
            return null;

        String localPath = Chapter.getSaveFilePlainTextPath(bookId, chapterId);
        creatDirs(localPath.substring(0, localPath.lastIndexOf('/')));

        FileWriter fw = null;
        try {
            String content = new String(bytes, "utf-8");
            Matcher m = ideographicSpacePattern.matcher(content);
            if (m.find()) content = m.replaceAll("");
            m = spacePattern.matcher(content);
            if (m.find()) content = m.replaceAll("");
            m = newlinePattern.matcher(content);
            if (m.find()) content = m.replaceAll("\n");
            // The newline pass already turned every CR into LF, so these two passes find only what
            // that pass left behind.
            m = carriageReturnPattern.matcher(content);
            if (m.find()) content = m.replaceAll("\n");
            m = lineFeedPattern.matcher(content);
            if (m.find()) content = m.replaceAll("\n");

            // Only one trailing character is trimmed, which is enough because the passes above
            // leave at most one newline at the end.
            if (content.endsWith("\n") || content.endsWith("\r")) {
                content = content.substring(0, content.length() - 1);
            }
            file = createFile(localPath);
            fw = new FileWriter(file);
            fw.write(content);
            fw.flush();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fw) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // a modification time of 0 marks the chapter file as already normalized
        if (null != file)
            file.setLastModified(0);
        return file;
    }

    /**
     * Rewrites an already stored chapter file through saveChapter so that its text gets the same
     * normalization.
     */
    public static void cleanChapterFile(String bookId, String chapterId) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId))
            return;
        String chapterFilePath = Chapter.getSaveFilePlainTextPath(bookId, chapterId);
        File chapterFile = new File(chapterFilePath);
        byte[] bytes = null;
        // files saved by saveChapter have a modification time of 0 and need no cleaning
        if (!chapterFile.exists() || !chapterFile.isFile() || chapterFile.lastModified() == 0)
            return;
        InputStream fis = null;
        try {
            fis = new FileInputStream(chapterFile);
            // Sizes the array from available() and issues a single read, so the result relies on
            // one read returning the whole file.
            byte[] readBytes = new byte[fis.available()];
            fis.read(readBytes);
            bytes = readBytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bytes == null) return;
        // The old file is deleted first, and saveChapter then writes the normalized copy and sets
        // its modification time to 0. A later call therefore returns early.
        chapterFile.delete();
        FileUtils.saveChapter(bookId, chapterId, bytes);
    }

    /**
     * 将二进制数据写入到文件目录中
     *
     * @param filePath 文件路径
     * @param bytes    二进制数据
     * @return 文件路径
     */
    public static File writeBytesToPath(String filePath, byte[] bytes) {
        File file = null;
        OutputStream fos = null;
        try {
            creatDirs(filePath.substring(0, filePath.lastIndexOf('/')));
            boolean deleted = FileUtils.deleteFile(filePath);
            if (deleted)
                Log.d("FileUtils", "delete old file");
            file = createFile(filePath);

            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fos)
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return file;
    }

    /**
     * 加载文本，并转码。
     *
     * @param filePath 文件路径
     * @param charset  字符集
     * @return 文本内容
     * @throws ErrorMsgException 数据为空时
     */
    public static String readText(String filePath, String charset) throws ErrorMsgException {
        byte[] bytes = readBytes(new File(filePath));
        if (null == bytes) {
            throw new ErrorMsgException("数据为空");
        } else {
            String text = "";
            try {
                text = new String(bytes, charset);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return text;
        }
    }

    /**
     * 本地加载文本
     *
     * @param file 加入的文件
     */
    public static byte[] readBytes(File file) {
        byte[] bytes = null;
        if (file != null) {
            InputStream fis = null;
            if (file.exists()) {
                try {
                    fis = new FileInputStream(file);
                    bytes = new byte[fis.available()];
                    int start = 0;
                    int allCount = bytes.length;
                    int offset = start;
                    int len = allCount;
                    // Keeps reading until the array is full or the stream ends. For example, with
                    // available() = 10, reads of 6 and then 4 bytes end the loop at offset 10. If
                    // the stream ends early, the remaining bytes stay 0.
                    while (offset < bytes.length) {
                        int count = fis.read(bytes, offset, len);
                        if (count < 0) {
                            break;
                        }
                        len -= count;
                        offset += count;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    bytes = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    bytes = null;
                } finally {
                    if (null != fis) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * 从输入流中读取文本
     */
    public static String readStream(InputStream inputStream) {
        try {
            int start = 0;//offset in buf
            int allCount = inputStream.available();//buffer.length
            byte[] buffer = new byte[allCount];
            int offset = start;
            int len = allCount;
            while (true) {
                // When the buffer is full it grows to twice its length plus one. Starting from
                // available() = 0, the lengths go 0, 1, 3, 7, 15, and so on, so a zero-length
                // start still makes progress.
                if (len == 0) {
                    buffer = Arrays.copyOf(buffer, buffer.length * 2 + 1);
                    len = buffer.length - offset;
                }
                int count = inputStream.read(buffer, offset, len);
                if (count < 0) {
                    break;
                }
                len -= count;
                offset += count;
            }
            return new String(buffer, 0, offset, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A single 1 KB array that every copyAsset call copies through.
     */
    static byte[] buffer = new byte[1024];

    /**
     * 从asset目录拷贝文件到binPath目录
     *
     * @param context
     * @param binPath 目录路径
     * @param fName
     */
    public static void copyAsset(Context context, String assetPath, String binPath, String fName) {
        try {
            new File(binPath).mkdirs();
            File file = new File(binPath + "/" + fName);
            // The asset is opened before the old target is deleted, so a missing asset throws
            // before the existing copy is removed.
            InputStream is = context.getAssets().open(assetPath + "/" + fName);
            if (file.exists()) {
                safeDelete(file);
            }
            OutputStream os = new FileOutputStream(file);
            int count = -1;
            // Stops when read returns 0 or -1.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            os.flush();
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // renames the file to a unique name before deleting it
    public static boolean safeDelete(File file) {
        boolean deleteSt = false;
        if (file != null) {
            String perfix = file.getParent() + File.separator + System.currentTimeMillis();
            File dest = new File(perfix);
            file.renameTo(dest);
            deleteSt = dest.delete();
        }
        return deleteSt;
    }

    /**
     * Does nothing if the source is missing. An existing destination is removed only when it is a
     * regular file, and the result of renameTo is ignored.
     */
    public static void moveFile(String srcFilePath, String destFilePath) {
        File srcFile = new File(srcFilePath);
        if (srcFile.exists()) {
            File destFile = new File(destFilePath);
            if (destFile.exists() && destFile.isFile())
                destFile.delete();
            srcFile.renameTo(destFile);
        }
    }

    /**
     * Mirrors sDir into tDir after wiping tDir completely. The filter is applied at every level,
     * including to subdirectories, so a filter that rejects directories also stops the recursion
     * into them.
     */
    public static void copyDirectory(String sDir, String tDir, FileFilter filter) {
        if (TextUtils.isEmpty(sDir) || TextUtils.isEmpty(tDir)) return;
        File src = new File(sDir);
        if (!src.exists() || !src.isDirectory()) return;
        File dstDir = new File(tDir);
        deleteRecursive(dstDir);
        dstDir.mkdirs();

        File[] files;
        if (filter == null)
            files = src.listFiles();
        else
            files = src.listFiles(filter);
        if (files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    copyFile(f.getAbsolutePath(), tDir, f.getName());
                } else if (f.isDirectory()) {
                    copyDirectory(f.getAbsolutePath(), new File(tDir, f.getName()).getPath(), filter);
                }
            }
        }
    }

    /**
     * Copies srcPath into dstPath/fileName, using the source's own name when fileName is empty. It
     * returns true only after every chunk has been written without an exception.
     */
    public static boolean copyFile(String srcPath, String dstPath, String fileName) {
        boolean flag = false;
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) return flag;
        File file = new File(srcPath);
        if (!file.exists() || !file.isFile()) return flag;
        if (TextUtils.isEmpty(fileName))
            fileName = file.getName();
        File file1 = new File(dstPath);
        // Creates the destination directory when it is missing, replacing any existing target file
        // before the copy.
        if (!file1.exists() && !file1.isDirectory())
            file1.mkdirs();
        file1 = new File(dstPath, fileName);
        if (file1.exists() && file1.isFile())
            file1.delete();
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(file1);
            byte[] buffer = new byte[1024];
            int i = 0;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
            flag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into dirPath/filename, creating the directory
     * when needed.
     */
    public static boolean saveBitmap(Bitmap bm, String dirPath, String filename) {
        boolean flag = false;

        File dir;
        dir = new File(dirPath);

        // The .nomedia marker, which tells Android's media scanner to skip the folder, is created
        // only when this call has to create the directory.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
            File nomeida = new File(dir, ".nomedia");
            if (!nomeida.exists() || !nomeida.isFile()) {
                try {
                    nomeida.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        File file = new File(dirPath, filename);
        // deleteOnExit only schedules removal when the VM exits. The FileOutputStream below
        // truncates the existing file, so its content is replaced now.
        if (file.exists()) file.deleteOnExit();
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Set once compress has been called without an IOException; the boolean that compress
            // returns is not checked.
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }
}
