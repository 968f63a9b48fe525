/*
 * Groups hard-coded integer constants into seven nested holder classes that are reached as
 * AdResources.ColorRes.name, AdResources.IdRes.name and so on; nothing is computed, stored per
 * instance or looked up at run time. Each field is a static final int set from a literal, which
 * makes it a compile-time constant: the Java compiler copies the number into every class that
 * reads it, so an edited value reaches those classes only after they are recompiled. The seven
 * classes use numeric ranges that do not overlap, so no value appears in two of them. Within a
 * class, values mostly follow the character order of the names rather than the order of
 * declaration.
 */
package com.cysanor.ad;

/**
 * Resource ids used by the ad module.
 */
public final class AdResources {

    /**
     * Every value in this class lies between 2131492864 and 2131493278. That range is shared with
     * no other nested class, so a number in that span can be traced to this group alone. The class
     * is static but, unlike DimenRes, not final, and it has members only, no constructor.
     */
    public static class ColorRes {
        /**
         * These six, together with admodule_split_line below, form the unbroken run 2131492871 to
         * 2131492877 in name order: install, prompt, split_line, tex_heard_bg, text, text_dec,
         * txt_down_dialog. The fields are not declared in that order, so admodule_install, the
         * smallest of the run, is listed fifth.
         */
        public static final int admodule_text = 2131492875;
        public static final int admodule_text_dec = 2131492876;
        public static final int admodule_prompt = 2131492872;
        public static final int admodule_tex_heard_bg = 2131492874;
        public static final int admodule_install = 2131492871;
        public static final int admodule_txt_down_dialog = 2131492877;

        public static final int admodule_split_line = 2131492873;

        /**
         * Fields written "public final static" mean exactly the same as "public static final",
         * because Java ignores modifier order. colorAccent, colorPrimary and colorPrimaryDark take
         * 2131492951 to 2131492953, and common_bg_color continues at 2131492954.
         */
        public final static int common_bg_color = 2131492954;
        public final static int common_color_white = 2131492958;


        public final static int common_content_txt_1 = 2131492959;
        public final static int common_divider_color = 2131492960;
        public final static int common_divider_line_color = 2131492961;
        public final static int common_night_mode_color = 2131492964;
        /**
         * notification_icon_bg_color (2131493119) and
         * notification_material_background_media_default_color (2131493120) are adjacent numbers,
         * though they are declared apart and sit well above the common_ run around 2131492954 to
         * 2131492974.
         */
        public final static int notification_icon_bg_color = 2131493119;

        public final static int common_shape_view_bg1 = 2131492965;
        public final static int common_shape_view_bg2 = 2131492966;
        public final static int common_transparent_color = 2131492974;
        public final static int notification_material_background_media_default_color = 2131493120;

        public final static int common_title_hint_txt_color = 2131492969;
        public final static int common_title_input_txt_color = 2131492970;
        public final static int read_night_mode_color = 2131493154;
        public final static int read_exit_dialog_button_confirm_color = 2131493278;
        /**
         * The order is by character code, so common_color_53c4ff (2131492955) comes before
         * common_color_EAEFFE (2131492956), which comes before common_color_transparent
         * (2131492957): digits sort before capitals, and capitals before lower case.
         */
        public final static int common_color_EAEFFE = 2131492956;
        public final static int common_color_53c4ff = 2131492955;

        public final static int common_color_transparent = 2131492957;
        public final static int common_title_txt_prs_color = 2131492973;
        /**
         * common_dialog_button_color, common_hope_dialog_button_color, both common_selector_
         * entries and read_exit_dialog_button_confirm_color form a separate high group from
         * 2131493272 to 2131493278, again in name order.
         */
        public final static int common_hope_dialog_button_color = 2131493273;
        public final static int common_dialog_button_color = 2131493272;
        public final static int common_status_bar_color = 2131492967;
        public final static int common_selector_title_nav_txt_color = 2131493275;
        public final static int common_selector_index_title_nav_txt_color = 2131493274;
        public final static int common_index_title_txt_prs_color = 2131492963;
        public final static int common_index_title_txt_color = 2131492962;
        public final static int ripple_material_light = 2131493169;
        /**
         * The four cardview_ colors run from 2131492926 to 2131492929 in the order
         * dark_background, light_background, shadow_end_color, shadow_start_color, which is the
         * reverse of how they are declared.
         */
        public final static int cardview_shadow_end_color = 2131492928;
        public final static int cardview_shadow_start_color = 2131492929;
        public final static int cardview_dark_background = 2131492926;
        public final static int cardview_light_background = 2131492927;
        public final static int common_title_txt_pre_color = 2131492972;
        public final static int colorPrimary = 2131492952;
        public final static int colorPrimaryDark = 2131492953;
        public final static int colorAccent = 2131492951;
        public final static int common_title_txt_color = 2131492971;
        public final static int primary_text_default_material_dark = 2131493137;
        public final static int secondary_text_default_material_dark = 2131493186;
        public final static int secondary_text_default_material_light = 2131493187;
        /**
         * This is the smallest ColorRes value, 2131492864, seven below admodule_install at
         * 2131492871.
         */
        public static final int notification_action_color_filter = 2131492864;

    }

