/*
 * Maps 434 drawable names to int values, one public static final int field per name, with nothing
 * else in the class but a private constructor. Names are declared in ascending String order.
 * Values climb in that same order from 0x7f080007 to 0x7f0801b8, each exactly one above the field
 * before, so every value is distinct and a field's position fixes its number. Callers read the
 * fields directly, with no method or instance in between. Each field is a compile-time constant,
 * so the Java compiler copies its value into every class that reads it instead of loading it from
 * here at run time.
 */
package com.qb.qtranslator;

/**
 * The annotation covers the whole class, every field included. SuppressWarnings has SOURCE
 * retention, so it is dropped before run time and has no effect on the values or on how callers
 * read them.
 */
@SuppressWarnings("all")
public final class R$drawable {
  /**
   * Start of the table: 0x7f080007, or 2131230727 in decimal. Each field below is one higher than
   * the one before, so the field k places further down holds 0x7f080007 + k;
   * abc_btn_check_material, three places down, therefore holds 0x7f08000a. The upper part 0x7f08
   * is the same in every field. Because the top byte is 0x7f, the sign bit is clear and every
   * value is a positive int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  /**
   * Sorts after abc_ab_share_pack_mtrl_alpha because at the sixth character 'c' is above 'b', and
   * that order is what gives it the next value, 0x7f080008.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * The _000 and _015 suffixes are only part of the names and do not set the numbers. These two
   * fields take the consecutive values 0x7f08000c and 0x7f08000d, so a jump of 15 in the suffix
   * leaves no gap in the value.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * Same pattern with a wider gap: suffixes 00001 and 00012 still map to neighbouring values,
   * 0x7f080014 and 0x7f080015.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_voice_search_api_material = 0x7f080028;

  public static final int abc_item_background_holo_dark = 0x7f080029;

  public static final int abc_item_background_holo_light = 0x7f08002a;

  public static final int abc_list_divider_material = 0x7f08002b;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

  public static final int abc_list_focused_holo = 0x7f08002d;

  public static final int abc_list_longpressed_holo = 0x7f08002e;

  public static final int abc_list_pressed_holo_dark = 0x7f08002f;

  public static final int abc_list_pressed_holo_light = 0x7f080030;

  /**
   * Three name groups share the prefix abc_list_selector_. background_transition sorts first
   * because 'b' is below both 'd' and 'h', so it holds the lowest of their values, 0x7f080031.
   * Inside each group the dark name comes before the light one, since 'd' is below 'l', and the
   * six values run without a gap to 0x7f080036.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

  public static final int abc_list_selector_holo_dark = 0x7f080035;

  public static final int abc_list_selector_holo_light = 0x7f080036;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

  public static final int abc_popup_background_mtrl_mult = 0x7f080038;

  public static final int abc_ratingbar_indicator_material = 0x7f080039;

  public static final int abc_ratingbar_material = 0x7f08003a;

  public static final int abc_ratingbar_small_material = 0x7f08003b;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

  public static final int abc_seekbar_thumb_material = 0x7f080041;

  public static final int abc_seekbar_tick_mark_material = 0x7f080042;

  public static final int abc_seekbar_track_material = 0x7f080043;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

  public static final int abc_spinner_textfield_background_material = 0x7f080045;

  public static final int abc_star_black_48dp = 0x7f080046;

  public static final int abc_star_half_black_48dp = 0x7f080047;

  public static final int abc_switch_thumb_material = 0x7f080048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

  public static final int abc_tab_indicator_material = 0x7f08004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

  /**
   * abc_text_cursor_material and the abc_text_select_handle fields sort before every abc_textfield
   * field because '_' (0x5F) is below 'f' (0x66). They take 0x7f08004c to 0x7f08004f, and the
   * first textfield name follows at 0x7f080050.
   */
  public static final int abc_text_cursor_material = 0x7f08004c;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  /**
   * Last of the 79 fields whose names start with abc_, which cover 0x7f080007 to 0x7f080055. Since
   * 0x55 − 0x07 = 78 steps, the block is contiguous.
   */
  public static final int abc_vector_test = 0x7f080055;

  /**
   * Sorts after abc_vector_test because at the second character 'c' is above 'b', so it continues
   * the run at 0x7f080056.
   */
  public static final int account_destroy = 0x7f080056;

