/*
 * Gives each string resource a fixed int ID, one public static final field per resource name. Code
 * passes the ID to Android calls such as Context.getString(int) or TextView.setText(int), and the
 * platform looks up the text for the current configuration. The class holds no state and no logic:
 * all 866 values are compile-time constants that are set once and never change. The values share
 * the high bits 0x7f11 and rise by one per field in declaration order, from 0x7f110000 to
 * 0x7f110361. The names run in sorted character order alongside them. The private constructor
 * keeps the type from being instantiated.
 */
package com.qb.qtranslator;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so the fields are reached only statically, as R$string.name. Each field is a
 * constant variable, so javac copies its value into every class that reads it. A value changed
 * here therefore reaches those callers only once they are recompiled too.
 */
public final class R$string {
  /**
   * Android resource IDs pack a package byte, a type byte and a 16-bit entry index. Every field
   * here shares 0x7f and 0x11 in the top two bytes, so only the low 16 bits differ. This first
   * field takes entry 0, and each later field takes the next entry, so a field's entry index
   * equals the number of fields declared above it.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  /**
   * Entry 1: 0x7f110001 minus the base 0x7f110000 is 1, one above the field before it. Because the
   * values only rise, no two fields share a value, and an ID maps back to exactly one name.
   */
  public static final int abc_action_bar_up_description = 0x7f110001;

  /**
   * Every value is a positive int. The largest, 0x7f110361, is below Integer.MAX_VALUE
   * (0x7fffffff), so storing or comparing these IDs as signed ints never flips a sign.
   */
  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  /**
   * 0x0a is 10, so ten fields, entries 0 through 9, are declared above this one.
   */
  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  /**
   * This is the last of the 27 abc_ entries, which fill 0x00 through 0x1a. 0x1a is 26, and
   * counting from 0 gives 27 IDs. The block stays contiguous because every abc_ name sorts after
   * the names before it and before the next name, about.
   */
  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * about follows the abc_ run because, compared character by character, c (0x63) comes before o
   * (0x6f) in the third position. Its entry is 0x1b, or 27, one past entries 0 through 26.
   */
  public static final int about = 0x7f11001b;

  public static final int about_copyright_chinese = 0x7f11001c;

  public static final int about_copyright_english = 0x7f11001d;

  public static final int about_copyright_title = 0x7f11001e;

  public static final int about_software = 0x7f11001f;

  public static final int action_settings = 0x7f110020;

  public static final int active_dualsim = 0x7f110021;

  public static final int allow_private_push = 0x7f110022;

  public static final int already_copy = 0x7f110023;

  public static final int already_copy_translation = 0x7f110024;

  public static final int androidx_startup = 0x7f110025;

  /**
   * 0x26 is 38, so 38 fields come before app_name. A name that is a prefix of another sorts first,
   * so app_name takes 0x26 and app_name_chinese takes 0x27 right after it.
   */
  public static final int app_name = 0x7f110026;

  public static final int app_name_chinese = 0x7f110027;

  public static final int app_picker_name = 0x7f110028;

  public static final int app_privacy = 0x7f110029;

  public static final int app_privacy_title = 0x7f11002a;

  public static final int app_terminate_alert = 0x7f11002b;

  public static final int appbar_scrolling_view_behavior = 0x7f11002c;

  public static final int ar_device_shake = 0x7f11002d;

  public static final int ar_tips = 0x7f11002e;

  public static final int ar_translator = 0x7f11002f;

  public static final int auto_fav_dictionary = 0x7f110030;

  public static final int auto_playing_translation = 0x7f110031;

  public static final int bookmark_picker_name = 0x7f110032;

  public static final int bottom_sheet_behavior = 0x7f110033;

  public static final int bottomsheet_action_expand_halfway = 0x7f110034;

  /**
   * Opens a run of 23 button_ entries, 0x35 to 0x4b. 0x4b minus 0x35 is 0x16, or 22, plus one for
   * the first. Within the run the order follows the text after button_, so button_cancel (0x38)
   * precedes button_ok (0x3e).
   */
  public static final int button_add_calendar = 0x7f110035;

  public static final int button_add_contact = 0x7f110036;

  public static final int button_book_search = 0x7f110037;

  public static final int button_cancel = 0x7f110038;

  public static final int button_custom_product_search = 0x7f110039;

  public static final int button_dial = 0x7f11003a;

  public static final int button_email = 0x7f11003b;

  public static final int button_get_directions = 0x7f11003c;

  public static final int button_mms = 0x7f11003d;

  public static final int button_ok = 0x7f11003e;

  public static final int button_open_browser = 0x7f11003f;

  public static final int button_product_search = 0x7f110040;

  public static final int button_search_book_contents = 0x7f110041;

  public static final int button_share_app = 0x7f110042;

  public static final int button_share_bookmark = 0x7f110043;

  public static final int button_share_by_email = 0x7f110044;

  public static final int button_share_by_sms = 0x7f110045;

  public static final int button_share_clipboard = 0x7f110046;

  public static final int button_share_contact = 0x7f110047;

  public static final int button_show_map = 0x7f110048;

  public static final int button_sms = 0x7f110049;

  public static final int button_web_search = 0x7f11004a;

  public static final int button_wifi = 0x7f11004b;

  public static final int camera_translation = 0x7f11004c;

  /**
   * cancel, cancel_all and cancel_login take 0x4d, 0x4e and 0x4f. The bare name comes first, then
   * the suffixed names in the order of their suffixes, a before l.
   */
  public static final int cancel = 0x7f11004d;

  public static final int cancel_all = 0x7f11004e;

  public static final int cancel_login = 0x7f11004f;

  public static final int change_lan_error = 0x7f110050;

  /**
   * The three character_counter_ entries take 0x51 to 0x53. content_description precedes
   * overflowed_content_description because c sorts before o, and pattern comes last.
   */
  public static final int character_counter_content_description = 0x7f110051;

  public static final int character_counter_overflowed_content_description = 0x7f110052;

  public static final int character_counter_pattern = 0x7f110053;

  public static final int chat_invitation_join = 0x7f110054;

  public static final int chat_modify_fail = 0x7f110055;

  public static final int chat_modify_role_check = 0x7f110056;

  public static final int chat_share_qrcode = 0x7f110057;

  public static final int chat_share_whatsapp_tips = 0x7f110058;

  /**
   * chinese opens a run of six entries, 0x59 to 0x5e: the bare word followed by its five chinese_
   * names, which stay together because the bare word is their shared prefix.
   */
  public static final int chinese = 0x7f110059;

  public static final int chinese_btn_normal_tip = 0x7f11005a;

  public static final int chinese_click_translate_tip = 0x7f11005b;

  public static final int chinese_please_speaking = 0x7f11005c;

  /**
   * Here realse sorts ahead of release, since a (0x61) comes before l (0x6c) in the third letter.
   * So the slide tip at 0x5d precedes the end tip at 0x5e. In groups whose names read
   * release_slide, the slide tip comes after release_end instead, so the two tips do not sit at
   * the same offsets in every language group.
   */
  public static final int chinese_realse_slide_tip = 0x7f11005d;

  public static final int chinese_release_end_tip = 0x7f11005e;

  public static final int chip_text = 0x7f11005f;

  public static final int choose_default_recite_translate = 0x7f110060;

  public static final int choose_recite_allow = 0x7f110061;

  /**
   * choose_recite_rate sorts right before its speed variants because it is their prefix. It takes
   * 0x62, and the five speeds fill 0x63 to 0x67.
   */
  public static final int choose_recite_rate = 0x7f110062;

  /**
   * The five speed entries take consecutive IDs, so speed_n sits at 0x62 + n; for example, speed_3
   * is 0x62 + 3 = 0x65. This spacing holds only while no other name sorts between them, so code
   * should still name each field rather than compute one.
   */
  public static final int choose_recite_rate_speed_1 = 0x7f110063;

  public static final int choose_recite_rate_speed_2 = 0x7f110064;

  public static final int choose_recite_rate_speed_3 = 0x7f110065;

  public static final int choose_recite_rate_speed_4 = 0x7f110066;

  public static final int choose_recite_rate_speed_5 = 0x7f110067;

  /**
   * The four clear_ entries, 0x68 to 0x6b, sort by the text after clear_, with clear_history
   * before clear_history_tips as its prefix. click_to_switch_tips follows at 0x6c because e comes
   * before i in the third letter.
   */
  public static final int clear_all_trans_records = 0x7f110068;

