/*
 * Maps each color resource of the app to the int ID that Android's resource build assigned it, so
 * Java code can name a color by field and hand the ID to resource lookups that return the actual
 * color. Only constants live here, with no methods, no mutable state and no call order to respect.
 * Every value begins with 0x7f0c, and fields differ only in their low 16 bits.
 */
package com.sysalio.shopping;

/**
 * Each field is a compile-time constant, so javac copies the number into every class that reads it
 * instead of loading it from here at run time. If an ID in this class changes, classes compiled
 * against the old number keep using it until they are rebuilt as well, and may then resolve a
 * different color or fail the lookup.
 */
public final class R$color {
    /**
     * Read under Android's package, type and entry layout, 0x7f0c00b2 splits into package 0x7f,
     * type 0x0c and entry 0x00b2, which is 178. All fields here share type 0x0c, so only the entry
     * tells them apart. Entries do not follow name order: this first field is 0x00b2, while
     * abc_input_method_navigation_guard three lines down is 0x0000, so no ID can be derived from
     * another by its place in the listing.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c00b2;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0c00b3;
    public static final int abc_color_highlight_material = 0x7f0c00b4;
    public static final int abc_input_method_navigation_guard = 0x7f0c0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0c00b5;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0c00b6;
    public static final int abc_primary_text_material_dark = 0x7f0c00b7;
    public static final int abc_primary_text_material_light = 0x7f0c00b8;
    public static final int abc_search_url_text = 0x7f0c00b9;
    /**
     * abc_search_url_text_normal, pressed and selected take entries 0x0001 to 0x0003, next to
     * abc_input_method_navigation_guard at 0x0000, while abc_search_url_text just above sits at
     * 0x00b9. Similar names therefore say nothing about how close their IDs are.
     */
    public static final int abc_search_url_text_normal = 0x7f0c0001;
    public static final int abc_search_url_text_pressed = 0x7f0c0002;
    public static final int abc_search_url_text_selected = 0x7f0c0003;
    public static final int abc_secondary_text_material_dark = 0x7f0c00ba;
    public static final int abc_secondary_text_material_light = 0x7f0c00bb;
    public static final int accent_material_dark = 0x7f0c0004;
    public static final int accent_material_light = 0x7f0c0005;
    public static final int adapt = 0x7f0c0006;
    /**
     * The sysalio_mycenter fields break the alphabetical run between adapt and
     * all_background_color because the listing follows entry numbers 0x0006 to 0x000b at this
     * point. Anyone scanning the list alphabetically should look for them here rather than near
     * the other names starting with s.
     */
    public static final int sysalio_mycenter_text_color_black = 0x7f0c0007;
    public static final int sysalio_mycenter_text_color_gray = 0x7f0c0008;
    public static final int sysalio_mycenter_text_color_hint = 0x7f0c0009;
    public static final int sysalio_mycenter_text_color_input = 0x7f0c000a;
    public static final int all_background_color = 0x7f0c000b;
    public static final int alpha_white = 0x7f0c000c;
    public static final int attention = 0x7f0c000d;
    public static final int azure = 0x7f0c000e;
    public static final int back_white = 0x7f0c000f;
    public static final int background_floating_material_dark = 0x7f0c0010;
    public static final int background_floating_material_light = 0x7f0c0011;
    public static final int background_material_dark = 0x7f0c0012;
    public static final int background_material_light = 0x7f0c0013;
    public static final int big_train = 0x7f0c0014;
    /**
     * A field such as black holds an ID, not a color. Handing 0x7f0c0015 straight to a method that
     * takes an ARGB int would draw whatever color those bits encode, not the color defined in
     * resources. Resolve it first with Context.getColor or ContextCompat.getColor, which look the
     * ID up against the current configuration and return the packed color. An ID missing from the
     * running package makes them throw Resources.NotFoundException.
     */
    public static final int black = 0x7f0c0015;
    public static final int blue = 0x7f0c0016;
    public static final int blue_btn_bg_color = 0x7f0c0017;
    public static final int blue_btn_bg_pressed_color = 0x7f0c0018;
    public static final int blue_gray = 0x7f0c0019;
    public static final int bright_foreground_disabled_material_dark = 0x7f0c001a;
    public static final int bright_foreground_disabled_material_light = 0x7f0c001b;
    public static final int bright_foreground_inverse_material_dark = 0x7f0c001c;
    public static final int bright_foreground_inverse_material_light = 0x7f0c001d;
    public static final int bright_foreground_material_dark = 0x7f0c001e;
    public static final int bright_foreground_material_light = 0x7f0c001f;
    public static final int brown = 0x7f0c0020;
    public static final int btn_enable = 0x7f0c0021;
    public static final int button_material_dark = 0x7f0c0022;
    public static final int button_material_light = 0x7f0c0023;
    public static final int button_text_color = 0x7f0c0024;
    public static final int cardview_dark_background = 0x7f0c0025;
    public static final int cardview_light_background = 0x7f0c0026;
    public static final int cardview_shadow_end_color = 0x7f0c0027;
    public static final int cardview_shadow_start_color = 0x7f0c0028;
    public static final int classification_nomal = 0x7f0c0029;
    public static final int classification_press = 0x7f0c002a;
    public static final int click_gray = 0x7f0c002b;
    public static final int click_white = 0x7f0c002c;
    public static final int coupon_text_nomorl = 0x7f0c002d;
    public static final int coupon_title_text = 0x7f0c002e;
    public static final int coupon_white = 0x7f0c002f;
    public static final int dark_gray = 0x7f0c0030;
    public static final int darkblue = 0x7f0c0031;
    public static final int darkorange = 0x7f0c0032;
    public static final int darkred = 0x7f0c0033;
    public static final int dim_foreground_disabled_material_dark = 0x7f0c0034;
    public static final int dim_foreground_disabled_material_light = 0x7f0c0035;
    public static final int dim_foreground_material_dark = 0x7f0c0036;
    public static final int dim_foreground_material_light = 0x7f0c0037;
    public static final int error_stroke_color = 0x7f0c0038;
    public static final int float_transparent = 0x7f0c0039;
    public static final int foreground_material_dark = 0x7f0c003a;
    public static final int foreground_material_light = 0x7f0c003b;
    public static final int gary_bg = 0x7f0c003c;
    public static final int golden = 0x7f0c003d;
    public static final int gray = 0x7f0c003e;
    public static final int gray_bg = 0x7f0c003f;
    public static final int gray_btn_bg_color = 0x7f0c0040;
    public static final int gray_btn_bg_pressed_color = 0x7f0c0041;
    public static final int gray_w = 0x7f0c0042;
    public static final int hand_elaboration = 0x7f0c0043;
    public static final int highlighted_text_material_dark = 0x7f0c0044;
    public static final int highlighted_text_material_light = 0x7f0c0045;
    public static final int hint_foreground_material_dark = 0x7f0c0046;
    public static final int hint_foreground_material_light = 0x7f0c0047;
    public static final int language = 0x7f0c0048;
    public static final int light_cyan = 0x7f0c0049;
    public static final int light_golden = 0x7f0c004a;
    public static final int light_ochre = 0x7f0c004b;
    public static final int light_salmon = 0x7f0c004c;
    public static final int light_yellow = 0x7f0c004d;
    public static final int lightblue = 0x7f0c004e;
    public static final int line = 0x7f0c004f;
    public static final int little_gray = 0x7f0c0050;
    public static final int material_blue_grey_80 = 0x7f0c0051;
    public static final int material_blue_grey_800 = 0x7f0c0052;
    public static final int material_blue_grey_90 = 0x7f0c0053;
    public static final int material_blue_grey_900 = 0x7f0c0054;
    public static final int material_blue_grey_95 = 0x7f0c0055;
    public static final int material_blue_grey_950 = 0x7f0c0056;
    public static final int material_deep_teal_20 = 0x7f0c0057;
    public static final int material_deep_teal_200 = 0x7f0c0058;
    public static final int material_deep_teal_50 = 0x7f0c0059;
    public static final int material_deep_teal_500 = 0x7f0c005a;
    public static final int material_grey_100 = 0x7f0c005b;
    public static final int material_grey_300 = 0x7f0c005c;
    public static final int material_grey_50 = 0x7f0c005d;
    public static final int material_grey_600 = 0x7f0c005e;
    public static final int material_grey_800 = 0x7f0c005f;
    public static final int material_grey_850 = 0x7f0c0060;
    public static final int material_grey_900 = 0x7f0c0061;
    public static final int mycenter_edit_adress = 0x7f0c0062;
    public static final int not_gray = 0x7f0c0063;
    public static final int orange = 0x7f0c0064;
    public static final int popup_bg = 0x7f0c0065;
    public static final int primary_dark_material_dark = 0x7f0c0066;
    public static final int primary_dark_material_light = 0x7f0c0067;
    public static final int primary_material_dark = 0x7f0c0068;
    public static final int primary_material_light = 0x7f0c0069;
    public static final int primary_text_default_material_dark = 0x7f0c006a;
    public static final int primary_text_default_material_light = 0x7f0c006b;
    public static final int primary_text_disabled_material_dark = 0x7f0c006c;
    public static final int primary_text_disabled_material_light = 0x7f0c006d;
    public static final int red = 0x7f0c006e;
    public static final int red_btn_bg_color = 0x7f0c006f;
    public static final int red_btn_bg_pressed_color = 0x7f0c0070;
    public static final int ripple_material_dark = 0x7f0c0071;
    public static final int ripple_material_light = 0x7f0c0072;
    public static final int secondary_text_default_material_dark = 0x7f0c0073;
    public static final int secondary_text_default_material_light = 0x7f0c0074;
    public static final int secondary_text_disabled_material_dark = 0x7f0c0075;
    public static final int secondary_text_disabled_material_light = 0x7f0c0076;
    /**
     * selecter_blue_or_gray is entry 0x00bc, while its neighbours are 0x0076 and 0x0077. It
     * belongs to the group from 0x00b2 to 0x00c2, which also holds the abc_ fields at the top,
     * selector_tabpage_indicator, switch_thumb_material_dark and light, tab_home_text and the two
     * ysf selector fields. When the resource behind an ID defines colors per view state,
     * getColorStateList keeps every state, while getColor returns only the default one.
     */
    public static final int selecter_blue_or_gray = 0x7f0c00bc;
    public static final int selector_chat_pressed = 0x7f0c0077;
    public static final int selector_tabpage_indicator = 0x7f0c00bd;
    public static final int shelve_bg = 0x7f0c0078;
    public static final int shopcar_text_color_bg = 0x7f0c0079;
    public static final int shopcar_text_color_red = 0x7f0c007a;
    public static final int slightgray = 0x7f0c007b;
    public static final int slip_line = 0x7f0c007c;
    public static final int social = 0x7f0c007d;
    public static final int success_stroke_color = 0x7f0c007e;
    public static final int sweet_dialog_bg_color = 0x7f0c007f;
    public static final int switch_thumb_disabled_material_dark = 0x7f0c0080;
    public static final int switch_thumb_disabled_material_light = 0x7f0c0081;
    public static final int switch_thumb_material_dark = 0x7f0c00be;
    public static final int switch_thumb_material_light = 0x7f0c00bf;
    public static final int switch_thumb_normal_material_dark = 0x7f0c0082;
    public static final int switch_thumb_normal_material_light = 0x7f0c0083;
    public static final int tab_home_text = 0x7f0c00c0;
    public static final int text_color = 0x7f0c0084;
    public static final int text_color_black = 0x7f0c0085;
    public static final int text_color_gray = 0x7f0c0086;
    public static final int title_bg = 0x7f0c0087;
    public static final int title_slip = 0x7f0c0088;
    public static final int title_text = 0x7f0c0089;
    public static final int top_text = 0x7f0c008a;
    public static final int top_text_nomorl = 0x7f0c008b;
    public static final int trans_success_stroke_color = 0x7f0c008c;
    public static final int transparent = 0x7f0c008d;
    public static final int vermilion = 0x7f0c008e;
    public static final int warning_stroke_color = 0x7f0c008f;
    public static final int wheat = 0x7f0c0090;
    public static final int white = 0x7f0c0091;
    public static final int white_gray = 0x7f0c0092;
    public static final int white_gray_tran = 0x7f0c0093;
    public static final int yellow = 0x7f0c0094;
    public static final int yellowish = 0x7f0c0095;
    /**
     * Suffixes such as 333333 or b3000000 in the ysf names are plain identifier text. Nothing in
     * this class links the ID to those characters, and the color a lookup returns comes from the
     * resource, so the two can differ without any error.
     */
    public static final int ysf_black_333333 = 0x7f0c0096;
    public static final int ysf_black_b3000000 = 0x7f0c0097;
    public static final int ysf_color_green_text_view_selector = 0x7f0c00c1;
    public static final int ysf_color_picker_preview_selector = 0x7f0c00c2;
    public static final int ysf_dialog_title = 0x7f0c0098;
    public static final int ysf_edit_text_border_default = 0x7f0c0099;
    public static final int ysf_edit_text_border_disabled = 0x7f0c009a;
    public static final int ysf_edit_text_border_selected = 0x7f0c009b;
    public static final int ysf_gray_555555 = 0x7f0c009c;
    public static final int ysf_gray_999999 = 0x7f0c009d;
    public static final int ysf_gray_b3b3b3 = 0x7f0c009e;
    public static final int ysf_gray_c5c4c4 = 0x7f0c009f;
    public static final int ysf_gray_cbd0d8 = 0x7f0c00a0;
    public static final int ysf_gray_d9d9d9 = 0x7f0c00a1;
    public static final int ysf_gray_eaeaea = 0x7f0c00a2;
    public static final int ysf_gray_f7f7f7 = 0x7f0c00a3;
    public static final int ysf_input_panel_text_757572 = 0x7f0c00a4;
    public static final int ysf_message_default_bg = 0x7f0c00a5;
    public static final int ysf_notification_bg = 0x7f0c00a6;
    public static final int ysf_notification_text = 0x7f0c00a7;
    public static final int ysf_play_audio_mode_background = 0x7f0c00a8;
    public static final int ysf_recording_background_color = 0x7f0c00a9;
    public static final int ysf_red_9d3b39 = 0x7f0c00aa;
    public static final int ysf_send_message_btn_default = 0x7f0c00ab;
    public static final int ysf_send_message_btn_disabled = 0x7f0c00ac;
    public static final int ysf_send_message_btn_pressed = 0x7f0c00ad;
    public static final int ysf_text_link_color_blue = 0x7f0c00ae;
    public static final int ysf_tips_background_fff9e2 = 0x7f0c00af;
    public static final int ysf_tips_text_c08722 = 0x7f0c00b0;
    /**
     * The last field holds entry 0x00b1, the top of the lower group, yet the class reaches up to
     * 0x00c2 through fields placed above. New colors belong in the resources, where the build
     * picks their numbers, rather than in a hand-written constant here.
     */
    public static final int ysf_title_bar_title_color = 0x7f0c00b1;
}
