/*
 * Groups named integer identifiers into three nested holder classes, Drawable2, Id and Layout2,
 * which callers read as static fields and never instantiate for state. Most fields are constant
 * expressions, and javac copies those values into each class that reads them. A smaller set in
 * each holder is declared blank and filled in by that holder's static initializer, so callers
 * fetch those at run time. The two kinds are mixed freely within one numeric run, so a new value
 * must be checked against both the declarations and the static blocks. Nothing here changes after
 * class initialization, and no method reads or writes shared state.
 */
package com.app.resources;

/**
 * Carries no fields of its own; it only namespaces the three holders, and being final it cannot be
 * subclassed to add or shadow entries.
 */
public final class Resources2 {
    /**
     * Values here all start with 21308, apart from the Id range. Declaration order is mostly
     * alphabetical, not numeric, so neighbouring lines do not always hold neighbouring values.
     */
    public final static class Drawable2 {

        public static final int bg_loading_no_result_btn = 2130837658;
        public static final int bg_notice = 2130837662;
        public static final int bg_search_input = 2130837677;
        public static final int bg_top_up = 2130837694;
        public static final int common_ad_app_default = 2130837708;
        public static final int common_ad_download_history = 2130837709;
        public static final int common_anim_loading = 2130837710;
        public static final int common_bg_download_progress = 2130837711;
        public static final int common_bg_downloading_noti_progress = 2130837712;
        public static final int common_bg_index_header = 2130837713;
        public static final int common_bg_index_theme_title = 2130837714;
        public static final int common_bg_theme_title = 2130837715;
        public static final int common_book_category_cursor = 2130837716;
        public static final int common_btn_nor = 2130837717;
        public static final int common_btn_pre = 2130837718;
        public static final int common_btn_un_enabled = 2130837719;
        public static final int common_dialog_button_bg_selector = 2130837720;
        public static final int common_drvider = 2130837728;
        public static final int common_icon_back_nor = 2130837729;
        public static final int common_icon_back_prs = 2130837730;
        public static final int common_icon_download_group = 2130837731;
        public static final int common_icon_loading = 2130837732;
        public static final int common_index_icon_right_nor = 2130837733;
        public static final int common_index_icon_right_prs = 2130837734;
        public static final int common_loading = 2130837735;
        public static final int common_progress_bg = 2130837736;
        public static final int common_selector_bg_download_btn = 2130837737;
        public static final int common_selector_btn = 2130837738;
        public static final int common_selector_icon_back = 2130837739;
        public static final int common_selector_index_icon_right = 2130837740;
        public static final int common_selector_list = 2130837741;
        public static final int common_sign_in_close = 2130837742;
        public static final int common_state_no_data = 2130837743;
        public static final int common_state_no_data_bill = 2130837744;
        public static final int common_state_no_data_book_mark = 2130837745;
        public static final int common_state_no_data_feedback = 2130837746;
        public static final int common_state_no_data_search = 2130837747;
        public static final int common_state_no_data_voucher = 2130837748;
        public static final int common_state_no_net = 2130837749;
        public static final int common_toast_bg = 2130837751;
        public static final int free_button_bg = 2130837792;
        public static final int ic_before_nor = 2130837804;
        public static final int ic_before_pre = 2130837805;
        public static final int ic_next_nor = 2130837914;
        public static final int ic_next_pre = 2130837915;
        public static final int ic_voice_pause_nor = 2130837995;
        public static final int ic_voice_pause_pre = 2130837996;
        public static final int ic_voice_pro_nor = 2130837997;
        public static final int ic_voice_pro_pre = 2130837998;
        public static final int ic_voice_start_nor = 2130838000;
        public static final int ic_voice_start_pre = 2130838001;
        public static final int icon_account_level_vip = 2130838010;
        /**
         * The frame values follow the text order of the names, not their numeric suffix: _1 is
         * 2130838069, _10 is 2130838070 and _2 is 2130838080. Computing frame n as
         * icon_common_loading_1 + (n - 1) therefore gives the wrong frame for n = 2, because
         * 2130838069 + 1 lands on _10. Any frame sequence has to list these fields by name in the
         * wanted order.
         */
        public static final int icon_common_loading_1 = 2130838069;
        public static final int icon_common_loading_10 = 2130838070;
        public static final int icon_common_loading_11 = 2130838071;
        public static final int icon_common_loading_12 = 2130838072;
        public static final int icon_common_loading_13 = 2130838073;
        public static final int icon_common_loading_14 = 2130838074;
        public static final int icon_common_loading_15 = 2130838075;
        public static final int icon_common_loading_16 = 2130838076;
        public static final int icon_common_loading_17 = 2130838077;
        public static final int icon_common_loading_18 = 2130838078;
        public static final int icon_common_loading_19 = 2130838079;
        public static final int icon_common_loading_2 = 2130838080;
        public static final int icon_common_loading_20 = 2130838081;
        public static final int icon_common_loading_21 = 2130838082;
        public static final int icon_common_loading_22 = 2130838083;
        public static final int icon_common_loading_23 = 2130838084;
        public static final int icon_common_loading_24 = 2130838085;
        public static final int icon_common_loading_25 = 2130838086;
        public static final int icon_common_loading_26 = 2130838087;
        public static final int icon_common_loading_27 = 2130838088;
        public static final int icon_common_loading_3 = 2130838089;
        public static final int icon_common_loading_4 = 2130838090;
        public static final int icon_common_loading_5 = 2130838091;
        public static final int icon_common_loading_6 = 2130838092;
        public static final int icon_common_loading_7 = 2130838093;
        public static final int icon_common_loading_8 = 2130838094;
        public static final int icon_common_loading_9 = 2130838095;
        public static final int icon_loading_failure = 2130838193;
        public static final int icon_new_msg_tip = 2130838208;
        public static final int icon_search = 2130838278;
        public static final int icon_search_clear = 2130838281;
        public static final int icon_search_hint = 2130838288;
        public static final int icon_tts_notifi_close = 2130838380;
        public static final int icon_tts_notifi_pause = 2130838381;
        public static final int icon_tts_notifi_play = 2130838382;
        public static final int logo = 2130838435;
        public static final int notification_action_background = 2130838441;
        public static final int notification_bg = 2130838442;
        public static final int notification_bg_low = 2130838443;
        public static final int notification_bg_low_normal = 2130838444;
        public static final int notification_bg_low_pressed = 2130838445;
        public static final int notification_bg_normal = 2130838446;
        public static final int notification_bg_normal_pressed = 2130838447;
        public static final int notification_icon_background = 2130838448;
        /**
         * This value, 2130839143, breaks the ascending run around it: the line before holds
         * 2130838448 and the line after holds 2130838449. Declaration position is therefore no
         * guide to value.
         */
        public static final int notification_template_icon_bg = 2130839143;
        public static final int notification_template_icon_low_bg = 2130839144;
        public static final int notification_tile_bg = 2130838449;
        public static final int notify_panel_notification_icon_bg = 2130838450;
        public static final int play_entrance_back = 2130838463;
        public static final int play_entrance_defult_icon = 2130838464;
        public static final int sample_footer_loading = 2130838793;
        public static final int sample_footer_loading_progress = 2130838794;
        public static final int selector_before_music = 2130838805;
        public static final int selector_next_music = 2130838829;
        public static final int selector_play_pro = 2130838834;

