/*
 * Holds a select's progress in one volatile state that changes only by compare-and-set, so
 * concurrent doTrySelect and cancelSelect calls agree on one outcome. Before a decision, selecting
 * clause objects queue in an immutable list. Once the state is an l_2, the first matching Clause
 * swapped in becomes the state and its argument becomes the result.
 */
package core.select

import jg.j_2
import jg.l_2
import jg.u2_2
import jg.z0_2
import og.d0_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext

open class SelectImpl<R : Any?>(context: CoroutineContext?) : j_2(), SelectInstance<R>, u2_2 {

  private var context: CoroutineContext? = context

  @Volatile
  private var state: Any? = null
  private var result: Any? = null

  private var clauses: MutableList<Clause>? = null
  private var segment: d0_2<*>? = null
  private var index: Int = 0

  /**
   * Matches by identity. Returns null when there is no clause list, and throws
   * IllegalStateException when the object is absent.
   */
  private fun findClause(clauseObject: Any?): Clause? {
    for (clause in clauses ?: return null) {
      if (clause.clauseObject === clauseObject) return clause
    }
    error("Clause with object $clauseObject is not found")
  }

  // 0: selected, 1: clause object queued, 2: cancelled or not resumed, 3: already completed
  private fun doTrySelect(clauseObject: Any, argument: Any?): Int {
    while (true) {
      val state = stateUpdater.get(this)
      when {
        state is l_2 -> {
          val clause = findClause(clauseObject) ?: continue
          val onCancellation = clause.createOnCancellation(this, argument)
          if (stateUpdater.compareAndSet(this, state, clause)) {
            result = argument
            // If installCancelHandler returns false, the argument is cleared and 2 is returned,
            // while the state stays on the clause.
            return if (installCancelHandler(state, onCancellation)) 0 else 2.also {
              result = null
            }
          }
        }

        state == completedState() || state is Clause -> return 3
        state == cancelledState() -> return 2
        state == undecidedState() -> {
          if (stateUpdater.compareAndSet(this, state, listOf(clauseObject))) return 1
        }

        state is List<*> -> {
          // A new list gives the compare-and-set a fresh reference; no list is mutated in place.
          if (stateUpdater.compareAndSet(this, state, state + clauseObject)) return 1
        }

        else -> error("Unexpected state: $state")
      }
    }
  }

  override fun getContext(): CoroutineContext? = context

  override fun completeWith(value: Any?) {
    this.result = value
  }

  override fun attachSegment(segment: d0_2<*>, index: Int) {
    this.segment = segment
    this.index = index
  }

  override fun cancelSelect(cause: Throwable?) {
    while (true) {
      val current = stateUpdater.get(this)
      if (current === completedState()) return
      if (stateUpdater.compareAndSet(this, current, cancelledState())) break
    }
    // With no clauses, the method returns here and result keeps its value.
    for (clause in clauses ?: return) clause.dispose()
    result = cancelledResult()
    clauses = null
  }

  override fun invoke(cause: Throwable?) = cancelSelect(cause)

  override fun trySelect(clauseObject: Any, result: Any?): Boolean = doTrySelect(clauseObject, result) == 0

  fun trySelectDetailed(clauseObject: Any, result: Any?): TrySelectDetailedResult = trySelectResult(doTrySelect(clauseObject, result))

  inner class Clause {

    @JvmField var clauseObject: Any? = null
    private var tag: Any? = null
    @JvmField var registrar: ((SelectInstance<*>, Any?, Any?) -> ((Throwable) -> Unit)?)? = null
    @JvmField var handle: Any? = null

    var index: Int = 0

    var owner: SelectImpl<R>? = null

    fun createOnCancellation(select: SelectInstance<*>, argument: Any?): ((Throwable) -> Unit)? {
      return registrar?.invoke(select, tag, argument)
    }

    fun dispose() {
      val handle = handle
      val owner = owner

      if(handle is d0_2<*>) {
        handle.o(index, null, owner!!.getContext())
        return
      }

      if (handle is z0_2) handle.a()
    }
  }

  protected companion object {

    /**
     * Bound by reflection to the field named state, which must stay volatile and keep that name,
     * or newUpdater throws.
     */
    @JvmStatic
    private val stateUpdater =
      AtomicReferenceFieldUpdater.newUpdater<SelectImpl<*>, Any?>(
      SelectImpl::class.java, Any::class.java, "state"
    )

  }
}
