/*
 * Shows a bottom sheet with one number picker that returns either a day timestamp or an hour of
 * day. show puts the mode, title and default, min and max values into the fragment's arguments,
 * which the lazy properties read, and keeps the callback in a field. The base class runs
 * setupListeners and then setupContent once the view exists. In date mode setupContent maps picker
 * indexes to whole days counted from minDateTime; in hour mode it uses hour numbers directly.
 * Tapping the title sends selectedDateTime to the callback and closes the sheet; tapping the icon
 * only closes it.
 */
package com.qb.qtranslator.qdlg

import translate2.BaseActivity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.loper7.date_time_picker.number_picker.NumberPicker
import com.qb.qtranslator.qutil.DisplayUtils
import ui.binding.DateTimePickerBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期时间选择对话框
 * 底部弹出的日期或小时选择器,支持日期/小时模式切换
 * 
 * 支持两种选择模式:
 * - 日期选择: 按天选择,范围由最小/最大日期时间决定
 * - 小时选择: 选择整点时间,范围由最小/最大值决定
 * 
 * 特性:
 * - 底部弹出动画
 * - 自定义日期/时间格式化
 * - 范围限制和默认值设置
 * - 导航栏底部留白适配
 * 
 * 使用示例:
 * ```
 * DateTimePickerDialog.show(
 *     context = this,
 *     pickDate = true,
 *     title = "选择日期",
 *     defaultDateTime = defaultDateTime,
 *     minDateTime = minDateTime,
 *     maxDateTime = maxDateTime,
 *     dateTimeSelectedListener = { selectedDateTime ->
 *         // 处理选择的日期
 *     }
 * )
 * ```
 */
class DateTimePickerDialog : BaseBottomDialog<DateTimePickerBinding>() {
    /**
     * 创建并显示 DateTimePickerDialog 的伴生对象 (companion object)
     */
    companion object {
        /**
         * 一天的毫秒数
         */
        private const val pickerSize = 24 * 60 * 60 * 1000L
        
        /**
         * 创建并显示日期时间选择弹框
         * @param context 上下文，用于获取 Activity
         * @param pickDate 是否选择日期（false 为选择小时）
         * @param title 弹框标题
         * @param defaultDateTime 默认显示的日期时间
         * @param minDateTime 可选最小时间
         * @param maxDateTime 可选最大时间
         * @param dateTimeSelectedListener 选择回调
         */
        fun show(
            context: Context,
            pickDate: Boolean,
            title: String,
            defaultDateTime: Long,
            minDateTime: Long,
            maxDateTime: Long,
            dateTimeSelectedListener: (Long) -> Unit
        ) = DateTimePickerDialog().let {
            it.arguments = Bundle().apply {
                putBoolean("pick_date", pickDate)
                putString("title", title)
                putLong("default_date_time", defaultDateTime)
                putLong("min_date_time", minDateTime)
                putLong("max_date_time", maxDateTime)
            }
            // The callback lives only in this field and is not restored with the fragment, which
            // is why onCreate dismisses a recreated instance.
            it.dateTimeSelectedListener = dateTimeSelectedListener
            // context must be a BaseActivity or this cast throws, and that happens before
            // showDialog, whose catch covers only show.
            it.showDialog((context as BaseActivity).supportFragmentManager, "DateTimePickerDialog")
        }
    }

    /**
     * 是否选择日期（false 为选择小时）
     */
    private val pickDate by lazy { arguments?.getBoolean("pick_date") ?: false }

    /**
     * 标题
     */
    private val title by lazy { arguments?.getString("title") ?: "" }

    /**
     * 默认选择的日期时间
     */
    private val defaultDateTime by lazy { arguments?.getLong("default_date_time") ?: 0L }

    /**
     * 最小可选日期时间
     */
    private val minDateTime by lazy { arguments?.getLong("min_date_time") ?: 0L }

    /**
     * 最大可选日期时间
     */
    private val maxDateTime by lazy { arguments?.getLong("max_date_time") ?: 0L }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Stays null if the dialog was not created through show; the title click then only dismisses.
     */
    private var dateTimeSelectedListener: ((Long) -> Unit)? = null