  public static final int account_destroy_agree = 0x7f080057;

  public static final int account_round_corner = 0x7f080058;

  public static final int account_round_corner_disable = 0x7f080059;

  public static final int alert_background = 0x7f08005a;

  public static final int alert_bottom_background = 0x7f08005b;

  public static final int alert_preview_background = 0x7f08005c;

  public static final int ar_tips_background = 0x7f08005d;

  public static final int asi_recite_tips_background = 0x7f08005e;

  public static final int avd_hide_password = 0x7f08005f;

  public static final int avd_show_password = 0x7f080060;

  public static final int background_search_lang_focused = 0x7f080061;

  public static final int background_search_lang_unfocused = 0x7f080062;

  public static final int banner_dot_selected = 0x7f080063;

  public static final int banner_dot_unselected = 0x7f080064;

  public static final int bg_operate_window = 0x7f080065;

  public static final int bg_video_category_focus = 0x7f080066;

  public static final int bg_video_category_unfocus = 0x7f080067;

  public static final int black_ball = 0x7f080068;

  public static final int blur_mask = 0x7f080069;

  /**
   * The four btn_checkbox names take 0x7f08006a to 0x7f08006d and sort before the four btn_radio
   * names, 0x7f08006e to 0x7f080071, because 'c' is below 'r'. Within each set, a shorter stem
   * such as btn_checkbox_checked_mtrl precedes btn_checkbox_checked_to_unchecked_mtrl_animation,
   * since 'm' is below 't'.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08006a;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006b;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08006c;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08006d;

  public static final int btn_radio_off_mtrl = 0x7f08006e;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08006f;

  public static final int btn_radio_on_mtrl = 0x7f080070;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080071;

  public static final int bubble_gray_background = 0x7f080072;

  public static final int bubble_gray_press_background = 0x7f080073;

  public static final int bubble_gray_selector = 0x7f080074;

  public static final int bubble_placeholder_bg = 0x7f080075;

  public static final int bubble_purple_background = 0x7f080076;

  public static final int bubble_purple_press_background = 0x7f080077;

  public static final int bubble_purple_selector = 0x7f080078;

  public static final int bubble_tag_background = 0x7f080079;

  public static final int card_sound_anim = 0x7f08007a;

  public static final int card_switch_card_btn = 0x7f08007b;

  public static final int card_switch_list_btn = 0x7f08007c;

  public static final int chat_button_status = 0x7f08007d;

  public static final int chat_camera_bg = 0x7f08007e;

  public static final int chat_group_tips_bg = 0x7f08007f;

  public static final int chat_keyboard = 0x7f080080;

  public static final int chat_location_bg = 0x7f080081;

  public static final int chat_receive_bottom_corner_bg = 0x7f080082;

  public static final int chat_sender_bottom_corner_bg = 0x7f080083;

  public static final int chat_voice = 0x7f080084;

  public static final int chat_voice_input_background = 0x7f080085;

  public static final int chat_voice_input_background_pressed = 0x7f080086;

  public static final int chat_voice_input_button = 0x7f080087;

  public static final int checkbox_selected = 0x7f080088;

  public static final int checkbox_unselected = 0x7f080089;

  /**
   * A name that is a prefix of another sorts before it, so circle gets 0x7f08008a and circle_white
   * gets the next value, 0x7f08008b. The same rule places flash before flash_circle and qq before
   * qq_login_selector further down.
   */
  public static final int circle = 0x7f08008a;

  public static final int circle_white = 0x7f08008b;

  public static final int clipboard_close_btn = 0x7f08008c;

  public static final int clipboard_copy_btn = 0x7f08008d;

  public static final int clipboard_play_btn = 0x7f08008e;

  public static final int cloud_text_shape = 0x7f08008f;

  public static final int color_loading = 0x7f080090;

  public static final int common_dict_play_anim = 0x7f080091;

  public static final int continue_play_bg = 0x7f080092;

  public static final int crossbar_text_choose_shape = 0x7f080093;

  public static final int crossbar_text_shape = 0x7f080094;

  /**
   * Sorts before the design_ names because at the third character 'f' is below 's'. It holds
   * 0x7f080095, and design_bottom_navigation_item_background follows at 0x7f080096.
   */
  public static final int default_ptr_flip = 0x7f080095;

