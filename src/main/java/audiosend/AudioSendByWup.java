/*
 * Builds a single request for a complete recording, posts it over HTTP and decodes the reply into
 * the callback method that fits the request. sendAudio chooses the V2 evaluation request when
 * extras holds the V2 version entry, and otherwise one of three legacy requests chosen by
 * requestKind. The response handler repeats the same choice to pick the reply type. Transport
 * failures, bad responses and decoded replies reach l through onError or a result method. The
 * shared instance keeps no per-call state.
 */
package audiosend;

import com.qb.qtranslator.qutil.HttpUtil;

import logging.Logger;
import app.config.ErrorInfo;
import app.config.RequestData;
import errors.ExceptionType;
import jce.JceDecoder;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import drabevia.QB.AppAudioUploadReq;
import drabevia.QB.AppAudioUploadRsp;
import drabevia.QB.AppSpeechEvaluateReq;
import drabevia.QB.AppSpeechEvaluateReqV2;
import drabevia.QB.AppSpeechEvaluateRsp;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.AppSpeechUploadEvaluateReq;
import drabevia.QB.AppSpeechUploadEvaluateRsp;

import speech.SpeechEvaluateCallback;

/**
 * Sends a whole recording in one HTTP request and hands the decoded result to the given
 * SpeechEvaluateCallback.
 */
public class AudioSendByWup
{
    /**
     * Created lazily in getInstance; the class holds no other state.
     */
    private static AudioSendByWup instance = null;

