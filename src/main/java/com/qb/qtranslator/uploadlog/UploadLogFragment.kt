/*
 * Shows a log upload form and, once an upload is under way, a Compose progress panel, both driven
 * by an activity-scoped UploadLogViewModel. Click handlers and picker dialogs write the chosen
 * date, hour range and description into the view model through its setters. Collectors launched in
 * the view lifecycle scope read those flows back and render the labels. onViewCreated wires the
 * listeners, Compose content, collectors and argument text, then watches the upload state to pick
 * which panel is visible.
 */
package com.qb.qtranslator.uploadlog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.qb.qtranslator.MyApplication
import com.qb.qtranslator.QBBaseVBFragment
import com.qb.qtranslator.R
import com.qb.qtranslator.qdlg.DateTimePickerDialog
import com.qb.qtranslator.qutil.DisplayUtils
import com.qb.qtranslator.qutil.InputMethodUtil
import ui.binding.TranslatorPanelBinding
import kotlinx.coroutines.launch
import app.logupload.UploadLogViewModel
import app.logupload.UploadProcessContent
import app.logupload.UploadState
import util.ViewVisibilityUtil
import java.text.SimpleDateFormat
import java.util.Locale

class UploadLogFragment : QBBaseVBFragment<TranslatorPanelBinding>() {
    companion object {}

    /**
     * activityViewModels shares one instance with the host activity, so the chosen values outlive
     * this fragment's view.
     */
    override val viewModel: UploadLogViewModel by activityViewModels()
    override val pageTag: String = "LogPage"
    /**
     * Formats only the dayStart label, using the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @SuppressLint("SetTextI18n")
    private fun initDateTime() {
        // Each collector is bound to viewLifecycleOwner, so it stops when the view is destroyed
        // and never touches a stale binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dayStart.collect {
                binding.firstLabel.text = dateFormat.format(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.startOffset.collect {
                // Offsets are shown as whole hours with two digits, for example 7 becomes "07:00".
                binding.fourthLabel.text = String.format("%02d:00", it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.endOffset.collect {
                binding.secondLabel.text = String.format("%02d:00", it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.desc.collect {
                // The guard stops the field being reset, and the cursor moved to the end, when the
                // flow only echoes what the user just typed via afterTextChanged.
                if (binding.inputText.text.toString() != it) {
                    binding.inputText.setText(it)
                    binding.inputText.setSelection(it.length)
                }
                // Builds a counter such as "37/100" from the field's current length, which can
                // differ from the flow value once the length filter applies.
                val sb = SpannableStringBuilder()
                val length = binding.inputText.text.length
                val count = "$length"
                sb.append(count)
                // The digits use the raw color id when the text is non-empty and R.color.limit
                // when it is empty, so "0/100" is drawn entirely in the limit color.
                sb.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(), if (length > 0
                            ) 2131099782
                            else R.color.limit
                        )
                    ),
                    0, count.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sb.append("/100")
                sb.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.limit
                        )
                    ),
                    count.length,
                    sb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.thirdLabel.text = sb
            }
        }
    }

    private fun initListeners() {
        // 选择日期
        binding.optionRow2.setOnClickListener(::onSelectDate)
        // 开始时间
        binding.optionRow4.setOnClickListener(::onSelectStartTime)
        // 结束时间
        binding.optionRow1.setOnClickListener(::onSelectEndTime)

        // The 100-character cap matches the "/100" shown in the counter.
        binding.inputText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit is pushed to the view model, which then flows back into the desc
                // collector above.
                viewModel.setDesc(binding.inputText.text.toString())
            }
        })

        // 提交日志文件
        binding.titleView.setOnClickListener(::onSubmit)

        // 软键盘弹出时上移页面
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbarLayout, ::onApplyInsets)
    }

    private fun onSelectDate(view: View) {
        // The picked date comes back through setDayStart and reaches the label through the
        // dayStart collector.
        DateTimePickerDialog.show(
            requireActivity(),
            true,
            MyApplication.getInstance().getString(R.string.setting_upload_select_date),
            viewModel.dayStart.value,
            viewModel.startTime.value,
            viewModel.endTime.value,
            viewModel::setDayStart
        )
    }

    private fun onSelectStartTime(view: View) {
        // Here the bounds are minOffset and maxOffset, and the result returns through
        // setStartOffset.
        DateTimePickerDialog.show(
            requireActivity(),
            false,
            MyApplication.getInstance().getString(R.string.setting_upload_start_time),
            viewModel.startOffset.value,
            viewModel.minOffset.value,
            viewModel.maxOffset.value,
            viewModel::setStartOffset
        )
    }

    private fun onSelectEndTime(view: View) {
        // The bounds passed for the end hour are step and endLimit, as they stand.
        DateTimePickerDialog.show(
            requireActivity(),
            false,
            MyApplication.getInstance().getString(R.string.setting_upload_end_time),
            viewModel.endOffset.value,
            viewModel.step.value,
            viewModel.endLimit.value,
            viewModel::setEndOffset
        )
    }

    private fun onSubmit(view: View) {
        // Hiding the keyboard makes the insets listener see no IME and reset the form's
        // translation before the progress panel appears.
        InputMethodUtil.hideKeyboard(binding.inputText)
        binding.inputText.clearFocus()
        viewModel.startUpload()
    }

    private fun onApplyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val hasIme = insets.isVisible(WindowInsetsCompat.Type.ime())
        val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // Space between the bottom of titleView and the bottom of toolbarLayout, which the
        // keyboard may cover without hiding the submit view.
        val limit = binding.toolbarLayout.height - binding.titleView.bottom
        if (hasIme && height > limit) {
            // For example, with a 900 px keyboard and a limit of 300 px, the form moves up by 600
            // px plus 16 dp of margin.
            val offset = height - limit + DisplayUtils.dpToPx(16)
            binding.toolbarLayout.translationY = -offset.toFloat()
        } else {
            binding.toolbarLayout.translationY = 0f
        }
        // Insets are returned unchanged, so child views still receive them.
        return insets
    }

    private fun initText() {
        // With no arguments or no "textStr" key, the label is set to null and shows nothing.
        val text = arguments?.getString("textStr")
        binding.fifthLabel.text = text
        binding.backButton.setOnClickListener(::onBackClick)
    }

    private fun onBackClick(v: View) {
        // Closes the whole host activity rather than popping this fragment.
        activity?.finish()
    }

    private fun initUploadProgressPage() {
        binding.composeView.setContent {
            UploadProcessContent(viewModel = viewModel)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): TranslatorPanelBinding {
        return TranslatorPanelBinding.inflate(inflater, parent, false)
    }

    fun getPageName(): String {
        return pageTag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 输入界面
        initListeners()
        initUploadProgressPage()
        initDateTime()
        initText()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                // Only the Init state shows the input form; every other state hides it and shows
                // the Compose progress content.
                if (it == UploadState.Init) {
                    ViewVisibilityUtil.show(binding.toolbarLayout)
                    ViewVisibilityUtil.hide(binding.composeView)
                } else {
                    ViewVisibilityUtil.hide(binding.toolbarLayout)
                    ViewVisibilityUtil.show(binding.composeView)
                }
            }
        }
    }
}
