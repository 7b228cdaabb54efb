package com.qb.qtranslator.qdlg

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import viewbinding.ViewBindingBase
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * DialogFragment 基类
 *
 * 提供统一的对话框配置和生命周期管理：
 * - 简化对话框的创建和显示流程
 * - 支持链式配置窗口参数（尺寸、动画、位置等）
 * - 自动处理异常和资源释放
 *
 * 使用方式：
 * ```kotlin
 * class MyDialog : BaseDialogFragment<DialogMyBinding>() {
 *     override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogMyBinding {
 *         return DialogMyBinding.inflate(inflater, container, false)
 *     }
 *
 *     override suspend fun setupContent() {
 *         // 设置 UI 内容
 *     }
 *
 *     override suspend fun setupListeners() {
 *         // 设置事件监听器
 *     }
 * }
 *
 * // 显示对话框
 * MyDialog().initParams(
 *     width = 800,
 *     height = 600,
 *     gravity = Gravity.CENTER
 * ).showDialog(fragmentManager, "MyDialog")
 * ```
 *
 * @param VB ViewBinding 类型
 */
abstract class BaseDialogFragment<VB : ViewBindingBase>: DialogFragment() {
    // ==================== 核心属性 ====================

    /** ViewBinding 实例 */
    private var _binding: VB? = null
    
    /** ViewBinding 访问器（需要子类在 createBinding 中初始化） */
    val binding: VB
        get() = _binding!!

    // ==================== 窗口配置参数（用于链式配置） ====================

    /** 是否可取消 */
    private var cancelable: Boolean = true

    /** 窗口宽度 */
    private var width = WindowManager.LayoutParams.WRAP_CONTENT

    /** 窗口高度 */
    private var height: Int = WindowManager.LayoutParams.WRAP_CONTENT

    /** 引导对象的位置 */
    private var gravity: Int = Gravity.CENTER

    /** 窗口动画样式（资源 ID） */
    private var windowAnimations: Int = 2131886845

    /** 主题样式（资源 ID） */
    private var theme: Int = 2131886317

    /** 引导对象的背景 */
    private var backgroundResource: Int = android.R.color.transparent

    /**
     * 依附的context
     */
    @get:JvmName("getAttachedContext") @set:JvmName("setAttachedContext")
    lateinit var context: Context

    // ==================== 抽象方法（子类必须实现） ====================

    /**
     * 创建 ViewBinding
     *
     * @param inflater LayoutInflater 实例
     * @param container 父容器
     * @return 创建的 ViewBinding 实例
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    
    /**
     * 设置 UI 内容
     * 在此方法中初始化视图内容和状态
     */
    abstract suspend fun setupContent()
    
    /**
     * 设置事件监听器
     * 在此方法中配置所有交互事件
     */
    abstract suspend fun setupListeners()

    // ==================== 生命周期方法 ====================

    /**
     * 依附activity
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * 初始化对话框
     * 设置主题和基本配置
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // theme is read only in this call. A theme passed to initParams after onCreate has run does not
        // change this instance's style.
        setStyle(DialogFragment.STYLE_NO_TITLE, theme)
    }

    /**
     * 创建视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        // binding throws NullPointerException before this assignment and after onDestroyView clears it.
        // setupListeners and setupContent depend on it being set.
        return binding.root
    }

    /**
     * 视图创建完成后调用
     * 配置窗口参数和内容
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 配置窗口属性
        dialog?.apply {
            // All three calls take the one cancelable flag, so initParams cannot set them apart.
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
            this@BaseDialogFragment.isCancelable = cancelable
        }
        
        // 配置窗口布局参数
        dialog?.window?.apply {
            // Size, gravity and background are applied once, when the view is created. An
            // initParams call after this does not change an already shown window.
            setLayout(width, height)
            setGravity(gravity)
            setBackgroundDrawableResource(backgroundResource)
        }
        
        // 启动协程：设置监听器和内容
        viewLifecycleOwner.lifecycleScope.launch {
            // Both run one after the other in a single coroutine. If setupListeners throws,
            // setupContent never runs.
            setupListeners()    // 子类实现的事件监听设置
            setupContent()      // 子类实现的内容设置
        }
    }

    /**
     * 应用窗口动画
     */
    override fun onStart() {
        super.onStart()
        // windowAnimations is read only here, so it has to be set through initParams before onStart
        // runs.
        dialog?.window?.setWindowAnimations(windowAnimations)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 清理绑定并取消协程
     */
    override fun onDestroyView() {
        _binding = null
        // 取消生命周期作用域内的所有协程
        viewLifecycleOwner.lifecycleScope.cancel()
        super.onDestroyView()
    }

    // ==================== 配置方法 ====================

    /**
     * 设置所有窗口参数的统一方法
     * 使用链式调用方式配置对话框
     *
     * @param cancelable 是否可取消
     * @param width 窗口宽度
     * @param height 窗口高度
     * @param backgroundResource 背景资源
     * @param gravity 引导对象位置
     * @param windowAnimations 窗口动画样式
     * @param theme 主题样式
     * @return 返回自身实例，支持链式调用
     */
    fun initParams(
        cancelable: Boolean = this.cancelable,
        width: Int = this.width,
        height: Int = this.height,
        backgroundResource: Int = this.backgroundResource,
        gravity: Int = this.gravity,
        windowAnimations: Int = this.windowAnimations,
        theme: Int = this.theme
    ): BaseDialogFragment<VB> {
        // Every field is assigned on each call. Omitted arguments default to the current values,
        // so repeated calls change only the fields they name.
        this.windowAnimations = windowAnimations
        this.theme = theme
        this.cancelable = cancelable
        this.width = width
        this.height = height
        this.backgroundResource = backgroundResource
        this.gravity = gravity
        // The return type is BaseDialogFragment<VB>, not the subclass, so a chained call reaches
        // only members declared here.
        return this
    }

    /**
     * 显示对话框（带异常处理）
     *
     * @param manager FragmentManager 实例
     * @param tag 对话框标签，用于查找和管理
     */
    open fun showDialog(manager: FragmentManager, tag: String?) {
        try {
            // Any Exception is logged with a fixed message and not rethrown. The caller is not
            // told that the dialog was not shown.
            show(manager, tag)
        }catch (e: Exception){
            LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "dialog show异常", null, "BaseDialogFragment.kt", "showDialog", 125)
        }
    }

    /**
     * 主动取消对话框
     *
     * 安全地关闭对话框，包含异常处理
     */
    open fun dismissDialog(){
        try {
            // Any Exception is printed and logged, then swallowed. The caller always returns
            // normally.
            dismiss()
        }catch (e: Exception){
            e.printStackTrace()
            LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "dialog dismiss异常", null, "BaseDialogFragment.kt", "dismissDialog", 145)
        }
    }
}
