/*
 * Defines integer codes and short string codes for fifteen languages plus an automatic-detection
 * value. It also maps a source and target language to a candidate pair string centred on Chinese.
 * getCandidateLangPairs is the only method, and it compares its inputs with the string codes, not
 * the integer ones.
 */
package com.tencent.translator.lang;

public class TranslationLangType {
  /**
   * -1 lies outside the 0 to 14 range used by the language codes below, so it cannot match a real
   * language.
   */
  public static final int LANG_AUTO = -1;

  public static final int CHINESE = 0;
  public static final int ENGLISH = 1;
  public static final int JAPANESE = 2;
  public static final int KOREAN = 3;
  public static final int FRENCH = 4;
  public static final int GERMAN = 5;
  public static final int RUSSIAN = 6;
  public static final int ITALIAN = 7;
  public static final int PORTUGUESE = 8;
  public static final int TURKISH = 9;
  public static final int THAI = 10;
  public static final int VIETNAMESE = 11;
  public static final int INDONESIAN = 12;
  public static final int MALAY = 13;
  public static final int SPANISH = 14;

  /**
   * Also the fallback result of getCandidateLangPairs whenever no pair applies.
   */
  public static final String AUTO_LANG = "auto";

  public static final String CHINESE_LANG = "zh";
  public static final String ENGLISH_LANG = "en";
  public static final String JAPANESE_LANG = "jp";
  public static final String KOREAN_LANG = "kr";
  public static final String FRENCH_LANG = "fr";
  public static final String GERMAN_LANG = "de";
  public static final String RUSSIAN_LANG = "ru";
  public static final String ITALIAN_LANG = "it";
  public static final String PORTUGUESE_LANG = "pt";
  public static final String TURKISH_LANG = "tr";
  public static final String THAI_LANG = "th";
  public static final String VIETNAMESE_LANG = "vi";
  public static final String INDONESIAN_LANG = "id";
  public static final String MALAY_LANG = "ms";
  public static final String SPANISH_LANG = "es";

  /**
   * 候选翻译语言对
   */
  public static final String CANDIDATE_ZH_EN = "zh|en";
  /**
   * Each pair puts "zh" first and then the other language's code from the list above, whichever
   * side was Chinese.
   */
  public static final String CANDIDATE_ZH_JP = "zh|jp";
  public static final String CANDIDATE_ZH_KR = "zh|kr";
  public static final String CANDIDATE_ZH_FR = "zh|fr";
  public static final String CANDIDATE_ZH_DE = "zh|de";
  public static final String CANDIDATE_ZH_RU = "zh|ru";
  public static final String CANDIDATE_ZH_IT = "zh|it";
  public static final String CANDIDATE_ZH_PT = "zh|pt";
  public static final String CANDIDATE_ZH_TR = "zh|tr";
  public static final String CANDIDATE_ZH_THAI = "zh|th";
  public static final String CANDIDATE_ZH_VIETNAMESE = "zh|vi";
  public static final String CANDIDATE_ZH_INDONESIA = "zh|id";
  public static final String CANDIDATE_ZH_MALAY = "zh|ms";
  public static final String CANDIDATE_ZH_ES = "zh|es";

  /**
   * Returns the pair for Chinese and one other listed language in either direction, so ("en","zh")
   * and ("zh","en") both give "zh|en". Both sides "zh", neither side "zh", or an unlisted partner
   * such as "xx" all fall to the default and return "auto". Matching is exact and case-sensitive,
   * so "ZH" does not count as Chinese.
   */
  public static String getCandidateLangPairs(String source, String target) {
    if (CHINESE_LANG.equals(source) || CHINESE_LANG.equals(target)) {
      // When one side is "zh" and the other is null, langType is null, and a switch on a null
      // String throws NullPointerException.
      String langType = CHINESE_LANG.equals(source) ? target : source;
      switch (langType) {
        case ENGLISH_LANG:
          return CANDIDATE_ZH_EN;
        case JAPANESE_LANG:
          return CANDIDATE_ZH_JP;
        case KOREAN_LANG:
          return CANDIDATE_ZH_KR;
        case FRENCH_LANG:
          return CANDIDATE_ZH_FR;
        case GERMAN_LANG:
          return CANDIDATE_ZH_DE;
        case RUSSIAN_LANG:
          return CANDIDATE_ZH_RU;
        case ITALIAN_LANG:
          return CANDIDATE_ZH_IT;
        case PORTUGUESE_LANG:
          return CANDIDATE_ZH_PT;
        case TURKISH_LANG:
          return CANDIDATE_ZH_TR;
        case THAI_LANG:
          return CANDIDATE_ZH_THAI;
        case VIETNAMESE_LANG:
          return CANDIDATE_ZH_VIETNAMESE;
        case INDONESIAN_LANG:
          return CANDIDATE_ZH_INDONESIA;
        case MALAY_LANG:
          return CANDIDATE_ZH_MALAY;
        case SPANISH_LANG:
          return CANDIDATE_ZH_ES;
        default:
          break;
      }
    }
    return AUTO_LANG;
  }
}