    /**
     * This is the only nested class declared final, so it alone cannot be subclassed. Its values
     * span 2131230746 to 2131230995.
     */
    public static final class DimenRes {
        /**
         * The admodule_ and adv_ sizes fill the unbroken run 2131230823 to 2131230833 in name
         * order. admodule_booktype_height (2131230823) is the lowest and adv_imageview_width
         * (2131230833) the highest, even though adv_imageview_width is declared first.
         */
        public static final int adv_imageview_width = 2131230833;
        public static final int adv_imageview_height_portrait = 2131230830;
        public static final int admodule_imageview_width = 2131230826;
        public static final int admodule_imageview_height = 2131230825;
        public static final int admodule_booktype_height = 2131230823;
        public static final int admodule_booktype_width = 2131230824;

        public static final int adv_freed_imageview_height = 2131230827;
        public static final int adv_freed_imageview_width = 2131230828;
        /**
         * adv_imageview_height_landscape (2131230829) is one below adv_imageview_height_portrait
         * (2131230830), because "landscape" sorts before "portrait".
         */
        public static final int adv_imageview_height_landscape = 2131230829;
        public static final int adv_imageview_original_height = 2131230831;
        public static final int adv_imageview_original_width = 2131230832;
        /**
         * The cardview_ and compat_ entries continue the name-ordered run from 2131230846 to
         * 2131230853, and def_height follows at 2131230854.
         */
        public static final int cardview_compat_inset_shadow = 2131230846;
        public static final int cardview_default_elevation = 2131230847;
        public static final int cardview_default_radius = 2131230848;
        public static final int compat_button_inset_horizontal_material = 2131230849;
        public static final int compat_button_inset_vertical_material = 2131230850;
        public static final int compat_button_padding_horizontal_material = 2131230851;
        public static final int compat_button_padding_vertical_material = 2131230852;
        public static final int compat_control_corner_material = 2131230853;
        public static final int def_height = 2131230854;
        /**
         * dp_10, dp_20, dp_4, dp_40 and dp_72 take 2131230887 to 2131230891 in that order, which
         * is the character order of the names, not the numeric order of the suffixes. dp_4
         * (2131230889) is therefore larger than dp_20 (2131230888), so comparing these ids tells
         * nothing about the number in a name.
         */
        public static final int dp_10 = 2131230887;
        public static final int dp_20 = 2131230888;
        public static final int dp_4 = 2131230889;
        public static final int dp_40 = 2131230890;
        public static final int dp_72 = 2131230891;
        /**
         * Most notification_ sizes run from 2131230914 to 2131230924.
         * notification_right_side_padding_top, notification_content_margin_start,
         * notification_main_column_padding_top and notification_media_narrow_margin sit far lower,
         * at 2131230746, 2131230748, 2131230749 and 2131230750, below every other DimenRes value.
         */
        public static final int notification_action_icon_size = 2131230914;
        public static final int notification_action_text_size = 2131230915;
        public static final int notification_big_circle_margin = 2131230916;
        public static final int notification_content_margin_start = 2131230748;
        public static final int notification_large_icon_height = 2131230917;
        public static final int notification_large_icon_width = 2131230918;
        public static final int notification_main_column_padding_top = 2131230749;
        public static final int notification_media_narrow_margin = 2131230750;
        public static final int notification_right_icon_size = 2131230919;
        public static final int notification_right_side_padding_top = 2131230746;
        public static final int notification_small_icon_background_padding = 2131230920;
        public static final int notification_small_icon_size_as_large = 2131230921;
        public static final int notification_subtext_size = 2131230922;
        public static final int notification_top_pad = 2131230923;
        public static final int notification_top_pad_large_text = 2131230924;
        /**
         * sp_12, sp_14 and sp_16 take 2131230976 to 2131230978. The title_bar_ sizes continue from
         * 2131230979 to 2131230995 in name order, so title_bar_vip_width holds the largest value
         * in this class.
         */
        public static final int sp_12 = 2131230976;
        public static final int sp_14 = 2131230977;
        public static final int sp_16 = 2131230978;
        public static final int title_bar_btn_padding = 2131230979;
        public static final int title_bar_btn_txt_size = 2131230980;
        public static final int title_bar_btn_txt_size_left = 2131230981;
        public static final int title_bar_btn_width = 2131230982;
        public static final int title_bar_clear_padding = 2131230983;
        public static final int title_bar_height = 2131230984;
        public static final int title_bar_hint_icon_size = 2131230985;
        public static final int title_bar_rigth_margin = 2131230986;
        public static final int title_bar_search_font_size = 2131230987;
        public static final int title_bar_search_height = 2131230988;
        public static final int title_bar_search_height_big = 2131230989;
        public static final int title_bar_search_int_margin_lr = 2131230990;
        public static final int title_bar_search_padding_lr = 2131230991;
        public static final int title_bar_tips_width = 2131230992;
        public static final int title_bar_title_size = 2131230993;
        public static final int title_bar_vip_height = 2131230994;
        public static final int title_bar_vip_width = 2131230995;
    }

