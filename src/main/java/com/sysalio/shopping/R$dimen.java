/*
 * Maps each dimension resource of the app to the int ID Android's resource build gave it, letting
 * code pass a field to lookups that turn it into a size in pixels for the current screen. The
 * class carries only static final int constants, with no methods, no mutable state and no required
 * order of use. All values start with 0x7f09, and the low 16 bits run from 0x0000 to 0x00ac.
 */
package com.sysalio.shopping;

/**
 * Because every field is a constant expression, javac inlines the number at each use site.
 * Changing a value here therefore has no effect on already compiled classes that refer to it: they
 * keep the old ID until recompiled and may then look up the wrong size.
 */
public final class R$dimen {
    /**
     * Split as package, type and entry, 0x7f09000d is package 0x7f, type 0x09 and entry 0x000d,
     * that is 13, and type 0x09 is common to the whole class. The first entries are scattered
     * among the abc_ names out of name order: this field is 0x000d,
     * abc_action_bar_default_height_material is 0x0001, abc_config_prefDialogWidth is 0x0005 and
     * abc_switch_padding is 0x0010.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f09000d;
    public static final int abc_action_bar_default_height_material = 0x7f090001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f09000e;
    public static final int abc_action_bar_default_padding_start_material = 0x7f09000f;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f090011;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f090012;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f090013;
    public static final int abc_action_bar_progress_bar_size = 0x7f090002;
    public static final int abc_action_bar_stacked_max_height = 0x7f090014;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f090015;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f090016;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f090017;
    public static final int abc_action_button_min_height_material = 0x7f090018;
    public static final int abc_action_button_min_width_material = 0x7f090019;
    public static final int abc_action_button_min_width_overflow_material = 0x7f09001a;
    /**
     * This field owns entry 0x0000, the lowest in the class, but its full ID is 0x7f090000 and so
     * names a real resource. Only the int 0 is the value Android lookups treat as no resource, so
     * a low part of zero needs no special handling.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f090000;
    public static final int abc_button_inset_horizontal_material = 0x7f09001b;
    public static final int abc_button_inset_vertical_material = 0x7f09001c;
    public static final int abc_button_padding_horizontal_material = 0x7f09001d;
    public static final int abc_button_padding_vertical_material = 0x7f09001e;
    public static final int abc_config_prefDialogWidth = 0x7f090005;
    public static final int abc_control_corner_material = 0x7f09001f;
    public static final int abc_control_inset_material = 0x7f090020;
    public static final int abc_control_padding_material = 0x7f090021;
    public static final int abc_dialog_fixed_height_major = 0x7f090006;
    public static final int abc_dialog_fixed_height_minor = 0x7f090007;
    public static final int abc_dialog_fixed_width_major = 0x7f090008;
    public static final int abc_dialog_fixed_width_minor = 0x7f090009;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f090022;
    public static final int abc_dialog_min_width_major = 0x7f09000a;
    public static final int abc_dialog_min_width_minor = 0x7f09000b;
    public static final int abc_dialog_padding_material = 0x7f090023;
    public static final int abc_dialog_padding_top_material = 0x7f090024;
    public static final int abc_disabled_alpha_material_dark = 0x7f090025;
    public static final int abc_disabled_alpha_material_light = 0x7f090026;
    public static final int abc_dropdownitem_icon_width = 0x7f090027;
    public static final int abc_dropdownitem_text_padding_left = 0x7f090028;
    public static final int abc_dropdownitem_text_padding_right = 0x7f090029;
    public static final int abc_edit_text_inset_bottom_material = 0x7f09002a;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f09002b;
    public static final int abc_edit_text_inset_top_material = 0x7f09002c;
    public static final int abc_floating_window_z = 0x7f09002d;
    public static final int abc_list_item_padding_horizontal_material = 0x7f09002e;
    public static final int abc_panel_menu_list_width = 0x7f09002f;
    public static final int abc_search_view_preferred_width = 0x7f090030;
    public static final int abc_search_view_text_min_width = 0x7f09000c;
    public static final int abc_seekbar_track_background_height_material = 0x7f090031;
    public static final int abc_seekbar_track_progress_height_material = 0x7f090032;
    public static final int abc_select_dialog_padding_start_material = 0x7f090033;
    public static final int abc_switch_padding = 0x7f090010;
    public static final int abc_text_size_body_1_material = 0x7f090034;
    public static final int abc_text_size_body_2_material = 0x7f090035;
    public static final int abc_text_size_button_material = 0x7f090036;
    public static final int abc_text_size_caption_material = 0x7f090037;
    public static final int abc_text_size_display_1_material = 0x7f090038;
    public static final int abc_text_size_display_2_material = 0x7f090039;
    public static final int abc_text_size_display_3_material = 0x7f09003a;
    public static final int abc_text_size_display_4_material = 0x7f09003b;
    public static final int abc_text_size_headline_material = 0x7f09003c;
    public static final int abc_text_size_large_material = 0x7f09003d;
    public static final int abc_text_size_medium_material = 0x7f09003e;
    public static final int abc_text_size_menu_material = 0x7f09003f;
    public static final int abc_text_size_small_material = 0x7f090040;
    public static final int abc_text_size_subhead_material = 0x7f090041;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f090003;
    public static final int abc_text_size_title_material = 0x7f090042;
    public static final int abc_text_size_title_material_toolbar = 0x7f090004;
    public static final int actionbar_margin_left = 0x7f090043;
    public static final int actionbar_margin_right = 0x7f090044;
    /**
     * The three getters return different numbers for the same ID. For a resource that resolves to
     * 1.5 px, getDimension returns 1.5f, getDimensionPixelOffset truncates to 1 and
     * getDimensionPixelSize rounds to 2. For a nonzero size below one pixel, getDimensionPixelSize
     * still returns 1. Margins read through different getters can therefore disagree by a pixel.
     */
    public static final int activity_horizontal_margin = 0x7f090045;
    public static final int activity_vertical_margin = 0x7f090046;
    /**
     * The sysalio_ fields sit between activity_vertical_margin and alert_width with entries 0x0047
     * to 0x005a, following numeric order rather than the alphabet. Suffixes such as _45dp or _17sp
     * are only part of the name: the size and unit come from the resource, which can change
     * without the name changing.
     */
    public static final int sysalio_item_image_height = 0x7f090047;
    public static final int sysalio_item_image_width = 0x7f090048;
    public static final int sysalio_item_line_margin_left_50dp = 0x7f090049;
    public static final int sysalio_item_min_height_45dp = 0x7f09004a;
    public static final int sysalio_mycenter_item_padding_left_15dp = 0x7f09004b;
    public static final int sysalio_mycenter_item_padding_right_15dp = 0x7f09004c;
    public static final int sysalio_mycenter_margin_top_10dp = 0x7f09004d;
    public static final int sysalio_mycenter_submit_margin_bottom_10dp = 0x7f09004e;
    public static final int sysalio_mycenter_submit_margin_left_20dp = 0x7f09004f;
    public static final int sysalio_mycenter_submit_margin_right_20dp = 0x7f090050;
    public static final int sysalio_mycenter_submit_margin_top_15dp = 0x7f090051;
    public static final int sysalio_mycenter_submit_padding_bottom_5dp = 0x7f090052;
    public static final int sysalio_mycenter_submit_padding_left_20dp = 0x7f090053;
    public static final int sysalio_mycenter_submit_padding_right_20dp = 0x7f090054;
    public static final int sysalio_mycenter_submit_padding_top_5dp = 0x7f090055;
    /**
     * For a text size in sp, getDimension already applies density and the user's font scale.
     * Passing that pixel value to TextView.setTextSize(float), which reads its argument as sp,
     * scales it a second time, so use the overload taking TypedValue.COMPLEX_UNIT_PX instead.
     */
    public static final int sysalio_mycenter_submit_text_size_17sp = 0x7f090056;
    public static final int sysalio_mycenter_text_size_10sp = 0x7f090057;
    public static final int sysalio_mycenter_text_size_11sp = 0x7f090058;
    public static final int sysalio_mycenter_text_size_15sp = 0x7f090059;
    public static final int sysalio_mycenter_text_size_16sp = 0x7f09005a;
    public static final int alert_width = 0x7f09005b;
    public static final int cardview_compat_inset_shadow = 0x7f09005c;
    public static final int cardview_default_elevation = 0x7f09005d;
    public static final int cardview_default_radius = 0x7f09005e;
    public static final int common_circle_width = 0x7f09005f;
    public static final int common_margin_normal = 0x7f090060;
    public static final int common_margin_small = 0x7f090061;
    public static final int disabled_alpha_material_dark = 0x7f090062;
    public static final int disabled_alpha_material_light = 0x7f090063;
    public static final int drop_down_list_footer_button_height = 0x7f090064;
    public static final int drop_down_list_footer_button_margin_left = 0x7f090065;
    public static final int drop_down_list_footer_progress_bar_height = 0x7f090066;
    public static final int drop_down_list_header_padding_bottom = 0x7f090067;
    public static final int drop_down_list_header_padding_top = 0x7f090068;
    public static final int drop_down_list_header_progress_bar_height = 0x7f090069;
    /**
     * Like every field here, this holds only an ID. Whatever distance the resource defines must be
     * read through Resources before it is compared with any pixel distance, since comparing the
     * raw 0x7f09006a would use that large int as the distance.
     */
    public static final int drop_down_list_header_release_min_distance = 0x7f09006a;
    public static final int font_actionbar_title_size = 0x7f09006b;
    public static final int font_edittext_normal_item = 0x7f09006c;
    public static final int font_normal_item = 0x7f09006d;
    public static final int header_footer_left_right_padding = 0x7f09006e;
    public static final int header_footer_top_bottom_padding = 0x7f09006f;
    public static final int highlight_alpha_material_colored = 0x7f090070;
    public static final int highlight_alpha_material_dark = 0x7f090071;
    public static final int highlight_alpha_material_light = 0x7f090072;
    public static final int indicator_corner_radius = 0x7f090073;
    public static final int indicator_internal_padding = 0x7f090074;
    public static final int indicator_right_padding = 0x7f090075;
    public static final int item_input_height = 0x7f090076;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090077;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f090078;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f090079;
    public static final int kaola_head_min_height = 0x7f09007a;
    public static final int line_height = 0x7f09007b;
    public static final int notification_large_icon_height = 0x7f09007c;
    public static final int notification_large_icon_width = 0x7f09007d;
    public static final int notification_subtext_size = 0x7f09007e;
    public static final int price_widht = 0x7f09007f;
    public static final int progress_circle_radius = 0x7f090080;
    public static final int rigister_icon_padding = 0x7f090081;
    public static final int rigister_icon_padding_right = 0x7f090082;
    public static final int shopping_margin_left = 0x7f090083;
    public static final int shopping_margin_right = 0x7f090084;
    public static final int shopping_padding_bottom = 0x7f090085;
    public static final int shopping_padding_left = 0x7f090086;
    public static final int shopping_padding_top = 0x7f090087;
    public static final int text_left = 0x7f090088;
    public static final int text_price = 0x7f090089;
    public static final int text_size_15sp = 0x7f09008a;
    public static final int text_size_18sp = 0x7f09008b;
    public static final int title_height = 0x7f09008c;
    /**
     * From here the ysf fields run in name order with entries 0x008d to 0x00ac, ending at the
     * highest ID in the class. IDs come from the resource build, and adding or removing resources
     * can renumber entries in a later build. Code should therefore refer to the fields rather than
     * to raw numbers kept outside the build, such as in saved data.
     */
    public static final int ysf_action_bar_height = 0x7f09008d;
    public static final int ysf_avatar_size = 0x7f09008e;
    public static final int ysf_bottom_component_margin_horizontal = 0x7f09008f;
    public static final int ysf_bottom_component_margin_vertical = 0x7f090090;
    public static final int ysf_bubble_head_margin_horizontal = 0x7f090091;
    public static final int ysf_bubble_layout_margin_side = 0x7f090092;
    public static final int ysf_bubble_margin_top = 0x7f090093;
    public static final int ysf_bubble_name_layout_margin_bottom = 0x7f090094;
    public static final int ysf_bubble_time_layout_margin_bottom = 0x7f090095;
    public static final int ysf_bubble_time_layout_margin_top = 0x7f090096;
    public static final int ysf_bubble_unread_tip_layout_margin_top = 0x7f090097;
    public static final int ysf_custom_dialog_padding_vertical = 0x7f090098;
    public static final int ysf_dark_line_size = 0x7f090099;
    public static final int ysf_dialog_big_text_size = 0x7f09009a;
    public static final int ysf_dialog_light_line_size = 0x7f09009b;
    public static final int ysf_dialog_normal_text_size = 0x7f09009c;
    public static final int ysf_dialog_padding_vertical = 0x7f09009d;
    public static final int ysf_dialog_small_text_size = 0x7f09009e;
    public static final int ysf_dialog_text_margin_horizontal = 0x7f09009f;
    public static final int ysf_dialog_thick_line_size = 0x7f0900a0;
    public static final int ysf_input_panel_image_margin_bottom = 0x7f0900a1;
    public static final int ysf_input_panel_image_margin_top = 0x7f0900a2;
    public static final int ysf_input_send_button_corner = 0x7f0900a3;
    public static final int ysf_input_send_button_padding_hor = 0x7f0900a4;
    public static final int ysf_input_send_button_padding_ver = 0x7f0900a5;
    public static final int ysf_max_text_bubble_width = 0x7f0900a6;
    public static final int ysf_message_action_list_height = 0x7f0900a7;
    public static final int ysf_message_input_height = 0x7f0900a8;
    public static final int ysf_message_thumb_corner = 0x7f0900a9;
    public static final int ysf_split_one_pixels = 0x7f0900aa;
    public static final int ysf_title_bar_height = 0x7f0900ab;
    /**
     * The last field holds entry 0x00ac. A dimension added to the resources gets its field and
     * number from the build, not from an edit here.
     */
    public static final int ysf_title_bar_text_size = 0x7f0900ac;
}
