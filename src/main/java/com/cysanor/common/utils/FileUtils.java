/*
 * Wraps java.io file handling for paths given as strings. writeFile ensures the parent directories
 * exist, deletes any old file, creates a new one and writes the bytes. Deletion in deleteFile and
 * deleteRecursively goes through deleteSafely, which renames a file to a timestamp name in the
 * same directory before deleting it. The readers fill a byte array sized by available() and report
 * failure as null or "" instead of throwing. The only exception is readFileToString, which throws
 * ErrorMsgException when there are no bytes.
 */
package com.cysanor.common.utils;

import android.content.Context;
import android.util.Log;

import com.cysanor.common.network.ErrorMsgException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 文件处理工具类
 */
public class FileUtils {

    static byte[] buffer = new byte[1024];

    /**
     * 创建文件
     */
    public static File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        // The boolean from createNewFile is ignored, so the same File comes back whether or not
        // the file already existed. A missing parent directory makes this throw IOException.
        file.createNewFile();
        return file;
    }

    /**
     * 创建文件夹
     */
    public static File createDirs(String dirName) {
        Log.d("FileUtils", "creatDirs() dirName = " + dirName);
        File file = new File(dirName);
        //创建文件夹
        if (!file.exists() || file.isFile()) {
            // mkdirs also creates any missing parent directories; its result is not checked.
            file.mkdirs();
        }
        return file;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 删除文件，文件存在时返回true
     */
    public static boolean deleteFile(String filePath) {
        boolean isSucDelete = false;
        File file = new File(filePath);
        if (file.exists()) {
            deleteSafely(file);
            // Reports true whenever the file existed beforehand, even if deleteSafely failed to
            // remove it.
            isSucDelete = true;
        }
        return isSucDelete;
    }

    /**
     * Depth-first: children are deleted before their directory, because a non-empty directory
     * cannot be deleted. A null from listFiles, which signals an I/O error, is handled the same
     * way as an empty directory.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            deleteSafely(fileOrDirectory);
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null || files.length == 0) {
                deleteSafely(fileOrDirectory);
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            deleteSafely(fileOrDirectory);
        }
    }

    /**
     * 将二进制数据写入文件中
     */
    public static File writeFile(String desPath, byte[] data) {
        File desFile = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The directory part is taken up to the last '/'. A path with no '/' makes substring
            // throw, which the catch below absorbs, and the method then returns null.
            String dirPath = desPath.substring(0, desPath.lastIndexOf('/'));
            createDirs(dirPath);
            //删除老文件
            if (deleteFile(desPath)) {
                Log.d("FileUtils", "delete old file");
            }
            // If writing fails after this point, the created but incomplete file is still
            // returned. A null return means the failure came earlier.
            desFile = createFile(desPath);
            fileOutputStream = new FileOutputStream(desFile);
            fileOutputStream.write(data);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return desFile;
    }

    /**
     * 以指定编码读取文本文件内容
     */
    public static String readFileToString(String filePath,String encode) throws ErrorMsgException {
        String rsString = "";
        byte[] fileBytes = readFileBytes(new File(filePath));
        if (null == fileBytes) {
            // Reached only when the file is missing or reading it failed, because readFileBytes
            // reports both as null.
            throw new ErrorMsgException("数据为空");
        }
        try {
            rsString = new String(fileBytes,encode);
        } catch (UnsupportedEncodingException e) {
            // On an unknown encoding name the method returns the empty string.
            e.printStackTrace();
        }
        return rsString;
    }

    /**
     * 从文件中读取二进制数据，读取失败返回null
     */
    public static byte[] readFileBytes(File file) {
        byte[] data = null;
        if ((null != file) && file.exists()) {
            InputStream inputStream = null;
            int readLen, curPos;
            try {
                inputStream = new FileInputStream(file);
                // The array is sized from available(), and the loop repeats partial reads until
                // the array is full or the stream ends.
                data = new byte[inputStream.available()];
                curPos = 0;

                while (curPos < data.length) {
                    readLen = inputStream.read(data, curPos, data.length - curPos);
                    if (readLen < 0) {
                        break;
                    }
                    curPos += readLen;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Any I/O failure discards partial data so callers see null, the same as for a
                // missing file.
                data = null;
            } catch (IOException e) {
                e.printStackTrace();
                data = null;
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * 从读取asset信息
     */
    public static String readAssetString(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            int curPos = 0;
            int readLen;
            while (curPos < buffer.length) {
                readLen = inputStream.read(buffer, curPos, buffer.length - curPos);
                if (readLen < 0) {
                    break;
                }
                curPos += readLen;
            }
            inputStream.close();
            // Decoded with the platform default charset; any IOException yields "".
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 删除文件，先重命名后删除
     */
    public static boolean deleteSafely(File file) {
        boolean ret = false;
        if (file != null) {
            // The temporary name is the parent directory plus the current time in milliseconds,
            // for example "<parent>/<millis>". If the rename fails, safeFile does not exist,
            // delete returns false, and the original file stays in place.
            String safePath = file.getParent() + File.separator + System.currentTimeMillis();
            File safeFile = new File(safePath);
            file.renameTo(safeFile);
            ret = safeFile.delete();
        }
        return ret;
    }

    /**
     * 重名文件文件
     *
     * @param oldName 待重名文件名
     * @param newName 重名后的文件名
     */
    public static void renameFile(String oldName, String newName) {
        File oldFile = new File(oldName);
        if (oldFile.exists()) {
            File newFile = new File(newName);
            // An existing target file is removed first so that renameTo does not collide with it.
            // A directory at the target path is left alone.
            if (newFile.exists() && newFile.isFile()) {
                newFile.delete();
            }
            oldFile.renameTo(newFile);
        }
    }

    /** The file at the path if it exists and is not empty, else null. */
    public static File getFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        return file.isFile() && file.length() > 0 ? file : null;
    }
}
