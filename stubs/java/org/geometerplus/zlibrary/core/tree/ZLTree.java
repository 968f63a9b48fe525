// Stand-in for FBReader's ZLTree (FBReader core, not available): a tree node with ordered children.
package org.geometerplus.zlibrary.core.tree;

import java.util.ArrayList;
import java.util.List;

public abstract class ZLTree<T extends ZLTree<T>> {
    public final T Parent;
    private final List<T> mySubtrees = new ArrayList<T>();

    @SuppressWarnings("unchecked")
    protected ZLTree(T parent) {
        Parent = parent;
        if (parent != null) {
            ((ZLTree<T>) parent).mySubtrees.add((T) this);
        }
    }

    public boolean hasChildren() {
        return !mySubtrees.isEmpty();
    }

    public List<T> subtrees() {
        return mySubtrees;
    }
}
