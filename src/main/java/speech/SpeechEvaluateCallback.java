package speech;

import app.config.ErrorInfo;
import drabevia.QB.AppAudioUploadRsp;
import drabevia.QB.AppSpeechEvaluateRsp;
import drabevia.QB.AppSpeechEvaluateRspV2;

/**
 * Receives the answers of a read-after upload and scoring (evaluation) request, or its failure.
 */
public interface SpeechEvaluateCallback {

    void onUploadResult(AppAudioUploadRsp rsp);

    void onEvaluateResult(AppSpeechEvaluateRsp rsp);

    void onEvaluateV2Result(AppSpeechEvaluateRspV2 rsp);

    void onError(ErrorInfo errorInfo);
}
