package app.galsalor;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.ResultBlob;
import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import app.message.TaskMessageSender;
import audio.RecordAudio;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import dao.AudioItem;
import db.DaoFactory;
import logging.Logger;

/**
 * The sentences of the running simultaneous-interpretation session: recognition and translation
 * results are merged into segments by session and vad sequence, read-aloud audio is kept per
 * segment, and startSave writes the session (segments as one JSON object a line) beside its
 * recording.
 */
public class GalsaLorManager {

    private static GalsaLorManager instance;

    private final List<SegmentInfo> segments = new ArrayList<>();
    /** session uuid -> packet sequence -> position in the recording (ms) */
    private final Map<String, Map<Integer, Long>> seqTimes = new HashMap<>();
    private String audioName = "";
    private long startTime;

    private GalsaLorManager() {
    }

    public static synchronized GalsaLorManager getInstance() {
        if (instance == null) {
            instance = new GalsaLorManager();
        }
        return instance;
    }

    /**
     * Starts a new session: no segments, and a new name for its recording and text.
     */
    public synchronized void reset() {
        segments.clear();
        seqTimes.clear();
        audioName = IdUtils.randomUuid();
        startTime = System.currentTimeMillis();
    }

    public synchronized String getAudioName() {
        return audioName;
    }

    public synchronized void addSeqTime(String uuid, int seq, long time) {
        Map<Integer, Long> times = seqTimes.get(uuid);
        if (times == null) {
            times = new HashMap<>();
            seqTimes.put(uuid, times);
        }
        times.put(seq, time);
    }

    private long seqTime(String uuid, int seq) {
        Map<Integer, Long> times = seqTimes.get(uuid);
        if (times == null) {
            return 0;
        }
        Long time = times.get(seq);
        // a sequence not sent yet lies after the last one sent
        if (time == null) {
            long last = 0;
            for (Map.Entry<Integer, Long> e : times.entrySet()) {
                if (e.getKey() <= seq && e.getValue() > last) {
                    last = e.getValue();
                }
            }
            return last;
        }
        return time;
    }

    public synchronized int getSegmentCount() {
        return segments.size();
    }

    public synchronized SegmentInfo getSegment(int index) {
        if (index < 0 || index >= segments.size()) {
            return null;
        }
        return segments.get(index);
    }

    public synchronized SegmentInfo findSegmentBySession(String uuid, int vadSeqBegin) {
        for (SegmentInfo info : segments) {
            if (info.sessionUUID.equals(uuid) && info.vadSeqBegin == vadSeqBegin) {
                return info;
            }
        }
        return null;
    }

    /**
     * A result for a segment already held (same session and begin sequence) replaces its text;
     * any other starts a new segment.
     */
    public synchronized void onRecognizeInfo(SegmentInfo info) {
        SegmentInfo segment = findSegmentBySession(info.sessionUUID, info.vadSeqBegin);
        if (segment == null) {
            segment = info;
            segments.add(segment);
        } else {
            segment.srcText = info.srcText;
            segment.srcLang = info.srcLang;
            segment.vadSeqEnd = info.vadSeqEnd;
            segment.recognizeState = info.recognizeState;
        }
        segment.beginTime = seqTime(segment.sessionUUID, segment.vadSeqBegin);
        segment.endTime = seqTime(segment.sessionUUID, segment.vadSeqEnd);
    }

    /**
     * The translation carries its session in sourceExtra and its sequence in status. Returns the
     * position of the segment it belongs to, or -1.
     */
    public synchronized int onTranslationInfo(TranslateEntity entity) {
        String uuid = entity.getSourceExtra();
        int seq = entity.getStatus();
        int found = -1;
        for (int i = 0; i < segments.size(); i++) {
            SegmentInfo info = segments.get(i);
            if (info.sessionUUID.equals(uuid) && info.vadSeqBegin <= seq && seq <= info.vadSeqEnd) {
                found = i;
                break;
            }
        }
        if (found == -1) {
            return -1;
        }
        SegmentInfo info = segments.get(found);
        info.targetText = entity.getTargetText2();
        info.targetLang = entity.getTargetLang();
        info.translateState = 1;
        return found;
    }