    /**
     * Values here span 2131623936 to 2131625257. Several runs in this class follow neither name
     * order nor declaration order, so the numeric neighbours of an id cannot be inferred from its
     * name.
     */
    public static class IdRes {
        /**
         * all, basic and chains are 2131624005, 2131624006 and 2131624007, in name order; the
         * reverse-looking declaration order does not affect the values.
         */
        public static final int basic = 2131624006;
        public static final int all = 2131624005;
        public static final int chains = 2131624007;
        public static final int icon = 2131624103;
        public static final int line1 = 2131623959;
        public static final int line3 = 2131623960;
        public static final int parent = 2131624000;
        public static final int text = 2131623973;
        public static final int text2 = 2131623974;
        /**
         * time (2131625228) is numbered inside the notification run near action_container and
         * right_icon, not near the other short names declared beside it.
         */
        public static final int time = 2131625228;
        public static final int title = 2131623977;
        /**
         * The ids from act_book_category_viewpage to promotion_text fill 2131624473 to 2131624499
         * without a gap and without name order. For example, tv_data (2131624475) comes before
         * monthDateView (2131624476), and earn_feeds_view (2131624496) sits between
         * tv_already_installed and iv_binner.
         */
        public static final int act_book_category_viewpage = 2131624473;
        public static final int iv_admodule_imagecontent_ad = 2131624474;
        public static final int earn_balance_calender_stub = 2131624483;
        public static final int earn_balance_calender_layout = 2131624482;
        public static final int earn_base_listview = 2131624484;
        public static final int earn_dl_view = 2131624489;
        public static final int earn_feeds_view = 2131624496;
        public static final int iv_defaule = 2131624486;
        public static final int ll_no_adv = 2131624485;
        public static final int btn_singn_in_compensation = 2131624488;
        public static final int tv_reminders = 2131624487;
        public static final int tv_tip_content = 2131624480;
        public static final int ivbtn_calender = 2131624481;
        public static final int monthDateView = 2131624476;
        public static final int tv_data = 2131624475;
        public static final int ll_foot = 2131624477;
        public static final int rl_head = 2131624479;
        public static final int tv_footer = 2131624478;
        public static final int tv_earn_feeds_desc = 2131624498;
        public static final int tv_already_installed = 2131624495;
        public static final int iv_binner = 2131624497;
        public static final int promotion_text = 2131624499;
        public static final int tv_down_desc = 2131624494;
        public static final int item_download_btn = 2131624493;
        public static final int tv_apsize = 2131624491;
        public static final int tv_appname = 2131624490;
        public static final int tv_appdes = 2131624492;
        /**
         * iv_icon (2131623957) is far below the earn ids around it. It sits at the bottom of
         * IdRes, just under line1 (2131623959) and line3 (2131623960).
         */
        public static final int iv_icon = 2131623957;

        /**
         * Values from here through iv_loading run without a gap from 2131624522 to 2131624538.
         * item_group_download_title_view and item_group_download_empty_view (2131624527 and
         * 2131624528) follow item_download_divider (2131624526), although they are declared above
         * it.
         */
        public static final int item_group_download_title_view = 2131624527;
        public static final int item_group_download_empty_view = 2131624528;
        public static final int item_download_icon_view = 2131624522;
        public static final int item_download_name_view = 2131624523;
        public static final int item_download_size_view = 2131624524;
        public static final int item_download_date_view = 2131624525;
        public static final int item_download_divider = 2131624526;
        public static final int ll_loading = 2131624529;
        public static final int loading_img = 2131624530;
        public static final int v_loading_mask = 2131624532;
        public static final int v_loading_main = 2131624531;
        public static final int tv_no_result_title = 2131624533;
        public static final int tv_reset_loading = 2131624534;
        public static final int ll_state = 2131624535;
        public static final int load_state_img = 2131624536;
        public static final int load_state_tv = 2131624537;
        public static final int iv_loading = 2131624538;
        public static final int sliding_layout = 2131624542;