  public static final int clear_history = 0x7f110069;

  public static final int clear_history_tips = 0x7f11006a;

  public static final int clear_text_end_icon_content_description = 0x7f11006b;

  public static final int click_to_switch_tips = 0x7f11006c;

  public static final int clipboard_copy_text = 0x7f11006d;

  public static final int clipboard_original = 0x7f11006e;

  public static final int clipboard_search_in_app = 0x7f11006f;

  /**
   * The six clipboard_setting_ entries run 0x70 to 0x75. switch comes before switch_off and
   * switch_on as their shorter prefix. switch_off (0x73) precedes switch_on (0x74) because f sorts
   * before n.
   */
  public static final int clipboard_setting_ch_switch = 0x7f110070;

  public static final int clipboard_setting_info = 0x7f110071;

  public static final int clipboard_setting_switch = 0x7f110072;

  public static final int clipboard_setting_switch_off = 0x7f110073;

  public static final int clipboard_setting_switch_on = 0x7f110074;

  public static final int clipboard_setting_title = 0x7f110075;

  public static final int clipboard_show_more = 0x7f110076;

  public static final int clipboard_translation = 0x7f110077;

  public static final int close_drawer = 0x7f110078;

  public static final int close_sheet = 0x7f110079;

  public static final int collect_success = 0x7f11007a;

  public static final int collection = 0x7f11007b;

  /**
   * Resources.getString(int) resolves one of these IDs to the text for the current locale. An int
   * that matches no resource in the app makes that call throw Resources.NotFoundException, so only
   * values from this table should be passed in.
   */
  public static final int confirm = 0x7f11007c;

  /**
   * content_illegal at 0x7d precedes the six contents_ entries at 0x7e to 0x83. After content, an
   * underscore (0x5f) sorts before s (0x73).
   */
  public static final int content_illegal = 0x7f11007d;

  public static final int contents_contact = 0x7f11007e;

  public static final int contents_email = 0x7f11007f;

  public static final int contents_location = 0x7f110080;

  public static final int contents_phone = 0x7f110081;

  public static final int contents_sms = 0x7f110082;

  public static final int contents_text = 0x7f110083;

  /**
   * copy and copy_all_text take 0x84 and 0x85. copy sorts before correct_text_report_error (0x86)
   * because p precedes r in the third letter.
   */
  public static final int copy = 0x7f110084;

  public static final int copy_all_text = 0x7f110085;

  public static final int correct_text_report_error = 0x7f110086;

  public static final int data_report_desc = 0x7f110087;

  public static final int default_error_message = 0x7f110088;

  public static final int default_please_speaking = 0x7f110089;

  public static final int default_popup_window_title = 0x7f11008a;

  public static final int define_roundedimageview = 0x7f11008b;

  /**
   * 0x8c is 140, so 140 fields precede delete.
   */
  public static final int delete = 0x7f11008c;

  public static final int dictionary_explain = 0x7f11008d;

  public static final int done = 0x7f11008e;

  public static final int download_education_app = 0x7f11008f;

  public static final int download_wechat_retry = 0x7f110090;

  public static final int drag_pic = 0x7f110091;

  public static final int dropdown_menu = 0x7f110092;

  public static final int edit = 0x7f110093;

  public static final int edit_origin = 0x7f110094;

  public static final int edit_target = 0x7f110095;

  /**
   * english opens eight entries, 0x96 to 0x9d: the bare word, then seven english_ names. Among
   * them, english_lang at 0x99 falls between the click tip and the please tip because l sorts
   * between c and p.
   */
  public static final int english = 0x7f110096;

  public static final int english_btn_normal_tip = 0x7f110097;

  public static final int english_click_translate_tip = 0x7f110098;

  public static final int english_lang = 0x7f110099;

  public static final int english_please_speaking = 0x7f11009a;

  public static final int english_realse_slide_tip = 0x7f11009b;

  public static final int english_release_end_tip = 0x7f11009c;

  public static final int english_short_click_tip = 0x7f11009d;

  public static final int error_icon_content_description = 0x7f11009e;

  public static final int exit_location_share = 0x7f11009f;

  /**
   * Opens 32 exo_ entries, 0xa0 to 0xbf. 0xbf minus 0xa0 is 0x1f, which is 31, plus one. 0xa0 is
   * 160, so 160 fields precede the block.
   */
  public static final int exo_controls_fastforward_description = 0x7f1100a0;

  public static final int exo_controls_fullscreen_description = 0x7f1100a1;

  public static final int exo_controls_next_description = 0x7f1100a2;

  public static final int exo_controls_pause_description = 0x7f1100a3;

  public static final int exo_controls_play_description = 0x7f1100a4;

  public static final int exo_controls_previous_description = 0x7f1100a5;

  public static final int exo_controls_repeat_all_description = 0x7f1100a6;

  public static final int exo_controls_repeat_off_description = 0x7f1100a7;

  public static final int exo_controls_repeat_one_description = 0x7f1100a8;

  public static final int exo_controls_rewind_description = 0x7f1100a9;

  public static final int exo_controls_shuffle_description = 0x7f1100aa;

  public static final int exo_controls_stop_description = 0x7f1100ab;

  public static final int exo_download_completed = 0x7f1100ac;

  public static final int exo_download_description = 0x7f1100ad;

  public static final int exo_download_downloading = 0x7f1100ae;

  public static final int exo_download_failed = 0x7f1100af;

  public static final int exo_download_notification_channel_name = 0x7f1100b0;

  public static final int exo_download_removing = 0x7f1100b1;

  public static final int exo_item_list = 0x7f1100b2;

  public static final int exo_track_bitrate = 0x7f1100b3;

  public static final int exo_track_mono = 0x7f1100b4;

  public static final int exo_track_resolution = 0x7f1100b5;

  public static final int exo_track_selection_auto = 0x7f1100b6;

  public static final int exo_track_selection_none = 0x7f1100b7;

  public static final int exo_track_selection_title_audio = 0x7f1100b8;

  public static final int exo_track_selection_title_text = 0x7f1100b9;

  public static final int exo_track_selection_title_video = 0x7f1100ba;

  public static final int exo_track_stereo = 0x7f1100bb;

  public static final int exo_track_surround = 0x7f1100bc;

  /**
   * exo_track_surround sorts before its _5_point_1 and _7_point_1 variants, and the digit 5 (0x35)
   * precedes 7 (0x37). That gives 0xbc, 0xbd and 0xbe in that order.
   */
  public static final int exo_track_surround_5_point_1 = 0x7f1100bd;

  public static final int exo_track_surround_7_point_1 = 0x7f1100be;

  /**
   * This entry closes the exo_ run at 0xbf. The next name,
   * exposed_dropdown_menu_content_description, begins with exp, which sorts after exo because p
   * follows o.
   */
  public static final int exo_track_unknown = 0x7f1100bf;

  public static final int exposed_dropdown_menu_content_description = 0x7f1100c0;

  public static final int fab_transformation_scrim_behavior = 0x7f1100c1;

  public static final int fab_transformation_sheet_behavior = 0x7f1100c2;

  /**
   * Five fav_ entries take 0xc3 to 0xc7. fav_cloud_fail precedes fav_cloud_success because f sorts
   * before s.
   */
  public static final int fav_cloud_fail = 0x7f1100c3;

  public static final int fav_cloud_success = 0x7f1100c4;

  public static final int fav_edit_model = 0x7f1100c5;

  public static final int fav_normal_model = 0x7f1100c6;

  public static final int fav_word_request_error_tips = 0x7f1100c7;

  /**
   * The three feedback_ names take 0xc8 to 0xca in suffix order: ci, desc, title. 0xc8 is 200, so
   * this is the 201st field.
   */
  public static final int feedback_ci = 0x7f1100c8;

  public static final int feedback_desc = 0x7f1100c9;

  public static final int feedback_title = 0x7f1100ca;

  /**
   * The capital B in Bubble has no effect on placement against other names, since no other name
   * starts with first_launch_. Both Bubble entries take 0xcb and 0xcc, chinese1 first because c
   * precedes e.
   */
  public static final int first_launch_Bubble_chinese1 = 0x7f1100cb;

  public static final int first_launch_Bubble_english1 = 0x7f1100cc;

  public static final int flutter_share_desc = 0x7f1100cd;

  public static final int follow = 0x7f1100ce;