        //Voice
        public static final int ic_default_cover;
        /**
         * Blank finals like this one have no value at the declaration; the static block below
         * supplies it. Java requires exactly one assignment there for each, so adding such a field
         * without a matching assignment will not compile. These fields are not constant
         * expressions, so they cannot appear as switch case labels or annotation arguments;
         * callers must compare them with if/else.
         */
        public static final int selector_player_pause;
        public static final int selector_player_start;
        /**
         * The voice entries form one unbroken run from 2130839132 to 2130839138, interleaving
         * constant fields (finish, next, lock_screen_back, search_icon) with block-assigned ones
         * (logo 2130839133, pause 2130839135, play 2130839136). Changing any one value means
         * checking both places to avoid reusing a neighbour's number.
         */
        public static final int voice_inform_finish = 2130839132;
        public static final int voice_inform_logo;
        public static final int voice_inform_next = 2130839134;
        public static final int voice_inform_pause;
        public static final int voice_inform_play;
        public static final int voice_lock_screen_back = 2130839137;
        public static final int voice_search_icon = 2130839138;

        // Assigned here so these values are not inlined as compile-time constants
        static {
            // The block runs once, when Drawable2 is first initialized. Reading a constant field
            // such as logo does not trigger it, because that value was copied into the caller at
            // compile time. Reading any of these six does trigger it. Callers compiled earlier
            // pick up changes to these six without being recompiled, unlike changes to the
            // constant fields.
            ic_default_cover = 2130837873;
            selector_player_pause = 2130838835;
            selector_player_start = 2130838836;
            voice_inform_logo = 2130839133;
            voice_inform_pause = 2130839135;
            voice_inform_play = 2130839136;
        }

    }

