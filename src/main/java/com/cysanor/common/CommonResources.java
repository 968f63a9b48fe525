/*
 * Exposes resource ids to the common module under its own names. Most holders are empty subclasses
 * of the AdResources holders, and style and styleable values are read from the generated R class.
 */
package com.cysanor.common;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.ad.AdResources;

/**
 * 公共模块的资源 id：即 AdResources 中的固定 id，样式与 styleable 取自生成的 R
 */
public final class CommonResources {

    /**
     * Static fields are inherited by name, so for example CommonResources.IdRes.x resolves to
     * AdResources.IdRes.x.
     */
    public static final class ColorIds extends AdResources.ColorRes {
    }

    public static final class DrawableRes extends AdResources.DrawableRes {
    }

    /**
     * Exposes exactly the same ids as DrawableRes.
     */
    public static final class DrawableRes2 extends AdResources.DrawableRes {
    }

    public static final class IdRes extends AdResources.IdRes {
    }

    public static final class LayoutIds extends AdResources.LayoutRes {
    }

    public static final class StringRes extends AdResources.StringRes {
    }

    public static final class anim extends AdResources.AnimRes {
    }

    /**
     * Style ids copied from R at class initialization.
     */
    public static final class StyleRes {
        public static final int dialog_noboder = R.style.dialog_noboder;
        public static final int open_light_animation_style = R.style.open_light_animation_style;
        public static final int rv3_common_dialog_style = R.style.rv3_common_dialog_style;
    }

    /**
     * The int fields are indexes into the matching array, used when reading a TypedArray obtained
     * with that array.
     */
    public static final class StyleableIds {
        public static final int[] CommonLoadingLayout = R.styleable.CommonLoadingLayout;
        public static final int CommonLoadingLayout_emptyView = R.styleable.CommonLoadingLayout_emptyView;
        public static final int CommonLoadingLayout_loadingView = R.styleable.CommonLoadingLayout_loadingView;
        public static final int CommonLoadingLayout_stateView = R.styleable.CommonLoadingLayout_stateView;
        public static final int[] PlayEntranceView = R.styleable.PlayEntranceView;
        public static final int PlayEntranceView_isRead = R.styleable.PlayEntranceView_isRead;
    }
}
