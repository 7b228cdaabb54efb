package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** Runs its work on the main thread, where web views must be touched. */
object UiScope : CoroutineScope by MainScope()