        /**
         * The alert_ ids take 2131624512 to 2131624517 in the order title, title line, message,
         * left button, button line, right button, which matches neither their declaration order
         * nor their name order. iv_common_close, ll_empty, empty_img and empty_text continue from
         * 2131624518 to 2131624521.
         */
        public static final int alert_title_view = 2131624512;
        public static final int alert_title_line_view = 2131624513;
        public static final int alert_left_btn = 2131624515;
        public static final int alert_msg_view = 2131624514;
        public static final int alert_btn_line = 2131624516;
        public static final int alert_right_btn = 2131624517;
        public static final int empty_text = 2131624521;
        public static final int ll_empty = 2131624519;
        /**
         * iv_content (2131624500) and tv_jump (2131624501) directly follow promotion_text
         * (2131624499), the last id of the earn run.
         */
        public static final int iv_content = 2131624500;
        public static final int tv_jump = 2131624501;
        /**
         * linearLayout (2131624561) sits between wgt_downloading_icon_view (2131624560) and
         * wgt_downloading_title_view (2131624562), splitting the wgt_ ids.
         */
        public static final int linearLayout = 2131624561;
        public static final int tv_desc = 2131624196;
        public static final int tv_title = 2131624195;
        public static final int txt_tip = 2131623991;
        public static final int edit_text_view = 2131624557;
        public static final int empty_img = 2131624520;
        public static final int iv_common_close = 2131624518;
        /**
         * load_more_loading_view, loading_progress, loading_text, load_more_load_fail_view,
         * tv_prompt and load_more_load_end_view take 2131625252 to 2131625257 in that order. That
         * makes load_more_load_end_view the largest id in IdRes.
         */
        public static final int load_more_loading_view = 2131625252;
        public static final int load_more_load_fail_view = 2131625255;
        public static final int load_more_load_end_view = 2131625257;
        public static final int tv_prompt = 2131625256;
        public static final int loading_progress = 2131625253;
        public static final int loading_text = 2131625254;
        /**
         * The dlg_upgrade_ ids run 2131624544 to 2131624548 in the order title, description, left
         * button, button line, right button. tv_update (2131624549) and pb_update_progress
         * (2131624550) follow, and then the tv_ digits.
         */
        public static final int dlg_upgrade_title_view = 2131624544;
        public static final int dlg_upgrade_right_btn = 2131624548;
        public static final int dlg_upgrade_description_view = 2131624545;
        public static final int dlg_upgrade_btn_line = 2131624547;
        public static final int dlg_upgrade_left_btn = 2131624546;
        public static final int wgt_download_button = 2131624558;
        public static final int pb_update_progress = 2131624550;
        /**
         * tv_0 to tv_5 are consecutive, 2131624551 to 2131624556, so tv_n equals tv_0 plus n for n
         * from 0 to 5. For example, tv_0 + 3 gives 2131624554, which is tv_3. This arithmetic
         * holds only for these six fields.
         */
        public static final int tv_0 = 2131624551;
        public static final int tv_1 = 2131624552;
        public static final int tv_2 = 2131624553;
        public static final int tv_3 = 2131624554;
        public static final int tv_4 = 2131624555;
        public static final int tv_5 = 2131624556;
        public static final int tv_update = 2131624549;
        public static final int wgt_download_progress = 2131624559;
        public static final int wgt_downloading_icon_view = 2131624560;
        public static final int wgt_downloading_title_view = 2131624562;
        public static final int wgt_downloading_progress = 2131624563;
        /**
         * These ids, together with time, fill 2131625217 to 2131625235 without a gap and not in
         * name order. action0 (2131625220) follows action_text (2131625219), even though "action0"
         * sorts before "action_container".
         */
        public static final int action_container = 2131625217;
        public static final int action_image = 2131625218;
        public static final int action_text = 2131625219;
        public static final int actions = 2131625233;
        public static final int end_padder = 2131625235;
        public static final int act_download_listview = 2131624511;
        public static final int action0 = 2131625220;
        public static final int action_divider = 2131625224;
        /**
         * async, blocking, forever and italic are consecutive, from 2131624062 to 2131624065, in
         * name order.
         */
        public static final int async = 2131624062;
        public static final int blocking = 2131624063;
        public static final int forever = 2131624064;
        public static final int chronometer = 2131625229;
        public static final int italic = 2131624065;
        public static final int title_bar = 2131624240;
        public static final int status_bar_latest_event_content = 2131625222;
        public static final int media_actions = 2131625223;
        public static final int cancel_action = 2131625221;
        public static final int right_icon = 2131625231;
        public static final int normal = 2131624019;
        public static final int notification_main_column = 2131625226;
        public static final int right_side = 2131625227;
        public static final int notification_main_column_container = 2131625225;
        public static final int notification_background = 2131625232;
        public static final int icon_group = 2131625234;
        public static final int info = 2131625230;

