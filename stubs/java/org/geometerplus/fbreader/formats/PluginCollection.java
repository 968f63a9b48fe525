// Stand-in for FBReader's PluginCollection (FBReader core, not available): picks the format plugin by the file's extension (local txt and epub, online chapters).
package org.geometerplus.fbreader.formats;

import org.geometerplus.fbreader.formats.m17k.MTxtNovelPlugin;
import org.geometerplus.fbreader.formats.oeb.OEBPlugin;
import org.geometerplus.fbreader.formats.txt.TxtPlugin;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.core.util.SystemInfo;

public class PluginCollection {
    private static PluginCollection ourInstance;

    private final SystemInfo mySystemInfo;

    private PluginCollection(SystemInfo systemInfo) {
        mySystemInfo = systemInfo;
    }

    public static synchronized PluginCollection Instance(SystemInfo systemInfo) {
        if (ourInstance == null) {
            ourInstance = new PluginCollection(systemInfo);
        }
        return ourInstance;
    }

    public static synchronized void deleteInstance() {
        ourInstance = null;
    }

    /** A new plugin for the file (each reader inits its own), or null for formats without one. */
    public FormatPlugin getPlugin(ZLFile file) {
        if (ZLTxtFile.ExtentionName.equals(file.getExtension())) {
            return new TxtPlugin(mySystemInfo);
        }
        if (ZL17KPlainTxtFile.ExtentionName.equals(file.getExtension())) {
            return new MTxtNovelPlugin(mySystemInfo);
        }
        if ("epub".equals(file.getExtension())) {
            return new OEBPlugin();
        }
        return null;
    }
}
