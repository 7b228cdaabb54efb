package app.text

/** The text, or "" for null. */
fun safeString(text: String?): String = text ?: ""
