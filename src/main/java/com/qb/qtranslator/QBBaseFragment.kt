/*
 * Base fragment that ties each page to its view model and the event bus, and logs lifecycle steps.
 * In onCreate the fragment gives its view model pageTag as the page id and binds the host
 * activity, so the host must be a BaseActivity. Event subscriptions follow the view:
 * getEventTypes() is registered in onViewCreated and unregistered in onDestroyView. onPause hides
 * the soft keyboard, and onDestroyView also releases ImmersionBar. Subclasses supply viewModel and
 * may override getEventTypes, onEvent and onPageIdListChanged.
 */
package com.qb.qtranslator

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import event.Event
import event.EventBus
import event.EventSubscriber
import translate2.BaseActivity

abstract class QBBaseFragment : Fragment(), EventSubscriber {
    abstract val viewModel: QBBaseViewModel
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * Defaults to the runtime class's simple name; onCreate copies it into viewModel.pageId.
     */
    open val pageTag: String = tagName()

    private var pageTitle: String = ""


    open fun onPageIdListChanged(pageIdList: List<String>) {
        // 子类可重写此方法来处理PageIdList变化
    }

    /**
     * 子类重写此方法来指定要订阅的事件类型
     */
    open fun getEventTypes(): Array<String> = arrayOf()

    /**
     * 事件处理回调
     */
    override fun onEvent(event: Event) {
        // 基类默认不处理事件，子类可重写此方法来处理事件
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logChunked("${tagName()} HYBase onAttach", "onAttach", 41)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.pageId = pageTag // 绑定pageId
        // The cast throws if the fragment is not attached to a BaseActivity, so only host these
        // fragments in one.
        viewModel.bindActivity(activity as BaseActivity)
        logChunked(" ${tagName()}: HYBase onCreate", "onCreate", 48)
    }

    /**
     * Takes the window token from whichever view inside this fragment has focus; if nothing is
     * focused or there is no context, the keyboard is left as it is.
     */
    private fun hideSoftInput() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val focus = view?.findFocus()
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logged directly at LEVEL_DEBUG, not chunked like the other lifecycle messages.
        LoggerHolder.log(
            ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "${tagName()}: HYBase onDestroy", null,
            "QBBaseFragment.kt", "onDestroy", 95
        )
    }

    override fun onPause() {
        super.onPause()

        hideSoftInput()
    }

    override fun onResume() {
        super.onResume()


    }

    override fun onStart() {
        super.onStart()
        logChunked(" ${tagName()}: HYBase onStart", "onStart", 85)
    }

    override fun onStop() {
        super.onStop()
        logChunked("${tagName()}: HYBase onStop", "onStop", 90)
    }

    override fun onDetach() {
        super.onDetach()
        logChunked(" ${tagName()}: HYBase onDetach", "onDetach", 100)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the register call in onViewCreated, so a fragment that is recreated on the
        // back stack subscribes again without holding a stale subscription.
        EventBus.instance.unregister(this)

        ImmersionBar.destroy(this)
        logChunked(" ${tagName()}: HYBase onDestroyView", "onDestroyView", 61)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.instance.register(getEventTypes(), this)
        logChunked(" ${tagName()}: HYBase onViewCreated", "onViewCreated", 54)
    }

    /**
     * Returns true only when the view model actually found its progress dialog showing and
     * dismissed it; the result of canDismiss() is not used.
     */
    open fun isDialogShowing(): Boolean {
        viewModel.canDismiss()
        return viewModel.dismissDialogIfShowing()
    }

    private fun tagName(): String {
        return this::class.java.simpleName
    }

    // 日志超过300字符时分段输出
    private fun logChunked(message: String, method: String, line: Int) {
        // Messages under 300 characters go out as one call; longer ones are cut into 300-character
        // slices. For a length of 650, lastIndex is 2, which gives the slices 0–300, 300–600 and
        // 600–650. A length that is an exact multiple of 300 also runs the final index, where
        // substring(length) yields an empty slice.
        if (message.length < 300) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, message, null, "QBBaseFragment.kt", method, line)
            return
        }
        val lastIndex = message.length / 300
        for (index in 0..lastIndex) {
            val end = (index + 1) * 300
            val part = if (end >= message.length) {
                message.substring(index * 300)
            } else {
                message.substring(index * 300, end)
            }
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, part, null, "QBBaseFragment.kt", method, line)
        }
    }
}