        /**
         * These ids share the short run 2131624000 to 2131624008 with parent, all, basic and
         * chains, and the run is not in name order. parent is 2131624000, spread is 2131624001,
         * and wrap, packed and spread_inside follow at 2131624002 to 2131624004.
         */
        public static final int none = 2131624008;
        public static final int spread_inside = 2131624004;
        public static final int spread = 2131624001;
        public static final int wrap = 2131624002;
        public static final int packed = 2131624003;
        /**
         * below_section_mark, bottom_sides and sides are consecutive, from 2131624041 to
         * 2131624043, in name order.
         */
        public static final int bottom_sides = 2131624042;
        public static final int sides = 2131624043;
        public static final int below_section_mark = 2131624041;

        /**
         * The four BaseQuickAdapter_ ids are the lowest values in IdRes, from 2131623936 to
         * 2131623939, in name order.
         */
        public final static int BaseQuickAdapter_databinding_support = 2131623936;
        public final static int BaseQuickAdapter_dragging_support = 2131623937;
        public final static int BaseQuickAdapter_swiping_support = 2131623938;
        public final static int BaseQuickAdapter_viewholder_support = 2131623939;

    }

    /**
     * Values here lie between 2130903129 and 2130903337, below AnimRes and above DrawableRes.
     */
    public static class LayoutRes {
        /**
         * The admodule_ layouts fill 2130903129 to 2130903137 in name order. That is why
         * admodule_earnapp_adlist_item (2130903135) is below admodule_earnnormal_adlist_item
         * (2130903136), even though it is declared after it. The common_ layouts continue from
         * 2130903142.
         */
        public static final int admodule_act_earn_balance_layout = 2130903129;

        public static final int admodule_earn_balance_layout = 2130903134;

        public static final int admodule_earn_balance_footer = 2130903132;
        public static final int admodule_earn_balance_header = 2130903133;

        public static final int admodule_earnnormal_adlist_item = 2130903136;
        public static final int admodule_earnapp_adlist_item = 2130903135;

        public static final int admodule_bookshelf_ad_layout = 2130903130;
        public static final int admodule_calender_content_layout = 2130903131;
        public static final int admodule_insert_adv_layout = 2130903137;
        public static final int common_act_download_manager_layout = 2130903142;
        public static final int common_dlg_alert_dialog_layout = 2130903143;
        public static final int common_loading_no_result = 2130903150;
        public static final int common_dlg_button_close_layout = 2130903144;
        public static final int common_empty_layout = 2130903145;
        public static final int common_loadstate_layout = 2130903151;
        public static final int common_item_child_download_manager_layout = 2130903146;
        public static final int common_item_group_download_manager_layout = 2130903147;
        public static final int common_loading_layout = 2130903149;
        public static final int common_new_loading_layout = 2130903152;
        public static final int common_sliding_close_layout = 2130903154;
        public static final int common_toast_layout = 2130903157;
        public static final int common_update_app_dialog_layout = 2130903158;
        public static final int common_wgt_download_btn = 2130903161;
        /**
         * common_load_layout (2130903148) is declared after the other common_ layouts but is
         * numbered just below common_loading_layout (2130903149), because an underscore has a
         * lower character code than a letter.
         */
        public static final int common_load_layout = 2130903148;


        public static final int common_update_app_force_dialog_layout = 2130903159;
        public static final int common_verify_code_layout = 2130903160;
        public static final int common_wgt_download_notification_layout = 2130903162;

        public static final int common_wgt_title_layout = 2130903163;