  public static final int design_bottom_navigation_item_background = 0x7f080096;

  public static final int design_fab_background = 0x7f080097;

  public static final int design_ic_visibility = 0x7f080098;

  public static final int design_ic_visibility_off = 0x7f080099;

  public static final int design_password_eye = 0x7f08009a;

  public static final int design_snackbar_background = 0x7f08009b;

  public static final int dict_more_btn = 0x7f08009c;

  public static final int dict_play_btn = 0x7f08009d;

  public static final int dlg_edit_shape = 0x7f08009e;

  public static final int dlg_switch_shape = 0x7f08009f;

  public static final int dot_in = 0x7f0800a0;

  public static final int dot_out = 0x7f0800a1;

  public static final int dub_background_init = 0x7f0800a2;

  public static final int dub_background_normal = 0x7f0800a3;

  public static final int dub_background_pressed = 0x7f0800a4;

  public static final int dub_select_circle = 0x7f0800a5;

  public static final int dub_select_circle_checked = 0x7f0800a6;

  public static final int dub_share_type = 0x7f0800a7;

  public static final int edit_chat_shape = 0x7f0800a8;

  public static final int edit_cursor = 0x7f0800a9;

  public static final int edit_door_frame_shape = 0x7f0800aa;

  public static final int edit_shape = 0x7f0800ab;

  public static final int edit_tips_border = 0x7f0800ac;

  public static final int edit_translation_btn_shape = 0x7f0800ad;

  /**
   * The three env_ names take 0x7f0800ae to 0x7f0800b0 in the order debug, other, pre_publish,
   * because 'd', 'o' and 'p' ascend.
   */
  public static final int env_debug = 0x7f0800ae;

  public static final int env_other = 0x7f0800af;

  public static final int env_pre_publish = 0x7f0800b0;

  /**
   * Start of the 28 fields sharing the exo_ prefix, which run from 0x7f0800b1 here to
   * exo_notification_stop at 0x7f0800cc. Inside the run the controls, edit, icon and notification
   * names keep alphabetical order. For example, exo_controls_play is 0x7f0800b6 while
   * exo_icon_play is 0x7f0800c1.
   */
  public static final int exo_controls_fastforward = 0x7f0800b1;

  public static final int exo_controls_fullscreen_enter = 0x7f0800b2;

  public static final int exo_controls_fullscreen_exit = 0x7f0800b3;

  public static final int exo_controls_next = 0x7f0800b4;

  public static final int exo_controls_pause = 0x7f0800b5;

  public static final int exo_controls_play = 0x7f0800b6;

  public static final int exo_controls_previous = 0x7f0800b7;

  public static final int exo_controls_repeat_all = 0x7f0800b8;

  public static final int exo_controls_repeat_off = 0x7f0800b9;

  public static final int exo_controls_repeat_one = 0x7f0800ba;

  public static final int exo_controls_rewind = 0x7f0800bb;

  public static final int exo_controls_shuffle = 0x7f0800bc;

  public static final int exo_edit_mode_logo = 0x7f0800bd;

  public static final int exo_icon_fastforward = 0x7f0800be;

  public static final int exo_icon_next = 0x7f0800bf;

  public static final int exo_icon_pause = 0x7f0800c0;

  public static final int exo_icon_play = 0x7f0800c1;

  public static final int exo_icon_previous = 0x7f0800c2;

  public static final int exo_icon_rewind = 0x7f0800c3;

  public static final int exo_icon_stop = 0x7f0800c4;

  public static final int exo_notification_fastforward = 0x7f0800c5;

  public static final int exo_notification_next = 0x7f0800c6;

  public static final int exo_notification_pause = 0x7f0800c7;

  public static final int exo_notification_play = 0x7f0800c8;

  public static final int exo_notification_previous = 0x7f0800c9;

  public static final int exo_notification_rewind = 0x7f0800ca;

  public static final int exo_notification_small_icon = 0x7f0800cb;

  public static final int exo_notification_stop = 0x7f0800cc;

  public static final int fav_item_shape_normal = 0x7f0800cd;

  public static final int fav_item_shape_press = 0x7f0800ce;

  public static final int fav_last_item_shape_normal = 0x7f0800cf;

  public static final int fav_last_item_shape_press = 0x7f0800d0;

