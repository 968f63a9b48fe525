// Stand-in for FBReader's FBAction (FBReader core, not available): an action of the reading application.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class FBAction extends ZLApplication.ZLAction {
    protected final FBReaderApp Reader;

    public FBAction(FBReaderApp reader) {
        Reader = reader;
    }
}
