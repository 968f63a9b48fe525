// Stand-in for FBReader's TOCTree (FBReader core, not available): a table-of-contents entry with its text and the paragraph it points to. Its Reference is itself a TOCTree (FBView.getReadingTOCTree hands one out where callers take either type).
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

import java.io.Serializable;

public class TOCTree extends ZLTree<TOCTree> implements Serializable {
    private final String myText;
    private Reference myReference;

    public static class Reference extends TOCTree {
        public int ParagraphIndex;
        private final TOCTree myTree;

        Reference(int paragraphIndex, TOCTree tree) {
            super(null, tree.getText());
            ParagraphIndex = paragraphIndex;
            myTree = tree;
        }

        public TOCTree getDumpTOCTree() {
            return myTree;
        }
    }

    public TOCTree(TOCTree parent, String text) {
        super(parent);
        myText = text;
    }

    public String getText() {
        return myText;
    }

    public void setReference(int paragraphIndex) {
        myReference = new Reference(paragraphIndex, this);
    }

    public Reference getReference() {
        return myReference;
    }

    public Reference getDumpReference() {
        return myReference;
    }
}
