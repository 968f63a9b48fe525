/*
 * Keeps the speech plugin's settings in the private preferences file "ixneren_tts": installed,
 * online, speaker and speed. Two static helpers are added: installPlugin unpacks the plugin's
 * native libraries for the best supported ABI, and deleteFile removes a file tree recursively.
 */
package com.ixneren.tts.jar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SpeechSettings {
    private final SharedPreferences mPrefs;

    public SpeechSettings(Context context) {
        mPrefs = context.getSharedPreferences("ixneren_tts", Context.MODE_PRIVATE);
    }

    /** Unpacks the plugin's native libraries (lib/&lt;abi&gt;/*.so) into libPath (and libPath2 when it differs). */
    public static boolean installPlugin(String pluginPath, String libPath, String libPath2, SpeechSettings settings) {
        try {
            ZipFile zip = new ZipFile(pluginPath);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                // ABIs in order of preference, with index 0 the most preferred; before API 21 only
                // CPU_ABI and CPU_ABI2 are known.
                List<String> abis = Arrays.asList(Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2});
                // For each library file name, the best (lowest) ABI rank copied so far.
                Map<String, Integer> ranks = new HashMap<String, Integer>();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    if (entry.isDirectory() || !name.startsWith("lib/") || !name.endsWith(".so")) {
                        continue;
                    }
                    String fileName = name.substring(name.lastIndexOf('/') + 1);
                    int slash = name.lastIndexOf('/');
                    // For "lib/arm64-v8a/libx.so" the ABI is the text between "lib/" and the last
                    // slash, and rank is its index, or -1 if unsupported. A file directly under
                    // lib/ has its slash at 3 and gets abis.size(), which is below every listed
                    // ABI.
                    int rank = slash > 4 ? abis.indexOf(name.substring(4, slash)) : abis.size();
                    Integer best = ranks.get(fileName);
                    // Unsupported ABIs are skipped, and so is any copy no better than one already
                    // written. With abis [arm64-v8a, armeabi-v7a], a v7a file written first is
                    // overwritten by arm64, but it is never written after arm64, whatever the
                    // entry order.
                    if (rank < 0 || (best != null && best <= rank)) {
                        continue;
                    }
                    ranks.put(fileName, rank);
                    // A new stream is opened for each destination because copy closes the stream
                    // it is given.
                    copy(zip.getInputStream(entry), new File(libPath, fileName));
                    // libPath2 must not be null, since equals is called on it.
                    if (!libPath2.equals(libPath)) {
                        copy(zip.getInputStream(entry), new File(libPath2, fileName));
                    }
                }
            } finally {
                zip.close();
            }
            // Returns true even when the archive holds no matching libraries.
            return true;
        } catch (IOException e) {
            // Only IOException maps to false; other exceptions reach the caller.
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, File dest) throws IOException {
        // The result of mkdirs is ignored; a missing directory then fails in FileOutputStream with
        // an IOException.
        dest.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed, including the input the caller passed in.
            out.close();
            in.close();
        }
    }

    public static void deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so the recursion
        // stops there. Children go first, so a directory is empty when it is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result of delete is ignored, so a failure is silent.
        file.delete();
    }

    public void setInstalled(boolean installed) {
        // apply writes asynchronously, but a following isInstalled on this preferences object
        // already sees the new value.
        mPrefs.edit().putBoolean("installed", installed).apply();
    }

    public boolean isInstalled() {
        return mPrefs.getBoolean("installed", false);
    }

    public boolean isOnline() {
        return mPrefs.getBoolean("online", false);
    }

    public Speaker getSpeaker() {
        String id = mPrefs.getString("speaker", null);
        // Null when no speaker has been saved.
        return id == null ? null : new Speaker(id);
    }

    public int getSpeed(int defaultSpeed) {
        // Returns defaultSpeed when no speed has been saved.
        return mPrefs.getInt("speed", defaultSpeed);
    }
}
