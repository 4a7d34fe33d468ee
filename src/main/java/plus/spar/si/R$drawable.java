/*
 * Holds one named int constant per drawable resource id, in the packed form the Android resource
 * system uses. The class has no methods, no mutable state and no required call order; other code
 * reads the fields statically. Every value shares the high half 0x7f07, and the low half rises by
 * one from each field to the next, with the fields sorted by name. Because the fields are
 * compile-time constants, javac copies their values into the classes that read them. Editing a
 * value here therefore does not reach callers until they are rebuilt.
 */
package plus.spar.si;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and every use goes through the static fields. Each field is a constant variable,
 * so reading one does not even trigger initialization of this class. All values are distinct, so
 * any set of them can serve as case labels in a single switch without a duplicate-label error.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class: 0x7f07002b is 2131165227 in decimal, which is
   * 0x7f070000 (2131165184) plus 0x2b (43). A field's position in declaration order is its low
   * half minus 0x2b, so this field sits at position 0. Because the high byte 0x7f is below 0x80,
   * every value here is a positive int, and so is every other value in the class.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07002b;
  
  /**
   * This value is exactly one above the previous field: 0x7f07002c is 2131165228. Resource lookups
   * resolve an id against the app's compiled resource table. A hand-edited or reordered value
   * would therefore point at a different entry or at none, even though the Java compiler would
   * accept it.
   */
  public static final int abc_action_bar_item_background_material = 0x7f07002c;
  
  public static final int abc_btn_borderless_material = 0x7f07002d;
  
  public static final int abc_btn_check_material = 0x7f07002e;
  
  /**
   * This value is 0x7f07002f, or 2131165231. It sorts directly after the name it extends, because
   * a name that is a prefix of another sorts first. The same rule explains later pairs such as
   * divider and divider_chooser_dialog.
   */
  public static final int abc_btn_check_material_anim = 0x7f07002f;
  
  /**
   * The numeric suffix is part of the name and is compared character by character. So _000 here
   * (0x7f070030, 2131165232) precedes _015 on the next field, which gets 0x7f070031.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070030;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070031;
  
  public static final int abc_btn_colored_material = 0x7f070032;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f070033;
  
  public static final int abc_btn_radio_material = 0x7f070034;
  
  public static final int abc_btn_radio_material_anim = 0x7f070035;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070036;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070037;
  
  /**
   * These two names differ only in their digit runs, 00001 and 00012, and compare at the fourth
   * digit, where 0 < 1. This gives 0x7f070038 (2131165240) here and 0x7f070039 on the next field.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070038;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070039;
  
  public static final int abc_cab_background_internal_bg = 0x7f07003a;
  
  public static final int abc_cab_background_top_material = 0x7f07003b;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07003c;
  
  public static final int abc_control_background_material = 0x7f07003d;
  
  public static final int abc_dialog_material_background = 0x7f07003e;
  
  public static final int abc_edit_text_material = 0x7f07003f;
  
  /**
   * The low half has reached 0x40 (64), making this position 64 − 43 = 21 in declaration order.
   * The decimal value is 2131165248.
   */
  public static final int abc_ic_ab_back_material = 0x7f070040;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070041;
  
  public static final int abc_ic_clear_material = 0x7f070042;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070043;
  
  public static final int abc_ic_go_search_api_material = 0x7f070044;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070045;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070046;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070047;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070048;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070049;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07004a;
  
  public static final int abc_ic_search_api_material = 0x7f07004b;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07004c;
  
  /**
   * This field and the next share a long prefix and differ in the tail, dark against light. 'd'
   * sorts before 'l', so this one takes 0x7f07004d and its partner takes 0x7f07004e.
   */
  public static final int abc_item_background_holo_dark = 0x7f07004d;
  
  public static final int abc_item_background_holo_light = 0x7f07004e;
  
  public static final int abc_list_divider_material = 0x7f07004f;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070050;
  
  public static final int abc_list_focused_holo = 0x7f070051;
  
  public static final int abc_list_longpressed_holo = 0x7f070052;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070053;
  
  public static final int abc_list_pressed_holo_light = 0x7f070054;
  
  /**
   * These transition entries follow the plain list_pressed entries. Once the shared prefix
   * abc_list_ is past, 's' (selector) sorts after 'p' (pressed), so the ids keep rising by one
   * with no gap at 0x7f070055.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070055;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070056;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070057;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070058;
  
  public static final int abc_list_selector_holo_dark = 0x7f070059;
  
  public static final int abc_list_selector_holo_light = 0x7f07005a;
  
  /**
   * The prefix changes from abc_list to abc_menu. Since 'm' follows 'l', the sequence simply
   * continues at 0x7f07005b, with no jump in value at the prefix boundary.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07005b;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07005c;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07005d;
  
  public static final int abc_ratingbar_material = 0x7f07005e;
  
  public static final int abc_ratingbar_small_material = 0x7f07005f;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070060;
  
  /**
   * The _000 and _005 suffixes on this name and the next yield 0x7f070061 and 0x7f070062. A caller
   * that steps between such variants must use each field by name, because the names, not
   * arithmetic on the ids, tie the variants together.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070061;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070062;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070063;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070064;
  
  public static final int abc_seekbar_thumb_material = 0x7f070065;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070066;
  
  public static final int abc_seekbar_track_material = 0x7f070067;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070068;
  
  public static final int abc_spinner_textfield_background_material = 0x7f070069;
  
  public static final int abc_star_black_48dp = 0x7f07006a;
  
  public static final int abc_star_half_black_48dp = 0x7f07006b;
  
  public static final int abc_switch_thumb_material = 0x7f07006c;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07006d;
  
  public static final int abc_tab_indicator_material = 0x7f07006e;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006f;
  
  public static final int abc_text_cursor_material = 0x7f070070;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f070071;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f070072;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f070073;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070074;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070075;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070076;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070077;
  
  public static final int abc_textfield_search_material = 0x7f070078;
  
  /**
   * This is the last name with the abc_ prefix. Its value is 0x7f070079, which is 121 in the low
   * half, or 2131165305, placing it at position 121 − 43 = 78.
   */
  public static final int abc_vector_test = 0x7f070079;
  
  /**
   * A new prefix starts here: "abc" sorts before "amu" because 'b' < 'm'. The value continues at
   * 0x7f07007a (2131165306), one past the end of the abc_ run.
   */
  public static final int amu_bubble_mask = 0x7f07007a;
  
  public static final int amu_bubble_shadow = 0x7f07007b;
  
  public static final int avd_hide_password = 0x7f07007c;
  
  public static final int avd_show_password = 0x7f07007d;
  
  /**
   * The ayp_ entries run from 0x7f07007e to 0x7f070087 and are ordered by name within the run. For
   * example, fullscreen (0x81) comes before fullscreen_exit (0x82) because the shorter name is a
   * prefix of the longer.
   */
  public static final int ayp_background_item_selected = 0x7f07007e;
  
  public static final int ayp_drop_shadow_bottom = 0x7f07007f;
  
  public static final int ayp_drop_shadow_top = 0x7f070080;
  
  public static final int ayp_ic_fullscreen_24dp = 0x7f070081;
  
  public static final int ayp_ic_fullscreen_exit_24dp = 0x7f070082;
  
  public static final int ayp_ic_menu_24dp = 0x7f070083;
  
  public static final int ayp_ic_pause_36dp = 0x7f070084;
  
  public static final int ayp_ic_play_36dp = 0x7f070085;
  
  public static final int ayp_ic_youtube_24dp = 0x7f070086;
  
  public static final int ayp_shape_rounded_corners = 0x7f070087;
  
  /**
   * The background_ run begins at 0x7f070088 (2131165320). Its members are ordered by the full
   * name after the prefix. So ask_us_receipt precedes ask_us_spar_answer, because 'r' < 's'.
   */
  public static final int background_ask_us_receipt = 0x7f070088;
  
  public static final int background_ask_us_spar_answer = 0x7f070089;
  
  public static final int background_ask_us_spar_circle = 0x7f07008a;
  
  public static final int background_ask_us_user_circle = 0x7f07008b;
  
  public static final int background_ask_us_user_message = 0x7f07008c;
  
  public static final int background_ask_us_user_question = 0x7f07008d;
  
  public static final int background_blue_card = 0x7f07008e;
  
  public static final int background_bottomsheet = 0x7f07008f;
  
  public static final int background_checkbox_oval = 0x7f070090;
  
  public static final int background_checkbox_oval_all = 0x7f070091;
  
  public static final int background_coupon_image_container = 0x7f070092;
  
  public static final int background_coupon_joker = 0x7f070093;
  
  public static final int background_coupon_joker_container = 0x7f070094;
  
  public static final int background_coupon_joker_details = 0x7f070095;
  
  public static final int background_coupon_price_container = 0x7f070096;
  
  public static final int background_dialog = 0x7f070097;
  
  public static final int background_divider_bottom_side_padding = 0x7f070098;
  
  public static final int background_employee_discount = 0x7f070099;
  
  public static final int background_faq_banner_rounded = 0x7f07009a;
  
  public static final int background_gift_card = 0x7f07009b;
  
  public static final int background_gift_card_details = 0x7f07009c;
  
  public static final int background_history_filter = 0x7f07009d;
  
  public static final int background_item_coupon_joker = 0x7f07009e;
  
  /**
   * The _with_dotted_border form sorts immediately after its shorter base name and so gets the
   * next id, 0x7f07009f. The two fields are unrelated as far as the id values go; each must be
   * referenced separately.
   */
  public static final int background_item_coupon_joker_with_dotted_border = 0x7f07009f;
  
  public static final int background_item_coupon_retired = 0x7f0700a0;
  
  public static final int background_item_coupon_retired_with_dotted_border = 0x7f0700a1;
  
  public static final int background_location_shop_item = 0x7f0700a2;
  
  public static final int background_my_favourites_button_overlay = 0x7f0700a3;
  
  public static final int background_my_favourites_start = 0x7f0700a4;
  
  public static final int background_my_favourites_start_discount = 0x7f0700a5;
  
  public static final int background_pagination_circle = 0x7f0700a6;
  
  public static final int background_price_mini_red = 0x7f0700a7;
  
  public static final int background_price_mini_yellow = 0x7f0700a8;
  
  public static final int background_price_small_gray = 0x7f0700a9;
  
  public static final int background_price_yellow_bottom = 0x7f0700aa;
  
  public static final int background_receipt_filter_selected = 0x7f0700ab;
  
  public static final int background_receipt_filter_unselected = 0x7f0700ac;
  
  public static final int background_receipt_filter_white_rounded = 0x7f0700ad;
  
  public static final int background_shopping_list_delete = 0x7f0700ae;
  
  public static final int background_shopping_list_item = 0x7f0700af;
  
  public static final int background_shopping_list_quantity = 0x7f0700b0;
  
  public static final int background_shopping_list_shared = 0x7f0700b1;
  
  public static final int background_shopping_list_unsubscribe = 0x7f0700b2;
  
  public static final int background_ss_buy_dialog = 0x7f0700b3;
  
  public static final int background_ss_coupon_details_blue = 0x7f0700b4;
  
  public static final int background_ss_coupon_details_points = 0x7f0700b5;
  
  public static final int background_ss_coupon_details_validity = 0x7f0700b6;
  
  public static final int background_tailor_start = 0x7f0700b7;
  
  public static final int background_toast_coupon = 0x7f0700b8;
  
  public static final int background_whats_new = 0x7f0700b9;
  
  public static final int background_widget_qr_code = 0x7f0700ba;
  
  /**
   * badge follows the entire background_ run because, after the shared "ba", 'c' < 'd'. Its value
   * is 0x7f0700bb, or 2131165371.
   */
  public static final int badge = 0x7f0700bb;
  
  public static final int bar_code_scanner_overlay = 0x7f0700bc;
  
  public static final int bg_gigya_custom = 0x7f0700bd;
  
  public static final int btn_blue_selector = 0x7f0700be;
  
  /**
   * Each checked or unchecked variant in this group has its own independent id, running from
   * 0x7f0700bf to 0x7f0700c2. Code that changes state must swap whole ids, since no bit of the
   * value encodes the state.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0700bf;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700c0;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700c1;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700c2;
  
  public static final int btn_coupon_activate_blue = 0x7f0700c3;
  
  public static final int btn_coupon_activate_red = 0x7f0700c4;
  
  public static final int btn_coupon_activated_blue = 0x7f0700c5;
  
  public static final int btn_coupon_activated_red = 0x7f0700c6;
  
  public static final int btn_navigation_toast_selector = 0x7f0700c7;
  
  public static final int btn_primary_background_coupons_selector = 0x7f0700c8;
  
  public static final int btn_primary_background_selector = 0x7f0700c9;
  
  public static final int btn_primary_blue_background_selector = 0x7f0700ca;
  
  /**
   * The radio entries are interleaved by name: off (0xcb), then off_to_on (0xcc), on (0xcd) and
   * on_to_off (0xce). Each shorter base name comes just before its longer animated form.
   */
  public static final int btn_radio_off_mtrl = 0x7f0700cb;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700cc;
  
  public static final int btn_radio_on_mtrl = 0x7f0700cd;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700ce;
  
  public static final int btn_receipt_selector_dark = 0x7f0700cf;
  
  public static final int btn_secondary_background_selector = 0x7f0700d0;
  
  public static final int btn_secondary_transparent_background_selector = 0x7f0700d1;
  
  public static final int btn_selector_dark = 0x7f0700d2;
  
  public static final int btn_selector_dark_coupon = 0x7f0700d3;
  
  public static final int btn_selector_light = 0x7f0700d4;
  
  public static final int btn_selector_light_coupon = 0x7f0700d5;
  
  public static final int card_cloud_blue = 0x7f0700d6;
  
  public static final int card_cloud_red = 0x7f0700d7;
  
  public static final int card_dialog_background = 0x7f0700d8;
  
  public static final int card_toolbar = 0x7f0700d9;
  
  public static final int catalog_details_coupon_price_background_expired = 0x7f0700da;
  
  public static final int catalog_details_coupon_price_background_red = 0x7f0700db;
  
  /**
   * The common_ run starts at 0x7f0700dc and continues through 0x7f0700ee. Every focused, normal
   * and normal_background variant has its own consecutive value, with names sorted within each
   * dark or light subgroup.
   */
  public static final int common_full_open_on_phone = 0x7f0700dc;
  
  public static final int common_google_signin_btn_icon_dark = 0x7f0700dd;
  
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700de;
  
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700df;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700e0;
  
  public static final int common_google_signin_btn_icon_disabled = 0x7f0700e1;
  
  public static final int common_google_signin_btn_icon_light = 0x7f0700e2;
  
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0700e3;
  
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0700e4;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700e5;
  
  public static final int common_google_signin_btn_text_dark = 0x7f0700e6;
  
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0700e7;
  
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0700e8;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700e9;
  
  public static final int common_google_signin_btn_text_disabled = 0x7f0700ea;
  
  public static final int common_google_signin_btn_text_light = 0x7f0700eb;
  
  public static final int common_google_signin_btn_text_light_focused = 0x7f0700ec;
  
  public static final int common_google_signin_btn_text_light_normal = 0x7f0700ed;
  
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700ee;
  
  /**
   * This name is the prefix of the next field's name, so it sorts first and takes 0x7f0700ef, with
   * the longer name at 0x7f0700f0.
   */
  public static final int compat_splash_screen = 0x7f0700ef;
  
  public static final int compat_splash_screen_no_icon_background = 0x7f0700f0;
  
  /**
   * The gradient variants run from 0x7f0700f1 (blue) to 0x7f0700fa (yellow), ordered by the colour
   * word. gray comes before gray_purple, and light_blue before light_orange.
   */
  public static final int coupon_background_gradient_blue = 0x7f0700f1;
  
  public static final int coupon_background_gradient_gray = 0x7f0700f2;
  
  public static final int coupon_background_gradient_gray_purple = 0x7f0700f3;
  
  public static final int coupon_background_gradient_green = 0x7f0700f4;
  
  public static final int coupon_background_gradient_light_blue = 0x7f0700f5;
  
  public static final int coupon_background_gradient_light_orange = 0x7f0700f6;
  
  public static final int coupon_background_gradient_orange = 0x7f0700f7;
  
  public static final int coupon_background_gradient_purple = 0x7f0700f8;
  
  public static final int coupon_background_gradient_red = 0x7f0700f9;
  
  public static final int coupon_background_gradient_yellow = 0x7f0700fa;
  
  public static final int coupon_background_image_blue_button = 0x7f0700fb;
  
  /**
   * The four scroll-handle names differ only in their last word: bottom, left, right, top. Sorted,
   * they get 0xfc, 0xfd, 0xfe and 0xff in turn.
   */
  public static final int default_scroll_handle_bottom = 0x7f0700fc;
  
  public static final int default_scroll_handle_left = 0x7f0700fd;
  
  public static final int default_scroll_handle_right = 0x7f0700fe;
  
  public static final int default_scroll_handle_top = 0x7f0700ff;
  
  /**
   * The low half crosses from 0x00ff to 0x0100 here. The value is 0x7f070100, or 2131165440, at
   * position 256 − 43 = 213, and the carry into the third hex digit does not break the step of
   * one.
   */
  public static final int default_small_notification_icon = 0x7f070100;
  
  public static final int design_fab_background = 0x7f070101;
  
  public static final int design_ic_visibility = 0x7f070102;
  
  public static final int design_ic_visibility_off = 0x7f070103;
  
  public static final int design_password_eye = 0x7f070104;
  
  public static final int design_snackbar_background = 0x7f070105;
  
  public static final int dialog_lottie_bg = 0x7f070106;
  
  /**
   * Being a prefix of the four divider_ names that follow, this field sorts first and holds
   * 0x7f070107.
   */
  public static final int divider = 0x7f070107;
  
  public static final int divider_chooser_dialog = 0x7f070108;
  
  public static final int divider_shopping_list_details_item = 0x7f070109;
  
  public static final int divider_shopping_list_edit_item = 0x7f07010a;
  
  public static final int divider_shopping_list_item = 0x7f07010b;
  
  public static final int fab_card_background = 0x7f07010c;
  
  public static final int fab_selector = 0x7f07010d;
  
  /**
   * The name's digit run is used as it stands. Here fi_ sorts before ftu_ because 'i' < 't'. The
   * value is 0x7f07010e, which is 270 in the low half, or 2131165454.
   */
  public static final int fi_2077502 = 0x7f07010e;
  
  public static final int ftu_catalog_arrow = 0x7f07010f;
  
  public static final int ftu_catalog_oval = 0x7f070110;
  
  public static final int ftu_shopping_list_arrow_1 = 0x7f070111;
  
  public static final int ftu_shopping_list_arrow_2 = 0x7f070112;
  
  public static final int ftu_shopping_list_arrow_3 = 0x7f070113;
  
  public static final int ftu_shopping_list_oval = 0x7f070114;
  
  public static final int gift_card_graphics = 0x7f070115;
  
  public static final int gift_card_toolbar = 0x7f070116;
  
  public static final int googleg_disabled_color_18 = 0x7f070117;
  
  public static final int googleg_standard_color_18 = 0x7f070118;
  
  public static final int gray_rounded_corners = 0x7f070119;
  
  public static final int ic_about_facebook = 0x7f07011a;
  
  public static final int ic_about_instagram = 0x7f07011b;
  
  public static final int ic_about_twitter = 0x7f07011c;
  
  public static final int ic_about_youtube = 0x7f07011d;
  
  public static final int ic_activated_check_mark = 0x7f07011e;
  
  public static final int ic_add_gift_card = 0x7f07011f;
  
  public static final int ic_arrow_back_black_24 = 0x7f070120;
  
  public static final int ic_arrow_left = 0x7f070121;
  
  public static final int ic_arrow_right = 0x7f070122;
  
  public static final int ic_arrow_right_gray = 0x7f070123;
  
  public static final int ic_ask_us_delete = 0x7f070124;
  
  public static final int ic_ask_us_receipt = 0x7f070125;
  
  public static final int ic_atm = 0x7f070126;
  
  public static final int ic_badge_white_border = 0x7f070127;
  
  public static final int ic_black_diagonal_line = 0x7f070128;
  
  public static final int ic_blurred_bar_code = 0x7f070129;
  
  public static final int ic_blurred_qr_code = 0x7f07012a;
  
  public static final int ic_call_answer = 0x7f07012b;
  
  public static final int ic_call_answer_low = 0x7f07012c;
  
  public static final int ic_call_answer_video = 0x7f07012d;
  
  public static final int ic_call_answer_video_low = 0x7f07012e;
  
  public static final int ic_call_decline = 0x7f07012f;
  
  public static final int ic_call_decline_low = 0x7f070130;
  
  public static final int ic_catalog = 0x7f070131;
  
  public static final int ic_catalog_circle_check_mark = 0x7f070132;
  
  public static final int ic_catalog_default = 0x7f070133;
  
  /**
   * ic_checkmark (0x134, 308) precedes ic_checkmark270 (0x135, 309). In turn, ic_checkmark270
   * precedes ic_checkmark_rounded_white (0x136), because the digit '2' (0x32) sorts below '_'
   * (0x5f).
   */
  public static final int ic_checkmark = 0x7f070134;
  
  public static final int ic_checkmark270 = 0x7f070135;
  
  public static final int ic_checkmark_rounded_white = 0x7f070136;
  
  public static final int ic_clear_black_24 = 0x7f070137;
  
  public static final int ic_clock_black_24dp = 0x7f070138;
  
  public static final int ic_close = 0x7f070139;
  
  public static final int ic_close_white = 0x7f07013a;
  
  public static final int ic_contact = 0x7f07013b;
  
  public static final int ic_copy = 0x7f07013c;
  
  public static final int ic_coupon_activated_checkmark = 0x7f07013d;
  
  public static final int ic_coupon_dotted_border = 0x7f07013e;
  
  public static final int ic_coupon_under = 0x7f07013f;
  
  public static final int ic_coupons_toast_error = 0x7f070140;
  
  public static final int ic_default = 0x7f070141;
  
  public static final int ic_delete = 0x7f070142;
  
  public static final int ic_diagonal_line = 0x7f070143;
  
  public static final int ic_dialog_check_mark = 0x7f070144;
  
  public static final int ic_dialog_error = 0x7f070145;
  
  public static final int ic_dialog_spar = 0x7f070146;
  
  public static final int ic_download_new_version = 0x7f070147;
  
  public static final int ic_edit = 0x7f070148;
  
  public static final int ic_erase = 0x7f070149;
  
  public static final int ic_error = 0x7f07014a;
  
  public static final int ic_et_checkmark = 0x7f07014b;
  
  public static final int ic_et_error = 0x7f07014c;
  
  public static final int ic_eye_crossed_white = 0x7f07014d;
  
  public static final int ic_eye_white = 0x7f07014e;
  
  public static final int ic_fab_button_qr_image = 0x7f07014f;
  
  public static final int ic_fab_guest = 0x7f070150;
  
  public static final int ic_fab_ssh = 0x7f070151;
  
  public static final int ic_faq_banner_question_mark = 0x7f070152;
  
  public static final int ic_filter = 0x7f070153;
  
  public static final int ic_filters_close_button = 0x7f070154;
  
  public static final int ic_flashlight = 0x7f070155;
  
  public static final int ic_gdpr_chat = 0x7f070156;
  
  public static final int ic_general_search_empty = 0x7f070157;
  
  public static final int ic_gift_card_error = 0x7f070158;
  
  public static final int ic_gift_card_template = 0x7f070159;
  
  public static final int ic_gray_arrow_down = 0x7f07015a;
  
  public static final int ic_hearth = 0x7f07015b;
  
  public static final int ic_history_filter = 0x7f07015c;
  
  public static final int ic_inbox_no_content = 0x7f07015d;
  
  public static final int ic_info_gray = 0x7f07015e;
  
  public static final int ic_keyboard_black_24dp = 0x7f07015f;
  
  public static final int ic_landing_messages = 0x7f070160;
  
  public static final int ic_landing_search = 0x7f070161;
  
  /**
   * ic_lang_en at 0x162 (354) and ic_lang_hu at 0x163 (355) are adjacent only because of name
   * order. Code choosing between them must map its own key to the right field, since the ids carry
   * no meaning beyond identity.
   */
  public static final int ic_lang_en = 0x7f070162;
  
  public static final int ic_lang_hu = 0x7f070163;
  
  public static final int ic_launcher_foreground = 0x7f070164;
  
  public static final int ic_leaflet_bg = 0x7f070165;
  
  public static final int ic_leaflet_toolbar_bg = 0x7f070166;
  
  public static final int ic_location_closed = 0x7f070167;
  
  public static final int ic_location_hidden = 0x7f070168;
  
  public static final int ic_location_large = 0x7f070169;
  
  public static final int ic_location_open = 0x7f07016a;
  
  public static final int ic_location_small = 0x7f07016b;
  
  public static final int ic_long_press = 0x7f07016c;
  
  /**
   * ic_m3_ sorts ahead of ic_menu_ because '3' sorts below 'e'. This run therefore occupies 0x16d
   * to 0x16f, and the menu entries start at 0x170.
   */
  public static final int ic_m3_chip_check = 0x7f07016d;
  
  public static final int ic_m3_chip_checked_circle = 0x7f07016e;
  
  public static final int ic_m3_chip_close = 0x7f07016f;
  
  public static final int ic_menu_comment = 0x7f070170;
  
  public static final int ic_menu_delete = 0x7f070171;
  
  public static final int ic_menu_favourite = 0x7f070172;
  
  public static final int ic_menu_favourite_red = 0x7f070173;
  
  public static final int ic_menu_guest = 0x7f070174;
  
  public static final int ic_menu_overflow = 0x7f070175;
  
  public static final int ic_menu_share = 0x7f070176;
  
  public static final int ic_minus = 0x7f070177;
  
  public static final int ic_more_about = 0x7f070178;
  
  public static final int ic_more_analytics = 0x7f070179;
  
  public static final int ic_more_ask_us = 0x7f07017a;
  
  public static final int ic_more_card = 0x7f07017b;
  
  public static final int ic_more_company = 0x7f07017c;
  
  public static final int ic_more_delete_account = 0x7f07017d;
  
  public static final int ic_more_digital_receipts = 0x7f07017e;
  
  public static final int ic_more_faq = 0x7f07017f;
  
  public static final int ic_more_help = 0x7f070180;
  
  public static final int ic_more_language = 0x7f070181;
  
  public static final int ic_more_notifications = 0x7f070182;
  
  public static final int ic_more_profile = 0x7f070183;
  
  public static final int ic_more_push_notifications = 0x7f070184;
  
  public static final int ic_more_review_app = 0x7f070185;
  
  public static final int ic_more_terms = 0x7f070186;
  
  public static final int ic_mtrl_checked_circle = 0x7f070187;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f070188;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f070189;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f07018a;
  
  /**
   * Underscores and digits sort before letters, so ic_my_5_logo follows ic_mtrl_ ('y' > 't') and
   * takes 0x7f07018b, which is 395 in the low half, or 2131165579.
   */
  public static final int ic_my_5_logo = 0x7f07018b;
  
  public static final int ic_my_5_logo_transparent = 0x7f07018c;
  
  public static final int ic_my_favourites_default = 0x7f07018d;
  
  public static final int ic_my_spar_empty = 0x7f07018e;
  
  public static final int ic_my_spar_ssc_logo = 0x7f07018f;
  
  public static final int ic_my_spar_tailormade = 0x7f070190;
  
  public static final int ic_navigation_selected_background = 0x7f070191;
  
  public static final int ic_nearby_icon = 0x7f070192;
  
  public static final int ic_nfc_disabled = 0x7f070193;
  
  public static final int ic_nfc_white = 0x7f070194;
  
  public static final int ic_no_coupons = 0x7f070195;
  
  public static final int ic_no_results = 0x7f070196;
  
  public static final int ic_notification = 0x7f070197;
  
  public static final int ic_parking = 0x7f070198;
  
  public static final int ic_plus = 0x7f070199;
  
  public static final int ic_preferential_catalog = 0x7f07019a;
  
  public static final int ic_preferential_coupon = 0x7f07019b;
  
  public static final int ic_preferential_promotion = 0x7f07019c;
  
  /**
   * The names with a leading 6 sort before supershop ('6' < 's'), and large sorts before small.
   * This gives 0x19d and 0x19e, followed by 0x19f for the next field.
   */
  public static final int ic_price_6_large_percentage = 0x7f07019d;
  
  public static final int ic_price_6_small_percentage = 0x7f07019e;
  
  public static final int ic_price_supershop_logo = 0x7f07019f;
  
  public static final int ic_price_supershop_logo_gray = 0x7f0701a0;
  
  public static final int ic_profile = 0x7f0701a1;
  
  public static final int ic_profile_menu = 0x7f0701a2;
  
  public static final int ic_profile_red = 0x7f0701a3;
  
  public static final int ic_receipt_gray = 0x7f0701a4;
  
  public static final int ic_receipt_red = 0x7f0701a5;
  
  public static final int ic_receipts_filter_button = 0x7f0701a6;
  
  public static final int ic_receipts_filter_button_red = 0x7f0701a7;
  
  public static final int ic_red_arrow_down = 0x7f0701a8;
  
  public static final int ic_red_arrow_up = 0x7f0701a9;
  
  public static final int ic_register_login_data = 0x7f0701aa;
  
  public static final int ic_reminder = 0x7f0701ab;
  
  public static final int ic_scan = 0x7f0701ac;
  
  public static final int ic_search = 0x7f0701ad;
  
  public static final int ic_search_black_24 = 0x7f0701ae;
  
  public static final int ic_share_app = 0x7f0701af;
  
  public static final int ic_share_image = 0x7f0701b0;
  
  public static final int ic_share_mail = 0x7f0701b1;
  
  public static final int ic_share_sms = 0x7f0701b2;
  
  public static final int ic_sheet = 0x7f0701b3;
  
  public static final int ic_shopping_cart = 0x7f0701b4;
  
  public static final int ic_shopping_list_add = 0x7f0701b5;
  
  public static final int ic_shopping_list_added = 0x7f0701b6;
  
  public static final int ic_shortcut_gift_card = 0x7f0701b7;
  
  public static final int ic_shortcut_search = 0x7f0701b8;
  
  public static final int ic_shortcut_shopping_lists = 0x7f0701b9;
  
  public static final int ic_sl_add = 0x7f0701ba;
  
  public static final int ic_sl_edit = 0x7f0701bb;
  
  public static final int ic_sl_no_content = 0x7f0701bc;
  
  public static final int ic_sl_save = 0x7f0701bd;
  
  public static final int ic_spar_logo = 0x7f0701be;
  
  public static final int ic_spar_plus_logo_circle = 0x7f0701bf;
  
  public static final int ic_splash_logo = 0x7f0701c0;
  
  public static final int ic_ss_coupon_details_placeholder = 0x7f0701c1;
  
  public static final int ic_ss_coupon_placeholder = 0x7f0701c2;
  
  /**
   * ic_ss_logo (0x1c3) comes before the ic_ssc_ entries (0x1c4 onward) because '_' (0x5f) sorts
   * below 'c' (0x63). This is the same character rule that orders the checkmark270 pair.
   */
  public static final int ic_ss_logo = 0x7f0701c3;
  
  public static final int ic_ssc_connect = 0x7f0701c4;
  
  public static final int ic_ssc_coupon_btn = 0x7f0701c5;
  
  public static final int ic_ssc_coupon_btn_blue = 0x7f0701c6;
  
  public static final int ic_ssc_shifted = 0x7f0701c7;
  
  public static final int ic_supershop270 = 0x7f0701c8;
  
  public static final int ic_supershop_catalog_teaser = 0x7f0701c9;
  
  public static final int ic_supershop_navbar = 0x7f0701ca;
  
  public static final int ic_tailor_catalogs = 0x7f0701cb;
  
  public static final int ic_tailor_item = 0x7f0701cc;
  
  public static final int ic_tailor_start = 0x7f0701cd;
  
  public static final int ic_tailormade_expired = 0x7f0701ce;
  
  public static final int ic_top_promotion = 0x7f0701cf;
  
  public static final int ic_undo_white = 0x7f0701d0;
  
  public static final int ic_visibility_off = 0x7f0701d1;
  
  public static final int ic_visibility_on = 0x7f0701d2;
  
  public static final int ic_web_back = 0x7f0701d3;
  
  public static final int ic_web_refresh = 0x7f0701d4;
  
  public static final int ic_whats_new = 0x7f0701d5;
  
  /**
   * The large and small variants here differ only in one word, and 'l' < 's' gives 0x1d6 and
   * 0x1d7. Any code that picks a size must reference the matching field, not adjust the id.
   */
  public static final int ic_widget_large_background = 0x7f0701d6;
  
  public static final int ic_widget_small_background = 0x7f0701d7;
  
  public static final int icon_background = 0x7f0701d8;
  
  public static final int item_catalog_section_title_divider = 0x7f0701d9;
  
  public static final int item_selector_dark = 0x7f0701da;
  
  public static final int item_selector_dark_borderless = 0x7f0701db;
  
  public static final int item_selector_dark_circle = 0x7f0701dc;
  
  public static final int item_selector_light = 0x7f0701dd;
  
  public static final int item_selector_light_circle = 0x7f0701de;
  
  public static final int landing_catalogs_date_background = 0x7f0701df;
  
  public static final int landing_catalogs_gradient = 0x7f0701e0;
  
  public static final int landing_location_closed_button_background = 0x7f0701e1;
  
  public static final int landing_location_open_until_button_background = 0x7f0701e2;
  
  public static final int landing_location_opening_today_button_background = 0x7f0701e3;
  
  public static final int landing_location_permission_button_background = 0x7f0701e4;
  
  public static final int landing_my_favourites_gradient = 0x7f0701e5;
  
  public static final int logo_spar = 0x7f0701e6;
  
  /**
   * The m3_ run starts at 0x7f0701e7 (487, or 2131165671). Since '3' sorts below 'a', it falls
   * before material_ and after logo_spar.
   */
  public static final int m3_appbar_background = 0x7f0701e7;
  
  public static final int m3_avd_hide_password = 0x7f0701e8;
  
  public static final int m3_avd_show_password = 0x7f0701e9;
  
  public static final int m3_password_eye = 0x7f0701ea;
  
  public static final int m3_popupmenu_background_overlay = 0x7f0701eb;
  
  public static final int m3_radiobutton_ripple = 0x7f0701ec;
  
  public static final int m3_selection_control_ripple = 0x7f0701ed;
  
  public static final int m3_tabs_background = 0x7f0701ee;
  
  public static final int m3_tabs_line_indicator = 0x7f0701ef;
  
  public static final int m3_tabs_rounded_line_indicator = 0x7f0701f0;
  
  public static final int m3_tabs_transparent_background = 0x7f0701f1;
  
  public static final int material_cursor_drawable = 0x7f0701f2;
  
  public static final int material_ic_calendar_black_24dp = 0x7f0701f3;
  
  public static final int material_ic_clear_black_24dp = 0x7f0701f4;
  
  public static final int material_ic_edit_black_24dp = 0x7f0701f5;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0701f6;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0701f7;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0701f8;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0701f9;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0701fa;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0701fb;
  
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0701fc;
  
  public static final int mtrl_checkbox_button = 0x7f0701fd;
  
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0701fe;
  
  public static final int mtrl_checkbox_button_icon = 0x7f0701ff;
  
  /**
   * The low half here is 0x200, which is 512. That makes this position 512 − 43 = 469 in
   * declaration order. The decimal value is 2131165696.
   */
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f070200;
  
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f070201;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f070202;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f070203;
  
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f070204;
  
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f070205;
  
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f070206;
  
  public static final int mtrl_dialog_background = 0x7f070207;
  
  public static final int mtrl_dropdown_arrow = 0x7f070208;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f070209;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f07020a;
  
  public static final int mtrl_ic_cancel = 0x7f07020b;
  
  public static final int mtrl_ic_check_mark = 0x7f07020c;
  
  public static final int mtrl_ic_checkbox_checked = 0x7f07020d;
  
  public static final int mtrl_ic_checkbox_unchecked = 0x7f07020e;
  
  public static final int mtrl_ic_error = 0x7f07020f;
  
  public static final int mtrl_ic_indeterminate = 0x7f070210;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f070211;
  
  public static final int mtrl_popupmenu_background = 0x7f070212;
  
  public static final int mtrl_popupmenu_background_overlay = 0x7f070213;
  
  /**
   * The switch thumb state names form ten consecutive ids, from 0x214 to 0x21d. Names that combine
   * two states in different orders, such as checked_unchecked and unchecked_checked, are separate
   * entries with unrelated positions.
   */
  public static final int mtrl_switch_thumb = 0x7f070214;
  
  public static final int mtrl_switch_thumb_checked = 0x7f070215;
  
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f070216;
  
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f070217;
  
  public static final int mtrl_switch_thumb_pressed = 0x7f070218;
  
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f070219;
  
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f07021a;
  
  public static final int mtrl_switch_thumb_unchecked = 0x7f07021b;
  
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f07021c;
  
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f07021d;
  
  public static final int mtrl_switch_track = 0x7f07021e;
  
  public static final int mtrl_switch_track_decoration = 0x7f07021f;
  
  public static final int mtrl_tabs_default_indicator = 0x7f070220;
  
  /**
   * The navbar_ run starts at 0x7f070221 (545, or 2131165729). Within each group, the bare name
   * precedes its _normal and _selected forms, giving three consecutive ids per group.
   */
  public static final int navbar_card_button_background = 0x7f070221;
  
  public static final int navbar_ic_digital_receipts = 0x7f070222;
  
  public static final int navbar_ic_digital_receipts_normal = 0x7f070223;
  
  public static final int navbar_ic_digital_receipts_selected = 0x7f070224;
  
  public static final int navbar_ic_landing = 0x7f070225;
  
  public static final int navbar_ic_landing_normal = 0x7f070226;
  
  public static final int navbar_ic_landing_selected = 0x7f070227;
  
  public static final int navbar_ic_landing_white = 0x7f070228;
  
  public static final int navbar_ic_more = 0x7f070229;
  
  public static final int navbar_ic_more_normal = 0x7f07022a;
  
  public static final int navbar_ic_more_selected = 0x7f07022b;
  
  public static final int navbar_ic_my_spar = 0x7f07022c;
  
  public static final int navbar_ic_my_spar_normal = 0x7f07022d;
  
  public static final int navbar_ic_my_spar_selected = 0x7f07022e;
  
  public static final int navbar_ic_shopping_lists = 0x7f07022f;
  
  public static final int navbar_ic_shopping_lists_normal = 0x7f070230;
  
  public static final int navbar_ic_shopping_lists_selected = 0x7f070231;
  
  /**
   * navigation_ sorts after navbar_ because 'i' follows 'b' at the fourth character. The value
   * continues at 0x232 without a gap.
   */
  public static final int navigation_bar_background = 0x7f070232;
  
  public static final int navigation_empty_icon = 0x7f070233;
  
  public static final int news_shadow = 0x7f070234;
  
  /**
   * The notification_ entries run from 0x235 to 0x240. The shorter bg sorts before bg_low, and
   * bg_low before bg_normal, so each variant lands immediately after its parent name.
   */
  public static final int notification_action_background = 0x7f070235;
  
  public static final int notification_bg = 0x7f070236;
  
  public static final int notification_bg_low = 0x7f070237;
  
  public static final int notification_bg_low_normal = 0x7f070238;
  
  public static final int notification_bg_low_pressed = 0x7f070239;
  
  public static final int notification_bg_normal = 0x7f07023a;
  
  public static final int notification_bg_normal_pressed = 0x7f07023b;
  
  public static final int notification_icon_background = 0x7f07023c;
  
  public static final int notification_oversize_large_icon_bg = 0x7f07023d;
  
  public static final int notification_template_icon_bg = 0x7f07023e;
  
  public static final int notification_template_icon_low_bg = 0x7f07023f;
  
  public static final int notification_tile_bg = 0x7f070240;
  
  public static final int notify_panel_notification_icon_bg = 0x7f070241;
  
  public static final int onboarding_connect_ssc_btn_apply_background = 0x7f070242;
  
  public static final int progress_bar_my_favourites = 0x7f070243;
  
  public static final int promotion_expired_background = 0x7f070244;
  
  public static final int red_rounded_corners = 0x7f070245;
  
  public static final int search_background = 0x7f070246;
  
  /**
   * These two names differ in one word, large against small, giving 0x247 and 0x248. Neither id
   * can be computed from the other except through this ordering, which holds only as long as the
   * set of names stays the same.
   */
  public static final int separator_barcode_large_numbers = 0x7f070247;
  
  public static final int separator_barcode_small_numbers = 0x7f070248;
  
  public static final int shop_map_info_window_background = 0x7f070249;
  
  public static final int shopping_list_delete_fade = 0x7f07024a;
  
  public static final int slider_background = 0x7f07024b;
  
  public static final int slider_thumb = 0x7f07024c;
  
  public static final int spar_edit_text_background = 0x7f07024d;
  
  public static final int spar_edit_text_background_focused = 0x7f07024e;
  
  public static final int spar_edit_text_background_selector = 0x7f07024f;
  
  public static final int splash_logo = 0x7f070250;
  
  public static final int tab_background_selector = 0x7f070251;
  
  public static final int tab_left_background_selector = 0x7f070252;
  
  public static final int tab_right_background_selector = 0x7f070253;
  
  public static final int tab_tailor_background_selector = 0x7f070254;
  
  /**
   * The six tag_ colour entries occupy 0x255 to 0x25a in alphabetical order: black, blue, green,
   * pink, red and yellow.
   */
  public static final int tag_black = 0x7f070255;
  
  public static final int tag_blue = 0x7f070256;
  
  public static final int tag_green = 0x7f070257;
  
  public static final int tag_pink = 0x7f070258;
  
  public static final int tag_red = 0x7f070259;
  
  public static final int tag_yellow = 0x7f07025a;
  
  /**
   * This value is 0x7f07025b, which is 603 in the low half, or 2131165787, placing it at position
   * 603 − 43 = 560.
   */
  public static final int test_level_drawable = 0x7f07025b;
  
  public static final int toolbar_shadow = 0x7f07025c;
  
  public static final int toolbar_up_indicator = 0x7f07025d;
  
  public static final int tooltip_frame_dark = 0x7f07025e;
  
  public static final int tooltip_frame_light = 0x7f07025f;
  
  /**
   * The base name takes 0x260, and its _disabled and _future forms follow at 0x261 and 0x262,
   * because 'd' < 'f'.
   */
  public static final int valid_to_view_background = 0x7f070260;
  
  public static final int valid_to_view_background_disabled = 0x7f070261;
  
  public static final int valid_to_view_background_future = 0x7f070262;
  
  public static final int widget_large_preview = 0x7f070263;
  
  /**
   * This is the highest value in the class: 0x7f070264, which is 612 in the low half, or
   * 2131165796. Its position, 612 − 43 = 569, makes it the 570th field, which matches one field
   * per step from 0x7f07002b.
   */
  public static final int widget_small_preview = 0x7f070264;
  
  /**
   * This empty private constructor is the only constructor, so the class cannot be instantiated
   * from outside. Since it declares no instance fields, an instance would hold nothing.
   */
  private R$drawable() {}
}
