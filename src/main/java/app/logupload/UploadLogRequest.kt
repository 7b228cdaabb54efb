/*
 * Log upload request. Each instance without an explicit requestId gets a new random UUID.
 */
package app.logupload

import java.util.UUID

data class UploadLogRequest(
  val startTime: Long,
  val endTime: Long,
  val description: String,
  val requestId: String = UUID.randomUUID().toString(),
)