    /**
     * Values here start with 21316, apart from the Drawable2 and Layout2 ranges. Sixteen fields
     * are blank finals that the static block at the end of this class assigns.
     */
    public final static class Id {

        //Download
        public static final int act_download_listview = 2131624511;

        public static final int action_container = 2131625217;
        public static final int action_divider = 2131625224;
        public static final int action_image = 2131625218;
        public static final int action_text = 2131625219;

        /**
         * The alert fields cover 2131624512 to 2131624517, but alphabetical order scrambles them:
         * alert_title_view holds the lowest value, 2131624512, even though it is declared last in
         * the group.
         */
        public static final int alert_btn_line = 2131624516;
        public static final int alert_left_btn = 2131624515;
        public static final int alert_msg_view = 2131624514;
        public static final int alert_right_btn = 2131624517;
        public static final int alert_title_line_view = 2131624513;
        public static final int alert_title_view = 2131624512;

        //Dialog
        public static final int dlg_upgrade_btn_line = 2131624547;
        public static final int dlg_upgrade_description_view = 2131624545;
        public static final int dlg_upgrade_left_btn = 2131624546;
        public static final int dlg_upgrade_right_btn = 2131624548;
        public static final int dlg_upgrade_title_view = 2131624544;

        public static final int edit_text_view = 2131624557;

        public static final int empty_img = 2131624520;
        public static final int empty_text = 2131624521;

        public static final int iv_icon = 2131623957;

        public static final int item_download_btn = 2131624493;
        public static final int item_download_date_view = 2131624525;
        public static final int item_download_divider = 2131624526;
        public static final int item_download_icon_view = 2131624522;
        public static final int item_download_name_view = 2131624523;
        public static final int item_download_size_view = 2131624524;
        public static final int item_group_download_empty_view = 2131624528;
        public static final int item_group_download_title_view = 2131624527;
        public static final int iv_common_close = 2131624518;
        public static final int iv_loading = 2131624538;
        /**
         * Value assigned in the static block below (2131624457, and 2131624458 for the next line).
         * Like every block-assigned field, it cannot be used as a switch case label.
         */
        public static final int iv_play_panel_before;
        public static final int iv_play_panel_next;

        public static final int line1 = 2131623959;
        public static final int line3 = 2131623960;

        public static final int linearLayout = 2131624561;

        public static final int ll_empty = 2131624519;
        public static final int ll_loading = 2131624529;
        public static final int ll_state = 2131624535;
        public static final int load_state_img = 2131624536;
        public static final int load_state_tv = 2131624537;
        public static final int loading_img = 2131624530;

        //BaseQuickAdapter
        public static final int BaseQuickAdapter_databinding_support = 2131623936;
        /**
         * These four fields hold 2131623936 to 2131623939, the lowest values in Id. Together with
         * the databinding entry above, they run in declaration order.
         */
        public static final int BaseQuickAdapter_dragging_support = 2131623937;
        public static final int BaseQuickAdapter_swiping_support = 2131623938;
        public static final int BaseQuickAdapter_viewholder_support = 2131623939;

        public static final int pb_update_progress = 2131624550;
        /**
         * This constant, 2131624454, sits inside a run of block-assigned values from 2131624448
         * (voice_lock_screen_cover) to 2131624459 (tv_play_panel_text). A new value chosen from
         * the gap around it would collide with this field or with one assigned in the static
         * block.
         */
        public static final int rl_pi = 2131624454;
        /**
         * Assigned 2131624451 in the static block, between voice_lock_screen_author (2131624450)
         * and tv_play_panel_play_time (2131624452).
         */
        public static final int sb_play_panel_pro;
        public static final int sliding_layout = 2131624542;
        public static final int text2 = 2131623974;
        public static final int text = 2131623973;
        public static final int title = 2131623977;
        public static final int title_bar = 2131624240;
        /**
         * tv_1 through tv_5 and tv_0 hold consecutive values even though tv_0 is declared last.
         * For example, tv_0 + 3 = 2131624551 + 3 = 2131624554, which equals tv_3, and tv_0 + 5 =
         * 2131624556, which equals tv_5.
         */
        public static final int tv_1 = 2131624552;
        public static final int tv_2 = 2131624553;
        public static final int tv_3 = 2131624554;
        public static final int tv_4 = 2131624555;
        public static final int tv_5 = 2131624556;
        public static final int tv_0 = 2131624551;
        public static final int tv_play_panel_play_time;

