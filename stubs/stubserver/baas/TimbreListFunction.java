/*
 * Part of the stand-in for the BaaS API: the timbreList function, the voices the read-aloud
 * stand-in can speak with. For each language read aloud, the voices Debian's espeak-ng lists for it
 * (those needing MBROLA left out): one group per language, each voice named by its espeak-ng
 * language id, the name the TTS requests then carry as voiceName.
 */
package stubserver.baas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubserver.BaasFunction;

public class TimbreListFunction implements BaasFunction {

    /** language, its title, the sample each voice reads */
    private static final String[][] LANGUAGES = {{"en", "English", "hello"}, {"zh", "中文", "你好"}};

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        JSONArray groups = new JSONArray();
        for (int g = 0; g < LANGUAGES.length; g++) {
            JSONArray items = new JSONArray();
            Process p = new ProcessBuilder("espeak-ng", "--voices=" + LANGUAGES[g][0])
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                r.readLine();
                String line;
                while ((line = r.readLine()) != null) {
                    String[] cols = line.trim().split("\\s+");
                    if (cols.length < 5 || cols[4].startsWith("mb/")) {
                        continue;
                    }
                    items.put(new JSONObject().put("voiceName", cols[1]).put("title", cols[3].replace('_', ' '))
                            .put("speech", LANGUAGES[g][2]).put("index", items.length()));
                }
            }
            p.waitFor();
            groups.put(new JSONObject().put("language", LANGUAGES[g][0]).put("title", LANGUAGES[g][1])
                    .put("speech", LANGUAGES[g][2]).put("index", g).put("itemList", items));
        }
        return groups.toString();
    }
}