  public static final int flash = 0x7f0800d1;

  public static final int flash_circle = 0x7f0800d2;

  public static final int float_menu_shader_shape = 0x7f0800d3;

  public static final int float_menu_shader_shape_arrow_up = 0x7f0800d4;

  public static final int float_menu_shape = 0x7f0800d5;

  public static final int free_flow_bg = 0x7f0800d6;

  public static final int gradient_from_translucent_to_black = 0x7f0800d7;

  public static final int gradient_mask_image = 0x7f0800d8;

  /**
   * Every ic_ name sorts before every icon_ name because '_' is below 'o'. The ic_ run therefore
   * fills 0x7f0800d9 through 0x7f0800e6, and icon_circle_loading follows at 0x7f0800e7.
   */
  public static final int ic_clock_black_24dp = 0x7f0800d9;

  public static final int ic_fullscreen_exit_white_36dp = 0x7f0800da;

  public static final int ic_keyboard_black_24dp = 0x7f0800db;

  public static final int ic_mtrl_checked_circle = 0x7f0800dc;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800dd;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800de;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800df;

  public static final int ic_nav_close = 0x7f0800e0;

  public static final int ic_pause_white_36dp = 0x7f0800e1;

  public static final int ic_play_arrow_white_36dp = 0x7f0800e2;

  public static final int ic_setting_arrow_right = 0x7f0800e3;

  public static final int ic_setting_log_upload_failed = 0x7f0800e4;

  public static final int ic_setting_log_upload_success = 0x7f0800e5;

  public static final int ic_setting_log_uploading = 0x7f0800e6;

  public static final int icon_circle_loading = 0x7f0800e7;

  public static final int icon_circle_page_loading = 0x7f0800e8;

  public static final int icon_ocr_background = 0x7f0800e9;

  public static final int icon_ocr_background_pressed = 0x7f0800ea;

  public static final int img_choose = 0x7f0800eb;

  /**
   * The numbered img_loading fields form a run with no gaps: img_loadingNN holds 0x7f0800eb + NN.
   * So img_loading01 is 0x7f0800ec, img_loading05 is 0x7f0800f0, and the last, img_loading08, is
   * 0x7f0800f3. Zero padding keeps string order and numeric order the same.
   */
  public static final int img_loading01 = 0x7f0800ec;

  public static final int img_loading02 = 0x7f0800ed;

  public static final int img_loading03 = 0x7f0800ee;

  public static final int img_loading04 = 0x7f0800ef;

  public static final int img_loading05 = 0x7f0800f0;

  public static final int img_loading06 = 0x7f0800f1;

  public static final int img_loading07 = 0x7f0800f2;

  public static final int img_loading08 = 0x7f0800f3;

  public static final int img_share_log = 0x7f0800f4;

  public static final int indicator_arrow = 0x7f0800f5;

  public static final int indicator_bg_bottom = 0x7f0800f6;

  public static final int indicator_bg_top = 0x7f0800f7;

  public static final int library_background = 0x7f0800f8;

  public static final int line_drawable = 0x7f0800f9;

  public static final int lockscreen_button_background = 0x7f0800fa;

  public static final int lockscreen_edit_cursor = 0x7f0800fb;

  public static final int lockscreen_search_lang_focused = 0x7f0800fc;

  public static final int lockscreen_search_lang_unfocused = 0x7f0800fd;

  public static final int main_list_si_item_bottom_shape = 0x7f0800fe;

  public static final int main_ui_item_loading = 0x7f0800ff;

  public static final int mascot_cat = 0x7f080100;

  public static final int material_cursor_drawable = 0x7f080101;

  public static final int material_ic_calendar_black_24dp = 0x7f080102;

  public static final int material_ic_clear_black_24dp = 0x7f080103;

  public static final int material_ic_edit_black_24dp = 0x7f080104;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080105;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080106;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080107;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080108;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080109;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08010a;

  public static final int microphone_animation = 0x7f08010b;

  public static final int mtrl_dialog_background = 0x7f08010c;

  public static final int mtrl_dropdown_arrow = 0x7f08010d;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08010e;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08010f;

  public static final int mtrl_ic_cancel = 0x7f080110;

  public static final int mtrl_ic_error = 0x7f080111;

  public static final int mtrl_popupmenu_background = 0x7f080112;