        /**
         * These generic names hold 2131624000 to 2131624008, but not in declaration order: all
         * (2131624005) and basic (2131624006) are declared after chains and none even though their
         * values come before them. Short names such as none, all and parent are easily shadowed by
         * locals, so qualified access as Id.none is clearer.
         */
        public static final int parent = 2131624000;
        public static final int spread = 2131624001;
        public static final int wrap = 2131624002;
        public static final int packed = 2131624003;
        public static final int spread_inside = 2131624004;
        public static final int chains = 2131624007;
        public static final int none = 2131624008;
        public static final int normal = 2131624019;
        public static final int icon = 2131624103;
        public static final int all = 2131624005;
        public static final int basic = 2131624006;
        public static final int sides = 2131624043;
        public static final int below_section_mark = 2131624041;
        public static final int bottom_sides = 2131624042;
        public static final int async = 2131624062;
        public static final int blocking = 2131624063;
        public static final int forever = 2131624064;
        public static final int italic = 2131624065;
        /**
         * The values from action_container up to right_icon form a block from 2131625217 to
         * 2131625235, scattered across this class. For example, action0 is 2131625220 and
         * cancel_action 2131625221, while action_text, just before action0 in value, is
         * 2131625219.
         */
        public static final int action0 = 2131625220;
        public static final int actions = 2131625233;
        public static final int cancel_action = 2131625221;
        public static final int notification_background = 2131625232;
        public static final int right_icon = 2131625231;
        public static final int status_bar_latest_event_content = 2131625222;
        public static final int tv_play_panel_all_time;
        public static final int tv_play_panel_text;
        public static final int tv_reset_loading = 2131624534;
        public static final int tv_update = 2131624549;
        public static final int txt_tip = 2131623991;
        public static final int v_loading_main = 2131624531;
        public static final int v_loading_mask = 2131624532;
        /**
         * Assigned 2131625757 in the static block, so it lies between vb_paly_stop_notifi_opt_view
         * (2131625756) and vb_quit_notifi_opt_view (2131625758), not where its name sorts.
         */
        public static final int vb_next_notifi_opt_view;

        public static final int vb_paly_stop_notifi_opt_view;
        public static final int vb_quit_notifi_opt_view;
        /**
         * These five lock-screen fields get their values only in the static block: cover
         * 2131624448, name 2131624449, author 2131624450, progressBar 2131624455 and start_play
         * 2131624456.
         */
        public static final int voice_lock_screen_author;
        public static final int voice_lock_screen_cover;
        public static final int voice_lock_screen_name;
        public static final int voice_lock_screen_progressBar;
        public static final int voice_lock_screen_start_play;

        public static final int wgt_download_button = 2131624558;
        public static final int wgt_download_progress = 2131624559;

        //DownloadNotification
        public static final int wgt_downloading_icon_view = 2131624560;
        public static final int wgt_downloading_progress = 2131624563;
        public static final int wgt_downloading_title_view = 2131624562;

        /**
         * Assigned 2131625753 in the static block, one above wgt_tts_notifi_title_view
         * (2131625752), which is declared after it.
         */
        public static final int wgt_tts_notifi_chapter_view;
        public static final int wgt_tts_notifi_title_view;
        public static final int chronometer = 2131625229;
        public static final int end_padder = 2131625235;
        public static final int icon_group = 2131625234;
        public static final int info = 2131625230;
        /**
         * The load-more fields share the 21316252xx range with loading_progress, loading_text and
         * tv_prompt: load_more_loading_view 2131625252, loading_progress 2131625253, loading_text
         * 2131625254, load_more_load_fail_view 2131625255, tv_prompt 2131625256 and
         * load_more_load_end_view 2131625257.
         */
        public static final int load_more_load_end_view = 2131625257;
        public static final int load_more_load_fail_view = 2131625255;
        public static final int load_more_loading_view = 2131625252;
        public static final int loading_progress = 2131625253;
        public static final int loading_text = 2131625254;
        public static final int media_actions = 2131625223;
        public static final int notification_main_column = 2131625226;
        public static final int notification_main_column_container = 2131625225;
        public static final int right_side = 2131625227;
        public static final int time = 2131625228;
        public static final int tv_no_result_title = 2131624533;

