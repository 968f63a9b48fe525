/*
 * Holds int-coded enums for the boutique page's settings. Each constant stores its code in
 * `value`, and each enum's valueOf(int) maps a code back to a constant. Unknown codes fall back to
 * a default constant instead of throwing. Every valueOf(int) is an instance method, not a static
 * one, so it has to be called on an existing constant, for example
 * TTTLE_TYPE.TTTLE_TYPE_NOTHING.valueOf(3). It sits beside the inherited static valueOf(String),
 * which looks constants up by name.
 */
package com.ixneren.boutique.common;

public class BoutiqueType {

    /**
     * 轮播条, 点击之后事件触发类型
     */
    public enum TTTLE_TYPE {
        TTTLE_TYPE_NOTHING(0),             //  0:不做动作
        TTTLE_TYPE_LOAD_CURRENT(1),        //  1:加载当前板块
        TTTLE_TYPE_JUMP(2),                //  2:跳转连接
        TTTLE_TYPE_CHANGE(3),              //  3:大板块变更
        TTTLE_TYPE_JUMP_CHANNEL(4),        //  4:跳转频道
        TTTLE_TYPE_LOAD_MORE(5),           //  5:加载更多
        TTTLE_TYPE_BOTTOM_WATERFALL_FLOW(6); // 6 底部瀑布流广告位点击

        /**
         * This is the integer code for the constant; valueOf(int) maps it back.
         */
        public final int value;

        TTTLE_TYPE(int value) {
            this.value = value;
        }

        /**
         * An unknown code falls back to TTTLE_TYPE_CHANGE, not to NOTHING. For example, valueOf(7)
         * returns the constant whose value is 3.
         */
        public TTTLE_TYPE valueOf(int value) {
            switch (value) {
                case 0:
                    return TTTLE_TYPE_NOTHING;
                case 1:
                    return TTTLE_TYPE_LOAD_CURRENT;
                case 2:
                    return TTTLE_TYPE_JUMP;
                case 3:
                    return TTTLE_TYPE_CHANGE;
                case 4:
                    return TTTLE_TYPE_JUMP_CHANNEL;
                case 5:
                    return TTTLE_TYPE_LOAD_MORE;
                case 6:
                    return TTTLE_TYPE_BOTTOM_WATERFALL_FLOW;
                default:
                    return TTTLE_TYPE_CHANGE;
            }
        }

    }


    /**
     * 广告条展示形式
     */
    public enum AD_TYPE {
        AD_BIG_IMG(1),       // 大图
        AD_SMALL_IMG(2),     // 小图
        AD_TXT(3),           // 短文本
        AD_CAMPAIGN(4),      // 活动广告
        AD_SMALL_IMG_SPECIAL(5); //小图

        /**
         * This is the integer code for the constant; valueOf(int) maps it back.
         */
        public final int value;

        AD_TYPE(int value) {
            this.value = value;
        }

        /**
         * Codes outside 1–5, such as 0, fall back to AD_BIG_IMG.
         */
        public AD_TYPE valueOf(int value) {
            switch (value) {
                case 1:
                    return AD_BIG_IMG;
                case 2:
                    return AD_SMALL_IMG;
                case 3:
                    return AD_TXT;
                case 4:
                    return AD_CAMPAIGN;
                case 5:
                    return AD_SMALL_IMG_SPECIAL;
                default:
                    return AD_BIG_IMG;
            }
        }
    }


    /**
     * 是否显示特权icon
     */
    public enum SHOW_SPECIAL_ICON_TYPE {
        SHOW_SPECIAL_ICON_TYPE_HIDE(0),   //  0:不显示
        SHOW_SPECIAL_ICON_TYPE_SHOW(1);   //  1:显示


        public final int value;

        SHOW_SPECIAL_ICON_TYPE(int value) {
            this.value = value;
        }

