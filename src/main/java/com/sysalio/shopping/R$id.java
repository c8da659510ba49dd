/*
 * Gives names to a fixed set of int values, each written as a literal. That makes every field a
 * compile-time constant, which the Java compiler copies into any class that reads it. The values
 * start at 2131558400 on the first field and end at 2131559104 on the last. They mostly rise by
 * one per line, but in a few places neighbouring declarations swap their order. Nothing here holds
 * state or depends on call order: the class only supplies numbers by name.
 */
package com.sysalio.shopping;

/**
 * Being final, the class cannot be subclassed. Every member is static, so code reads the constants
 * through the class name and needs no instance.
 */
public final class R$id {

	/**
	 * At 2131558400 this is the lowest value in the class, and the values further down can be read
	 * as offsets from it; for example, home is 2131558406, which is this value plus 6. Because the
	 * initializer is a literal, classes already compiled against the old number keep it until they
	 * are compiled again.
	 */
	public static final int CONTENT_VIEW_ID = 2131558400;
	/**
	 * This is 2131558401, or CONTENT_VIEW_ID plus 1, so the two stay distinct. That matters if
	 * both are used as case labels in one switch, because Java rejects duplicate case values at
	 * compile time.
	 */
	public static final int MENU_VIEW_ID = 2131558401;
	public static final int action_bar_activity_content = 2131558402;
	public static final int action_bar_spinner = 2131558403;
	public static final int action_menu_divider = 2131558404;
	public static final int action_menu_presenter = 2131558405;
	/**
	 * home is 2131558406, while homeAsUp further down is 2131558420. Names that share a prefix are
	 * not guaranteed to sit next to each other in value, so the numbers cannot be used to group
	 * fields by name.
	 */
	public static final int home = 2131558406;
	public static final int item_touch_helper_previous_elevation = 2131558407;
	public static final int progress_circular = 2131558408;
	public static final int progress_horizontal = 2131558409;
	/**
	 * scrollview (2131558410) and scrollView (2131558495) differ only in letter case. Java treats
	 * them as two separate fields with separate values, so writing the other case compiles without
	 * error but yields the other number.
	 */
	public static final int scrollview = 2131558410;
	public static final int split_action_bar = 2131558411;
	public static final int up = 2131558412;
	/**
	 * viewpagerId (2131558413) and viewPager (2131558877) are unrelated fields despite the similar
	 * names; each reference gets only its own value.
	 */
	public static final int viewpagerId = 2131558413;
	public static final int circle = 2131558414;
	public static final int round = 2131558415;
	/**
	 * listMode, normal and tabMode hold three consecutive values, 2131558416 through 2131558418.
	 * Inserting a field between them would only keep them distinct if its literal were chosen
	 * outside that run.
	 */
	public static final int listMode = 2131558416;
	public static final int normal = 2131558417;
	public static final int tabMode = 2131558418;
	/**
	 * These seven fields, disableHome through useLogo, run from 2131558419 to 2131558425; useLogo
	 * minus disableHome is 6, one step per line. The class never combines them as bit flags: each
	 * is a plain value, so adding two of them gives another field's number rather than a union.
	 */
	public static final int disableHome = 2131558419;
	public static final int homeAsUp = 2131558420;
	public static final int none = 2131558421;
	public static final int showCustom = 2131558422;
	public static final int showHome = 2131558423;
	public static final int showTitle = 2131558424;
	public static final int useLogo = 2131558425;
	public static final int layDown = 2131558426;
	public static final int pullOut = 2131558427;
	public static final int left = 2131558428;
	public static final int right = 2131558429;
	/**
	 * multiply, screen, src_atop, src_in and src_over take 2131558430 to 2131558434 in declaration
	 * order, one apart each.
	 */
	public static final int multiply = 2131558430;
	public static final int screen = 2131558431;
	public static final int src_atop = 2131558432;
	public static final int src_in = 2131558433;
	public static final int src_over = 2131558434;
	public static final int horizontal = 2131558435;
	public static final int vertical = 2131558436;
	/**
	 * This group of eight fields, center through focusCrop, covers 2131558437 to 2131558444, so
	 * focusCrop is 2131558437 + 7.
	 */
	public static final int center = 2131558437;
	public static final int centerCrop = 2131558438;
	public static final int centerInside = 2131558439;
	public static final int fitCenter = 2131558440;
	public static final int fitEnd = 2131558441;
	public static final int fitStart = 2131558442;
	public static final int fitXY = 2131558443;
	public static final int focusCrop = 2131558444;
	public static final int beginning = 2131558445;
	public static final int end = 2131558446;
	public static final int middle = 2131558447;
	/**
	 * always and never are ordinary field names here with values 2131558448 and 2131558451. They
	 * carry no meaning to the Java language beyond being identifiers.
	 */
	public static final int always = 2131558448;
	public static final int collapseActionView = 2131558449;
	public static final int ifRoom = 2131558450;
	public static final int never = 2131558451;
	public static final int withText = 2131558452;
	public static final int invisible = 2131558453;
	public static final int visible = 2131558454;
	public static final int oval = 2131558455;
	public static final int rect = 2131558456;
	public static final int x = 2131558457;
	public static final int y = 2131558458;
	public static final int z = 2131558459;
	/**
	 * Accordion through ZoomOutSlide use capitalised names, unlike most fields in the class. They
	 * are still static int constants, running from 2131558460 to 2131558475, sixteen values in
	 * declaration order.
	 */
	public static final int Accordion = 2131558460;
	public static final int Background2Foreground = 2131558461;
	public static final int CubeIn = 2131558462;
	public static final int Default = 2131558463;
	public static final int DepthPage = 2131558464;
	public static final int Fade = 2131558465;
	public static final int FlipHorizontal = 2131558466;
	public static final int FlipPage = 2131558467;
	public static final int Foreground2Background = 2131558468;
	public static final int RotateDown = 2131558469;
	public static final int RotateUp = 2131558470;
	public static final int Stack = 2131558471;
	public static final int Tablet = 2131558472;
	public static final int ZoomIn = 2131558473;
	public static final int ZoomOut = 2131558474;
	public static final int ZoomOutSlide = 2131558475;
	public static final int wrap_content = 2131558476;
	public static final int action_bar_title = 2131558477;
	public static final int action_bar_subtitle = 2131558478;
	public static final int action_mode_close_button = 2131558479;
	public static final int activity_chooser_view_content = 2131558480;
	public static final int expand_activities_button = 2131558481;
	public static final int image = 2131558482;
	public static final int default_activity_button = 2131558483;
	public static final int list_item = 2131558484;
	public static final int icon = 2131558485;
	public static final int title = 2131558486;
	public static final int buttonPanel = 2131558487;
	/**
	 * parentPanel is 2131558489, one above buttonPanel's 2131558487. The value between them,
	 * 2131558488, belongs to spacer, which is declared seven lines later.
	 */
	public static final int parentPanel = 2131558489;
	public static final int topPanel = 2131558490;
	public static final int title_template = 2131558491;
	public static final int alertTitle = 2131558492;
	public static final int contentPanel = 2131558493;
	public static final int scrollIndicatorUp = 2131558494;
	public static final int scrollView = 2131558495;
	/**
	 * spacer is declared after scrollView (2131558495) yet holds 2131558488. Sorting these lines
	 * by value would move it up between buttonPanel and parentPanel without changing any number.
	 */
	public static final int spacer = 2131558488;
	public static final int textSpacerNoButtons = 2131558496;
	public static final int scrollIndicatorDown = 2131558497;
	public static final int customPanel = 2131558498;
	public static final int custom = 2131558499;
	public static final int expanded_menu = 2131558500;
	/**
	 * checkbox is 2131558501, radio is 2131558503 and shortcut is 2131558502. Declaration order
	 * and value order differ for the last two, and code that assumes adjacent lines differ by +1
	 * would be wrong here.
	 */
	public static final int checkbox = 2131558501;
	public static final int radio = 2131558503;
	public static final int shortcut = 2131558502;
	public static final int action_bar_root = 2131558504;
	public static final int action_mode_bar_stub = 2131558505;
	public static final int action_mode_bar = 2131558506;
	public static final int decor_content_parent = 2131558507;
	public static final int action_bar_container = 2131558508;
	public static final int action_bar = 2131558509;
	public static final int action_context_bar = 2131558510;
	public static final int edit_query = 2131558511;
	public static final int search_bar = 2131558512;
	public static final int search_badge = 2131558513;
	public static final int search_button = 2131558514;
	public static final int search_edit_frame = 2131558515;
	public static final int search_mag_icon = 2131558516;
	public static final int search_plate = 2131558517;
	public static final int search_src_text = 2131558518;
	public static final int search_close_btn = 2131558519;
	public static final int submit_area = 2131558520;
	public static final int search_go_btn = 2131558521;
	public static final int search_voice_btn = 2131558522;
	public static final int select_dialog_listview = 2131558523;
	public static final int title_bar = 2131558524;
	/**
	 * edit_add_adress and the nearby address fields keep their names exactly as spelled.
	 * References must match the spelling exactly or compilation fails, since Java has no fuzzy
	 * lookup of field names.
	 */
	public static final int edit_add_adress = 2131558525;
	public static final int edit_phone_number = 2131558526;
	public static final int edit_id_card = 2131558527;
	public static final int edit_add_zipcode = 2131558528;
	/**
	 * ll_loaction (2131558529) and loaction (2131558530) are separate adjacent values;
	 * ll_loaction_father further down is 2131558691 and is not next to them.
	 */
	public static final int ll_loaction = 2131558529;
	public static final int loaction = 2131558530;
	public static final int edit_add_adress_info = 2131558531;
	public static final int set_address_manage = 2131558532;
	public static final int adrees_ok = 2131558533;
	public static final int address_all = 2131558534;
	public static final int layoutTitle = 2131558535;
	public static final int ll_rela = 2131558536;
	public static final int hasAddress = 2131558537;
	public static final int order_address_username = 2131558538;
	public static final int tvPhone = 2131558539;
	public static final int iv_address = 2131558540;
	public static final int order_address_info = 2131558541;
	public static final int ivRight = 2131558542;
	public static final int noAddress = 2131558543;
	public static final int createAddress = 2131558544;
	public static final int order_delivery_Information = 2131558545;
	public static final int order_purchase_list = 2131558546;
	public static final int order_coupon = 2131558547;
	public static final int confirm_text1 = 2131558548;
	public static final int toSelectCoupon = 2131558549;
	public static final int iv_Right = 2131558550;
	public static final int goods_total = 2131558551;
	public static final int goods_tax = 2131558552;
	public static final int goods_weight = 2131558553;
	public static final int tvBaoyou = 2131558554;
	public static final int tvYuan = 2131558555;
	public static final int goods_distribution = 2131558556;
	public static final int goods_coupon = 2131558557;
	public static final int confirm_text25 = 2131558558;
	public static final int realPay = 2131558559;
	public static final int submit_shopcar = 2131558560;
	public static final int couponBtn = 2131558561;
	/**
	 * tabhost, tabs, cursor, tabcontent and pager occupy 2131558562 through 2131558566, one per
	 * line in the order declared.
	 */
	public static final int tabhost = 2131558562;
	public static final int tabs = 2131558563;
	public static final int cursor = 2131558564;
	public static final int tabcontent = 2131558565;
	public static final int pager = 2131558566;
	public static final int parentView = 2131558567;
	public static final int view_2 = 2131558568;
	public static final int iv_order_statue = 2131558569;
	public static final int tv_order_statue = 2131558570;
	public static final int tv_order_waity = 2131558571;
	public static final int tv_order_num = 2131558572;
	public static final int tv_order_number = 2131558573;
	public static final int tv_order_info = 2131558574;
	public static final int tv_pay_total = 2131558575;
	public static final int tv_consignee_name = 2131558576;
	public static final int tv_consignee_mobile = 2131558577;
	public static final int tv_consignee_address = 2131558578;
	public static final int order_product_list = 2131558579;
	public static final int confirm_text2 = 2131558580;
	public static final int confirm_text5 = 2131558581;
	public static final int confirm_text6 = 2131558582;
	public static final int confirm_text7 = 2131558583;
	public static final int tvTraiff = 2131558584;
	public static final int tvdanwei = 2131558585;
	public static final int confirm_text8 = 2131558586;
	public static final int confirm_text9 = 2131558587;
	public static final int confirm_text10 = 2131558588;
	public static final int confirm_text11 = 2131558589;
	public static final int tv_order_time = 2131558590;
	public static final int btn_order_cancel = 2131558591;
	public static final int btn_order_pay = 2131558592;
	public static final int ll_about = 2131558593;
	public static final int ivStatue = 2131558594;
	public static final int orderStatu = 2131558595;
	public static final int totalPay = 2131558596;
	/**
	 * rl_bank through confirm_pay take seven consecutive values, 2131558597 to 2131558603, so
	 * confirm_pay equals rl_bank + 6.
	 */
	public static final int rl_bank = 2131558597;
	public static final int ivIcon = 2131558598;
	public static final int ivAliIcon = 2131558599;
	public static final int pay_statue = 2131558600;
	public static final int bank_pay = 2131558601;
	public static final int ali_pay = 2131558602;
	public static final int confirm_pay = 2131558603;
	public static final int mAbSlidingTabView = 2131558604;
	public static final int ivCountry = 2131558605;
	public static final int tvWarehouse = 2131558606;
	public static final int tvProName = 2131558607;
	public static final int tvProPrice = 2131558608;
	public static final int proDetail = 2131558609;
	public static final int noTime = 2131558610;
	public static final int ivProPrice = 2131558611;
	public static final int tvAlaPrice = 2131558612;
	public static final int tv_sales_number = 2131558613;
	public static final int touchText = 2131558614;
	public static final int searchHistory = 2131558615;
	public static final int searchLayout = 2131558616;
	public static final int delete_search = 2131558617;
	public static final int tagview_history = 2131558618;
	public static final int tagview_hot = 2131558619;
	public static final int searchResoult = 2131558620;
	/**
	 * search_recyclerview_refresh (2131558621) and search_recyclerview_data (2131558622) follow a
	 * pattern used several times below: the _data field is one above its _refresh partner. The
	 * shopcar, theme, all, evaluate, inbound, pending and shipped pairs keep the same +1 step.
	 */
	public static final int search_recyclerview_refresh = 2131558621;
	public static final int search_recyclerview_data = 2131558622;
	public static final int nothingLayout = 2131558623;
	public static final int nothing = 2131558624;
	/**
	 * shopcar_refresh is 2131558625 and shopcar_data is 2131558626, one more, matching the
	 * refresh/data pairing seen for the search fields.
	 */
	public static final int shopcar_refresh = 2131558625;
	public static final int shopcar_data = 2131558626;
	public static final int goStrollView = 2131558627;
	public static final int slider_start = 2131558628;
	public static final int ivImg = 2131558629;
	public static final int btnStart = 2131558630;
	public static final int theme_refresh = 2131558631;
	public static final int theme_data = 2131558632;
	public static final int userAbout = 2131558633;
	public static final int tvAbout = 2131558634;
	public static final int version = 2131558635;
	public static final int ll_check_for_updates = 2131558636;
	public static final int ll_score = 2131558637;
	public static final int ll_services_agreement = 2131558638;
	/**
	 * setPort through toReleace run from 2131558639 to 2131558646, eight values in declaration
	 * order.
	 */
	public static final int setPort = 2131558639;
	public static final int edtPort = 2131558640;
	public static final int btnReleace = 2131558641;
	/**
	 * The digits in btn250, btn178 and btn42 have no link to the values 2131558642, 2131558643 and
	 * 2131558644; the values follow line order, not the numbers in the names.
	 */
	public static final int btn250 = 2131558642;
	public static final int btn178 = 2131558643;
	public static final int btn42 = 2131558644;
	public static final int btnLin = 2131558645;
	public static final int toReleace = 2131558646;
	public static final int ll_push_set = 2131558647;
	public static final int ll_change_pwd = 2131558648;
	public static final int ll_clear_cache = 2131558649;
	public static final int tvCache = 2131558650;
	public static final int feed_back_ok = 2131558651;
	/**
	 * edit_old_pwd, edit_new_pwd, edit_neworold_pwd and pwd_ok are four consecutive values,
	 * 2131558652 to 2131558655.
	 */
	public static final int edit_old_pwd = 2131558652;
	public static final int edit_new_pwd = 2131558653;
	public static final int edit_neworold_pwd = 2131558654;
	public static final int pwd_ok = 2131558655;
	public static final int push_icon = 2131558656;
	public static final int webView = 2131558657;
	public static final int loading = 2131558658;
	public static final int custom_image = 2131558659;
	public static final int error_frame = 2131558660;
	public static final int error_x = 2131558661;
	public static final int success_frame = 2131558662;
	public static final int mask_right = 2131558663;
	public static final int mask_left = 2131558664;
	public static final int success_tick = 2131558665;
	public static final int warning_frame = 2131558666;
	public static final int progress_dialog = 2131558667;
	public static final int progressWheel = 2131558668;
	public static final int title_text = 2131558669;
	public static final int content_text = 2131558670;
	public static final int cancel_button = 2131558671;
	public static final int confirm_button = 2131558672;
	public static final int slider = 2131558673;
	public static final int ivBrand = 2131558674;
	public static final int address_info_name = 2131558675;
	public static final int address_info_phone = 2131558676;
	public static final int address_info_adress = 2131558677;
	public static final int address_info_idcard = 2131558678;
	public static final int address_info_state = 2131558679;
	/**
	 * del_address is declared first but holds 2131558681, while edit_address on the next line
	 * holds 2131558680. The pair is swapped relative to the one-per-line rise.
	 */
	public static final int del_address = 2131558681;
	public static final int edit_address = 2131558680;
	public static final int camera = 2131558682;
	public static final int album = 2131558683;
	public static final int evaluate_img = 2131558684;
	public static final int evaluate_tv_name = 2131558685;
	public static final int evaluate_tv_1 = 2131558686;
	public static final int evaluate_tv_data = 2131558687;
	public static final int evaluated_ratingBar = 2131558688;
	public static final int evaluated_edit_text = 2131558689;
	public static final int evaluated_edit_text_num = 2131558690;
	public static final int ll_loaction_father = 2131558691;
	public static final int tv_loaction_father = 2131558692;
	public static final int logistics_time = 2131558693;
	public static final int logistics_information = 2131558694;
	public static final int myorder_time = 2131558695;
	public static final int myorder_state = 2131558696;
	public static final int myorder_ico = 2131558697;
	public static final int imageItem = 2131558698;
	public static final int myorder_num = 2131558699;
	public static final int myorder_price = 2131558700;
	public static final int myorder_view = 2131558701;
	public static final int shop_state = 2131558702;
	public static final int mycenterorder_img = 2131558703;
	public static final int mycenterorder_shelve_img = 2131558704;
	public static final int ll_one = 2131558705;
	public static final int one_text = 2131558706;
	public static final int ll_two = 2131558707;
	public static final int two_text1 = 2131558708;
	public static final int two_text2 = 2131558709;
	/**
	 * service_ratingBar (2131558710) and picking_ratingBar (2131558711) are two separate constants
	 * one apart. Code telling them apart must compare against each field, not against a shared
	 * name part.
	 */
	public static final int service_ratingBar = 2131558710;
	public static final int picking_ratingBar = 2131558711;
	public static final int user_login = 2131558712;
	public static final int couponLayout = 2131558713;
	public static final int coupon_text = 2131558714;
	public static final int coupon_price = 2131558715;
	public static final int coupon_basePrice = 2131558716;
	public static final int invoter = 2131558717;
	public static final int coupon_time = 2131558718;
	public static final int coupon_recyclerview = 2131558719;
	public static final int couponView = 2131558720;
	public static final int default_bg = 2131558721;
	public static final int coupon_code = 2131558722;
	public static final int positiveButton = 2131558723;
	public static final int negativeButton = 2131558724;
	public static final int content_view_image = 2131558725;
	public static final int content_view_text1 = 2131558726;
	public static final int content_view_progress = 2131558727;
	public static final int iv_footer = 2131558728;
	public static final int tv_footer = 2131558729;
	/**
	 * all_recyclerview_refresh is 2131558730 and all_recyclerview_data is 2131558731. The
	 * evaluate, inbound, pending and shipped pairs that follow keep the same +1 step, for example
	 * shipped at 2131558740 and 2131558741.
	 */
	public static final int all_recyclerview_refresh = 2131558730;
	public static final int all_recyclerview_data = 2131558731;
	public static final int order_null = 2131558732;
	public static final int evaluate_recyclerview_refresh = 2131558733;
	public static final int evaluate_recyclerview_data = 2131558734;
	public static final int order_toast = 2131558735;
	public static final int inbound_recyclerview_refresh = 2131558736;
	public static final int inbound_recyclerview_data = 2131558737;
	public static final int pending_recyclerview_refresh = 2131558738;
	public static final int pending_recyclerview_data = 2131558739;
	public static final int shipped_recyclerview_refresh = 2131558740;
	public static final int shipped_recyclerview_data = 2131558741;
	public static final int clssesResoult = 2131558742;
	/**
	 * classes_recyclerview_refresh (2131558743) and clsses_recyclerview_data (2131558744) keep the
	 * +1 step but do not share a spelling. A text search on one prefix will not find the other
	 * field.
	 */
	public static final int classes_recyclerview_refresh = 2131558743;
	public static final int clsses_recyclerview_data = 2131558744;
	public static final int global_img_spike = 2131558745;
	public static final int global_img_mark = 2131558746;
	public static final int mobile_name_prcie_d = 2131558747;
	public static final int double_11_name = 2131558748;
	public static final int ll_price = 2131558749;
	public static final int mobile_name_prcie = 2131558750;
	public static final int mobile_name_referencePrice = 2131558751;
	public static final int itemImage = 2131558752;
	public static final int itemName = 2131558753;
	/**
	 * rl_recyclerview_refresh (2131558754) and rv_recyclerview_data (2131558755) form another +1
	 * pair whose prefixes differ.
	 */
	public static final int rl_recyclerview_refresh = 2131558754;
	public static final int rv_recyclerview_data = 2131558755;
	public static final int global_img = 2131558756;
	public static final int global_mark = 2131558757;
	public static final int global_price_d = 2131558758;
	public static final int global_img_country = 2131558759;
	public static final int global_delivery = 2131558760;
	public static final int global_name = 2131558761;
	public static final int global_price = 2131558762;
	public static final int global_referencePrice = 2131558763;
	public static final int entrance_sale = 2131558764;
	public static final int iv_theme = 2131558765;
	public static final int mobile_img = 2131558766;
	public static final int shopCarItemViwe = 2131558767;
	public static final int ll_child = 2131558768;
	public static final int order_pro_img = 2131558769;
	public static final int toProduct = 2131558770;
	public static final int order_pro_name = 2131558771;
	public static final int rightView = 2131558772;
	public static final int order_pro_price = 2131558773;
	public static final int order_pro_num = 2131558774;
	public static final int order_statue_img = 2131558775;
	public static final int topTitle = 2131558776;
	public static final int slip = 2131558777;
	public static final int join_shopcart = 2131558778;
	public static final int tmParent = 2131558779;
	public static final int saleList = 2131558780;
	public static final int theme_info = 2131558781;
	public static final int loading_progressbar = 2131558782;
	public static final int loading_textView = 2131558783;
	public static final int father_list = 2131558784;
	public static final int register_toast = 2131558785;
	public static final int input_code_number = 2131558786;
	public static final int username_logo = 2131558787;
	public static final int countdown = 2131558788;
	public static final int btn_ok = 2131558789;
	public static final int evaluate_view_list = 2131558790;
	public static final int sdk_status_ch_counter = 2131558791;
	public static final int sdk_status_edit_text = 2131558792;
	public static final int phone_edit_text = 2131558793;
	public static final int user_name = 2131558794;
	public static final int user_password = 2131558795;
	public static final int password_logo = 2131558796;
	public static final int text_forgot = 2131558797;
	public static final int rr_information = 2131558798;
	public static final int logistics_state = 2131558799;
	public static final int logistics_current_state = 2131558800;
	public static final int waybill_number = 2131558801;
	public static final int waybill_numbers = 2131558802;
	public static final int information_sources = 2131558803;
	public static final int information_sourcess = 2131558804;
	public static final int logistics_null_state = 2131558805;
	public static final int logistics_list = 2131558806;
	public static final int password = 2131558807;
	public static final int ok_password = 2131558808;
	public static final int download_360_layout = 2131558809;
	public static final int download_360_image = 2131558810;
	public static final int download_360 = 2131558811;
	public static final int refund_edit_text = 2131558812;
	public static final int refund_back_ok = 2131558813;
	public static final int input_phone_number = 2131558814;
	public static final int et_phoneCodes = 2131558815;
	public static final int iv_showCode = 2131558816;
	public static final int btn_next = 2131558817;
	public static final int retrieve_password = 2131558818;
	public static final int tv = 2131558819;
	public static final int login_register = 2131558820;
	public static final int user_info_layout = 2131558821;
	public static final int avatar = 2131558822;
	/**
	 * The waiting_* fields come in triples of _layout, _content and a bare name, each triple three
	 * values long. payed runs from 2131558823 to 2131558825 and sended starts at 2131558826, and
	 * the received and comment triples continue the same way up to 2131558834.
	 */
	public static final int waiting_payed_layout = 2131558823;
	public static final int waiting_payed_content = 2131558824;
	public static final int waiting_payed = 2131558825;
	public static final int waiting_sended_layout = 2131558826;
	public static final int waiting_sended_content = 2131558827;
	public static final int waiting_sended = 2131558828;
	public static final int waiting_received_layout = 2131558829;
	public static final int waiting_received_content = 2131558830;
	public static final int waiting_received = 2131558831;
	public static final int waiting_comment_layout = 2131558832;
	public static final int waiting_comment_content = 2131558833;
	public static final int waiting_comment = 2131558834;
	/**
	 * my_order_layout and my_order_image are 2131558835 and 2131558836. The coupon group after
	 * them spans six values, 2131558837 to 2131558842, before address_manage_layout resumes the
	 * layout/image pairing.
	 */
	public static final int my_order_layout = 2131558835;
	public static final int my_order_image = 2131558836;
	public static final int my_coupon_layout = 2131558837;
	public static final int my_coupon_image = 2131558838;
	public static final int my_coupon_arrow = 2131558839;
	public static final int my_coupon_info_layout = 2131558840;
	public static final int my_coupon_info = 2131558841;
	public static final int my_coupon_indicator = 2131558842;
	public static final int address_manage_layout = 2131558843;
	public static final int address_manage_image = 2131558844;
	public static final int custmer_service_layout = 2131558845;
	public static final int custmer_service_image = 2131558846;
	public static final int feed_back_layout = 2131558847;
	public static final int feed_back_image = 2131558848;
	public static final int service_hotline_layout = 2131558849;
	public static final int service_hotline_image = 2131558850;
	public static final int related_recommendation_layout = 2131558851;
	public static final int related_recommendation_img = 2131558852;
	public static final int nick_name = 2131558853;
	public static final int reload = 2131558854;
	public static final int action_bar_right_clickable_textview = 2131558855;
	public static final int picker_image_preview_photos_select = 2131558856;
	public static final int imageView = 2131558857;
	public static final int textView = 2131558858;
	public static final int custom_dialog_text_view = 2131558859;
	public static final int easy_dialog_negative_btn = 2131558860;
	public static final int easy_dialog_btn_divide_view = 2131558861;
	public static final int easy_dialog_positive_btn = 2131558862;
	public static final int easy_alert_dialog_layout = 2131558863;
	public static final int easy_dialog_title_view = 2131558864;
	public static final int easy_dialog_message_text_view = 2131558865;
	public static final int easy_dialog_message_2 = 2131558866;
	public static final int easy_dialog_title_button = 2131558867;
	public static final int easy_dialog_title_text_view = 2131558868;
	public static final int easy_dialog_list_view = 2131558869;
	public static final int imgEmoji = 2131558870;
	public static final int emojiLayout = 2131558871;
	public static final int top_divider_line = 2131558872;
	public static final int scrPlugin = 2131558873;
	public static final int layout_scr_bottom = 2131558874;
	public static final int refresh_loading_indicator = 2131558875;
	public static final int actionsLayout = 2131558876;
	public static final int viewPager = 2131558877;
	public static final int actions_page_indicator = 2131558878;
	public static final int messageActivityBottomLayout = 2131558879;
	public static final int emoticon_picker_view = 2131558880;
	public static final int textMessageLayout = 2131558881;
	public static final int switchLayout = 2131558882;
	public static final int editTextMessage = 2131558883;
	/**
	 * buttonTextMessage is 2131558885 and audioTextSwitchLayout is 2131558886, but
	 * buttonAudioMessage on the following line is 2131558884. That is the value that sits between
	 * editTextMessage (2131558883) and buttonTextMessage.
	 */
	public static final int buttonTextMessage = 2131558885;
	public static final int audioTextSwitchLayout = 2131558886;
	public static final int buttonAudioMessage = 2131558884;
	public static final int emoji_button = 2131558887;
	public static final int audioRecord = 2131558888;
	public static final int sendLayout = 2131558889;
	public static final int action_list_trigger_button = 2131558890;
	public static final int send_message_button = 2131558891;
	/**
	 * The message_item_* fields from message_item_time (2131558892) to
	 * message_item_audio_unread_indicator (2131558903) take twelve consecutive values.
	 * textViewName then breaks the name prefix at 2131558904 without breaking the numbering.
	 */
	public static final int message_item_time = 2131558892;
	public static final int message_item_nickname = 2131558893;
	public static final int message_item_portrait_left = 2131558894;
	public static final int message_item_portrait_right = 2131558895;
	public static final int message_item_body = 2131558896;
	public static final int message_item_progress = 2131558897;
	public static final int message_item_alert = 2131558898;
	public static final int message_item_content = 2131558899;
	public static final int message_item_audio_container = 2131558900;
	public static final int message_item_audio_playing_animation = 2131558901;
	public static final int message_item_audio_duration = 2131558902;
	public static final int message_item_audio_unread_indicator = 2131558903;
	public static final int textViewName = 2131558904;
	public static final int message_item_notification_label = 2131558905;
	public static final int message_item_thumb_thumbnail = 2131558906;
	public static final int message_item_thumb_cover = 2131558907;
	public static final int nim_message_item_text_body = 2131558908;
	public static final int message_item_thumb_progress_cover = 2131558909;
	public static final int message_item_thumb_progress_text = 2131558910;
	public static final int message_item_unsupport_container = 2131558911;
	public static final int message_item_unsupport_image = 2131558912;
	public static final int message_item_unsupport_title = 2131558913;
	public static final int message_item_unsupport_desc = 2131558914;
	public static final int new_message_tip_layout = 2131558915;
	public static final int new_message_tip_head_image_view = 2131558916;
	public static final int new_message_tip_text_view = 2131558917;
	/**
	 * The picker_* fields mostly run in sequence from 2131558918. holder (2131558932) sits inside
	 * that run between two picker_image_preview_* fields, so the prefix alone does not mark a
	 * contiguous range.
	 */
	public static final int picker_bottombar = 2131558918;
	public static final int picker_bottombar_preview = 2131558919;
	public static final int picker_bottombar_select = 2131558920;
	public static final int picker_album_fragment = 2131558921;
	public static final int picker_photos_fragment = 2131558922;
	public static final int picker_image_folder_loading = 2131558923;
	public static final int picker_image_folder_loading_tips = 2131558924;
	public static final int picker_image_folder_loading_empty = 2131558925;
	public static final int picker_image_folder_listView = 2131558926;
	public static final int picker_image_preview_root = 2131558927;
	public static final int picker_image_preview_viewpager = 2131558928;
	public static final int picker_image_preview_operator_bar = 2131558929;
	public static final int picker_image_preview_orignal_image = 2131558930;
	public static final int picker_image_preview_orignal_image_tip = 2131558931;
	public static final int holder = 2131558932;
	public static final int picker_image_preview_send = 2131558933;
	public static final int picker_images_gridview = 2131558934;
	public static final int picker_photo_grid_item_img = 2131558935;
	public static final int picker_photo_grid_item_select_hotpot = 2131558936;
	public static final int picker_photo_grid_item_select = 2131558937;
	public static final int picker_photofolder_cover = 2131558938;
	public static final int picker_photofolder_info = 2131558939;
	public static final int picker_photofolder_num = 2131558940;
	public static final int imageViewPreview = 2131558941;
	public static final int buttonSend = 2131558942;
	public static final int send_orignal_picture_root = 2131558943;
	public static final int viewPagerImage = 2131558944;
	public static final int mail_view_content_layout = 2131558945;
	public static final int screen_lock_layout = 2131558946;
	public static final int loading_layout = 2131558947;
	public static final int watch_picture_activity_layout = 2131558948;
	public static final int ysf_watch_picture_view_pager = 2131558949;
	/**
	 * The digit in action0 does not relate to its value of 2131558950, and likewise line1
	 * (2131558955), text2 (2131558958) and line3 (2131558959) are spaced by line position, not by
	 * the number in their names.
	 */
	public static final int action0 = 2131558950;
	public static final int cancel_action = 2131558951;
	public static final int status_bar_latest_event_content = 2131558952;
	public static final int media_actions = 2131558953;
	public static final int action_divider = 2131558954;
	public static final int line1 = 2131558955;
	public static final int time = 2131558956;
	public static final int chronometer = 2131558957;
	public static final int text2 = 2131558958;
	public static final int line3 = 2131558959;
	public static final int text = 2131558960;
	public static final int info = 2131558961;
	public static final int end_padder = 2131558962;
	public static final int order_title = 2131558963;
	public static final int order_text = 2131558964;
	public static final int shop_img = 2131558965;
	public static final int shop_name = 2131558966;
	public static final int shop_unit_price = 2131558967;
	public static final int shop_num = 2131558968;
	public static final int shop_discount = 2131558969;
	/**
	 * comment_recyclerview_data (2131558970) has no comment_recyclerview_refresh partner in this
	 * class, unlike the other _data fields above.
	 */
	public static final int comment_recyclerview_data = 2131558970;
	public static final int footerView = 2131558971;
	public static final int no_evaluate = 2131558972;
	public static final int webViewPhoto = 2131558973;
	public static final int dotLayout = 2131558974;
	public static final int ll_purchase = 2131558975;
	public static final int draglayout = 2131558976;
	public static final int first = 2131558977;
	public static final int second = 2131558978;
	public static final int btnBuyNow = 2131558979;
	public static final int joinShopcart = 2131558980;
	public static final int shopcar_view = 2131558981;
	public static final int goShopCar = 2131558982;
	public static final int btnProduct_num = 2131558983;
	public static final int menu_bottom = 2131558984;
	public static final int tv_Photo = 2131558985;
	public static final int tv_Comment = 2131558986;
	public static final int contentLayout = 2131558987;
	public static final int edt_Layout = 2131558988;
	public static final int ll_sales = 2131558989;
	public static final int subtraction = 2131558990;
	public static final int value = 2131558991;
	public static final int addition = 2131558992;
	public static final int stock = 2131558993;
	public static final int stock_num = 2131558994;
	public static final int pro_total_price = 2131558995;
	public static final int price_prompt = 2131558996;
	/**
	 * fiaxx is 2131558997, tax_prompt on the next line is 2131558999 and pro_tax_price is
	 * 2131558998. The last two are swapped relative to line order.
	 */
	public static final int fiaxx = 2131558997;
	public static final int tax_prompt = 2131558999;
	public static final int pro_tax_price = 2131558998;
	public static final int text_shop = 2131559000;
	public static final int cart = 2131559001;
	public static final int push_data = 2131559002;
	public static final int push_title = 2131559003;
	public static final int push_img = 2131559004;
	public static final int push_context = 2131559005;
	public static final int push_layout = 2131559006;
	public static final int ll_view_product_details = 2131559007;
	public static final int user_rating_text1 = 2131559008;
	public static final int user_rating_ratingBar = 2131559009;
	public static final int user_rating_text2 = 2131559010;
	public static final int user_rating_text3 = 2131559011;
	public static final int daimajia_slider_image = 2131559012;
	public static final int loading_bar = 2131559013;
	public static final int description_layout = 2131559014;
	public static final int description = 2131559015;
	/**
	 * recyclerview_refresh (2131559016) and recyclerview_data (2131559017) are the unprefixed
	 * refresh/data pair, again with the +1 step. They are distinct from every prefixed pair above.
	 */
	public static final int recyclerview_refresh = 2131559016;
	public static final int recyclerview_data = 2131559017;
	public static final int llSina = 2131559018;
	public static final int llWeChat = 2131559019;
	public static final int llFriend = 2131559020;
	public static final int llQQ = 2131559021;
	public static final int sil_item_swipe_root = 2131559022;
	public static final int tv_item_swipe_delete = 2131559023;
	public static final int shopcar_name = 2131559024;
	public static final int edit_subtract = 2131559025;
	public static final int shop_count = 2131559026;
	public static final int edit_add = 2131559027;
	public static final int shop_tax_rate = 2131559028;
	public static final int shop_sale = 2131559029;
	public static final int shopcar_remind = 2131559030;
	public static final int shopcar_remind_login = 2131559031;
	public static final int img_again = 2131559032;
	public static final int shop_shopping = 2131559033;
	public static final int shopcarView = 2131559034;
	public static final int shopcart_icon = 2131559035;
	public static final int shopSelecteAll = 2131559036;
	public static final int titleAddress = 2131559037;
	public static final int ll_total = 2131559038;
	public static final int lf_total = 2131559039;
	public static final int total = 2131559040;
	public static final int lf_allTotal = 2131559041;
	public static final int postal_tax = 2131559042;
	public static final int submit_order = 2131559043;
	public static final int rlRemind = 2131559044;
	public static final int ivTip = 2131559045;
	public static final int tip_text = 2131559046;
	/**
	 * daimajia_slider_viewpager is 2131559047, and the six default_*_indicator fields that follow
	 * take 2131559048 through 2131559053 in declaration order.
	 */
	public static final int daimajia_slider_viewpager = 2131559047;
	public static final int default_center_bottom_indicator = 2131559048;
	public static final int default_bottom_right_indicator = 2131559049;
	public static final int default_bottom_left_indicator = 2131559050;
	public static final int default_center_top_indicator = 2131559051;
	public static final int default_center_top_right_indicator = 2131559052;
	public static final int default_center_top_left_indicator = 2131559053;
	public static final int layout_back = 2131559054;
	public static final int textView1 = 2131559055;
	public static final int tv_tab = 2131559056;
	/**
	 * actionbar_left through actionbar_right span ten values, 2131559057 to 2131559066. The
	 * search_right and search_btn fields inside this run are not adjacent to the search_* fields
	 * near the top of the class.
	 */
	public static final int actionbar_left = 2131559057;
	public static final int title_image = 2131559058;
	public static final int actionbar_title = 2131559059;
	public static final int actionbar_search = 2131559060;
	public static final int search_right = 2131559061;
	public static final int actionbar_right_text = 2131559062;
	public static final int title_shopcart_icon = 2131559063;
	public static final int title_btnShopcarNum = 2131559064;
	public static final int search_btn = 2131559065;
	public static final int actionbar_right = 2131559066;
	/**
	 * umeng_update_frame is 2131559067 and umeng_update_id_close is 2131559069, while up_title on
	 * the line after them holds the skipped 2131559068.
	 */
	public static final int umeng_update_frame = 2131559067;
	public static final int umeng_update_id_close = 2131559069;
	public static final int up_title = 2131559068;
	public static final int up_content = 2131559070;
	public static final int numberbar = 2131559071;
	public static final int up_confirm = 2131559072;
	public static final int up_cancel = 2131559073;
	public static final int up_ignore = 2131559074;
	/**
	 * The refresh footer and header fields, iv_normal_refresh_footer_chrysanthemum through
	 * tv_normal_refresh_header_status, occupy 2131559075 to 2131559080. moocView at 2131559077
	 * sits between the footer and header names.
	 */
	public static final int iv_normal_refresh_footer_chrysanthemum = 2131559075;
	public static final int tv_normal_refresh_footer_status = 2131559076;
	public static final int moocView = 2131559077;
	public static final int iv_normal_refresh_header_arrow = 2131559078;
	public static final int iv_normal_refresh_header_chrysanthemum = 2131559079;
	public static final int tv_normal_refresh_header_status = 2131559080;
	public static final int stickinessRefreshView = 2131559081;
	public static final int message_fragment_container = 2131559082;
	public static final int messageActivityLayout = 2131559083;
	public static final int message_activity_list_view_container = 2131559084;
	public static final int message_activity_background = 2131559085;
	public static final int messageListView = 2131559086;
	/**
	 * The ysf audio fields are not in value order. ysf_audio_amplitude_panel is 2131559089 and
	 * ysf_audio_recording_animation_view is 2131559088, and ysf_audio_recording_panel, declared
	 * last in the group, holds the lowest value, 2131559087. The group as a whole fills 2131559087
	 * through 2131559095.
	 */
	public static final int ysf_audio_amplitude_panel = 2131559089;
	public static final int ysf_audio_recording_animation_view = 2131559088;
	public static final int ysf_recording_view_mic = 2131559090;
	public static final int ysf_amplitude_indicator = 2131559091;
	public static final int ysf_recording_count_down_label = 2131559092;
	public static final int ysf_audio_record_end_tip = 2131559093;
	public static final int ysf_recording_cancel_indicator = 2131559094;
	public static final int ysf_cancel_recording_text_view = 2131559095;
	/**
	 * At 2131559087, this value sits one above messageListView (2131559086), even though it is
	 * declared eight lines after it.
	 */
	public static final int ysf_audio_recording_panel = 2131559087;
	public static final int message_tips_label = 2131559096;
	public static final int play_audio_mode_tips_bar = 2131559097;
	public static final int play_audio_mode_tips_indicator = 2131559098;
	public static final int play_audio_mode_tips_label = 2131559099;
	/**
	 * The ysf_title_bar fields take the last five values, 2131559100 through 2131559104, in
	 * declaration order.
	 */
	public static final int ysf_title_bar = 2131559100;
	public static final int ysf_title_bar_back_area = 2131559101;
	public static final int ysf_title_bar_back_view = 2131559102;
	public static final int ysf_title_bar_title = 2131559103;
	/**
	 * 2131559104 is the highest value here, 2131558400 + 704. With 705 constants declared, one per
	 * line from CONTENT_VIEW_ID down, that span has room for exactly one value per field.
	 */
	public static final int ysf_title_bar_actions_layout = 2131559104;

	/**
	 * The public no-argument constructor has an empty body. Every field is static, so an instance
	 * made with it carries no data of its own, and none is needed to read any constant.
	 */
	public R$id() {
	}
}
