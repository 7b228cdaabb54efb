/*
 * Sends the app's video-learning requests to a backend through BaasClient and hands every reply to
 * one shared ResultCallback. Each public method builds a HashMap of named parameters and sets the
 * client's app id from videoPath. It then calls a remote function by name, and the reply comes
 * back through a ResponseCallback. Replies are forwarded as (method, code, result), where method
 * is the remote function's name. The exception is getShortVideoList, which reports
 * getRecommendVideoList or getOtherVideoList. One callback field serves all requests, so the
 * listener can tell replies apart only by that method string.
 */
package app.evaluation;

import android.util.Log;

import app.baas.BaasClient;
import app.baas.ResponseCallback;
import app.config.RequestData;
import com.qb.qtranslator.qutil.DeviceIdUtil;

import java.util.HashMap;

public class NetworkManager {

    /**
     * This is the single listener for every request's reply, and setCallback replaces it. It is
     * read when a reply arrives, and while it is null each reply is dropped after any logging.
     */
    ResultCallback callback;

    /**
     * Passed to setAppId before every call, so every request from this class uses the same app id.
     * Only the constructor sets it.
     */
    private String videoPath;

    /**
     * The constructor is public, so instances besides the one from getInstance can exist, and each
     * keeps its own callback.
     */
    public NetworkManager() {
        videoPath = "qtvideolearning";
    }

    public static NetworkManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    private static class InstanceHolder {
        private static NetworkManager instance = new NetworkManager();
    }


    /**
     * Reply handler for reportExposure. It logs the code and result, then forwards them under
     * exposureReport, the same name as the remote function.
     */
    private void onExposureReported(int code, String result) {
        Log.e("NetworkManager", "METHOD_VIDEO_EXPOSURE_REPORT code = " + code + " result = " + result);
        if (callback != null) {
            callback.onResult("exposureReport", code, result);
        }
    }


