package com.qb.qtranslator.qdlg

import android.view.Gravity
import android.view.ViewGroup
import viewbinding.ViewBindingBase

/**
 * 底部弹出对话框基类
 *
 * 继承 BaseDialogFragment，实现从底部弹出的动画和样式
 *
 * 使用方式：
 * ```kotlin
 * class MyBottomDialog : BaseBottomDialog<DialogMyBinding>() {
 *     override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogMyBinding {
 *         return DialogMyBinding.inflate(inflater, container, false)
 *     }
 *
 *     override suspend fun setupContent() {
 *         // 设置 UI 内容
 *     }
 *
 *     override suspend fun setupListeners() {
 *         // 设置事件监听
 *     }
 * }
 * ```
 *
 * @see BaseDialogFragment 基类
 */
abstract class BaseBottomDialog<T : ViewBindingBase> : BaseDialogFragment<T>() {

    /**
     * A subclass init block runs after this one, so its initParams call overrides these values.
     * Arguments it leaves out keep the values set here.
     */
    init {
        // windowAnimations / theme 为样式资源 ID
        initParams(
            cancelable = true,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            gravity = Gravity.BOTTOM,
            windowAnimations = 2131886846,
            theme = 2131886321,
        )
    }
}