    /**
     * In date mode this is a millisecond timestamp; in hour mode it is the hour number itself.
     */
    private var selectedDateTime = 0L

    /**
     * 初始化参数
     */
    init {
        // windowAnimations / theme 为样式资源 ID
        initParams(
            cancelable = true,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            gravity = Gravity.BOTTOM,
            windowAnimations = 2131886846,
            theme = 2131886322,
        )
    }

    /**
     * 创建绑定对象
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DateTimePickerBinding {
        return DateTimePickerBinding.inflate(inflater, container, false)
    }

    /**
     * 设置内容
     */
    override suspend fun setupContent() {
        // Starting from the default means confirming without scrolling returns defaultDateTime
        // exactly, time of day included. Any scroll in date mode replaces it with minDateTime plus
        // whole days.
        selectedDateTime = defaultDateTime
        binding.subtitle.text = title
        binding.picker.apply {
            setTextSize(14f)
            setSelectedTextSize(14f)
        }
        if (pickDate){
            binding.picker.apply {
                setOrder(1)
                setFormatter(object : android.widget.NumberPicker.Formatter{
                    override fun format(value: Int): String {
                        // Index n stands for minDateTime plus n days. The Int index times the Long
                        // day length is computed as a Long.
                        return dateFormat.format(Date(minDateTime + value * pickerSize))
                    }
                })
                setOnValueChangedListener{ _, _, newValue ->
                    selectedDateTime = minDateTime + newValue * pickerSize
                }
                // Example: if max is min plus 3 days 5 hours, integer division gives maxValue 3,
                // so indexes run 0 to 3 and the partial day is dropped. A default of min plus 1
                // day 2 hours gives value 1.
                minValue = 0
                ((maxDateTime - minDateTime) / pickerSize).let {
                    maxValue = it.toInt()
                    value = ((defaultDateTime - minDateTime) / pickerSize).toInt()
                }
            }
        }else{
            binding.picker.apply {
                setFormatter(HourFormatter())
                setOnValueChangedListener{ _, _, newValue ->
                    selectedDateTime = newValue.toLong()
                }
                // In hour mode the bounds and default are read as hour numbers, not timestamps,
                // and are narrowed to Int.
                minValue = minDateTime.toInt()
                maxValue = maxDateTime.toInt()
                value = defaultDateTime.toInt()
            }
        }
    }

    /**
     * 设置监听器
     */
    override suspend fun setupListeners() {
        // Turning off wrapping stops the wheel from jumping from the last item to the first.
        binding.picker.wrapSelectorWheel = false
        // The title acts as the confirm control: it reports the current selection and then closes.
        // The icon handler below closes without reporting.
        binding.title.setOnClickListener {
            dateTimeSelectedListener?.invoke(selectedDateTime)
            dismissDialog()
        }
        binding.icon.setOnClickListener {
            dismissDialog()
        }
    }

    /**
     * 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has lost its callback, so it is closed at once. The state-loss
        // variant avoids the exception that a plain dismiss can throw once state has been saved.
        if (savedInstanceState != null){
            //从保存状态重建时直接关闭
            dismissAllowingStateLoss()
        }
    }

    /**
     * 时格式化
     */
    class HourFormatter: android.widget.NumberPicker.Formatter{
        override fun format(value: Int): String {
            // For example, 9 is shown as 09:00.
            return String.format("%02d:00", value)
        }
    }

    /**
     * 创建完成
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog?.window
        window?.let {
            // Drawing edge to edge lets the sheet extend under the navigation bar. The listener
            // then pads only the part of the bar that is taller than 48 dp.
            WindowCompat.setDecorFitsSystemWindows(it, false)
            //处理导航栏下方留白
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val navHeight =
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val defaultDeviceNavBarHeight = DisplayUtils.dpToPx(48)
                // Example: if 48 dp is 144 px and the bar is 150 px, the bottom padding becomes 6
                // px. A bar of 144 px or less leaves the padding as it is.
                if (navHeight > defaultDeviceNavBarHeight) {
                    v.setPadding(
                        v.paddingLeft,
                        v.paddingTop,
                        v.paddingRight,
                        navHeight - defaultDeviceNavBarHeight
                    )
                }
                insets
            }
        }
    }
}