        /**
         * Any code other than 0 or 1, such as 2, is treated as hidden.
         */
        public SHOW_SPECIAL_ICON_TYPE valueOf(int value) {
            switch (value) {
                case 0:
                    return SHOW_SPECIAL_ICON_TYPE_HIDE;
                case 1:
                    return SHOW_SPECIAL_ICON_TYPE_SHOW;
                default:
                    return SHOW_SPECIAL_ICON_TYPE_HIDE;
            }
        }
    }

    /**
     * 是否显示0字icon
     */
    public enum SHOW_NO_ICON_TYPE {
        SHOW_NO_ICON_TYPE_HIDE(0),   //  0:不显示
        SHOW_NO_ICON_TYPE_SHOW(1);   //  1:显示

        public final int value;

        SHOW_NO_ICON_TYPE(int value) {
            this.value = value;
        }

        /**
         * Any code other than 0 or 1 is treated as hidden.
         */
        public SHOW_NO_ICON_TYPE valueOf(int value) {
            switch (value) {
                case 0:
                    return SHOW_NO_ICON_TYPE_HIDE;
                case 1:
                    return SHOW_NO_ICON_TYPE_SHOW;
                default:
                    return SHOW_NO_ICON_TYPE_HIDE;
            }
        }
    }

    /**
     * 双列排列方式
     */
    public enum DOUBLE_TYPE {
        DOUBLE_TYPE_LEFT(0),   //  0:左边
        DOUBLE_TYPE_RIGHT(1);  // 1: 右边

        public final int value;

        DOUBLE_TYPE(int value) {
            this.value = value;
        }

        /**
         * Any code other than 0 or 1 falls back to the left column.
         */
        public DOUBLE_TYPE valueOf(int value) {
            switch (value) {
                case 0:
                    return DOUBLE_TYPE_LEFT;
                case 1:
                    return DOUBLE_TYPE_RIGHT;
                default:
                    return DOUBLE_TYPE_LEFT;
            }
        }
    }


    /**
     * 板块样式类型
     */
    public enum BOARD_STYLE_TYPE {
        BOARD_STYLE_VERTICAL(1),        //1:垂直滚动条
        BOARD_STYLE_HORIZONTAL(2),      //2:水平滚动条
        BOARD_STYLE_IMAGE_TXT(3),       //3:图文
        BOARD_STYLE_ONLY_TXT(4),        //4：纯文字版式
        BOARD_STYLE_VERTICAL_LABEL(5),  //5:纯标签垂直滚动条
        BOARD_STYLE_HOT_TXT_LABEL(6),   //6:简介+标签文字版式
        BOARD_STYLE_HORIZONTAL_SCROLL(7),//7:轮播条
        BOARD_STYLE_DOUBLE(8),          //8:双列
        BOARD_STYLE_COMPOUND(9);        //9:复合

        public final int value;

        BOARD_STYLE_TYPE(int value) {
            this.value = value;
        }

        /**
         * An unknown code, such as 0 or 10, falls back to BOARD_STYLE_VERTICAL (value 1).
         */
        public BOARD_STYLE_TYPE valueOf(int value) {
            switch (value) {
                case 1:
                    return BOARD_STYLE_VERTICAL;
                case 2:
                    return BOARD_STYLE_HORIZONTAL;
                case 3:
                    return BOARD_STYLE_IMAGE_TXT;
                case 4:
                    return BOARD_STYLE_ONLY_TXT;
                case 5:
                    return BOARD_STYLE_VERTICAL_LABEL;
                case 6:
                    return BOARD_STYLE_HOT_TXT_LABEL;
                case 7:
                    return BOARD_STYLE_HORIZONTAL_SCROLL;
                case 8:
                    return BOARD_STYLE_DOUBLE;
                case 9:
                    return BOARD_STYLE_COMPOUND;
                default:
                    return BOARD_STYLE_VERTICAL;
            }
        }
    }


    /**
     * 板块类型
     */
    public enum BOARD_TYPE {
        BOARD_TYPE_MALE(1),        // 男生
        BOARD_TYPE_FEMALE(2),      // 女生
        BOARD_TYPE_PUBLICATION(3); // 出版