  public static final int forbid_audio_record_tips = 0x7f1100cf;

  /**
   * The six french_ tips run 0xd0 to 0xd5. Here release_end (0xd3) comes before release_slide
   * (0xd4), since e precedes s after release_.
   */
  public static final int french_btn_normal_tip = 0x7f1100d0;

  public static final int french_click_translate_tip = 0x7f1100d1;

  public static final int french_please_speaking = 0x7f1100d2;

  public static final int french_release_end_tip = 0x7f1100d3;

  public static final int french_release_slide_tip = 0x7f1100d4;

  public static final int french_short_click_tip = 0x7f1100d5;

  public static final int fullscreen = 0x7f1100d6;

  public static final int function = 0x7f1100d7;

  public static final int function_introduction = 0x7f1100d8;

  /**
   * The german_ group takes 0xd9 to 0xde with the same six suffixes in the same order as the
   * french group. Three names sit between the two groups, so each german tip lies 9 above its
   * french counterpart: 0xd0 + 9 = 0xd9 for btn_normal_tip.
   */
  public static final int german_btn_normal_tip = 0x7f1100d9;

  public static final int german_click_translate_tip = 0x7f1100da;

  public static final int german_please_speaking = 0x7f1100db;

  public static final int german_release_end_tip = 0x7f1100dc;

  public static final int german_release_slide_tip = 0x7f1100dd;

  public static final int german_short_click_tip = 0x7f1100de;

  public static final int get_pic_dict_category_error = 0x7f1100df;

  public static final int go_permission_position = 0x7f1100e0;

  /**
   * The eight guide_tips_ entries fill 0xe1 to 0xe8. search precedes search_note and search_photo
   * as their shared prefix, and voice likewise leads its three variants at 0xe5 to 0xe8.
   */
  public static final int guide_tips_search = 0x7f1100e1;

  public static final int guide_tips_search_note = 0x7f1100e2;

  public static final int guide_tips_search_photo = 0x7f1100e3;

  public static final int guide_tips_text_si = 0x7f1100e4;

  public static final int guide_tips_voice = 0x7f1100e5;

  public static final int guide_tips_voice_bubble = 0x7f1100e6;

  public static final int guide_tips_voice_setting = 0x7f1100e7;

  public static final int guide_tips_voice_video_guide = 0x7f1100e8;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100e9;

  /**
   * The eight history_ entries run 0xea to 0xf1. history_clear comes before
   * history_clear_one_history_text and history_clear_text, and those two are ordered o before t.
   */
  public static final int history_clear = 0x7f1100ea;

  public static final int history_clear_one_history_text = 0x7f1100eb;

  public static final int history_clear_text = 0x7f1100ec;

  public static final int history_email_title = 0x7f1100ed;

  public static final int history_empty = 0x7f1100ee;

  public static final int history_empty_detail = 0x7f1100ef;

  public static final int history_send = 0x7f1100f0;

  public static final int history_title = 0x7f1100f1;

  public static final int homepage_offline_tips = 0x7f1100f2;

  public static final int how_to_use = 0x7f1100f3;

  /**
   * i_know at 0xf4 precedes icon_content_description because an underscore sorts before c. icon_
   * in turn precedes im_ because c comes before m.
   */
  public static final int i_know = 0x7f1100f4;

  public static final int icon_content_description = 0x7f1100f5;

  /**
   * Opens 54 im_ entries, 0xf6 to 0x12b. 0x12b minus 0xf6 is 0x35, or 53, plus one. The block
   * crosses 0x100, so its IDs do not all share the same third hex digit.
   */
  public static final int im_camera = 0x7f1100f6;

  public static final int im_chat_basic_info = 0x7f1100f7;

  public static final int im_create_chat = 0x7f1100f8;

  public static final int im_create_group_done = 0x7f1100f9;

  public static final int im_create_group_fail = 0x7f1100fa;

  public static final int im_create_group_hint = 0x7f1100fb;

  public static final int im_create_group_title = 0x7f1100fc;

  public static final int im_done = 0x7f1100fd;

  public static final int im_fetch_group_info_fail = 0x7f1100fe;

  /**
   * At 0xff this entry closes the first 256 entries, 0x00 through 0xff. The next field carries
   * into 0x100, so from there on the entry index needs more than one byte.
   */
  public static final int im_group_chat_setting = 0x7f1100ff;

  /**
   * 0x100 is 256, so 256 fields come before im_group_name.
   */
  public static final int im_group_name = 0x7f110100;

  public static final int im_invite_member = 0x7f110101;

  public static final int im_join_chat = 0x7f110102;

  public static final int im_join_confirm_title = 0x7f110103;

  public static final int im_join_group = 0x7f110104;

  public static final int im_join_group_fail = 0x7f110105;

  public static final int im_location = 0x7f110106;

  public static final int im_location_share_end = 0x7f110107;

  public static final int im_location_share_end_desc = 0x7f110108;

  public static final int im_modify_group_name_fail = 0x7f110109;

  public static final int im_modify_group_name_success = 0x7f11010a;

  /**
   * The five im_msg_type_ names take 0x10b to 0x10f, ordered by suffix: img, location,
   * share_location, system_message, system_tips. system_message precedes system_tips because m
   * sorts before t.
   */
  public static final int im_msg_type_img = 0x7f11010b;

  public static final int im_msg_type_location = 0x7f11010c;

  public static final int im_msg_type_share_location = 0x7f11010d;

  public static final int im_msg_type_system_message = 0x7f11010e;

  public static final int im_msg_type_system_tips = 0x7f11010f;

  public static final int im_msg_unread = 0x7f110110;

  public static final int im_my_avatar = 0x7f110111;

  public static final int im_my_chat_info = 0x7f110112;

  public static final int im_my_lang = 0x7f110113;

  public static final int im_my_nick_name = 0x7f110114;

  /**
   * im_next sorts before im_next_step as its prefix. Both precede im_nickname_hint because, after
   * im_n, e comes before i.
   */
  public static final int im_next = 0x7f110115;

  public static final int im_next_step = 0x7f110116;

  public static final int im_nickname_hint = 0x7f110117;

  public static final int im_no_chat_list = 0x7f110118;

  public static final int im_press_speak = 0x7f110119;

  public static final int im_press_to_speak = 0x7f11011a;

  public static final int im_profile_unselect = 0x7f11011b;

  public static final int im_profile_unwrite = 0x7f11011c;

  public static final int im_recognize_title = 0x7f11011d;

  public static final int im_review_location = 0x7f11011e;

  public static final int im_scan_qrcode = 0x7f11011f;

  public static final int im_send_location = 0x7f110120;

  public static final int im_send_share_location = 0x7f110121;

  public static final int im_set_my_profile_info = 0x7f110122;

  public static final int im_share_desc = 0x7f110123;

  public static final int im_share_dialog_title = 0x7f110124;

  public static final int im_share_location = 0x7f110125;

  public static final int im_share_title = 0x7f110126;

  public static final int im_total_member_title = 0x7f110127;

  public static final int im_up_release = 0x7f110128;

  public static final int im_upload_avatar = 0x7f110129;

  public static final int im_upload_avatar_fail = 0x7f11012a;

  public static final int im_voice_recognize_fail = 0x7f11012b;

  /**
   * important_dictionary lands after every im_ name because the underscore in im_ (0x5f) sorts
   * before p (0x70). The whole im_ block therefore ends first at 0x12b, and this entry takes
   * 0x12c.
   */
  public static final int important_dictionary = 0x7f11012c;

  /**
   * Starts 15 in_listening entries, 0x12d to 0x13b: the bare name, then fourteen suffixed names
   * from english to vietnamese. 0x13b minus 0x12d is 0xe, which is 14, plus one.
   */
  public static final int in_listening = 0x7f11012d;

  public static final int in_listening_english = 0x7f11012e;

  public static final int in_listening_french = 0x7f11012f;

  public static final int in_listening_german = 0x7f110130;

  public static final int in_listening_indonesia = 0x7f110131;

  public static final int in_listening_italian = 0x7f110132;

  public static final int in_listening_jap = 0x7f110133;

  public static final int in_listening_korean = 0x7f110134;

  public static final int in_listening_malay = 0x7f110135;

  public static final int in_listening_portuguese = 0x7f110136;

  public static final int in_listening_russian = 0x7f110137;

  public static final int in_listening_spanish = 0x7f110138;

