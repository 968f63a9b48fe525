/*
 * Re-exports styleable attribute arrays from the generated R class under one nested holder, so
 * other code can reach them through this class. Each field holds the same array reference that R
 * holds.
 */
package com.changcheng.qbmfwjxs;

public final class ResourceStyles {
    public static final class TabSwitcherAttrs {
        public static final int[] TabSwitcher = R.styleable.TabSwitcher;
        public static final int[] auto3d = R.styleable.auto3d;
        public static final int[] GradientText = R.styleable.GradientText;
        public static final int[] EmptyView = R.styleable.EmptyView;
        public static final int[] CustomGriddingView = R.styleable.CustomGriddingView;
        public static final int[] searchedit = R.styleable.searchedit;
        public static final int[] CornerLabelView = R.styleable.CornerLabelView;
    }
}