        /**
         * The notification_ layouts run in name order from 2130903316 to 2130903330.
         * quick_view_load_more, at 2130903337, is the largest LayoutRes value.
         */
        public static final int notification_action = 2130903316;
        public static final int notification_action_tombstone = 2130903317;
        public static final int notification_media_action = 2130903318;
        public static final int notification_media_cancel_action = 2130903319;
        public static final int notification_template_big_media = 2130903320;
        public static final int notification_template_big_media_narrow = 2130903322;
        public static final int notification_template_lines_media = 2130903326;
        public static final int notification_template_big_media_narrow_custom = 2130903323;
        public static final int notification_template_big_media_custom = 2130903321;
        public static final int notification_template_media_custom = 2130903328;
        public static final int notification_template_media = 2130903327;
        public static final int notification_template_part_time = 2130903330;
        public static final int notification_template_part_chronometer = 2130903329;
        public static final int notification_template_custom_big = 2130903324;
        public static final int notification_template_icon_group = 2130903325;
        public static final int quick_view_load_more = 2130903337;
    }

    /**
     * Values here lie between 2131165204 and 2131165824, the lowest of the ranges that start with
     * 21311.
     */
    public static class StringRes {
        /**
         * The admodule_txt_ strings fill 2131165221 to 2131165245 without a gap, in name order.
         * admodule_txt_app_sdk_size (2131165224) is therefore one below admodule_txt_app_size
         * (2131165225), though declared after it.
         */
        public static final int admodule_txt_a_key_award = 2131165221;
        public static final int admodule_txt_app_make_daijingjuan = 2131165222;
        public static final int admodule_txt_app_make_tongbi = 2131165223;
        public static final int admodule_txt_app_size = 2131165225;
        public static final int admodule_txt_app_sdk_size = 2131165224;
        public static final int admodule_txt_common_cancel = 2131165226;
        public static final int admodule_txt_daily_welfare = 2131165227;
        public static final int admodule_txt_down_app_reminder = 2131165228;
        public static final int admodule_txt_down_install = 2131165229;
        public static final int admodule_txt_earn_balance = 2131165230;
        public static final int admodule_txt_earn_balance_footer = 2131165231;
        public static final int admodule_txt_get_ad_fail = 2131165232;
        public static final int admodule_txt_get_all_already_tongbi = 2131165233;
        public static final int admodule_txt_get_today_already_tongbi = 2131165234;
        public static final int admodule_txt_get_tongbi_fail = 2131165235;
        public static final int admodule_txt_make_tongbi = 2131165236;
        public static final int admodule_txt_no_ad_1 = 2131165237;
        public static final int admodule_txt_no_ad_2 = 2131165238;
        public static final int admodule_txt_no_ad_3 = 2131165239;
        public static final int admodule_txt_onclick_earn_normal1 = 2131165240;
        public static final int admodule_txt_onclick_earn_normal2 = 2131165241;
        public static final int admodule_txt_onclick_earn_normal3 = 2131165242;
        public static final int admodule_txt_onclick_earn_normal4 = 2131165243;
        public static final int admodule_txt_singn_1 = 2131165244;
        public static final int admodule_txt_singn_2 = 2131165245;

