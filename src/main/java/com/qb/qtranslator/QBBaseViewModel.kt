/*
 * Base view model that subscribes to the event bus and manages dialogs for the activity it is
 * bound to. The activity is held through a weak reference, and a lifecycle observer on that
 * activity creates the dialogs on create and dismisses them on destroy. Callers must run
 * bindActivity before any dialog exists; QBBaseFragment.onCreate does this. onCleared unregisters
 * from the bus and detaches the observer.
 */
package com.qb.qtranslator

import android.os.Handler
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qb.qtranslator.qutil.runOnMainThread
import event.Event
import event.EventBus
import event.EventSubscriber
import java.lang.ref.WeakReference
import translate2.BaseActivity
import ui.dialog.AutoDismissDialog
import ui.dialog.BaseDialog
import ui.dialog.ProgressDialog

//ViewModel + EventBus
open class QBBaseViewModel : ViewModel(), EventSubscriber {
    /**
     * getEventTypes() runs here, inside the base constructor, so an override must not depend on
     * subclass properties, which are not yet initialized at that point.
     */
    init {
        // 初始化时注册EventBus
        EventBus.instance.register(getEventTypes(), this)
    }

    /**
     * Set to the owning fragment's pageTag when the fragment is created.
     */
    open var pageId: String = ""
    private var _title: String? = null
    open val title: String? get() = _title

    private val loadingState = MutableLiveData(false)
    val loadingStateValue: MutableLiveData<Boolean>
        get() = loadingState

    private var baseDialog: AutoDismissDialog? = null
    private var loadingDialog: AutoDismissDialog? = null
    private var dialog: ProgressDialog? = null
    private var pendingDialog: BaseDialog? = null
    private var firstLoad = true


    /**
     * A weak reference keeps the view model from holding an activity that has been destroyed.
     */
    private var activityRef: WeakReference<BaseActivity>? = null

    // 获取当前绑定的Activity
    val activity: BaseActivity?
        get() = activityRef?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }

    /**
     * The androidx lifecycle brings a newly added observer up to the owner's current state, so
     * onCreate below still fires when the activity was created earlier.
     */
    open fun bindActivity(baseActivity: BaseActivity) {
        activityRef = WeakReference(baseActivity)
        baseActivity.lifecycle.addObserver(lifecycleObserver)
    }

    private val handler = Handler()
    private var onDismiss: (() -> Unit)? = null

    /**
     * Its onCreate builds all three AutoDismissDialog/ProgressDialog instances against the live
     * activity; onDestroy dismisses and nulls every dialog and resets the loading flag, so nothing
     * outlives the window.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            activity?.let {
                baseDialog = AutoDismissDialog(it)
                loadingDialog = AutoDismissDialog(it)
                dialog = ProgressDialog(it)
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)

        }

        override fun onDestroy(owner: LifecycleOwner) {
            baseDialog?.dismiss()
            baseDialog = null
            loadingDialog?.dismiss()
            loadingDialog = null
            loadingStateValue.value = false
            dialog?.dismiss()
            dialog = null
            pendingDialog?.dismiss()
            pendingDialog = null
        }
    }

    /**
     * Because the activity getter filters out finishing or destroyed activities, the observer is
     * removed here only while the activity is still alive.
     */
    override fun onCleared() {
        super.onCleared()
        // ViewModel清理时取消注册EventBus
        EventBus.instance.unregister(this)
        onDismiss?.invoke()
        activity?.lifecycle?.removeObserver(lifecycleObserver)

    }

    /**
     * 子类重写此方法来指定要注册的事件类型
     */
    open fun getEventTypes(): Array<String> = arrayOf()

    /**
     * 事件处理回调
     */
    override fun onEvent(event: Event) {
        // 基类默认不处理事件，子类可重写此方法来处理事件
    }

    fun canDismiss(): Boolean {
        return false
    }

    /**
     * Dismisses the progress dialog through hideLoading only when it is showing; the dialog is
     * nulled afterwards, so later calls return false until a new one is created.
     */
    fun dismissDialogIfShowing(): Boolean {
        if (dialog?.isShowing == true) {
            hideLoading()
            return true
        }
        return false
    }


    /**
     * Runs on the main thread, where LiveData.value may be set.
     */
    fun hideLoading() {
        runOnMainThread {
            loadingStateValue.value = false
            dialog?.dismiss()
            dialog = null
        }
    }


}