  public static final int in_listening_thai = 0x7f110139;

  public static final int in_listening_turkish = 0x7f11013a;

  public static final int in_listening_vietnamese = 0x7f11013b;

  public static final int in_progress = 0x7f11013c;

  /**
   * The in_translator_to_chinese_ names fill 14 IDs, 0x13d to 0x14a, and the names ending in
   * _chinese fill the next 14, 0x14b to 0x158. The chinese_ names sort first because, after
   * in_translator_to_, c precedes every other first letter used here.
   */
  public static final int in_translator_to_chinese_english = 0x7f11013d;

  public static final int in_translator_to_chinese_french = 0x7f11013e;

  public static final int in_translator_to_chinese_german = 0x7f11013f;

  public static final int in_translator_to_chinese_indonesia = 0x7f110140;

  public static final int in_translator_to_chinese_italian = 0x7f110141;

  public static final int in_translator_to_chinese_japanese = 0x7f110142;

  public static final int in_translator_to_chinese_korean = 0x7f110143;

  public static final int in_translator_to_chinese_malay = 0x7f110144;

  public static final int in_translator_to_chinese_portuguese = 0x7f110145;

  public static final int in_translator_to_chinese_russian = 0x7f110146;

  public static final int in_translator_to_chinese_spanish = 0x7f110147;

  public static final int in_translator_to_chinese_thai = 0x7f110148;

  public static final int in_translator_to_chinese_turkish = 0x7f110149;

  public static final int in_translator_to_chinese_vietnamese = 0x7f11014a;

  /**
   * First of the 14 entries ending in _chinese, at 0x14b, one past the last
   * in_translator_to_chinese_ entry at 0x14a.
   */
  public static final int in_translator_to_english_chinese = 0x7f11014b;

  public static final int in_translator_to_french_chinese = 0x7f11014c;

  public static final int in_translator_to_german_chinese = 0x7f11014d;

  public static final int in_translator_to_indonesia_chinese = 0x7f11014e;

  public static final int in_translator_to_italian_chinese = 0x7f11014f;

  public static final int in_translator_to_jap_chinese = 0x7f110150;

  public static final int in_translator_to_korean_chinese = 0x7f110151;

  public static final int in_translator_to_malay_chinese = 0x7f110152;

  public static final int in_translator_to_portuguese_chinese = 0x7f110153;

  public static final int in_translator_to_russian_chinese = 0x7f110154;

  public static final int in_translator_to_spanish_chinese = 0x7f110155;

  public static final int in_translator_to_thai_chinese = 0x7f110156;

  public static final int in_translator_to_turkish_chinese = 0x7f110157;

  public static final int in_translator_to_vietnamese_chinese = 0x7f110158;

  /**
   * indeterminate follows every in_ name even though all of them start with in. The next character
   * is an underscore (0x5f) in the in_ names and d (0x64) here, so every in_ entry, ending at
   * 0x158, comes first, and this one takes 0x159.
   */
  public static final int indeterminate = 0x7f110159;

  public static final int indonesia_btn_normal_tip = 0x7f11015a;

  public static final int indonesia_please_speaking = 0x7f11015b;

  public static final int indonesia_realse_slide_tip = 0x7f11015c;

  public static final int indonesia_release_end_tip = 0x7f11015d;

  /**
   * input_ sorts after indonesia_ because p follows d in the third letter. That gives 0x15e, right
   * after the four indonesia_ entries at 0x15a to 0x15d.
   */
  public static final int input_translator_empty_tips = 0x7f11015e;

  public static final int invite_tourist = 0x7f11015f;

  public static final int italian_btn_normal_tip = 0x7f110160;

  public static final int italian_click_translate_tip = 0x7f110161;

  public static final int italian_please_speaking = 0x7f110162;

  public static final int italian_realse_slide_tip = 0x7f110163;

  public static final int italian_release_end_tip = 0x7f110164;

  public static final int item_view_role_description = 0x7f110165;

  /**
   * jap_click_translate_tip precedes every japanese_ name because, after jap, an underscore (0x5f)
   * sorts before a (0x61). It takes 0x166, and the six japanese_ entries follow at 0x167 to 0x16c.
   */
  public static final int jap_click_translate_tip = 0x7f110166;

  public static final int japanese_btn_normal_tip = 0x7f110167;

  public static final int japanese_lang = 0x7f110168;

  public static final int japanese_please_speaking = 0x7f110169;

  public static final int japanese_realse_slide_tip = 0x7f11016a;

  public static final int japanese_release_end_tip = 0x7f11016b;

  public static final int japanese_short_click_tip = 0x7f11016c;

  public static final int korean_btn_normal_tip = 0x7f11016d;

  public static final int korean_click_translate_tip = 0x7f11016e;

  public static final int korean_lang = 0x7f11016f;

  public static final int korean_please_speaking = 0x7f110170;

  public static final int korean_realse_slide_tip = 0x7f110171;

  public static final int korean_release_end_tip = 0x7f110172;

  public static final int korean_short_click_tip = 0x7f110173;

  /**
   * The eleven lang_ entries run 0x174 to 0x17e: 0x17e minus 0x174 is 10, plus one.
   * language_choose_title follows at 0x17f because, after lang, an underscore sorts before u.
   */
  public static final int lang_french = 0x7f110174;

  public static final int lang_german = 0x7f110175;

  public static final int lang_indonesia = 0x7f110176;

  public static final int lang_italian = 0x7f110177;

  public static final int lang_malay = 0x7f110178;

  public static final int lang_portuguese = 0x7f110179;

  public static final int lang_russian = 0x7f11017a;

  public static final int lang_spanish = 0x7f11017b;

  public static final int lang_thai = 0x7f11017c;

  public static final int lang_turkish = 0x7f11017d;

  public static final int lang_vietnamese = 0x7f11017e;

  public static final int language_choose_title = 0x7f11017f;

  /**
   * Fourteen language_switch_ entries fill 0x180 to 0x18d in order of their two-letter suffixes.
   * 0x180 is 384, so 384 fields precede the first of them.
   */
  public static final int language_switch_ce = 0x7f110180;

  public static final int language_switch_cf = 0x7f110181;

  public static final int language_switch_cg = 0x7f110182;

  public static final int language_switch_ci = 0x7f110183;

  public static final int language_switch_cj = 0x7f110184;

  public static final int language_switch_ck = 0x7f110185;

  public static final int language_switch_cp = 0x7f110186;

  public static final int language_switch_cr = 0x7f110187;

  public static final int language_switch_ct = 0x7f110188;

  public static final int language_switch_es = 0x7f110189;

  public static final int language_switch_id = 0x7f11018a;

  public static final int language_switch_ms = 0x7f11018b;

  public static final int language_switch_th = 0x7f11018c;

  public static final int language_switch_vi = 0x7f11018d;

  public static final int last_login_type = 0x7f11018e;

  /**
   * The nine library_roundedimageview_ entries take 0x18f to 0x197. author precedes authorWebsite
   * as its prefix. The rest follow by character code: isOpenSource, then libraryDescription,
   * libraryName, libraryVersion, libraryWebsite, with capitals D, N, V, W ordered by their codes,
   * then licenseId and repositoryLink.
   */
  public static final int library_roundedimageview_author = 0x7f11018f;

  public static final int library_roundedimageview_authorWebsite = 0x7f110190;

  public static final int library_roundedimageview_isOpenSource = 0x7f110191;

  public static final int library_roundedimageview_libraryDescription = 0x7f110192;

  public static final int library_roundedimageview_libraryName = 0x7f110193;

  public static final int library_roundedimageview_libraryVersion = 0x7f110194;

  public static final int library_roundedimageview_libraryWebsite = 0x7f110195;

  public static final int library_roundedimageview_licenseId = 0x7f110196;

  public static final int library_roundedimageview_repositoryLink = 0x7f110197;

  public static final int listense_once = 0x7f110198;

  public static final int load_url_net_error = 0x7f110199;

  public static final int load_url_page_error = 0x7f11019a;

  public static final int loading_tips = 0x7f11019b;

  public static final int lockscreen_setting_info = 0x7f11019c;

  public static final int lockscreen_setting_instruction = 0x7f11019d;

  public static final int lockscreen_setting_instruction_content = 0x7f11019e;

  public static final int lockscreen_setting_switch = 0x7f11019f;

  public static final int lockscreen_setting_title = 0x7f1101a0;