        public final int value;

        BOARD_TYPE(int value) {
            this.value = value;
        }

        /**
         * An unknown code falls back to BOARD_TYPE_MALE.
         */
        public BOARD_TYPE valueOf(int value) {
            switch (value) {
                case 1:
                    return BOARD_TYPE_MALE;
                case 2:
                    return BOARD_TYPE_FEMALE;
                case 3:
                    return BOARD_TYPE_PUBLICATION;
                default:
                    return BOARD_TYPE_MALE;
            }
        }
    }


    /**
     * ItemViewManager.getItemType switches on the same raw jxType numbers (1 board, 2 ad position,
     * 3 special) instead of this enum. It also handles codes 5 and 1000, which have no constant
     * here.
     */
    public enum JX_TYPE {
        JX_BOARD(1),
        JX_AD_POS(2),
        JX_SPECIAL(3),
        JX_LABEL(4);


        public final int value;

        JX_TYPE(int value) {
            this.value = value;
        }

        /**
         * An unknown code falls back to JX_BOARD. For example, 5 and 1000 both map to JX_BOARD
         * here.
         */
        public JX_TYPE valueOf(int value) {
            switch (value) {
                case 1:
                    return JX_BOARD;
                case 2:
                    return JX_AD_POS;
                case 3:
                    return JX_SPECIAL;
                case 4:
                    return JX_LABEL;
                default:
                    return JX_BOARD;
            }
        }
    }


    /**
     * These codes do not match the view-type numbers ItemViewManager returns. There, view type 10
     * builds ItemSearchBanner, while here 10 is TYPE_GRID_COMPOUND_BOOK. The manager uses only the
     * `value` of TYPE_GRID_BOOK, TYPE_GRID_COMPOUND_BOOK, TYPE_LIST_BANNER and TYPE_GRID_BANNER,
     * as arguments to its factories.
     */
    public enum ITEM_TYPE {
        TYPE_INVALID(-1),
        TYPE_TEXT_TAG(0),
        TYPE_LIST_BOOK(1),      //列表
        TYPE_GRID_BOOK(2),      //grid
        TYPE_IMAGE_TAG(3),      //图片标签
        TYPE_AD(4),             //广告图
        TYPE_SPECIAL(5),        //特权专区
        TYPE_LIST_BANNER(6),    //横幅一行1列
        TYPE_GRID_BANNER(7),    //横幅一行2列
        TYPE_LOAD_MORE(8),   //加载更多
        TYPE_SCROLL_BOOK(9),   //轮播图
        TYPE_GRID_COMPOUND_BOOK(10),   //复合行
        TYPE_DOUBLE_BOARD(11),  //双列板块
        TYPE_SEARCH_BANNER(12);  //搜索
        public final int value;

        ITEM_TYPE(int value) {
            this.value = value;
        }

        /**
         * Of all the enums here, this is the only one whose fallback is a dedicated invalid
         * constant: unknown codes return TYPE_INVALID (-1).
         */
        public ITEM_TYPE valueOf(int value) {
            switch (value) {
                case -1:
                    return TYPE_INVALID;
                case 0:
                    return TYPE_TEXT_TAG;
                case 1:
                    return TYPE_LIST_BOOK;
                case 2:
                    return TYPE_GRID_BOOK;
                case 3:
                    return TYPE_IMAGE_TAG;
                case 4:
                    return TYPE_AD;
                case 5:
                    return TYPE_SPECIAL;
                case 6:
                    return TYPE_LIST_BANNER;
                case 7:
                    return TYPE_GRID_BANNER;
                case 8:
                    return TYPE_LOAD_MORE;
                case 9:
                    return TYPE_SCROLL_BOOK;
                case 10:
                    return TYPE_GRID_COMPOUND_BOOK;
                case 11:
                    return TYPE_DOUBLE_BOARD;
                case 12:
                    return TYPE_SEARCH_BANNER;
                default:
                    return TYPE_INVALID;
            }
        }
    }
}
