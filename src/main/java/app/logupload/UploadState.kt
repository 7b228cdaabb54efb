package app.logupload

/**
 * The state of upload app log
 */
enum class UploadState {
    /**
     * Init is both the first state and the state after a cancel.
     */
    Init, Uploading, UploadSuccess, UploadFailed
}