        public static final int tv_prompt = 2131625256;

        // Assigned here so these values are not inlined as compile-time constants
        static {
            // Assigns each of the sixteen blank finals declared in Id exactly once. Omitting one,
            // or assigning one twice, is a compile error. The block runs when Id is first
            // initialized, which reading a constant field such as Id.title does not cause.
            iv_play_panel_before = 2131624457;
            iv_play_panel_next = 2131624458;
            sb_play_panel_pro = 2131624451;
            tv_play_panel_all_time = 2131624453;
            tv_play_panel_play_time = 2131624452;
            tv_play_panel_text = 2131624459;
            vb_next_notifi_opt_view = 2131625757;
            vb_paly_stop_notifi_opt_view = 2131625756;
            vb_quit_notifi_opt_view = 2131625758;
            voice_lock_screen_author = 2131624450;
            voice_lock_screen_cover = 2131624448;
            voice_lock_screen_name = 2131624449;
            voice_lock_screen_progressBar = 2131624455;
            voice_lock_screen_start_play = 2131624456;
            wgt_tts_notifi_chapter_view = 2131625753;
            wgt_tts_notifi_title_view = 2131625752;
        }
    }

    /**
     * Values here start with 21309. Two fields are blank finals filled in by the static block at
     * the end.
     */
    public final static class Layout2 {

        /**
         * Filled in by the static block below with 2130903123, the lowest value in this class,
         * below common_act_download_manager_layout at 2130903142.
         */
        public static final int activity_lock_screen;

        /**
         * The common_* layouts run from 2130903142 to 2130903163 in declaration order. Some
         * numbers inside that run, such as 2130903153, are not held by any field in this class.
         */
        public static final int common_act_download_manager_layout = 2130903142;
        public static final int common_dlg_alert_dialog_layout = 2130903143;
        public static final int common_dlg_button_close_layout = 2130903144;
        public static final int common_empty_layout = 2130903145;

        public static final int common_item_child_download_manager_layout = 2130903146;
        public static final int common_item_group_download_manager_layout = 2130903147;
        public static final int common_load_layout = 2130903148;
        public static final int common_loading_layout = 2130903149;
        public static final int common_loading_no_result = 2130903150;
        public static final int common_loadstate_layout = 2130903151;
        public static final int common_new_loading_layout = 2130903152;

        public static final int common_sliding_close_layout = 2130903154;

        public static final int common_toast_layout = 2130903157;
        public static final int common_update_app_dialog_layout = 2130903158;
        public static final int common_update_app_force_dialog_layout = 2130903159;
        public static final int common_verify_code_layout = 2130903160;

        //Download
        public static final int common_wgt_download_btn = 2130903161;
        public static final int common_wgt_download_notification_layout = 2130903162;
        public static final int common_wgt_title_layout = 2130903163;
        /**
         * The fifteen notification fields run in declaration order with no gaps, from
         * notification_action at 2130903316 to notification_template_part_time at 2130903330.
         */
        public static final int notification_action = 2130903316;
        public static final int notification_action_tombstone = 2130903317;
        public static final int notification_media_action = 2130903318;
        public static final int notification_media_cancel_action = 2130903319;
        public static final int notification_template_big_media = 2130903320;
        public static final int notification_template_big_media_custom = 2130903321;
        public static final int notification_template_big_media_narrow = 2130903322;
        public static final int notification_template_big_media_narrow_custom = 2130903323;
        public static final int notification_template_custom_big = 2130903324;
        public static final int notification_template_icon_group = 2130903325;
        public static final int notification_template_lines_media = 2130903326;
        public static final int notification_template_media = 2130903327;
        public static final int notification_template_media_custom = 2130903328;
        public static final int notification_template_part_chronometer = 2130903329;
        public static final int notification_template_part_time = 2130903330;

        //QuickView
        public static final int quick_view_load_more = 2130903337;

        //Voice
        public final static int wgt_voice_book_notifaction_layout;

        // Assigned here so these values are not inlined as compile-time constants
        static {
            // Runs once, on the first read of either block-assigned field, and sets
            // wgt_voice_book_notifaction_layout to 2130903462, the highest value in Layout2.
            // Reading a constant field such as quick_view_load_more does not run it, since that
            // value is copied into callers when they are compiled.
            activity_lock_screen = 2130903123;
            wgt_voice_book_notifaction_layout = 2130903462;
        }
    }
}