    /**
     * score and stars go into the map as boxed Float and Integer values. The whole map, including
     * audio, is written to the log before the call.
     */
    public void addSubtitleEvaluation(String vid, String uid, String sid, String audio, float score, int stars, String detail) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("vid", vid);
        v.put("uid", uid);
        v.put("sid", sid);
        v.put("audio", audio);
        v.put("score", score);
        v.put("stars", stars);
        v.put("detail", detail);
        Log.e("NetworkManager", "map = " + v.toString());
        // setAppId is applied on each request before call, so the remote function runs under
        // videoPath's app id.
        BaasClient.getInstance().setAppId(videoPath).call("addSubtitleEvaluation", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "addSubtitleEvaluation code = " + code + " result = " + result);
                // The null check runs when the reply arrives, not when the request is made. A
                // callback set or cleared in between decides where this reply goes.
                if (callback != null) {
                    callback.onResult("addSubtitleEvaluation", code, result);
                }
            }
        });
    }


    /**
     * Sends one proficiency value for the subtitle session identified by vid, uid and sid.
     */
    public void addSubtitleProficiency(String vid, String uid, String sid, int proficiency) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("vid", vid);
        v.put("uid", uid);
        v.put("sid", sid);
        v.put("proficiency", proficiency);
        BaasClient.getInstance().setAppId(videoPath).call("addSubtitleProficiency", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "addSubtitleProficiency code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("addSubtitleProficiency", code, result);
                }
            }
        });
    }

    /**
     * Only the video id is sent.
     */
    public void addVideoHeat(String vid) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("vid", vid);
        BaasClient.getInstance().setAppId(videoPath).call("addVideoHeat", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "addVideoHeat code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("addVideoHeat", code, result);
                }
            }
        });
    }


    /**
     * like is sent exactly as given; nothing here limits its values.
     */
    public void addVideoLike(String vid, String uid, int like) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("vid", vid);
        v.put("uid", uid);
        v.put("like", like);
        BaasClient.getInstance().setAppId(videoPath).call("addVideoLike", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "addVideoLike code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("addVideoLike", code, result);
                }
            }
        });
    }

    /**
     * Besides uid and vid, attaches a device identifier under guid, fetched from
     * DeviceIdUtil.getUUID() on every call.
     */
    public void addVideoStudyRecord(String vid, String uid, int style) {
        HashMap<String, Object> v = new HashMap<>();

        v.put("uid", uid);
        v.put("vid", vid);
        v.put("guid", DeviceIdUtil.getUUID());
        v.put("style", style);
        BaasClient.getInstance().setAppId(videoPath).call("addVideoStudyRecord", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "addVideoStudyRecord code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("addVideoStudyRecord", code, result);
                }
            }
        });
    }

    /**
     * Same request shape as addVideoStudyRecord, without the style field.
     */
    public void addVideoWatchRecord(String vid, String uid) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("uid", uid);
        v.put("vid", vid);
        v.put("guid", DeviceIdUtil.getUUID());
        BaasClient.getInstance().setAppId(videoPath).call("addVideoWatchRecord", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "addVideoWatchRecord code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("addVideoWatchRecord", code, result);
                }
            }
        });
    }

    /**
     * Wraps the given string under the key test and logs the map before sending it.
     */
    public void checksumTest(String v) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("test", v);
        Log.e("NetworkManager", "checksumTest v = " + m);
        BaasClient.getInstance().setAppId(videoPath).call("checksumTest", m, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "checksumTest code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("checksumTest", code, result);
                }
            }
        });
    }

    /**
     * vids goes into the map as a Java array. The reply goes to onExposureReported, which logs it
     * and forwards it under exposureReport.
     */
    public void reportExposure(String[] vids, int type) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("vids", vids);
        m.put("type", type);
        BaasClient.getInstance().setAppId(videoPath).call("exposureReport", m, (code, result) -> onExposureReported(code, result));
    }

    /**
     * offset and limit page through the list and are passed on unchecked.
     */
    public void getLearnedVideoList(String uid, int offset, int limit) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("uid", uid);
        v.put("offset", offset);
        v.put("limit", limit);
        BaasClient.getInstance().setAppId(videoPath).call("getLearnedVideoList", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "getLearnedVideoList code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("getLearnedVideoList", code, result);
                }
            }
        });
    }

    /**
     * Same paging as getLearnedVideoList, with an extra type value.
     */
    public void getLikeVideoList(int type, String uid, int offset, int limit) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("type", type);
        v.put("uid", uid);
        v.put("offset", offset);
        v.put("limit", limit);
        BaasClient.getInstance().setAppId(videoPath).call("getLikeVideoList", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "getLikeVideoList code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("getLikeVideoList", code, result);
                }
            }
        });
    }

    public void getShortVideoData(String uid) {
        // prereleased starts true and turns false only in production. In production the key is
        // left out of the map entirely rather than sent as false.
        boolean prereleased = true;
        if (RequestData.isProduction()) {
            prereleased = false;
        }
        HashMap<String, Object> v = new HashMap<>();
        // guid here is a fixed string, not the device id the record methods send, and isMore is
        // always false.
        v.put("guid", "translator");
        v.put("uid", uid);
        v.put("isMore", false);
        if (prereleased) {
            v.put("prereleased", true);
        }
        Log.e("NetworkManager", "getShortVideoData map = " + v.toString());
        BaasClient.getInstance().setAppId(videoPath).call("getShortVideoData", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "getShortVideoData code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("getShortVideoData", code, result);
                }
            }
        });
    }

    /**
     * Sends a fixed type of 1 along with the caller's paging values, isMore flag and category.
     * prereleased is added only outside production, as in getShortVideoData.
     */
    public void getShortVideoList(String uid, boolean isMore, int offset, int limit, final String category) {
        boolean bPreRelease = !RequestData.isProduction();

        HashMap<String, Object> v = new HashMap<>();
        v.put("guid", "translator");
        v.put("uid", uid);
        v.put("isMore", isMore);
        v.put("type", 1);
        v.put("offset", offset);
        v.put("limit", limit);
        v.put("category", category);
        if (bPreRelease) {
            v.put("prereleased", true);
        }
        BaasClient.getInstance().setAppId(videoPath).call("getShortVideoList", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                if (callback != null) {
                    // category must be non-null, because it is compared here when the reply
                    // arrives. An empty string reports getRecommendVideoList and any non-empty
                    // string reports getOtherVideoList. Unlike the other methods, this reply is
                    // not logged.
                    if (category.equals("")) {
                        callback.onResult("getRecommendVideoList", code, result);
                    } else {
                        callback.onResult("getOtherVideoList", code, result);
                    }
                }
            }
        });
    }


    /**
     * Fetches stored evaluations for one video and user. The reply string is forwarded without
     * parsing.
     */
    public void getSubtitleEvaluations(String vid, String uid) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("vid", vid);
        v.put("uid", uid);
        BaasClient.getInstance().setAppId(videoPath).call("getSubtitleEvaluations", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "getSubtitleEvaluations code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("getSubtitleEvaluations", code, result);
                }
            }
        });
    }


    /**
     * Takes the same parameters as getSubtitleEvaluations, for proficiency records.
     */
    public void getSubtitleProficiencies(String vid, String uid) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("vid", vid);
        v.put("uid", uid);
        BaasClient.getInstance().setAppId(videoPath).call("getSubtitleProficiencies", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "getSubtitleProficiencies code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("getSubtitleProficiencies", code, result);
                }
            }
        });
    }

    /**
     * Requests subtitles by video id alone and logs the map before sending it.
     */
    public void getSubtitles(String vid) {
        HashMap<String, Object> v = new HashMap<>();
        v.put("vid", vid);
        Log.e("NetworkManager", "map = " + v.toString());
        BaasClient.getInstance().setAppId(videoPath).call("getSubtitles", v, new ResponseCallback() {
            @Override
            public void onResponse(final int code, final String result) {
                Log.e("NetworkManager", "getSubtitles code = " + code + " result = " + result);
                if (callback != null) {
                    callback.onResult("getSubtitles", code, result);
                }
            }
        });
    }
}
