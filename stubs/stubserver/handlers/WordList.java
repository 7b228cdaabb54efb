/*
 * Part of the stand-in for the WUP gateway: the small English-Chinese word list the stub
 * translates, looks words up and corrects spelling with, and the sentences its examples come from.
 */
package stubserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WordList {

    /** English word, Chinese word, part of speech, phonetic. */
    private static final String[][] WORDS = {
            {"hello", "你好", "int.", "həˈləʊ"}, {"world", "世界", "n.", "wɜːld"},
            {"good", "好", "adj.", "ɡʊd"}, {"morning", "早上", "n.", "ˈmɔːnɪŋ"},
            {"night", "晚上", "n.", "naɪt"}, {"i", "我", "pron.", "aɪ"}, {"you", "你", "pron.", "juː"},
            {"we", "我们", "pron.", "wiː"}, {"love", "爱", "v.", "lʌv"}, {"like", "喜欢", "v.", "laɪk"},
            {"eat", "吃", "v.", "iːt"}, {"drink", "喝", "v.", "drɪŋk"}, {"water", "水", "n.", "ˈwɔːtə"},
            {"tea", "茶", "n.", "tiː"}, {"apple", "苹果", "n.", "ˈæpl"}, {"book", "书", "n.", "bʊk"},
            {"read", "读", "v.", "riːd"}, {"cat", "猫", "n.", "kæt"}, {"dog", "狗", "n.", "dɒɡ"},
            {"big", "大", "adj.", "bɪɡ"}, {"small", "小", "adj.", "smɔːl"}, {"friend", "朋友", "n.", "frend"},
            {"school", "学校", "n.", "skuːl"}, {"teacher", "老师", "n.", "ˈtiːtʃə"},
            {"student", "学生", "n.", "ˈstjuːdnt"}, {"happy", "快乐", "adj.", "ˈhæpi"},
            {"thank", "谢谢", "v.", "θæŋk"}, {"today", "今天", "adv.", "təˈdeɪ"},
            {"tomorrow", "明天", "adv.", "təˈmɒrəʊ"}, {"city", "城市", "n.", "ˈsɪti"},
            {"beautiful", "美丽", "adj.", "ˈbjuːtɪfl"}, {"translate", "翻译", "v.", "trænzˈleɪt"},
            {"language", "语言", "n.", "ˈlæŋɡwɪdʒ"}, {"the", "这", "art.", "ðə"}, {"is", "是", "v.", "ɪz"},
    };

    private static final String[] SENTENCES = {
            "I love the world", "You like tea", "We read the book", "Good morning teacher",
            "The cat is small", "The dog is big", "I eat the apple", "You drink water",
            "The city is beautiful", "Thank you friend", "We translate the language today",
            "Hello student",
    };

    private static final Map<String, String[]> EN = new LinkedHashMap<>();
    private static final Map<String, String[]> ZH = new LinkedHashMap<>();
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z']+|[^A-Za-z']+");

    static {
        for (String[] w : WORDS) {
            EN.put(w[0], w);
            ZH.put(w[1], w);
        }
    }

    private WordList() {
    }

    static boolean isChinese(String text) {
        return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }

    /** The source language the request names, or the one its text is in when it says "auto". */
    static String sourceLang(String source, String text) {
        if (source == null || source.isEmpty() || source.equals("auto")) {
            return isChinese(text) ? "zh" : "en";
        }
        return source;
    }

    static String targetLang(String target, String source) {
        if (target == null || target.isEmpty() || target.equals("auto")) {
            return source.equals("zh") ? "en" : "zh";
        }
        return target;
    }

    /** Word by word through the list; words it does not know stay as they are. */
    static String translate(String text, String source, String target) {
        if (text == null) {
            return "";
        }
        if (source.equals("en") && target.equals("zh")) {
            List<String> tokens = new ArrayList<>();
            List<Boolean> known = new ArrayList<>();
            Matcher m = TOKEN.matcher(text);
            while (m.find()) {
                String[] w = EN.get(m.group().toLowerCase(Locale.ROOT));
                tokens.add(w != null ? w[1] : m.group());
                known.add(w != null);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tokens.size(); i++) {
                // a blank between two translated words is dropped: Chinese has no spaces
                boolean gap = tokens.get(i).trim().isEmpty() && i > 0 && i + 1 < tokens.size()
                        && known.get(i - 1) && known.get(i + 1);
                if (!gap) {
                    sb.append(tokens.get(i));
                }
            }
            return sb.toString();
        }
        if (source.equals("zh") && target.equals("en")) {
            List<String> out = new ArrayList<>();
            int i = 0;
            StringBuilder unknown = new StringBuilder();
            while (i < text.length()) {
                String hit = null;
                for (int j = Math.min(text.length(), i + 4); j > i; j--) {
                    if (ZH.containsKey(text.substring(i, j))) {
                        hit = text.substring(i, j);
                        break;
                    }
                }
                if (hit == null) {
                    unknown.append(text.charAt(i++));
                    continue;
                }
                if (unknown.toString().trim().length() > 0) {
                    out.add(unknown.toString().trim());
                }
                unknown.setLength(0);
                out.add(ZH.get(hit)[0]);
                i += hit.length();
            }
            if (unknown.toString().trim().length() > 0) {
                out.add(unknown.toString().trim());
            }
            return String.join(" ", out);
        }
        return text;
    }

    /** The list's entry for one word of either language: en, zh, part of speech, phonetic. */
    static String[] lookup(String word) {
        if (word == null) {
            return null;
        }
        String w = word.trim();
        String[] e = EN.get(w.toLowerCase(Locale.ROOT));
        return e != null ? e : ZH.get(w);
    }

    /** Words of the list within two edits of the keyword, nearest first. */
    static List<String[]> near(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<String[]> out = new ArrayList<>();
        for (int d = 0; d <= 2; d++) {
            for (String[] w : WORDS) {
                if (distance(k, w[0]) == d) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    /** Sentences of the list holding the word. */
    static List<String> sentencesWith(String word) {
        String w = word.trim().toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String s : SENTENCES) {
            for (String t : s.toLowerCase(Locale.ROOT).split(" ")) {
                if (t.equals(w)) {
                    out.add(s);
                    break;
                }
            }
        }
        return out;
    }

    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1];
        int[] cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            prev[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int sub = prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                cur[j] = Math.min(sub, Math.min(prev[j] + 1, cur[j - 1] + 1));
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }
}