  public static final int mtrl_popupmenu_background_dark = 0x7f080113;

  public static final int mtrl_tabs_default_indicator = 0x7f080114;

  public static final int navigation_empty_icon = 0x7f080115;

  public static final int notification_action_background = 0x7f080116;

  public static final int notification_bg = 0x7f080117;

  public static final int notification_bg_low = 0x7f080118;

  public static final int notification_bg_low_normal = 0x7f080119;

  public static final int notification_bg_low_pressed = 0x7f08011a;

  public static final int notification_bg_normal = 0x7f08011b;

  public static final int notification_bg_normal_pressed = 0x7f08011c;

  public static final int notification_icon_background = 0x7f08011d;

  public static final int notification_launch_shape = 0x7f08011e;

  public static final int notification_template_icon_bg = 0x7f08011f;

  public static final int notification_template_icon_low_bg = 0x7f080120;

  public static final int notification_tile_bg = 0x7f080121;

  /**
   * Sorts after every notification_ name because at the sixth character 'y' is above 'i'. It
   * follows notification_tile_bg and holds 0x7f080122.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f080122;

  public static final int ocr_background_selector = 0x7f080123;

  public static final int ocr_double_lang_background = 0x7f080124;

  public static final int ocr_lang_type_background = 0x7f080125;

  public static final int ocr_loading = 0x7f080126;

  public static final int ocr_realtime_trans_switch = 0x7f080127;

  public static final int ocr_round_white_bg = 0x7f080128;

  public static final int ocr_take_pic_button = 0x7f080129;

  public static final int ocr_word_background = 0x7f08012a;

  public static final int ocr_word_background_lock = 0x7f08012b;

  public static final int ocr_word_background_unlock = 0x7f08012c;

  /**
   * Sorts after the three ocr_word_background names because 'l' is above 'b', so it takes
   * 0x7f08012d. Among those three, the bare ocr_word_background precedes its _lock and _unlock
   * variants because a prefix sorts first.
   */
  public static final int ocr_word_lock = 0x7f08012d;

  public static final int oral_play_bg = 0x7f08012e;

  public static final int oval_tip_shape = 0x7f08012f;

  public static final int provision_drawable = 0x7f080130;

  public static final int pull_up_si_arrow = 0x7f080131;

  public static final int qq = 0x7f080132;

  public static final int qq_login_selector = 0x7f080133;

  public static final int qq_unchecked = 0x7f080134;

  public static final int rating_bar_progress_drawable = 0x7f080135;

  public static final int rating_dialog_background = 0x7f080136;

  public static final int rating_star_empty = 0x7f080137;

  public static final int rating_star_full = 0x7f080138;

  public static final int round_corner = 0x7f080139;

  public static final int round_corner_purple_background = 0x7f08013a;

  public static final int round_gray_bg = 0x7f08013b;

  public static final int round_purple_background = 0x7f08013c;

  public static final int round_purple_background_disable = 0x7f08013d;

  public static final int round_white_bg = 0x7f08013e;

  /**
   * round_white_bg (0x7f08013e) precedes rounded_button (0x7f08013f) because at the sixth
   * character '_' is below 'e'. Names that differ only by such separators still get distinct,
   * ordered values.
   */
  public static final int rounded_button = 0x7f08013f;

  public static final int seek_bar_bg = 0x7f080140;

  public static final int seek_bar_thumb = 0x7f080141;

  /**
   * Sorts before the selector_ names because at the seventh character 'i' is below 'o'. It holds
   * 0x7f080142, and selector_border_btn follows at 0x7f080143.
   */
  public static final int selection_band_overlay = 0x7f080142;

  public static final int selector_border_btn = 0x7f080143;

  public static final int selector_clipboard_text_color = 0x7f080144;

  public static final int selector_copy_tips_bg = 0x7f080145;

  public static final int selector_library_add = 0x7f080146;

  public static final int selector_video_favor = 0x7f080147;

  public static final int setting_bg_bottom_dialog = 0x7f080148;

  public static final int setting_bg_normal_button = 0x7f080149;

  public static final int setting_bg_round = 0x7f08014a;

