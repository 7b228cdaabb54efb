/*
 * Drives a log-upload screen: it holds a chosen day and an hour range as state flows, turns them
 * into a request with absolute millisecond bounds, and hands that request to DiagManager with the
 * device UUID. While the upload runs, an animator fakes progress up to 90%. The finish callback
 * then jumps progress to 100% and sets the state to success or failure along with a log id or
 * message. Each callback compares its request id with currentRequest, so cancelling or starting
 * another upload drops results from the older request. onActionClick gives the one action button a
 * meaning that depends on the current state.
 */
package app.logupload

import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.mutableStateOf
import com.qb.qtranslator.MyApplication
import com.qb.qtranslator.QBBaseViewModel
import com.qb.qtranslator.qutil.DeviceIdUtil
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import app.diagnostic.DiagManager
import clipboard.ClipboardUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import translate2.BaseActivity
import com.qb.qtranslator.qutil.ToastUtils

class UploadLogViewModel : QBBaseViewModel() {
    companion object


    /**
     * Upload progress as a fraction from 0 to 1, held as Compose state so the UI redraws on every
     * animator tick.
     */
    val progress = mutableStateOf(0F)

    private var progressAnimator: ValueAnimator? = null
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * The request in flight or last failed; it is cleared on success or cancel, which is what
     * makes stale callbacks fail the request-id check.
     */
    private var currentRequest: UploadLogRequest? = null

    // 在这一天中，从几点开始，几点结束
    private val _dayStart = MutableStateFlow(0L)
    val dayStart: StateFlow<Long> = _dayStart
    private val _startTime = MutableStateFlow(0L)
    val startTime: StateFlow<Long> = _startTime
    private val _endTime = MutableStateFlow(0L)
    val endTime: StateFlow<Long> = _endTime
    /**
     * Start and end offsets are whole hours added to dayStart; the setters below keep start
     * strictly below end.
     */
    private val _startOffset = MutableStateFlow(0L)
    val startOffset: StateFlow<Long> = _startOffset
    private val _minStartOffset = MutableStateFlow(0L)
    val minOffset: StateFlow<Long> = _minStartOffset
    private val _maxStartOffset = MutableStateFlow(0L)
    val maxOffset: StateFlow<Long> = _maxStartOffset
    private val _endOffset = MutableStateFlow(0L)
    val endOffset: StateFlow<Long> = _endOffset
    private val _step = MutableStateFlow(0L)
    val step: StateFlow<Long> = _step
    private val _endLimit = MutableStateFlow(0L)
    val endLimit: StateFlow<Long> = _endLimit

    private val _state = MutableStateFlow(UploadState.Init)

    val state = _state

    private val _desc = MutableStateFlow("")
    val desc: StateFlow<String> = _desc


    val logId = mutableStateOf("")

    init {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        _dayStart.value = calendar.timeInMillis
        // The whole-day arithmetic is Int math: 9 days is 777,600,000 ms, which still fits before
        // being subtracted from the Long midnight value.
        _startTime.value = calendar.timeInMillis - 9 * 24 * 60 * 60 * 1000
        _endTime.value = calendar.timeInMillis
        _startOffset.value = 0L
        _minStartOffset.value = 0L
        _maxStartOffset.value = 23L

        // Round the current time up to the next full hour
        val now = Calendar.getInstance()
        val hour = now[Calendar.HOUR_OF_DAY]
        val minute = now[Calendar.MINUTE]
        // For example, 14:30 gives 15 and 14:00 gives 14. At 00:00 the result is 1, so the range
        // is never empty, and 23:30 gives 24, the endLimit.
        _endOffset.value = (if (minute == 0 && hour != 0) hour else hour + 1).toLong()
        _step.value = 1L
        _endLimit.value = 24L
    }

    fun retryUpload() {
        if (state.value == UploadState.Uploading) {
            return
        }
        // Resends the same request object, so its request id still matches currentRequest when its
        // callbacks arrive.
        currentRequest?.let { requestUploadLog(it) }
    }


    override fun bindActivity(baseActivity: BaseActivity) {
        super.bindActivity(baseActivity)
    }


    private fun requestUploadLog(
        request: UploadLogRequest
    ) {
        logError(
            "upload app log from ${dateFormat.format(request.startTime)} to ${
                dateFormat.format(
                    request.endTime
                )
            }, ${request.requestId}",
            "requestUploadLog",
            145
        )

        currentRequest = request
        beginUpload()