        /**
         * cancel (2131165272) sits below the cmmn_ strings at 2131165275 to 2131165291, which sit
         * below the comm_ strings at 2131165293 to 2131165296 and confirm at 2131165297. As a
         * result, cmmn_download_tip1 and cmmn_download_tip2 (2131165282 and 2131165283) are far
         * from comm_download_tip3 (2131165294).
         */
        public static final int cancel = 2131165272;
        public static final int confirm = 2131165297;
        public static final int comm_net_error = 2131165296;
        public static final int cmmn_unknown = 2131165288;
        public static final int cmmn_pause = 2131165287;
        public static final int cmmn_download_file_size = 2131165281;
        public static final int cmmn_download_delete = 2131165280;
        public static final int cmmn_download = 2131165279;
        public static final int cmmn_upgrade_fail = 2131165290;
        public static final int cmmn_upgrade_downloading = 2131165289;
        public static final int cmmn_downloading = 2131165285;
        public static final int cmmn_download_tip1 = 2131165282;
        public static final int cmmn_download_tip2 = 2131165283;
        public static final int comm_download_tip3 = 2131165294;
        public static final int cmmn_downloaded = 2131165284;
        public static final int cmmn_continue = 2131165278;
        public static final int cmmn_waiting = 2131165291;
        public static final int comm_app_install_succees = 2131165293;
        public static final int comm_install = 2131165295;
        public static final int cmmn_check_download = 2131165275;
        public static final int cmmn_check_version_fail = 2131165277;
        public static final int cmmn_check_upgrade = 2131165276;
        public static final int find_new_version = 2131165305;
        public static final int update_force_app = 2131165791;
        public static final int update_now = 2131165792;
        public static final int cmmn_is_new_version = 2131165286;
        /**
         * The txt_ strings keep name order but with gaps. txt_download_manager is 2131165505 and
         * txt_downloading is 2131165506, while txt_server_no_use reaches 2131165622.
         */
        public static final int txt_downloading = 2131165506;
        public static final int txt_download_fail = 2131165503;
        public static final int txt_download_finish = 2131165504;
        public static final int txt_download_manager = 2131165505;
        public static final int txt_load_fail = 2131165557;
        public static final int txt_loading = 2131165558;
        public static final int txt_no_network = 2131165581;
        public static final int txt_dft_search_hint = 2131165500;
        public static final int txt_no_network_for_download = 2131165582;
        public static final int txt_sdcard_no_use = 2131165619;
        public static final int txt_io_error = 2131165550;
        public static final int txt_server_no_use = 2131165622;
        public static final int txt_data_format_error = 2131165491;
        public static final int txt_server_error = 2131165621;
        /**
         * yester (2131165824) is the largest StringRes value, just above update_now (2131165792).
         */
        public static final int yester = 2131165824;
        public static final int back_ = 2131165250;
        public static final int banding = 2131165251;
        /**
         * status_bar_notification_info_overflow, at 2131165204, is the smallest StringRes value.
         * load_end, load_failed and loading follow directly at 2131165205 to 2131165207.
         */
        public static final int status_bar_notification_info_overflow = 2131165204;
        public static final int load_failed = 2131165206;
        public static final int load_end = 2131165205;
        public static final int loading = 2131165207;
        public static final int read_exit_title = 2131165371;
        public static final int find_new_version_no_description = 2131165306;
        public static final int app_name = 2131165247;
        public static final int alert_title = 2131165246;
        public static final int download_notification = 2131165304;

    }

    /**
     * Values here lie between 2130837590 and 2130839144, the lowest range in this class tree.
     */
    public static class DrawableRes {

        /**
         * admodule_icon_down_manager is declared first but is 2130837597. The admodule_ drawables
         * run without a gap from admodule_binner_default (2130837590) to admodule_trumpet
         * (2130837607) in name order.
         */
        public static final int admodule_icon_down_manager = 2130837597;
        public static final int admodule_binner_default = 2130837590;
        public static final int admodule_calender_bg = 2130837591;
        public static final int admodule_download_history = 2130837592;
        public static final int admodule_earn_balance_success = 2130837595;
        public static final int admodule_earn_balance_fail = 2130837593;
        public static final int admodule_earn_balance_footer_bg = 2130837594;
        public static final int admodule_head_bgs = 2130837596;
        public static final int admodule_item_lines = 2130837598;
        public static final int admodule_no_adv_default = 2130837599;
        public static final int admodule_rectangle = 2130837600;
        public static final int admodule_shap_view_default_bg = 2130837601;
        public static final int admodule_shape_view_bg = 2130837602;
        public static final int admodule_sign = 2130837603;
        public static final int admodule_sign_calender_bg = 2130837604;
        public static final int admodule_sign_calender_lift = 2130837605;
        public static final int admodule_sign_calender_right = 2130837606;
        public static final int admodule_trumpet = 2130837607;
        public static final int common_ad_app_default = 2130837708;
        public static final int common_ad_download_history = 2130837709;

        public static final int sample_footer_loading_progress = 2130838794;
        public static final int sample_footer_loading = 2130838793;
        public static final int common_drvider = 2130837728;

        public static final int common_selector_btn = 2130837738;
        public static final int common_selector_bg_download_btn = 2130837737;
        public static final int common_progress_bg = 2130837736;
        public static final int common_bg_download_progress = 2130837711;
        public static final int common_bg_downloading_noti_progress = 2130837712;
        /**
         * notification_template_icon_bg (2130839143) and notification_template_icon_low_bg
         * (2130839144) are the largest DrawableRes values.
         */
        public final static int notification_template_icon_bg = 2130839143;
        public final static int notification_template_icon_low_bg = 2130839144;

        public static final int common_icon_download_group = 2130837731;
        public static final int common_selector_icon_back = 2130837739;
        public static final int common_selector_index_icon_right = 2130837740;