  /**
   * The shape_ names run from 0x7f08014b to 0x7f08015a, 16 fields in all.
   * shape_bg_top_round_white_15 precedes shape_border_btn_d because in bg versus bo, 'g' is below
   * 'o'.
   */
  public static final int shape_bg_oval_accent = 0x7f08014b;

  public static final int shape_bg_round_white_5 = 0x7f08014c;

  public static final int shape_bg_top_round_white_15 = 0x7f08014d;

  public static final int shape_border_btn_d = 0x7f08014e;

  public static final int shape_border_btn_n = 0x7f08014f;

  public static final int shape_border_btn_p = 0x7f080150;

  public static final int shape_input_cursor = 0x7f080151;

  public static final int shape_ocr_popup_bg = 0x7f080152;

  public static final int shape_ocr_popup_lang_bg = 0x7f080153;

  public static final int shape_popup_bg = 0x7f080154;

  public static final int shape_poster_share_edit_bg = 0x7f080155;

  public static final int shape_poster_text_bg = 0x7f080156;

  public static final int shape_poster_tips_bg = 0x7f080157;

  public static final int shape_practice_control_bg = 0x7f080158;

  public static final int shape_practice_detail_bg = 0x7f080159;

  public static final int shape_practice_list_bg = 0x7f08015a;

  /**
   * Sits between the shape_ names and the si_ names, after them because 'r' is above 'p' and
   * before them because 'h' is below 'i', so it takes 0x7f08015b.
   */
  public static final int share_via_barcode = 0x7f08015b;

  public static final int si_bubble_wave_animation = 0x7f08015c;

  public static final int si_home_animation = 0x7f08015d;

  public static final int si_mask_en_bottom = 0x7f08015e;

  public static final int si_mask_en_top = 0x7f08015f;

  public static final int si_mask_zh_bottom = 0x7f080160;

  public static final int si_mask_zh_top = 0x7f080161;

  public static final int si_shape = 0x7f080162;

  /**
   * Because every field here is a constant expression and no two values repeat, any set of these
   * fields can serve as case labels in one switch without a duplicate-label error.
   */
  public static final int small_video_progress_horizontal = 0x7f080163;

  public static final int sonic_ui_shape = 0x7f080164;

  public static final int sonic_ui_tips_shape = 0x7f080165;

  public static final int tab_line = 0x7f080166;

  public static final int test_custom_background = 0x7f080167;

  public static final int test_level_drawable = 0x7f080168;

  public static final int text_btn_shape2 = 0x7f080169;

  public static final int timbre_selector = 0x7f08016a;

  public static final int tips_round_corner = 0x7f08016b;

  public static final int toast_hy_bg = 0x7f08016c;

  public static final int toast_tips_background = 0x7f08016d;

  /**
   * First of 60 numbered tongchuan fields, with no gaps: tongchuan_000NN holds 0x7f08016e + NN. So
   * tongchuan_00010 is 0x7f080178 and tongchuan_00059 is 0x7f0801a9. The five-digit zero padding
   * keeps string order equal to numeric order.
   */
  public static final int tongchuan_00000 = 0x7f08016e;

  public static final int tongchuan_00001 = 0x7f08016f;

  public static final int tongchuan_00002 = 0x7f080170;

  public static final int tongchuan_00003 = 0x7f080171;

  public static final int tongchuan_00004 = 0x7f080172;

  public static final int tongchuan_00005 = 0x7f080173;

  public static final int tongchuan_00006 = 0x7f080174;

  public static final int tongchuan_00007 = 0x7f080175;

  public static final int tongchuan_00008 = 0x7f080176;

  public static final int tongchuan_00009 = 0x7f080177;

  public static final int tongchuan_00010 = 0x7f080178;

  public static final int tongchuan_00011 = 0x7f080179;

  public static final int tongchuan_00012 = 0x7f08017a;

  public static final int tongchuan_00013 = 0x7f08017b;

  public static final int tongchuan_00014 = 0x7f08017c;

  public static final int tongchuan_00015 = 0x7f08017d;

  public static final int tongchuan_00016 = 0x7f08017e;

  public static final int tongchuan_00017 = 0x7f08017f;

  public static final int tongchuan_00018 = 0x7f080180;

  public static final int tongchuan_00019 = 0x7f080181;

  public static final int tongchuan_00020 = 0x7f080182;

  public static final int tongchuan_00021 = 0x7f080183;

