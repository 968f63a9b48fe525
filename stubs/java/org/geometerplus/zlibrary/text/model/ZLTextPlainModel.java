// Stand-in for FBReader's ZLTextPlainModel (FBReader core, not available): a text model filled paragraph by paragraph.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

public class ZLTextPlainModel implements ZLTextModel {
    private final String myId;
    private final List<String> myParagraphs = new ArrayList<String>();
    private boolean myLoaded;

    public ZLTextPlainModel(String id) {
        myId = id;
    }

    /** Adds the text, one paragraph per line (blank lines skipped), and marks the model loaded. */
    public void addText(String text) {
        for (String line : text.split("\r\n|\n|\r")) {
            String paragraph = line.trim();
            if (paragraph.length() > 0) {
                myParagraphs.add(paragraph);
            }
        }
        myLoaded = true;
    }

    public String getId() {
        return myId;
    }

    public boolean isLoaded() {
        return myLoaded;
    }

    public int getParagraphsNumber() {
        return myParagraphs.size();
    }

    public String getParagraphText(int index) {
        return myParagraphs.get(index);
    }
}
