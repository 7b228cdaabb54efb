/*
 * Part of the stand-in for the WUP gateway: the small word list the stub translates, looks words
 * up and corrects spelling with (English and Chinese, and a column for each other language of the
 * app's pair button), and the sentences its examples come from.
 */
package stubserver.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WordList {

    /**
     * English word, Chinese word, part of speech, phonetic, then the word in each other language
     * of the app's pair button (COLUMN_LANGS).
     */
    private static final String[][] WORDS = {
            {"hello", "你好", "int.", "həˈləʊ", "こんにちは", "안녕하세요", "bonjour", "hallo", "привет", "ciao", "olá",
                    "merhaba", "สวัสดี", "xin chào", "halo", "helo", "hola"},
            {"world", "世界", "n.", "wɜːld", "世界", "세계", "monde", "Welt", "мир", "mondo", "mundo", "dünya", "โลก",
                    "thế giới", "dunia", "dunia", "mundo"},
            {"good", "好", "adj.", "ɡʊd", "良い", "좋은", "bon", "gut", "хороший", "buono", "bom", "iyi", "ดี", "tốt",
                    "baik", "baik", "bueno"},
            {"morning", "早上", "n.", "ˈmɔːnɪŋ", "朝", "아침", "matin", "Morgen", "утро", "mattina", "manhã", "sabah",
                    "เช้า", "buổi sáng", "pagi", "pagi", "mañana"},
            {"night", "晚上", "n.", "naɪt", "夜", "밤", "nuit", "Nacht", "ночь", "notte", "noite", "gece", "กลางคืน",
                    "đêm", "malam", "malam", "noche"},
            {"i", "我", "pron.", "aɪ", "私", "나", "je", "ich", "я", "io", "eu", "ben", "ฉัน", "tôi", "saya", "saya",
                    "yo"},
            {"you", "你", "pron.", "juː", "あなた", "너", "tu", "du", "ты", "tu", "você", "sen", "คุณ", "bạn", "kamu",
                    "awak", "tú"},
            {"we", "我们", "pron.", "wiː", "私たち", "우리", "nous", "wir", "мы", "noi", "nós", "biz", "เรา",
                    "chúng tôi", "kami", "kami", "nosotros"},
            {"love", "爱", "v.", "lʌv", "愛する", "사랑하다", "aimer", "lieben", "любить", "amare", "amar", "sevmek",
                    "รัก", "yêu", "cinta", "cinta", "amar"},
            {"like", "喜欢", "v.", "laɪk", "好き", "좋아하다", "apprécier", "mögen", "нравиться", "piacere", "gostar",
                    "beğenmek", "ชอบ", "thích", "suka", "suka", "gustar"},
            {"eat", "吃", "v.", "iːt", "食べる", "먹다", "manger", "essen", "есть", "mangiare", "comer", "yemek", "กิน",
                    "ăn", "makan", "makan", "comer"},
            {"drink", "喝", "v.", "drɪŋk", "飲む", "마시다", "boire", "trinken", "пить", "bere", "beber", "içmek",
                    "ดื่ม", "uống", "minum", "minum", "beber"},
            {"water", "水", "n.", "ˈwɔːtə", "水", "물", "eau", "Wasser", "вода", "acqua", "água", "su", "น้ำ", "nước",
                    "air", "air", "agua"},
            {"tea", "茶", "n.", "tiː", "お茶", "차", "thé", "Tee", "чай", "tè", "chá", "çay", "ชา", "trà", "teh", "teh",
                    "té"},
            {"apple", "苹果", "n.", "ˈæpl", "りんご", "사과", "pomme", "Apfel", "яблоко", "mela", "maçã", "elma",
                    "แอปเปิล", "táo", "apel", "epal", "manzana"},
            {"book", "书", "n.", "bʊk", "本", "책", "livre", "Buch", "книга", "libro", "livro", "kitap", "หนังสือ",
                    "sách", "buku", "buku", "libro"},
            {"read", "读", "v.", "riːd", "読む", "읽다", "lire", "lesen", "читать", "leggere", "ler", "okumak", "อ่าน",
                    "đọc", "membaca", "membaca", "leer"},
            {"cat", "猫", "n.", "kæt", "猫", "고양이", "chat", "Katze", "кошка", "gatto", "gato", "kedi", "แมว", "mèo",
                    "kucing", "kucing", "gato"},
            {"dog", "狗", "n.", "dɒɡ", "犬", "개", "chien", "Hund", "собака", "cane", "cão", "köpek", "สุนัข", "chó",
                    "anjing", "anjing", "perro"},
            {"big", "大", "adj.", "bɪɡ", "大きい", "큰", "grand", "groß", "большой", "grande", "grande", "büyük", "ใหญ่",
                    "lớn", "besar", "besar", "grande"},
            {"small", "小", "adj.", "smɔːl", "小さい", "작은", "petit", "klein", "маленький", "piccolo", "pequeno",
                    "küçük", "เล็ก", "nhỏ", "kecil", "kecil", "pequeño"},
            {"friend", "朋友", "n.", "frend", "友達", "친구", "ami", "Freund", "друг", "amico", "amigo", "arkadaş",
                    "เพื่อน", "bạn bè", "teman", "kawan", "amigo"},
            {"school", "学校", "n.", "skuːl", "学校", "학교", "école", "Schule", "школа", "scuola", "escola", "okul",
                    "โรงเรียน", "trường học", "sekolah", "sekolah", "escuela"},
            {"teacher", "老师", "n.", "ˈtiːtʃə", "先生", "선생님", "professeur", "Lehrer", "учитель", "insegnante",
                    "professor", "öğretmen", "ครู", "giáo viên", "guru", "guru", "profesor"},
            {"student", "学生", "n.", "ˈstjuːdnt", "学生", "학생", "étudiant", "Student", "студент", "studente",
                    "estudante", "öğrenci", "นักเรียน", "học sinh", "siswa", "pelajar", "estudiante"},
            {"happy", "快乐", "adj.", "ˈhæpi", "幸せ", "행복한", "heureux", "glücklich", "счастливый", "felice", "feliz",
                    "mutlu", "มีความสุข", "hạnh phúc", "bahagia", "gembira", "feliz"},
            {"thank", "谢谢", "v.", "θæŋk", "ありがとう", "감사합니다", "merci", "danke", "спасибо", "grazie", "obrigado",
                    "teşekkürler", "ขอบคุณ", "cảm ơn", "terima kasih", "terima kasih", "gracias"},
            {"today", "今天", "adv.", "təˈdeɪ", "今日", "오늘", "aujourd'hui", "heute", "сегодня", "oggi", "hoje",
                    "bugün", "วันนี้", "hôm nay", "hari ini", "hari ini", "hoy"},
            {"tomorrow", "明天", "adv.", "təˈmɒrəʊ", "明日", "내일", "demain", "morgen", "завтра", "domani", "amanhã",
                    "yarın", "พรุ่งนี้", "ngày mai", "besok", "esok", "mañana"},
            {"city", "城市", "n.", "ˈsɪti", "都市", "도시", "ville", "Stadt", "город", "città", "cidade", "şehir",
                    "เมือง", "thành phố", "kota", "bandar", "ciudad"},
            {"beautiful", "美丽", "adj.", "ˈbjuːtɪfl", "美しい", "아름다운", "beau", "schön", "красивый", "bello",
                    "bonito", "güzel", "สวย", "đẹp", "cantik", "cantik", "hermoso"},
            {"translate", "翻译", "v.", "trænzˈleɪt", "翻訳する", "번역하다", "traduire", "übersetzen", "переводить",
                    "tradurre", "traduzir", "çevirmek", "แปล", "dịch", "menerjemahkan", "menterjemah", "traducir"},
            {"language", "语言", "n.", "ˈlæŋɡwɪdʒ", "言語", "언어", "langue", "Sprache", "язык", "lingua", "língua",
                    "dil", "ภาษา", "ngôn ngữ", "bahasa", "bahasa", "idioma"},
            {"the", "这", "art.", "ðə", "この", "그", "le", "der", "этот", "il", "o", "bu", "นี้", "này", "ini", "ini",
                    "el"},
            {"is", "是", "v.", "ɪz", "です", "이다", "est", "ist", "является", "è", "é", "dir", "คือ", "là", "adalah",
                    "ialah", "es"},
    };

    /** The language of each column of WORDS (the app's codes); part of speech and phonetic have none. */
    private static final List<String> COLUMN_LANGS = Arrays.asList("en", "zh", null, null, "jp", "kr", "fr", "de",
            "ru", "it", "pt", "tr", "th", "vi", "id", "ms", "es");

    /** Languages written without blanks between words. */
    private static final List<String> UNSPACED = Arrays.asList("zh", "jp", "th");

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

    /**
     * For "auto", the language among the candidate pair (then zh, en) whose column holds most of
     * the text's words; by its script when no column holds any.
     */
    static String sourceLang(String source, String text, String candidates) {
        if (source != null && !source.isEmpty() && !source.equals("auto")) {
            return source;
        }
        List<String> langs = new ArrayList<>(Arrays.asList((candidates == null ? "" : candidates).split("\\|")));
        langs.addAll(Arrays.asList("zh", "en"));
        String best = null;
        int most = 0;
        for (String lang : langs) {
            int known = 0;
            if (knows(lang)) {
                for (Object token : scan(text, lang)) {
                    known += token instanceof String[] ? 1 : 0;
                }
            }
            if (known > most) {
                best = lang;
                most = known;
            }
        }
        return best != null ? best : sourceLang(source, text);
    }

    /** For "auto", the other language of the candidate pair ("zh|jp") when the source is one of them. */
    static String targetLang(String target, String source, String candidates) {
        String[] pair = (candidates == null ? "" : candidates).split("\\|");
        if ((target == null || target.isEmpty() || target.equals("auto")) && pair.length == 2) {
            if (pair[0].equals(source)) {
                return pair[1];
            }
            if (pair[1].equals(source)) {
                return pair[0];
            }
        }
        return targetLang(target, source);
    }

    /** Whether the list has a column for the language. */
    static boolean knows(String lang) {
        return lang != null && COLUMN_LANGS.contains(lang);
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
        if (!knows(source) || !knows(target) || source.equals(target)) {
            return text;
        }
        int to = COLUMN_LANGS.indexOf(target);
        boolean spaced = !UNSPACED.contains(target);
        List<Object> tokens = scan(text, source);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.size(); i++) {
            boolean known = tokens.get(i) instanceof String[];
            boolean afterWord = i > 0 && tokens.get(i - 1) instanceof String[];
            boolean beforeWord = i + 1 < tokens.size() && tokens.get(i + 1) instanceof String[];
            if (known) {
                // words the source writes without a blank get one in a target that has them
                sb.append(afterWord && spaced ? " " : "").append(((String[]) tokens.get(i))[to]);
            } else if (spaced || !afterWord || !beforeWord || !((String) tokens.get(i)).trim().isEmpty()) {
                sb.append((String) tokens.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * The text as the list's words of the language (their rows, longest first; in a language with
     * blanks only whole words) and the text between them (strings).
     */
    private static List<Object> scan(String text, String lang) {
        int from = COLUMN_LANGS.indexOf(lang);
        boolean spaced = !UNSPACED.contains(lang);
        List<Object> tokens = new ArrayList<>();
        StringBuilder unknown = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String[] hit = null;
            for (String[] w : WORDS) {
                String s = w[from];
                if ((hit == null || s.length() > hit[from].length()) && text.regionMatches(true, i, s, 0, s.length())
                        && (!spaced || (!letterAt(text, i - 1) && !letterAt(text, i + s.length())))) {
                    hit = w;
                }
            }
            if (hit == null) {
                unknown.append(text.charAt(i++));
                continue;
            }
            if (unknown.length() > 0) {
                tokens.add(unknown.toString());
                unknown.setLength(0);
            }
            tokens.add(hit);
            i += hit[from].length();
        }
        if (unknown.length() > 0) {
            tokens.add(unknown.toString());
        }
        return tokens;
    }

    private static boolean letterAt(String text, int i) {
        return i >= 0 && i < text.length() && Character.isLetter(text.charAt(i));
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