        public static final int common_index_icon_right_nor = 2130837733;
        public static final int common_icon_loading = 2130837732;
        /**
         * The 27 loading frames are numbered in the character order of their names, not by frame
         * number. The order runs _1, _10 to _19, _2, _20 to _27, _3, then _4 to _9. So _1 is
         * 2130838069, _10 is 2130838070 and _2 is 2130838080, eleven above _1. Adding an offset to
         * icon_common_loading_1 does not reach the next frame.
         */
        public static final int icon_common_loading_1 = 2130838069;
        public static final int icon_common_loading_2 = 2130838080;
        public static final int icon_common_loading_3 = 2130838089;
        public static final int icon_common_loading_4 = 2130838090;
        public static final int icon_common_loading_5 = 2130838091;
        public static final int icon_common_loading_6 = 2130838092;
        public static final int icon_common_loading_7 = 2130838093;
        public static final int icon_common_loading_8 = 2130838094;
        public static final int icon_common_loading_9 = 2130838095;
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
        public static final int icon_common_loading_20 = 2130838081;
        public static final int icon_common_loading_21 = 2130838082;
        public static final int icon_common_loading_22 = 2130838083;
        public static final int icon_common_loading_23 = 2130838084;
        public static final int icon_common_loading_24 = 2130838085;
        public static final int icon_common_loading_25 = 2130838086;
        public static final int icon_common_loading_26 = 2130838087;
        public static final int icon_common_loading_27 = 2130838088;


        public static final int common_icon_back_prs = 2130837730;
        public static final int common_icon_back_nor = 2130837729;
        public static final int common_dialog_button_bg_selector = 2130837720;
        public static final int common_anim_loading = 2130837710;
        public static final int logo = 2130838435;

        public static final int common_btn_pre = 2130837718;
        public static final int common_btn_nor = 2130837717;
        public static final int common_btn_un_enabled = 2130837719;
        public static final int common_index_icon_right_prs = 2130837734;

        public static final int common_toast_bg = 2130837751;
        public static final int play_entrance_defult_icon = 2130838464;
        public static final int play_entrance_back = 2130838463;

        public static final int common_loading = 2130837735;

        public static final int voice_search_icon = 2130839138;

        /**
         * The notification_ drawables from notification_action_background (2130838441) to
         * notification_tile_bg (2130838449) are in name order. notify_panel_notification_icon_bg
         * follows at 2130838450.
         */
        public static final int notification_bg = 2130838442;
        public static final int notification_action_background = 2130838441;
        public static final int notification_tile_bg = 2130838449;
        public static final int notification_icon_background = 2130838448;
        public static final int notification_bg_normal = 2130838446;
        public static final int notification_bg_low = 2130838443;
        public static final int notification_bg_low_normal = 2130838444;
        public static final int notification_bg_normal_pressed = 2130838447;
        public static final int notification_bg_low_pressed = 2130838445;
        public static final int notify_panel_notification_icon_bg = 2130838450;
        public static final int icon_search = 2130838278;
        public static final int icon_search_clear = 2130838281;
        public static final int icon_search_hint = 2130838288;
        public static final int icon_new_msg_tip = 2130838208;
        public static final int icon_account_level_vip = 2130838010;
        public static final int bg_top_up = 2130837694;

        public static final int free_button_bg = 2130837792;
        public static final int bg_search_input = 2130837677;

        public static final int bg_notice = 2130837662;
        public static final int common_sign_in_close = 2130837742;
        public static final int common_bg_theme_title = 2130837715;
        public static final int common_bg_index_theme_title = 2130837714;
        public static final int common_bg_index_header = 2130837713;

        public static final int common_selector_list = 2130837741;
        public static final int common_state_no_data = 2130837743;
        public static final int common_state_no_data_search = 2130837747;
        public static final int common_state_no_data_bill = 2130837744;
        public static final int common_state_no_data_book_mark = 2130837745;
        public static final int common_state_no_data_feedback = 2130837746;

        public static final int common_state_no_data_voucher = 2130837748;
        public static final int common_state_no_net = 2130837749;
        public static final int bg_loading_no_result_btn = 2130837658;
        public static final int icon_loading_failure = 2130838193;


        /**
         * common_book_category_cursor is declared last but is numbered 2130837716, inside the
         * common_ drawables, between common_bg_theme_title (2130837715) and common_btn_nor
         * (2130837717).
         */
        public static final int common_book_category_cursor = 2130837716;


    }

    /**
     * The six animations fill 2130968594 to 2130968599 without a gap, in name order. That is why
     * the three common_act_ and common_anim_act_ entries declared below have the lower values.
     */
    public static class AnimRes {
        public static final int common_anim_night_mode_out = 2130968597;
        public static final int common_dialog_enter = 2130968598;
        public static final int common_dialog_exit = 2130968599;

        public final static int common_act_native_out = 2130968594;
        public final static int common_anim_act_keep = 2130968595;
        public final static int common_anim_act_web_in = 2130968596;

    }

}
