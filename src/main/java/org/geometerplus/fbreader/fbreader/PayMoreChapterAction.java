/*
 * An action whose run method, synchronized on the action, checks whether the shared reader's Model
 * is set and does nothing more.
 */
package org.geometerplus.fbreader.fbreader;

public class PayMoreChapterAction extends FBAction {
    public PayMoreChapterAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected synchronized void run(Object... params) {
        if (((FBReaderApp)FBReaderApp.Instance()).Model != null) {
        }
    }
}