    /**
     * Keeps the read-aloud audio of the latest segment whose text (translated, or source when the
     * source is the language read aloud) it speaks, and tells the page a segment is ready to be
     * read when reading is automatic.
     */
    public void onTtsInfo(ResultBlob blob) {
        if (blob == null || blob.getData() == null || blob.getData().length == 0) {
            return;
        }
        SegmentInfo target = null;
        synchronized (this) {
            for (int i = segments.size() - 1; i >= 0; i--) {
                SegmentInfo info = segments.get(i);
                if (TextUtils.isEmpty(info.ttsName)
                        && (TextUtils.equals(info.targetText, blob.getText()) || TextUtils.equals(info.srcText, blob.getText()))) {
                    target = info;
                    break;
                }
            }
        }
        if (target == null) {
            return;
        }
        File dir = new File(RecordAudio.getSiRecordFile(audioName));
        dir.mkdirs();
        File file = new File(dir, target.sessionUUID + "_" + target.vadSeqBegin + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(blob.getData());
        } catch (Exception e) {
            Logger.log("save si tts has exception " + e, "GalsaLorManager.java", "onTtsInfo", 0);
            return;
        }
        target.ttsName = file.getAbsolutePath();
        if (SharedPrefsUtil.getInstance().getBoolean("KEY_SI_AUTO_RECITE_TTS")) {
            TaskMessageSender.getInstance().sendReady();
        }
    }

    /**
     * Writes the session's segments to its .txt beside the recording, stores the session in the
     * interpretation history and hands it to the translate list. A session without a recognised
     * sentence is not kept.
     */
    public void startSave() {
        List<SegmentInfo> copy;
        String name;
        synchronized (this) {
            copy = new ArrayList<>(segments);
            name = audioName;
        }
        if (copy.isEmpty() || TextUtils.isEmpty(name)) {
            return;
        }
        File txt = new File(RecordAudio.getSiRecordDir(), name + ".txt");
        StringBuilder src = new StringBuilder();
        StringBuilder dst = new StringBuilder();
        try (FileWriter writer = new FileWriter(txt)) {
            for (SegmentInfo info : copy) {
                JSONObject json = new JSONObject();
                json.put("sessionUUID", info.sessionUUID);
                json.put("vadSeqBegin", info.vadSeqBegin);
                json.put("vadSeqEnd", info.vadSeqEnd);
                json.put("srcText", info.srcText);
                json.put("srcLang", info.srcLang);
                json.put("targetText", info.targetText);
                json.put("targetLang", info.targetLang);
                json.put("beginTime", info.beginTime);
                json.put("endTime", info.endTime);
                writer.write(json.toString());
                writer.write('\n');
                src.append(info.srcText);
                dst.append(info.targetText);
            }
        } catch (Exception e) {
            Logger.log("save si text has exception " + e, "GalsaLorManager.java", "startSave", 0);
            return;
        }

        AudioItem item = new AudioItem();
        item.setAudioName(name);
        item.setAudioTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(startTime)));
        item.setSize(new File(RecordAudio.getSiRecordDir(), name + ".wav").length());
        item.setSrcText(src.toString());
        item.setTargetText(dst.toString());
        DaoFactory.getSiDataMgr().insertObject(item);
        EditorMessageSender.getInstance().sendPayload(item);
    }

    /**
     * Reads the segments a session's .txt holds (see startSave); an unreadable file gives none.
     */
    public List<SegmentInfo> readSegmentsFromTxt(String path) {
        List<SegmentInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return list;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JSONObject json = new JSONObject(line);
                SegmentInfo info = new SegmentInfo();
                info.sessionUUID = json.optString("sessionUUID");
                info.vadSeqBegin = json.optInt("vadSeqBegin");
                info.vadSeqEnd = json.optInt("vadSeqEnd");
                info.srcText = json.optString("srcText");
                info.srcLang = json.optInt("srcLang");
                info.targetText = json.optString("targetText");
                info.targetLang = json.optInt("targetLang");
                info.beginTime = json.optLong("beginTime");
                info.endTime = json.optLong("endTime");
                list.add(info);
            }
        } catch (Exception e) {
            Logger.log("read si text has exception " + e, "GalsaLorManager.java", "readSegmentsFromTxt", 0);
        }
        return list;
    }
}
