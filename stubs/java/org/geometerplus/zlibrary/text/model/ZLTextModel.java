// Stand-in for FBReader's ZLTextModel (FBReader core, not available): the text of one chapter as a list of paragraphs.
package org.geometerplus.zlibrary.text.model;

public interface ZLTextModel {
    String getId();

    boolean isLoaded();

    int getParagraphsNumber();

    String getParagraphText(int index);
}