  /**
   * log_access_code_prefix precedes login_failed because, after log, an underscore sorts before i.
   * logout then follows login because o comes after i, giving 0x1a1, 0x1a2 and 0x1a3.
   */
  public static final int log_access_code_prefix = 0x7f1101a1;

  public static final int login_failed = 0x7f1101a2;

  public static final int logout = 0x7f1101a3;

  public static final int logout_action_desc = 0x7f1101a4;

  public static final int logout_desc = 0x7f1101a5;

  public static final int long_text_error = 0x7f1101a6;

  public static final int malay_btn_normal_tip = 0x7f1101a7;

  public static final int malay_please_speaking = 0x7f1101a8;

  public static final int malay_realse_slide_tip = 0x7f1101a9;

  public static final int malay_release_end_tip = 0x7f1101aa;

  /**
   * Fifteen material_ entries, 0x1ab to 0x1b9: 0x1b9 minus 0x1ab is 0xe, or 14, plus one. The
   * material_timepicker_ names close the block, ordered am, clock_mode_description, hour, minute,
   * pm, select_time, text_input_mode_description.
   */
  public static final int material_clock_display_divider = 0x7f1101ab;

  public static final int material_clock_toggle_content_description = 0x7f1101ac;

  public static final int material_hour_selection = 0x7f1101ad;

  public static final int material_hour_suffix = 0x7f1101ae;

  public static final int material_minute_selection = 0x7f1101af;

  public static final int material_minute_suffix = 0x7f1101b0;

  public static final int material_slider_range_end = 0x7f1101b1;

  public static final int material_slider_range_start = 0x7f1101b2;

  public static final int material_timepicker_am = 0x7f1101b3;

  public static final int material_timepicker_clock_mode_description = 0x7f1101b4;

  public static final int material_timepicker_hour = 0x7f1101b5;

  public static final int material_timepicker_minute = 0x7f1101b6;

  public static final int material_timepicker_pm = 0x7f1101b7;

  public static final int material_timepicker_select_time = 0x7f1101b8;

  public static final int material_timepicker_text_input_mode_description = 0x7f1101b9;

  /**
   * Six menu_ entries take 0x1ba to 0x1bf. menu_encode_mecard precedes menu_encode_vcard because m
   * sorts before v.
   */
  public static final int menu_encode_mecard = 0x7f1101ba;

  public static final int menu_encode_vcard = 0x7f1101bb;

  public static final int menu_help = 0x7f1101bc;

  public static final int menu_history = 0x7f1101bd;

  public static final int menu_settings = 0x7f1101be;

  public static final int menu_share = 0x7f1101bf;

  public static final int mini_program = 0x7f1101c0;

  public static final int more = 0x7f1101c1;

  /**
   * The 26 msg_ entries fill 0x1c2 to 0x1db: 0x1db minus 0x1c2 is 0x19, or 25, plus one. The
   * msg_sbc_ names are ordered by the text after msg_ like any others, so they sit at 0x1d1 to
   * 0x1d7, between msg_redirect and msg_share_explanation.
   */
  public static final int msg_bulk_mode_scanned = 0x7f1101c2;

  public static final int msg_camera_framework_bug = 0x7f1101c3;

  public static final int msg_default_format = 0x7f1101c4;

  public static final int msg_default_meta = 0x7f1101c5;

  public static final int msg_default_mms_subject = 0x7f1101c6;

  public static final int msg_default_status = 0x7f1101c7;

  public static final int msg_default_time = 0x7f1101c8;

  public static final int msg_default_type = 0x7f1101c9;

  public static final int msg_encode_contents_failed = 0x7f1101ca;

  public static final int msg_error = 0x7f1101cb;

  public static final int msg_google_books = 0x7f1101cc;

  public static final int msg_google_product = 0x7f1101cd;

  public static final int msg_intent_failed = 0x7f1101ce;

  public static final int msg_invalid_value = 0x7f1101cf;

  public static final int msg_redirect = 0x7f1101d0;

  public static final int msg_sbc_book_not_searchable = 0x7f1101d1;

  public static final int msg_sbc_failed = 0x7f1101d2;

  public static final int msg_sbc_no_page_returned = 0x7f1101d3;

  public static final int msg_sbc_page = 0x7f1101d4;

  public static final int msg_sbc_results = 0x7f1101d5;

  public static final int msg_sbc_searching_book = 0x7f1101d6;

  public static final int msg_sbc_snippet_unavailable = 0x7f1101d7;

  public static final int msg_share_explanation = 0x7f1101d8;

  public static final int msg_share_text = 0x7f1101d9;

  public static final int msg_sure = 0x7f1101da;

  public static final int msg_unmount_usb = 0x7f1101db;

  /**
   * Starts 35 mtrl_ entries, 0x1dc to 0x1fe: 0x1fe minus 0x1dc is 0x22, which is 34, plus one.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1101dc;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1101dd;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1101de;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1101df;

  /**
   * Digits inside a name are compared like any other character. The two a11y_ names share
   * everything up to next and prev, and n before p puts next_month at 0x1e0 ahead of prev_month at
   * 0x1e1. The remaining mtrl_picker_ names continue to 0x1fe.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f1101e0;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1101e1;

  public static final int mtrl_picker_announce_current_selection = 0x7f1101e2;

  public static final int mtrl_picker_cancel = 0x7f1101e3;

  public static final int mtrl_picker_confirm = 0x7f1101e4;

  public static final int mtrl_picker_date_header_selected = 0x7f1101e5;

  public static final int mtrl_picker_date_header_title = 0x7f1101e6;

  public static final int mtrl_picker_date_header_unselected = 0x7f1101e7;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1101e8;

  public static final int mtrl_picker_invalid_format = 0x7f1101e9;

  public static final int mtrl_picker_invalid_format_example = 0x7f1101ea;

  public static final int mtrl_picker_invalid_format_use = 0x7f1101eb;

  public static final int mtrl_picker_invalid_range = 0x7f1101ec;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1101ed;

  public static final int mtrl_picker_out_of_range = 0x7f1101ee;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1101ef;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1101f0;

  public static final int mtrl_picker_range_header_selected = 0x7f1101f1;

  public static final int mtrl_picker_range_header_title = 0x7f1101f2;

  public static final int mtrl_picker_range_header_unselected = 0x7f1101f3;

  public static final int mtrl_picker_save = 0x7f1101f4;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1101f5;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1101f6;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1101f7;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1101f8;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1101f9;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1101fa;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1101fb;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1101fc;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1101fd;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1101fe;

  public static final int multi_chat = 0x7f1101ff;

  /**
   * 0x200 is 512, so 512 fields precede navigation_menu. It starts the names that begin with n,
   * which run up to not_selected at 0x212.
   */
  public static final int navigation_menu = 0x7f110200;

  public static final int net_error_special1 = 0x7f110201;

  public static final int net_off_activity_title = 0x7f110202;

  public static final int net_off_title = 0x7f110203;

  /**
   * network_exception sorts after the three net_ names because, after net, an underscore (0x5f)
   * comes before w (0x77). It takes 0x204.
   */
  public static final int network_exception = 0x7f110204;

  /**
   * Nine nmt_type_ entries fill 0x205 to 0x20d in suffix order. A name that extends another with a
   * suffix, as the _smt entry extends its neighbour, follows it directly.
   */
  public static final int nmt_type_baidu = 0x7f110205;

  public static final int nmt_type_bing = 0x7f110206;

  public static final int nmt_type_cpp = 0x7f110207;

  public static final int nmt_type_defulat = 0x7f110208;

  public static final int nmt_type_google = 0x7f110209;

  public static final int nmt_type_our = 0x7f11020a;

  public static final int nmt_type_xiaoniu = 0x7f11020b;

  public static final int nmt_type_xiaoniu_smt = 0x7f11020c;

  public static final int nmt_type_youdao = 0x7f11020d;

  public static final int no_data_clear = 0x7f11020e;

  public static final int no_more_pictures = 0x7f11020f;

  public static final int no_net_tips = 0x7f110210;

  public static final int no_playing_translation = 0x7f110211;

  public static final int not_selected = 0x7f110212;

  /**
   * The 36 ocr_ entries span 0x213 to 0x236: 0x236 minus 0x213 is 0x23, which is 35, plus one.
   */
  public static final int ocr_album = 0x7f110213;

  public static final int ocr_back = 0x7f110214;