    private AudioSendByWup()
    {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized AudioSendByWup getInstance()
    {
        if (instance == null)
        {
            instance = new AudioSendByWup();
        }
        return instance;
    }

    /**
     * On the legacy path, requestKind picks the request. With bits 1 and 2 both set, upload and
     * evaluation go together. Exactly 1 means upload only, and exactly 2 means evaluation only.
     * Any other value, such as 0, 4 or 5, builds no request, so nothing is sent and l is never
     * called. l must be non-null.
     */
    public void sendAudio(String uuid, final String sourceText, final byte[] audio, String lang, boolean useV2, final int requestKind, final SpeechEvaluateCallback l, final String audioSource, final HashMap<String, String> extras)
    {
        // useV2 selects the second format value, which every request path then sends.
        int audioFormat = 146;
        if (useV2)
        {
            audioFormat = 16779154;
        }

        final String fun = RequestData.getWupServiceName();
        JceDecoder decoder = null;

        // Defaults to empty, so a null extras map selects the legacy requests; a missing entry
        // gives null, which equals treats as no match.
        String version = "";
        if (extras != null)
        {
            version = extras.get(AudioSendKeys.EVALUATE_VERSION_KEY);
        }

        // The V2 request is built whatever requestKind is: it sends the whole recording as
        // sequence 0 with posBits 7 and needUpload 1.
        if (AudioSendKeys.EVALUATE_V2_VALUE.equals(version))
        {
            AppSpeechEvaluateReqV2 request = new AppSpeechEvaluateReqV2();
            request.text = sourceText;
            request.audio = audio;
            request.audioLength = audio.length;
            request.needUpload = 1;
            request.posBits = 7;
            request.audioFormat = audioFormat;
            request.lang = lang;
            request.sessionUuid = uuid;
            request.seq = 0;
            decoder = RequestData.buildRequest(fun, "speechEvaluateV2", request);
        }
        else
        {
            // 位1：上传音频，位2：评测
            if (((requestKind & 1) != 0) && ((requestKind & 2) != 0))
            {
                // The combined request nests an upload part, which carries the audio and its
                // source, and an evaluation part with text, format and language but no audio of
                // its own.
                AppSpeechUploadEvaluateReq request = new AppSpeechUploadEvaluateReq();

                AppAudioUploadReq uploadRequest = new AppAudioUploadReq();
                uploadRequest.sessionUuid = uuid;
                uploadRequest.audio = audio;
                uploadRequest.audioFormat = audioFormat;
                uploadRequest.audioSource = audioSource;
                request.setUploadReq(uploadRequest);

                AppSpeechEvaluateReq evalRequest = new AppSpeechEvaluateReq();
                evalRequest.text = sourceText;
                evalRequest.audioFormat = audioFormat;
                evalRequest.lang = lang;
                request.setEvalReq(evalRequest);
                decoder = RequestData.buildRequest(fun, "speechUploadEvaluate", request);
            }
            else if (requestKind == 1)
            {
                // Upload only: no text or language is sent.
                AppAudioUploadReq request = new AppAudioUploadReq();
                request.sessionUuid = uuid;
                request.audio = audio;
                request.audioFormat = audioFormat;
                request.audioSource = audioSource;
                decoder = RequestData.buildRequest(fun, "audioUpload", request);
            }
            else if (requestKind == 2)
            {
                // Evaluation only: the audio goes with the text and language, without audioSource.
                AppSpeechEvaluateReq request = new AppSpeechEvaluateReq();
                request.text = sourceText;
                request.audio = audio;
                request.audioFormat = audioFormat;
                request.lang = lang;
                decoder = RequestData.buildRequest(fun, "speechEvaluate", request);
            }
        }

        // decoder is also null when buildRequest returns null, and then nothing is sent and l is
        // not called.
        if (decoder != null)
        {
            Logger.log("sendAudioEvaluateRequest", "AudioSendByWup.java", "sendAudioUploadEvaluateRequest", 170);
            byte[] batch = decoder.encode();
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), batch);
            Request httpRequest = new Request.Builder()
                    .url(RequestData.getHostUrl())
                    .post(body)
                    .build();
            HttpUtil.sendRequest(httpRequest, new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // A transport failure reaches l as a network error with no code or message.
                    Logger.log("sendAudioEvaluateRequest onFailure", "AudioSendByWup.java", "onFailure", 181);
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                    l.onError(errorInfo);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    if ((response != null) && (response.body() != null) && (response.isSuccessful()))
                    {
                        Logger.log("sendAudioEvaluateRequest onResponse", "AudioSendByWup.java", "onResponse", 195);

                        // The whole body is read into memory before decoding.
                        byte[] result = response.body().source().readByteArray();
                        JceDecoder decoder = new JceDecoder();
                        decoder.setEncoding("UTF-8");
                        decoder.decode(result);
                        // The branch is chosen again from extras and requestKind. The version entry must
                        // therefore stay unchanged until the response arrives.
                        if ((extras != null) && AudioSendKeys.EVALUATE_V2_VALUE.equals(extras.get(AudioSendKeys.EVALUATE_VERSION_KEY)))
                        {
                            // A missing reply and a non-zero error code both use the unpack error
                            // type; only the second puts the code in errorMsg.
                            AppSpeechEvaluateRspV2 rsp = decoder.get("rsp", new AppSpeechEvaluateRspV2());
                            if (rsp == null)
                            {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                l.onError(errorInfo);
                                return;
                            }
                            else if (rsp.getErrCode() != 0)
                            {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                                l.onError(errorInfo);
                                return;
                            }
                            else
                            {
                                l.onEvaluateV2Result(rsp);
                            }
                        }
                        else
                        {
                            // The combined reply is checked only for null; its upload and
                            // evaluation parts then go to l in that order, with no error-code
                            // check.
                            if (((requestKind & 1) != 0) && ((requestKind & 2) != 0))
                            {
                                AppSpeechUploadEvaluateRsp rsp = decoder.get("rsp", new AppSpeechUploadEvaluateRsp());
                                if (rsp == null)
                                {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                    l.onError(errorInfo);
                                    return;
                                }
                                else
                                {
                                    l.onUploadResult(rsp.uploadRsp);
                                    l.onEvaluateResult(rsp.evalRsp);
                                }
                            }
                            else if (requestKind == 1)
                            {
                                // Upload replies follow the same pattern: null or a non-zero code
                                // gives onError, otherwise onUploadResult.
                                AppAudioUploadRsp rsp = decoder.get("rsp", new AppAudioUploadRsp());
                                if (rsp == null)
                                {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                    l.onError(errorInfo);
                                    return;
                                }
                                else if (rsp.getErrCode() != 0)
                                {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                    errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                                    l.onError(errorInfo);
                                    return;
                                }
                                else
                                {
                                    l.onUploadResult(rsp);
                                }
                            }
                            else if (requestKind == 2)
                            {
                                AppSpeechEvaluateRsp rsp = decoder.get("rsp", new AppSpeechEvaluateRsp());
                                if (rsp == null)
                                {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                    l.onError(errorInfo);
                                    return;
                                }
                                else if (rsp.getErrCode() != 0)
                                {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                    errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                                    l.onError(errorInfo);
                                    return;
                                }
                                else
                                {
                                    l.onEvaluateResult(rsp);
                                }
                            }
                        }
                        // Closes the body after the result callback; if requestKind matches no
                        // branch, the decoded reply goes nowhere and only this close happens.
                        response.body().close();
                    }
                    else
                    {
                        // A missing body or an unsuccessful response is logged and reaches l as a
                        // network error with no message.
                        Logger.log("sendAudioEvaluateRequest onResponse error", "AudioSendByWup.java", "onResponse", 191);
                        if ((response != null) && (response.body() != null))
                        {
                            response.body().close();
                        }
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                        l.onError(errorInfo);
                    }
                }
            });
        }
    }
}