  public static final int tongchuan_00022 = 0x7f080184;

  public static final int tongchuan_00023 = 0x7f080185;

  public static final int tongchuan_00024 = 0x7f080186;

  public static final int tongchuan_00025 = 0x7f080187;

  public static final int tongchuan_00026 = 0x7f080188;

  public static final int tongchuan_00027 = 0x7f080189;

  public static final int tongchuan_00028 = 0x7f08018a;

  public static final int tongchuan_00029 = 0x7f08018b;

  public static final int tongchuan_00030 = 0x7f08018c;

  public static final int tongchuan_00031 = 0x7f08018d;

  public static final int tongchuan_00032 = 0x7f08018e;

  public static final int tongchuan_00033 = 0x7f08018f;

  public static final int tongchuan_00034 = 0x7f080190;

  public static final int tongchuan_00035 = 0x7f080191;

  public static final int tongchuan_00036 = 0x7f080192;

  public static final int tongchuan_00037 = 0x7f080193;

  public static final int tongchuan_00038 = 0x7f080194;

  public static final int tongchuan_00039 = 0x7f080195;

  public static final int tongchuan_00040 = 0x7f080196;

  public static final int tongchuan_00041 = 0x7f080197;

  public static final int tongchuan_00042 = 0x7f080198;

  public static final int tongchuan_00043 = 0x7f080199;

  public static final int tongchuan_00044 = 0x7f08019a;

  public static final int tongchuan_00045 = 0x7f08019b;

  public static final int tongchuan_00046 = 0x7f08019c;

  public static final int tongchuan_00047 = 0x7f08019d;

  public static final int tongchuan_00048 = 0x7f08019e;

  public static final int tongchuan_00049 = 0x7f08019f;

  public static final int tongchuan_00050 = 0x7f0801a0;

  public static final int tongchuan_00051 = 0x7f0801a1;

  public static final int tongchuan_00052 = 0x7f0801a2;

  public static final int tongchuan_00053 = 0x7f0801a3;

  public static final int tongchuan_00054 = 0x7f0801a4;

  public static final int tongchuan_00055 = 0x7f0801a5;

  public static final int tongchuan_00056 = 0x7f0801a6;

  public static final int tongchuan_00057 = 0x7f0801a7;

  public static final int tongchuan_00058 = 0x7f0801a8;

  public static final int tongchuan_00059 = 0x7f0801a9;

  /**
   * Follows tongchuan_00059 directly at 0x7f0801aa because at the third character 'o' is above
   * 'n'. tooltip_frame_light takes 0x7f0801ab.
   */
  public static final int tooltip_frame_dark = 0x7f0801aa;

  public static final int tooltip_frame_light = 0x7f0801ab;

  /**
   * The four trash fields are consecutive: trashN holds 0x7f0801ab + N, so trash01 is 0x7f0801ac
   * and trash04 is 0x7f0801af.
   */
  public static final int trash01 = 0x7f0801ac;

  public static final int trash02 = 0x7f0801ad;

  public static final int trash03 = 0x7f0801ae;

  public static final int trash04 = 0x7f0801af;

  /**
   * wechat, wechat_login_selector and wechat_unchecked take 0x7f0801b0 to 0x7f0801b2, with the
   * bare prefix first.
   */
  public static final int wechat = 0x7f0801b0;

  public static final int wechat_login_selector = 0x7f0801b1;

  public static final int wechat_unchecked = 0x7f0801b2;

  public static final int widget_module_kprogresshud_spinner = 0x7f0801b3;

  public static final int wm_account_log_upload_fail = 0x7f0801b4;

  public static final int wm_account_log_upload_logo = 0x7f0801b5;

  public static final int wm_account_log_upload_success = 0x7f0801b6;

  public static final int word_king_play_bg = 0x7f0801b7;

  /**
   * End of the table: 0x7f0801b8, or 2131231160 in decimal. The span from 0x7f080007 is 433 steps,
   * which matches 434 fields with no gap. Because readers hold copied values, a class compiled
   * against an older value here keeps that old number until it is compiled again.
   */
  public static final int word_sync_btn = 0x7f0801b8;

  /**
   * Private and empty, and no code in the class calls it, so no instance is ever made. The fields
   * are static, so reading them needs none.
   */
  private R$drawable() {
  }
}