  /**
   * Five ocr_camera_tips_ entries take 0x215 to 0x219, in suffix order de, en, fr, jp, kr.
   */
  public static final int ocr_camera_tips_de = 0x7f110215;

  public static final int ocr_camera_tips_en = 0x7f110216;

  public static final int ocr_camera_tips_fr = 0x7f110217;

  public static final int ocr_camera_tips_jp = 0x7f110218;

  public static final int ocr_camera_tips_kr = 0x7f110219;

  public static final int ocr_capture = 0x7f11021a;

  public static final int ocr_export = 0x7f11021b;

  public static final int ocr_export_compare = 0x7f11021c;

  public static final int ocr_export_result = 0x7f11021d;

  public static final int ocr_ing = 0x7f11021e;

  public static final int ocr_jp_top_tips_msg = 0x7f11021f;

  public static final int ocr_put_word_in_rect = 0x7f110220;

  public static final int ocr_sample_en_tips_msg = 0x7f110221;

  public static final int ocr_sample_en_try_msg = 0x7f110222;

  public static final int ocr_sample_jp_tips_msg = 0x7f110223;

  public static final int ocr_sample_jp_try_msg = 0x7f110224;

  public static final int ocr_save_pic = 0x7f110225;

  public static final int ocr_text_translate_error = 0x7f110226;

  /**
   * Eleven ocr_top_switch_ entries run 0x227 to 0x231. Their two-letter suffixes sort as plain
   * text, so a value can be found by counting from ch at 0x227; jp, for example, is the seventh,
   * 0x227 + 6 = 0x22d.
   */
  public static final int ocr_top_switch_ch = 0x7f110227;

  public static final int ocr_top_switch_de = 0x7f110228;

  public static final int ocr_top_switch_en = 0x7f110229;

  public static final int ocr_top_switch_es = 0x7f11022a;

  public static final int ocr_top_switch_fr = 0x7f11022b;

  public static final int ocr_top_switch_it = 0x7f11022c;

  public static final int ocr_top_switch_jp = 0x7f11022d;

  public static final int ocr_top_switch_kr = 0x7f11022e;

  public static final int ocr_top_switch_ma = 0x7f11022f;

  public static final int ocr_top_switch_pt = 0x7f110230;

  public static final int ocr_top_switch_vi = 0x7f110231;

  public static final int ocr_translator_result_error = 0x7f110232;

  public static final int ocr_two_lang_compare = 0x7f110233;

  public static final int ocr_word_lock = 0x7f110234;

  public static final int ocr_word_unlock = 0x7f110235;

  public static final int ocr_youtu = 0x7f110236;

  /**
   * off follows the ocr_ block at 0x237 because f sorts after c in the second letter. The offline_
   * names then follow off, which is their prefix.
   */
  public static final int off = 0x7f110237;

  /**
   * Twenty-six offline_ entries span 0x238 to 0x251: 0x251 minus 0x238 is 0x19, or 25, plus one.
   */
  public static final int offline_download_continue = 0x7f110238;

  public static final int offline_download_pause = 0x7f110239;

  public static final int offline_download_start = 0x7f11023a;

  public static final int offline_download_uncompress = 0x7f11023b;

  public static final int offline_engine_cancel_update = 0x7f11023c;

  public static final int offline_engine_del_tips = 0x7f11023d;

  public static final int offline_engine_download_tips = 0x7f11023e;

  public static final int offline_engine_trans = 0x7f11023f;

  public static final int offline_engine_update = 0x7f110240;

  public static final int offline_engine_update_tips = 0x7f110241;

  public static final int offline_interpret_tips = 0x7f110242;

  public static final int offline_invite_action = 0x7f110243;

  public static final int offline_invite_desc = 0x7f110244;

  public static final int offline_invite_desc1 = 0x7f110245;

  public static final int offline_invite_desc2 = 0x7f110246;

  public static final int offline_invite_desc3 = 0x7f110247;

  public static final int offline_share_desc = 0x7f110248;

  public static final int offline_share_success = 0x7f110249;

  public static final int offline_share_title = 0x7f11024a;

  public static final int offline_trans = 0x7f11024b;

  public static final int offline_trans_apply = 0x7f11024c;

  public static final int offline_trans_download_done = 0x7f11024d;

  public static final int offline_trans_ready = 0x7f11024e;

  public static final int offline_trans_unapply = 0x7f11024f;

  public static final int offline_trans_update = 0x7f110250;

  public static final int offline_trans_zh_en = 0x7f110251;

  /**
   * on, or and our_know take 0x252, 0x253 and 0x254, ordered by the letters n, r and u after o.
   */
  public static final int on = 0x7f110252;

  public static final int or = 0x7f110253;

  public static final int our_know = 0x7f110254;

  public static final int params_error = 0x7f110255;

  public static final int password_toggle_content_description = 0x7f110256;

  /**
   * The four path_password_ entries, 0x257 to 0x25a, put eye before its two mask_ variants.
   * strike_through comes last because s follows e.
   */
  public static final int path_password_eye = 0x7f110257;

  public static final int path_password_eye_mask_strike_through = 0x7f110258;

  public static final int path_password_eye_mask_visible = 0x7f110259;

  public static final int path_password_strike_through = 0x7f11025a;

  public static final int permission_req_desc = 0x7f11025b;

  public static final int pic_generate_error = 0x7f11025c;

  /**
   * please_input_text precedes please_input_translation_word. Both share please_input_t, and e
   * sorts before r, giving 0x25d and 0x25e.
   */
  public static final int please_input_text = 0x7f11025d;

  public static final int please_input_translation_word = 0x7f11025e;

  public static final int portuguese_btn_normal_tip = 0x7f11025f;

  public static final int portuguese_click_translate_tip = 0x7f110260;

  public static final int portuguese_please_speaking = 0x7f110261;

  public static final int portuguese_realse_slide_tip = 0x7f110262;

  public static final int portuguese_release_end_tip = 0x7f110263;

  /**
   * poster at 0x264 leads seven poster_ entries, 0x265 to 0x26b.
   */
  public static final int poster = 0x7f110264;

  public static final int poster_album = 0x7f110265;

  public static final int poster_edit_trans_confirm = 0x7f110266;

  public static final int poster_me_write = 0x7f110267;

  public static final int poster_original = 0x7f110268;

  public static final int poster_preview = 0x7f110269;

  public static final int poster_publish_fail = 0x7f11026a;

  public static final int poster_translation = 0x7f11026b;

  /**
   * Opens 41 preferences_ entries, 0x26c to 0x294: 0x294 minus 0x26c is 0x28, or 40, plus one.
   */
  public static final int preferences_actions_title = 0x7f11026c;

  public static final int preferences_auto_focus_title = 0x7f11026d;

  public static final int preferences_auto_open_web_title = 0x7f11026e;

  public static final int preferences_bulk_mode_summary = 0x7f11026f;

  public static final int preferences_bulk_mode_title = 0x7f110270;

  public static final int preferences_copy_to_clipboard_title = 0x7f110271;

  public static final int preferences_custom_product_search_summary = 0x7f110272;

  public static final int preferences_custom_product_search_title = 0x7f110273;

  /**
   * Mixed case and digits sort by character code: 1 (0x31) precedes all capitals, and A, D, P, Q
   * run in that order. So the six preferences_decode_ entries take 0x274 through 0x279 as
   * 1D_industrial, 1D_product, Aztec, Data_Matrix, PDF417, QR.
   */
  public static final int preferences_decode_1D_industrial_title = 0x7f110274;

  public static final int preferences_decode_1D_product_title = 0x7f110275;

  public static final int preferences_decode_Aztec_title = 0x7f110276;

  public static final int preferences_decode_Data_Matrix_title = 0x7f110277;

  public static final int preferences_decode_PDF417_title = 0x7f110278;

  public static final int preferences_decode_QR_title = 0x7f110279;

  /**
   * preferences_device_ follows the decode_ names because v sorts after c in the third letter of
   * the suffix, giving 0x27a.
   */
  public static final int preferences_device_bug_workarounds_title = 0x7f11027a;

  public static final int preferences_disable_barcode_scene_mode_title = 0x7f11027b;

  public static final int preferences_disable_continuous_focus_summary = 0x7f11027c;

  public static final int preferences_disable_continuous_focus_title = 0x7f11027d;

  public static final int preferences_disable_exposure_title = 0x7f11027e;

