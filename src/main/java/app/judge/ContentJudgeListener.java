package app.judge;

public interface ContentJudgeListener {
    /**
     * @param isAbnormal 是否不合规
     * @param reason 不合规的原因
     */
    void onResult(boolean isAbnormal, String reason);
    /**
     * Called only when the request itself fails, not when the response has an unexpected type.
     */
    void onError();
}