        DiagManager.getInstance().uploadWithTimestamp(
            DeviceIdUtil.getUUID(),
            request.description,
            (request.startTime / 1000).toInt(),
            (request.endTime / 1000).toInt(),
            false,
            {
                if (currentRequest?.requestId != request.requestId) {
                    return@uploadWithTimestamp
                }
                mockUploadProgress()
            },
            {
                // The failure is logged before the stale check, so even a superseded request
                // leaves a log line; currentRequest is kept so retryUpload can resend it.
                logError("upload app log failed, code=${it}, ${request.requestId}", "invoke", 170)
                if (currentRequest?.requestId != request.requestId) {
                    return@uploadWithTimestamp
                }
                setUploadLogFinished(false,
                    MyApplication.getInstance()
                        .getString(2131821282))
            },
            {
                if (currentRequest?.requestId != request.requestId) {
                    return@uploadWithTimestamp
                }
                currentRequest = null
                setUploadLogFinished(true, it)
            },
        )
    }

    fun setDayStart(start: Long){
        _dayStart.value = start
    }

    fun setStartOffset(offset: Long) {
        _startOffset.value = offset
        // For example, if end is 10 and start is set to 10, end moves to 11.
        if (offset >= _endOffset.value) {
            _endOffset.value = offset + 1
        }
    }

    fun setEndOffset(offset: Long) {
        _endOffset.value = offset
        if (_startOffset.value >= offset) {
            _startOffset.value = offset - 1
        }
    }

    fun setDesc(value: String) {
        _desc.value = value
    }

    private fun cancelAnimator() {
        progressAnimator?.cancel()
        progressAnimator = null
    }

    private fun cancelUpload() {
        logError("cancelUpload: progress:${progress.value}", "cancelUpload", 226)
        // Clearing the request makes any late DiagManager callbacks for it return early.
        currentRequest = null
        cancelAnimator()
        logId.value = ""
        _state.value = UploadState.Init
        setProgress(0f)
    }


    private fun copyLogId(context: Context) {
        logError("CopyLogId: ${logId.value}", "copyLogId", 235)
        if (logId.value.isNotEmpty()) {
            ClipboardUtils.copyText(logId.value, context)
            ToastUtils.getInstance().showToast(MyApplication.getInstance()
                .getString(2131821280))
        }
    }

    private fun mockUploadProgress(
        targetProgress: Float = 0.9f,
        duration: Long = 8000
    ) {
        logError(
            "start mockUploadProgress cur->target: ${progress.value} -> $targetProgress",
            "mockUploadProgress",
            263
        )
        // This skips the animation when the target would reach completion or when progress is
        // already at or past the target.
        if (targetProgress >= 1f || progress.value >= targetProgress) {
            return
        }
        progressAnimator?.cancel()
        // The animation always runs from 0 rather than from the current progress; beginUpload
        // resets progress to 0 just before this runs.
        val animator = ValueAnimator.ofFloat(0f, targetProgress).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener { this@UploadLogViewModel.updateProgress(it) }
        }
        progressAnimator = animator
        animator.start()
    }

    private fun updateProgress(animator: ValueAnimator) {
        setProgress(animator.animatedValue as Float)
    }

    private fun beginUpload() {
        cancelAnimator()
        _state.value = UploadState.Uploading
        logId.value = ""
        setProgress(0f)
    }

    private fun setUploadLogFinished(success: Boolean, logId: String) {
        logError("uploadFinished success: $success", "setUploadLogFinished", 250)
        // The animator is cancelled first so that a later tick cannot overwrite the final value of
        // 1.
        cancelAnimator()
        setProgress(1f)
        _state.value = if (success) UploadState.UploadSuccess else UploadState.UploadFailed
        // The parameter shadows the property of the same name, so the property is reached through
        // this.
        this.logId.value = logId
    }

    private fun setProgress(value: Float) {
        progress.value = value
    }

    // Long messages are written in chunks of 300 characters.
    private fun logError(msg: String, method: String, line: Int) {
        // Messages under 300 characters are written whole, at LEVEL_INFO despite the method name.
        if (msg.length < 300) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, msg, null, "UploadLogViewModel.kt", method, line)
            return
        }
        // For a 650-character message, count is 2, so the loop writes the slices 0–300, 300–600
        // and 600–650.
        val count = msg.length / 300
        for (i in 0..count) {
            val end = (i + 1) * 300
            val chunk = if (end >= msg.length) msg.substring(i * 300) else msg.substring(i * 300, end)
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, chunk, null, "UploadLogViewModel.kt", method, line)
        }
    }


    fun startUpload() {
        // Each offset hour adds 3,600,000 ms; for example, an offset of 9 means 09:00 on the
        // chosen day.
        val request = UploadLogRequest(
            _dayStart.value + _startOffset.value * 60 * 60 * 1000,
            _dayStart.value + _endOffset.value * 60 * 60 * 1000,
            desc.value.trim()
        )
        requestUploadLog(request)
    }

    fun onActionClick(context: Context) {
        when (_state.value) {
            // Before any upload has been started, the action does nothing.
            UploadState.Init -> {
            }
            UploadState.Uploading -> {
                cancelUpload()
            }
            UploadState.UploadFailed -> {
                retryUpload()
            }
            UploadState.UploadSuccess -> {
                copyLogId(context)
            }
        }
    }

    override fun onCleared() {
        // Stops the animator so it no longer writes to progress after the ViewModel is gone.
        cancelAnimator()
        super.onCleared()
    }

}