  public static final int preferences_disable_metering_title = 0x7f11027f;

  /**
   * The five preferences_front_light_ entries take 0x280 to 0x284, ordered auto, off, on, summary,
   * title.
   */
  public static final int preferences_front_light_auto = 0x7f110280;

  public static final int preferences_front_light_off = 0x7f110281;

  public static final int preferences_front_light_on = 0x7f110282;

  public static final int preferences_front_light_summary = 0x7f110283;

  public static final int preferences_front_light_title = 0x7f110284;

  public static final int preferences_general_title = 0x7f110285;

  public static final int preferences_history_summary = 0x7f110286;

  public static final int preferences_history_title = 0x7f110287;

  public static final int preferences_invert_scan_summary = 0x7f110288;

  public static final int preferences_invert_scan_title = 0x7f110289;

  public static final int preferences_name = 0x7f11028a;

  public static final int preferences_orientation_title = 0x7f11028b;

  public static final int preferences_play_beep_title = 0x7f11028c;

  public static final int preferences_remember_duplicates_summary = 0x7f11028d;

  public static final int preferences_remember_duplicates_title = 0x7f11028e;

  public static final int preferences_result_title = 0x7f11028f;

  public static final int preferences_scanning_title = 0x7f110290;

  public static final int preferences_search_country = 0x7f110291;

  public static final int preferences_supplemental_summary = 0x7f110292;

  public static final int preferences_supplemental_title = 0x7f110293;

  public static final int preferences_vibrate_title = 0x7f110294;

  public static final int press_again_exit = 0x7f110295;

  /**
   * Five privacy_ entries take 0x296 to 0x29a. privacy_clipboard precedes privacy_cloud_sync
   * because, after cl, i sorts before o.
   */
  public static final int privacy_album_desc = 0x7f110296;

  public static final int privacy_audio_desc = 0x7f110297;

  public static final int privacy_camera_desc = 0x7f110298;

  public static final int privacy_clipboard = 0x7f110299;

  public static final int privacy_cloud_sync = 0x7f11029a;

  public static final int product_introduce = 0x7f11029b;

  public static final int profile_login_title = 0x7f11029c;

  public static final int provision = 0x7f11029d;

  public static final int publish = 0x7f11029e;

  public static final int pull_clear_history = 0x7f11029f;

  public static final int pull_enter_si = 0x7f1102a0;

  public static final int pull_to_enter_si = 0x7f1102a1;

  /**
   * Six pull_to_refresh_ entries fill 0x2a2 to 0x2a7. The three from_bottom_ names come first
   * because f sorts before p and r, and each half is ordered pull, refreshing, release.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f1102a2;

  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f1102a3;

  public static final int pull_to_refresh_from_bottom_release_label = 0x7f1102a4;

  public static final int pull_to_refresh_pull_label = 0x7f1102a5;

  public static final int pull_to_refresh_refreshing_label = 0x7f1102a6;

  public static final int pull_to_refresh_release_label = 0x7f1102a7;

  public static final int pull_up_to_enter_si = 0x7f1102a8;

  public static final int qq_login = 0x7f1102a9;

  public static final int qq_not_installed = 0x7f1102aa;

  public static final int range_end = 0x7f1102ab;

  public static final int range_start = 0x7f1102ac;

  public static final int read_write_premission = 0x7f1102ad;

  public static final int recent_copy = 0x7f1102ae;

  /**
   * Ten recite_ entries take 0x2af to 0x2b8. recite_read_again precedes recite_read_aloud because
   * g comes before l.
   */
  public static final int recite_card_click_to_view_detail = 0x7f1102af;

  public static final int recite_click_end = 0x7f1102b0;

  public static final int recite_enter_word_detail = 0x7f1102b1;

  public static final int recite_load_failed = 0x7f1102b2;

  public static final int recite_marking = 0x7f1102b3;

  public static final int recite_play_failed = 0x7f1102b4;

  public static final int recite_read_again = 0x7f1102b5;

  public static final int recite_read_aloud = 0x7f1102b6;

  public static final int recite_recognition_fail = 0x7f1102b7;

  public static final int recite_try_again = 0x7f1102b8;

  public static final int recommend_to_friend = 0x7f1102b9;

  public static final int record_disable = 0x7f1102ba;

  public static final int record_disable_tips = 0x7f1102bb;

  public static final int remove_from_note_book = 0x7f1102bc;

  /**
   * Eleven result_ entries run 0x2bd to 0x2c7: 0x2c7 minus 0x2bd is 10, plus one.
   */
  public static final int result_address_book = 0x7f1102bd;

  public static final int result_calendar = 0x7f1102be;

  public static final int result_email_address = 0x7f1102bf;

  public static final int result_geo = 0x7f1102c0;

  public static final int result_isbn = 0x7f1102c1;

  public static final int result_product = 0x7f1102c2;

  public static final int result_sms = 0x7f1102c3;

  public static final int result_tel = 0x7f1102c4;

  public static final int result_text = 0x7f1102c5;

  public static final int result_uri = 0x7f1102c6;

  public static final int result_wifi = 0x7f1102c7;

  public static final int russian_btn_normal_tip = 0x7f1102c8;

  public static final int russian_click_translate_tip = 0x7f1102c9;

  public static final int russian_please_speaking = 0x7f1102ca;

  public static final int russian_release_end_tip = 0x7f1102cb;

  public static final int russian_release_slide_tip = 0x7f1102cc;

  public static final int russian_short_click_tip = 0x7f1102cd;

  /**
   * save_album_fail and save_album_success take 0x2ce and 0x2cf, since f precedes s.
   */
  public static final int save_album_fail = 0x7f1102ce;

  public static final int save_album_success = 0x7f1102cf;

  public static final int sbc_name = 0x7f1102d0;

  public static final int search_menu_title = 0x7f1102d1;

  public static final int select_all = 0x7f1102d2;

  public static final int selected = 0x7f1102d3;

  /**
   * The three send_type_ entries take 0x2d4 to 0x2d6. Both noly_ names precede normal because l
   * sorts before r in the third letter of the suffix.
   */
  public static final int send_type_noly_websocket = 0x7f1102d4;

  public static final int send_type_noly_wup = 0x7f1102d5;

  public static final int send_type_normal = 0x7f1102d6;

  public static final int server_error_tips_chinese = 0x7f1102d7;

  public static final int server_return_empty_chinese = 0x7f1102d8;

  /**
   * setting at 0x2d9 is followed by sixteen setting_ entries through 0x2e9: 0x2e9 minus 0x2da is
   * 0xf, or 15, plus one.
   */
  public static final int setting = 0x7f1102d9;

  public static final int setting_comment_support = 0x7f1102da;

  /**
   * The setting_upload_ names are ordered by their next word: app, btn, end, log, problem, select,
   * start. The eight setting_upload_log_ entries therefore sit together at 0x2de to 0x2e5.
   */
  public static final int setting_upload_app_log = 0x7f1102db;

  public static final int setting_upload_btn_done = 0x7f1102dc;

  public static final int setting_upload_end_time = 0x7f1102dd;

  public static final int setting_upload_log_cancel = 0x7f1102de;

  public static final int setting_upload_log_copy_id = 0x7f1102df;

  public static final int setting_upload_log_copy_id_success = 0x7f1102e0;

  public static final int setting_upload_log_failed = 0x7f1102e1;

  public static final int setting_upload_log_failed_tips = 0x7f1102e2;

  public static final int setting_upload_log_retry = 0x7f1102e3;

  public static final int setting_upload_log_success = 0x7f1102e4;

  public static final int setting_upload_log_uploading = 0x7f1102e5;

  public static final int setting_upload_problem_description = 0x7f1102e6;

  public static final int setting_upload_problem_input_hint = 0x7f1102e7;

  public static final int setting_upload_select_date = 0x7f1102e8;

  public static final int setting_upload_start_time = 0x7f1102e9;

  /**
   * share at 0x2ea leads 18 share_ entries, 0x2eb to 0x2fc: 0x2fc minus 0x2eb is 0x11, which is
   * 17, plus one.
   */
  public static final int share = 0x7f1102ea;

  public static final int share_as_picture = 0x7f1102eb;

  public static final int share_cancel = 0x7f1102ec;

  public static final int share_description = 0x7f1102ed;

  public static final int share_fail = 0x7f1102ee;

  public static final int share_more = 0x7f1102ef;

  public static final int share_preview_title = 0x7f1102f0;

  public static final int share_qqfriend = 0x7f1102f1;

  public static final int share_qzone = 0x7f1102f2;

  public static final int share_save_album = 0x7f1102f3;

  public static final int share_software = 0x7f1102f4;

  public static final int share_success = 0x7f1102f5;

  /**
   * share_title precedes share_title2 because it is its prefix, giving 0x2f6 and 0x2f7.
   */
  public static final int share_title = 0x7f1102f6;

  public static final int share_title2 = 0x7f1102f7;

  public static final int share_wechat_friend = 0x7f1102f8;

  public static final int share_wechat_mini_app = 0x7f1102f9;

  public static final int share_wechat_timeline = 0x7f1102fa;

  public static final int share_weibo = 0x7f1102fb;

  public static final int share_whatsapp = 0x7f1102fc;

  /**
   * Thirteen si_ entries span 0x2fd to 0x309. sign_for_your_post follows at 0x30a because, after
   * si, an underscore sorts before g.
   */
  public static final int si_disconnect_ask = 0x7f1102fd;

  public static final int si_disconnect_title = 0x7f1102fe;

  public static final int si_entrance_toast = 0x7f1102ff;

  public static final int si_history_copy_success = 0x7f110300;

  public static final int si_history_play_title = 0x7f110301;

  public static final int si_record_item_deleted = 0x7f110302;

  public static final int si_start_en_tips = 0x7f110303;

  public static final int si_start_tips = 0x7f110304;

  public static final int si_switch_lang_chinese_english = 0x7f110305;

  public static final int si_switch_lang_english_chinese = 0x7f110306;

  public static final int si_tips = 0x7f110307;

  public static final int si_welcome_text_chinese = 0x7f110308;

  public static final int si_welcome_text_english = 0x7f110309;

  public static final int sign_for_your_post = 0x7f11030a;

  public static final int simultaneous_interpretaion = 0x7f11030b;

  /**
   * The five spanish_ tips take 0x30c to 0x310. speak_once follows at 0x311 because, after sp, a
   * comes before e.
   */
  public static final int spanish_btn_normal_tip = 0x7f11030c;

  public static final int spanish_click_translate_tip = 0x7f11030d;

  public static final int spanish_please_speaking = 0x7f11030e;

  public static final int spanish_realse_slide_tip = 0x7f11030f;

  public static final int spanish_release_end_tip = 0x7f110310;

  public static final int speak_once = 0x7f110311;

  public static final int splash_cancel = 0x7f110312;

  public static final int status_bar_notification_info_overflow = 0x7f110313;

  /**
   * Seven summary_group_ entries take 0x314 to 0x31a. After admin_change and info_change, the five
   * mem_ names are ordered add, change, kick, modify, quit.
   */
  public static final int summary_group_admin_change = 0x7f110314;

  public static final int summary_group_info_change = 0x7f110315;

  public static final int summary_group_mem_add = 0x7f110316;

  public static final int summary_group_mem_change = 0x7f110317;

  public static final int summary_group_mem_kick = 0x7f110318;

  public static final int summary_group_mem_modify = 0x7f110319;

  public static final int summary_group_mem_quit = 0x7f11031a;

  public static final int sure_to_clear = 0x7f11031b;

  public static final int switch_launch_notification = 0x7f11031c;

  public static final int switch_role = 0x7f11031d;

  public static final int switch_test_business_bubble = 0x7f11031e;

  /**
   * tab precedes tab_manager_learn and tab_manager_practice, which together span 0x31f to 0x321.
   * learn sorts ahead of practice because l precedes p.
   */
  public static final int tab = 0x7f11031f;

  public static final int tab_manager_learn = 0x7f110320;

  public static final int tab_manager_practice = 0x7f110321;

  public static final int template_percent = 0x7f110322;

  public static final int terms_of_use_privacy_policy = 0x7f110323;

  public static final int text_edit = 0x7f110324;

  public static final int thai_btn_normal_tip = 0x7f110325;

  public static final int thai_please_speaking = 0x7f110326;

  public static final int thai_realse_slide_tip = 0x7f110327;

  public static final int thai_release_end_tip = 0x7f110328;

  public static final int timbre_type = 0x7f110329;

  /**
   * Four time_ entries take 0x32a to 0x32d, ordered day, month, year, yesterday. year precedes
   * yesterday because a sorts before s.
   */
  public static final int time_day = 0x7f11032a;

  public static final int time_month = 0x7f11032b;

  public static final int time_year = 0x7f11032c;

  public static final int time_yesterday = 0x7f11032d;

  public static final int toast_kingcard_actived = 0x7f11032e;

  public static final int trans_error_tooshort = 0x7f11032f;

  public static final int translation_is_playing = 0x7f110330;

  public static final int translation_language = 0x7f110331;

  public static final int translation_sentence = 0x7f110332;

  public static final int tts_speed_declaration_text = 0x7f110333;

  public static final int tucao_title = 0x7f110334;

  public static final int turkish_btn_normal_tip = 0x7f110335;

  public static final int turkish_click_translate_tip = 0x7f110336;

  public static final int turkish_please_speaking = 0x7f110337;

  public static final int turkish_realse_slide_tip = 0x7f110338;

  public static final int turkish_release_end_tip = 0x7f110339;

  /**
   * unregister_detail precedes unregister_part1 and unregister_part2 because d comes before p.
   * part1 precedes part2 because the digit 1 precedes 2, giving 0x33a, 0x33b and 0x33c.
   */
  public static final int unregister_detail = 0x7f11033a;

  public static final int unregister_part1 = 0x7f11033b;

  public static final int unregister_part2 = 0x7f11033c;

  public static final int upgrade_now = 0x7f11033d;

  public static final int upgrade_title = 0x7f11033e;

  public static final int upload_log = 0x7f11033f;

  public static final int upload_log_des = 0x7f110340;

  /**
   * The three numbered titles take 0x341 to 0x343, so title n sits at 0x340 + n; title2, for
   * example, is 0x342.
   */
  public static final int user_guide_title1 = 0x7f110341;

  public static final int user_guide_title2 = 0x7f110342;

  public static final int user_guide_title3 = 0x7f110343;

  public static final int version_check = 0x7f110344;

  public static final int version_is_newest = 0x7f110345;

  public static final int vietnamese_btn_normal_tip = 0x7f110346;

  public static final int vietnamese_please_speaking = 0x7f110347;

  public static final int vietnamese_realse_slide_tip = 0x7f110348;

  public static final int vietnamese_release_end_tip = 0x7f110349;

  public static final int volume_media = 0x7f11034a;

  public static final int wechat_login = 0x7f11034b;

  public static final int wechat_register_failed = 0x7f11034c;

  public static final int weibo_not_installed = 0x7f11034d;

  public static final int weixin_gongzhonghao = 0x7f11034e;

  public static final int wifi_changing_network = 0x7f11034f;

  public static final int word_hero = 0x7f110350;

  public static final int wx_share_max_length_error = 0x7f110351;

  public static final int you_want_to_find_is = 0x7f110352;

  /**
   * Fourteen zh_ entries run 0x353 to 0x360 in order of their two-letter suffixes: 0x360 minus
   * 0x353 is 0xd, which is 13, plus one.
   */
  public static final int zh_en = 0x7f110353;

  public static final int zh_es = 0x7f110354;

  public static final int zh_fr = 0x7f110355;

  public static final int zh_ge = 0x7f110356;

  public static final int zh_in = 0x7f110357;

  public static final int zh_it = 0x7f110358;

  public static final int zh_jp = 0x7f110359;

  public static final int zh_kr = 0x7f11035a;

  public static final int zh_ma = 0x7f11035b;

  public static final int zh_pt = 0x7f11035c;

  public static final int zh_ru = 0x7f11035d;

  public static final int zh_th = 0x7f11035e;

  public static final int zh_tr = 0x7f11035f;

  public static final int zh_vi = 0x7f110360;

  /**
   * zxing_app_name takes the highest value, entry 0x361, or 865. With entry 0 as the first field,
   * that makes 866 fields in all, one for each ID from 0x7f110000 through 0x7f110361 with no gaps.
   */
  public static final int zxing_app_name = 0x7f110361;

  /**
   * Private and empty, so no code outside the class can create an instance. With no instance
   * fields, an object would add nothing the static constants do not already provide.
   */
  private R$string() {}
}
