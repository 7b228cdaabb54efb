/*
 * Shows OCR records from a photo as a two-language overlay and lets the user tap words for a
 * popup, edit the text, toggle the overlay or leave. onCreate deserializes the record list from
 * the intent extras and registers mResultHandler with ResultNotifier. initViews then binds the
 * views and hands the records to the result view. Later translation results arrive as
 * MESSAGE_TRANSLATE_RESULT messages, and updateResult rebuilds the shared records list from them.
 * The stored KEY_OCR_LANGUAGE_SWITCH value together with isReverse decides the language pair that
 * is reported with events and passed to the editor.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.qocr.OcrDocResultTwoLangMap;
import com.tencent.wemeet.sdk.base.R;

import translate.TextTranslateRequest;
import translate.TranslateCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;

import drabevia.QB.AppImageScanTranslateRecord;

import app.camera.HandlerHolder;
import app.camera.OcrTranslatorRequest;
import app.camera.PhotoStatusManager;
import app.camera.ResultNotifier;

import app.statistics.TranslateStatistics;

import app.bubble.BubbleViewFactory;

import logging.Logger;

import stack.ActivityStack;

import popup.WordPopWindow;

/**
 * 拍照结果页Activity
 */
public class OcrResultActivity extends Activity implements View.OnClickListener {
	/** 翻译结果更新message标志位 */
	private static final int MESSAGE_TRANSLATE_RESULT = 215;
	/** 识别结果记录 */
	private List<AppImageScanTranslateRecord> records = null;
	/** 地文结果视图 */
	private OcrDocResultTwoLangMap resultView = null;
	/** 直接OCR出来的地文结果 */
	private String initialText = "";
	/** 翻译结果返回的原文 */
	private String recognizedText = "";
	/** 提示视图 */
	private TextView hintView;
	/** 隐藏提示定时器 */
	private Handler mHideHandler = new Handler();
	/** 编辑按钮 */
	private TextView editButton;
	/** 单词弹框 */
	private WordPopWindow mWordPopWin;
	/** 弹框是否靠左显示 */
	private boolean mFlag = true;
	
	// 当前请求属性
	/** 源语言 */
	private int srcType = 1;
	/** 目标语言 */
	private int targetType = 0;
	/** 是否逆序 */
	private boolean isReverse = false;

	/**
	 * Builds the event label from the stored switch value (1 to 5) and isReverse: the switch picks
	 * the foreign language and isReverse puts Chinese first, so switch 3 gives "kr2zh" when not
	 * reversed and "zh2kr" when reversed. Any other stored value leaves the empty string.
	 */
	private String getLangPair() {
		String langPair = "";
		int langSwitch = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH");
		if (langSwitch == 1) {
			if (isReverse) {
				langPair = "zh2en";
			} else {
				langPair = "en2zh";
			}
		} else if (langSwitch == 2) {
			if (isReverse) {
				langPair = "zh2jp";
			} else {
				langPair = "jp2zh";
			}
		} else if (langSwitch == 3) {
			if (isReverse) {
				langPair = "zh2kr";
			} else {
				langPair = "kr2zh";
			}
		} else if (langSwitch == 4) {
			if (isReverse) {
				langPair = "zh2fr";
			} else {
				langPair = "fr2zh";
			}
		} else if (langSwitch == 5) {
			if (isReverse) {
				langPair = "zh2de";
			} else {
				langPair = "de2zh";
			}
		}
		return langPair;
	}
	
	/**
	 * Reused map for click events; onClick clears it before each fill so no key from an earlier
	 * event is sent along.
	 */
	private HashMap<String, String> eventParams = new HashMap<>();
	
	/**
	 * Created with no looper argument during activity construction, so it handles messages on the
	 * main thread and updateResult can touch views directly.
	 */
	private Handler mResultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_TRANSLATE_RESULT:
				// msg.obj must be a TranslateEntity or null; any other type fails the cast.
				updateResult((TranslateEntity)msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 隐藏译文提示
	 */
	private void hideHint() {
		if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
			hintView.setVisibility(View.GONE);
		}
		if (mHideHandler != null) {
			// Drops the pending 2000 ms hide task from showTextHint so it cannot run after the
			// hint was already hidden here.
			mHideHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 地文结果视图
		resultView = (OcrDocResultTwoLangMap) this.findViewById(R.id.result);
		// The view receives records before the empty check below, so it is set up even when there
		// is nothing to show.
		resultView.setData(records, srcType, targetType);
		resultView.setWordClickCallback(new OcrDocResultTwoLangMap.WordClickCallback() {
			@Override
			public void onWordClick(String word, Rect rect, int firstSelected, int lastSelected) {
				OcrResultActivity.this.onWordClick(word, rect, firstSelected, lastSelected);
			}
		});

		// 返回视图
		ImageView backView = (ImageView) this.findViewById(R.id.back);
		backView.setOnClickListener(this);

		// 译文提示视图
		hintView = (TextView) this.findViewById(R.id.hint);

		// 编辑按钮
		editButton = (TextView) this.findViewById(R.id.edit);
		editButton.setOnClickListener(this);

		// 切换视图
		TextView switchView = (TextView) this.findViewById(R.id.switch1);
		switchView.setOnClickListener(this);
		
		// With no records there is nothing to join or edit, so the edit button keeps its layout
		// visibility and the overlay is neither shown nor reported.
		if (records == null || records.size() == 0) {
			return;
		}
		
		// 拼接原文内容
		int recordSize = records.size();
		StringBuilder content = new StringBuilder();
		// Joins the source text of every record except the last, one per line, skipping null
		// records and empty text; records "a", "", "b" give "a\n".
		for (int i = 0; i < recordSize - 1; i++) {
			AppImageScanTranslateRecord record = records.get(i);
			if (record != null) {
				if (!TextUtils.isEmpty(record.getSourceText())) {
					content.append(record.getSourceText());
					content.append("\n");
				}
			}
		}
		initialText = content.toString();
		
		// In the edit branch a reversed pair always has source code 0, so a source type of 0 sets
		// isReverse to match.
		if (srcType == 0) {
			isReverse = true;
		} else {
			isReverse = false;
		}
		showTextHint();
		editButton.setVisibility(View.VISIBLE);
		setResultVisible(true);
		
		// Same view as switchView; its label changes only when records exist.
		TextView finishView = (TextView) this.findViewById(R.id.switch1);
		finishView.setText("关闭双语");
	}

	/**
	 * Replaces records with the line pairs of a translation result, but only while the overlay is
	 * visible and both texts split into the same number of lines. For example, source "a\nb" with
	 * target "x\ny" gives the records (a,x) and (b,y), while a one-line target leaves records
	 * unchanged. setEditInfo and recognizedText are updated before that line check.
	 */
	private void updateResult(TranslateEntity result) {
		if (result == null) {
			return;
		}
		
		if (resultView.getVisibility() != View.VISIBLE) {
			return;
		}
		
		resultView.setEditInfo(result);
		
		String src = result.getSourceText2();
		String trgt = result.getTargetText2();
		
		this.recognizedText = src;
		
		// split drops trailing empty strings, so "a\n" counts as one line and "\n" as zero, which
		// the check below rejects.
		String[] srcLines = src.split("\n");
		String[] trgtLines = trgt.split("\n");
		int srcLine = srcLines.length;
		int trgtLine = trgtLines.length;
		if (srcLine == 0 || srcLine != trgtLine) {
			return;
		}
		
		srcType = result.getSourceLang();
		targetType = result.getTargetLang();
		// records is cleared and refilled in place, so the edit and switch actions later read
		// these lines.
		records.clear();
		for (int i = 0; i < srcLine; i++) {
			AppImageScanTranslateRecord record = new AppImageScanTranslateRecord();
			record.setSourceText(srcLines[i]);
			if (i < trgtLine) {
				record.setTargetText(trgtLines[i]);
			} else {
				record.setTargetText("");
			}
			records.add(i, record);
		}
	}
	
	/**
	 * 显示译文提示窗
	 */
	private void showTextHint() {
		// The hint appears only when the recognized text differs from the text joined at start.
		if (TextUtils.isEmpty(recognizedText) || recognizedText.equals(initialText)) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hintView.setVisibility(View.VISIBLE);

				// Cancels an earlier hide task so repeated calls keep the hint up for a full 2000
				// ms from the latest call.
				mHideHandler.removeCallbacksAndMessages(null);
				mHideHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hintView.setVisibility(View.GONE);
					}
				}, 2000);
			}
		});
	}
	
	/**
	 * Returns true when a popup is shown from the local dictionary or an online request is sent.
	 * It returns false for an empty word, or when the dictionary has no explanation and the device
	 * is offline. The online path shows the callback's result, and errors show nothing.
	 */
	private boolean onWordClick(String word, Rect rect, int begin, int end) {
		if (word == null || word.isEmpty()) {
			return false;
		}
		
		// The trimmed word is used for both dictionary lookups and for the online request.
		final String actualWord = BaseDataUtil.trimNonAlphanumeric(word);
		actualWord.toLowerCase();
		String src = MyApplication.getInstance().getDictionaryHelper().findWordInDict(actualWord);
		String target = MyApplication.getInstance().getDictionaryHelper().getWordExplain(actualWord);
		if (target != null && !target.isEmpty()) {
			final DictResult cached = LogicFunctionUtil.createWordEntity(src, target);
			if (cached != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showWordPopup(cached, rect, begin, end);
					}
				});
				
				return true;
			}
		}
		
		// Without a dictionary hit the only source left is the network, so being offline ends the
		// lookup.
		boolean isOnline = NetworkUtil2.isConnected();
		if (!isOnline) {
			return false;
		}
		
		// 调翻译接口翻译
		TextTranslateRequest.translate(actualWord, IdUtils.randomUuid(), "", 1, 0, true, new TranslateCallback() {

			@Override
			public void onError(ErrorInfo errorInfo) {

			}

			@Override
			public void onSuccess(final TranslateEntity translateEntity) {
				// A translation identical to the trimmed word adds nothing, so no popup is shown.
				if (actualWord.equals(translateEntity.getTargetText2())) {
					return;
				}
				
				// The callback's thread is not fixed here, so the popup work is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showWordPopup(translateEntity, rect, begin, end);
					}
				});
			}
		});
		return true;
	}
	
	/**
	 * Builds a bubble for the entity, records it in statistics and shows it in a WordPopWindow
	 * above or below the tapped rectangle, closing any popup already open. The window is placed
	 * relative to the view with id content. The range begin..end is highlighted in the result
	 * view, and the highlight is refreshed when the popup is dismissed.
	 */
	final void showWordPopup(TranslateEntity entity, Rect rect, int begin, int end) {
		if (entity == null) {
			return;
		}
		
		// A lookup may complete after the activity has begun finishing; no window is shown then.
		if (isFinishing()) {
			return;
		}
		
		// 弹框最大宽度
		int constraintWidth = UiUtils.getScreenShortSide() - UiUtils.dp2px(15) * 2;
		
		View view = BubbleViewFactory.createBubbleView(this, entity);
		if (view == null) {
			return;
		}

		// Dictionary hits count as words; anything else counts as a sentence with its language
		// codes.
		if (entity instanceof DictResult) {
			TranslateStatistics.addWord(entity.getSourceText2());
		} else {
			TranslateStatistics.addSentence(entity.getSourceText2(), RequestData.getLangCode(entity.getSourceLang()),
					(entity.getTargetText2()), RequestData.getLangCode(entity.getTargetLang()));
		}
		
		view.setMinimumWidth(constraintWidth);
		// Measures with AT_MOST the short side in both directions to learn the bubble height
		// before choosing the pointer direction.
		int widthMS = View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenShortSide(), View.MeasureSpec.AT_MOST);
		int heightMS = View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenShortSide(), View.MeasureSpec.AT_MOST);
		view.measure(widthMS, heightMS);
		int viewHeight = view.getMeasuredHeight();
		// 中心点x-20dp
		int anchorX = (rect.left + rect.right) / 2 - UiUtils.dp2px(20);
        // 小于左边界，指针放在最左边
		if (anchorX < UiUtils.dp2px(10)) {
			anchorX = UiUtils.dp2px(10);
		} else if (anchorX > constraintWidth - UiUtils.dp2px(25) && mFlag) {
			// 大于右边界，指针放在最右边，点右边无法显示弹窗
			anchorX = constraintWidth - UiUtils.dp2px(25);
		}
		// 气泡指针方向
		boolean pointerDirectionUp = rect.top > viewHeight;
		// Only one word popup is kept: an open one is closed before the new one replaces
		// mWordPopWin.
		if (mWordPopWin != null && mWordPopWin.isShowing()) {
			mWordPopWin.dismiss();
			mWordPopWin = null;
		}
		mWordPopWin = new WordPopWindow(this, view, pointerDirectionUp, viewHeight);
		
		View contentView = mWordPopWin.getContentView();
		// With no content view there is nothing to place, so only the highlight is refreshed.
		if (contentView == null) {
	        if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
	        	resultView.refreshHighlight();
	        }
	        return;
		}
		contentView.setMinimumWidth(constraintWidth);
		int contentHeight = View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenShortSide(), View.MeasureSpec.AT_MOST);
		int contentWidth = View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenShortSide(), View.MeasureSpec.AT_MOST);
		contentView.measure(contentHeight, contentWidth);
		int contenViewHeight = contentView.getMeasuredHeight();
		int viewPointX = rect.left + rect.right;
		// The popup's bottom sits 5 dp above rect.top; when the bubble is not shorter than the
		// space above the word, it is placed at rect.bottom instead.
		int y = rect.top - UiUtils.dp2px(5) - contenViewHeight;
		if (!pointerDirectionUp) {
			y = rect.bottom;
		}
		// 设置来源图标
		mWordPopWin.setEntityInfo(0, entity.getSourceExtra());
		mWordPopWin.setArrowOffset(anchorX);
		View parent = findViewById(R.id.content);
		// With mFlag true the popup is drawn at x = 15 dp and uses the arrow offset set above as
		// is.
		if (mFlag) {
			mWordPopWin.showAtLocation(parent, Gravity.TOP|Gravity.LEFT, UiUtils.dp2px(15), y);
		} else {
			// 大于右边界，指针放在最右边，点右边无法显示弹窗
			if (viewPointX > UiUtils.getScreenLongSide()) {
				// Right-aligns the popup 15 dp from the end of the long side and shifts the arrow
				// offset by that x plus 14 dp so the pointer stays near the word.
				int x = UiUtils.getScreenLongSide() - UiUtils.dp2px(15) - constraintWidth;
				anchorX = anchorX - x + UiUtils.dp2px(14);
				mWordPopWin.setArrowOffset(anchorX);
				mWordPopWin.showAtLocation(parent, Gravity.TOP|Gravity.LEFT, x, y);
			} else {
				mWordPopWin.showAtLocation(parent, Gravity.TOP|Gravity.LEFT, UiUtils.dp2px(15), y);
			}
		}
		
		mWordPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
		        if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
		        	resultView.refreshHighlight();
		        }
			}
		});

        // Highlighting happens after the popup is shown, so the selection and the popup appear
        // together.
        if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
        	resultView.highlightSelection(begin, end);
        }
	}
	
	/** 
	 * 显示/隐藏地文结果视图
	 * 
	 * @param shown 是否显示
	 */
	private void setResultVisible(boolean shown) {
		// Hides with INVISIBLE rather than GONE, so the layout space is kept, and reports the new
		// state (1 shown, 0 hidden) with the language pair. updateResult ignores results while the
		// overlay is hidden.
		Map<String, String> eventParam = new HashMap<String, String>();
		if (shown) {
			resultView.setVisibility(View.VISIBLE);
			eventParam.put(EventReporter.paramStatus, String.valueOf(1));
		} else {
			resultView.setVisibility(View.INVISIBLE);
			eventParam.put(EventReporter.paramStatus, String.valueOf(0));
		}
		eventParam.put("lang_type", getLangPair());
		EventReporter.getInstance().sendEvent(EventReporter.ocrPhotoResultMapSwitch, eventParam);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			eventParams.clear();
			eventParams.put("lang_type", getLangPair());
			EventReporter.getInstance().sendEvent(EventReporter.ocrPhotoResultReturn, eventParams);
			
			// Returns RESULT_OK with no data; the switch branch returns data instead.
			this.setResult(RESULT_OK);
			finish();
			break;
		}
		// Sends the serialized records and the source language code back to the caller; if an
		// exception is thrown, the result carries only the extras added before it.
		case R.id.switch1: {
			Intent intent = new Intent();
			try {
				intent.putExtra("ocrDocumentResult", BaseDataUtil.serialize(records));
				intent.putExtra("srcType", RequestData.getLangCode(srcType)); 
			} catch (Exception e) {
			}
			
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		}
		case R.id.edit: {
			eventParams.clear();
			eventParams.put("lang_type", getLangPair());
			EventReporter.getInstance().sendEvent(EventReporter.transHOcrPhotoResultEditCommonCk, eventParams);
			
			if (records == null || records.size() == 0) {
				return;
			}
			int recordSize = records.size();
			
			// Both stay -1 when the stored switch is outside 1 to 5.
			int srcLang = -1;
			int trgtLang = -1;

			// Same mapping as getLangPair, in numeric codes: language 0 is the source when
			// reversed, so switch 2 reversed gives source 0 and target 2.
			int selected = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH");
			if (selected == 1) {
				if (!isReverse) {
					srcLang = 1;
					trgtLang = 0;
				} else {
					trgtLang = 1;
					srcLang = 0;
				}
				
			} else if (selected == 2) {
				if (isReverse) {
					srcLang = 0;
					trgtLang = 2;
				} else {
					srcLang = 2;
					trgtLang = 0;
				}
			} else if (selected == 3) {
				if (isReverse) {
					srcLang = 0;
					trgtLang = 3;
				} else {
					srcLang = 3;
					trgtLang = 0;
				}
			} else if (selected == 4) {
				if (isReverse) {
					srcLang = 0;
					trgtLang = 4;
				} else {
					srcLang = 4;
					trgtLang = 0;
				}
			} else if (selected == 5) {
				if (isReverse) {
					srcLang = 0;
					trgtLang = 5;
				} else {
					srcLang = 5;
					trgtLang = 0;
				}
			}
			
			Intent intent = new Intent(OcrResultActivity.this, EditTextActivity.class);  
			Bundle bundle=new Bundle();  
			StringBuilder srcText = new StringBuilder();
			StringBuilder trgtText = new StringBuilder();
			// Every record but the last gets a trailing newline, and the last is appended after
			// the loop without one, so lines "a" and "b" give "a\nb".
			for (int i = 0; i < recordSize - 1; i++) {
				AppImageScanTranslateRecord record = records.get(i);
				if (record != null) {
					if (!TextUtils.isEmpty(record.getSourceText())) {
						srcText.append(record.getSourceText());
						srcText.append("\n");
					}
					if (!TextUtils.isEmpty(record.getTargetText())) {
						trgtText.append(record.getTargetText());
						trgtText.append("\n");
					}
				}
			}
			AppImageScanTranslateRecord record = records.get(recordSize - 1);
			if (record != null) {
				if (!TextUtils.isEmpty(record.getSourceText())) {
					srcText.append(record.getSourceText());
				}
				if (!TextUtils.isEmpty(record.getTargetText())) {
					trgtText.append(record.getTargetText());
				}
			}
			// The editor opens only when both texts are non-empty.
			if (srcText.toString().isEmpty() || trgtText.toString().isEmpty()) {
				return;
			}
			bundle.putString("srcText", srcText.toString());
			bundle.putString("targetText", trgtText.toString());
			bundle.putInt("sourceType", srcLang);
			bundle.putInt("targetType", trgtLang);
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extra = null;
		try {
			extra = this.getIntent().getExtras();
		} catch(Exception e){
			Logger.reportException(e.toString(), "OcrResultActivity.java", "onCreate", 100);
		}
		if (extra == null) {
			finish();
			return;
		}
		try {
			byte[] buf = extra.getByteArray("ocrDocumentResult");
			if (buf == null) {
				finish();
				return;
			} else {
				// A payload that is not a List leaves records null, and the check below then
				// finishes the activity.
				Object obj = BaseDataUtil.deserialize(buf);
				if (obj != null && obj instanceof List) {
					records = (List<AppImageScanTranslateRecord>) obj;
				}
				
				// Missing keys read as 0.
				this.targetType = extra.getInt("targetType");
				
				srcType = extra.getInt("srcType");
				TranslateStatistics.addPhoto(RequestData.getLangCode(srcType), RequestData.getLangCode(targetType));
			}
		} catch (Exception e) {
			Logger.reportException(e.toString(), "OcrResultActivity.java", "onCreate", 120);
		}
		if (records == null) {
			finish();
			return;
		}
        // Registered only after records are loaded, so an activity that finishes early never
        // receives result messages.
        ResultNotifier.getInstance().setHandler(mResultHandler);
		setContentView(R.layout.activity_ocrresult);
		
		initViews();
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Flags any running OCR request as cancelled and drops queued result messages, then sets
        // the photo status to 1 before sending the pause message.
        OcrTranslatorRequest.cancelled = true;
    	ActivityStack.getInstance().remove(ActivityStack.OCR_RESULT);
        mResultHandler.removeCallbacksAndMessages(null);
        
		PhotoStatusManager.getInstance().setStatus(1);
		HandlerHolder.getInstance().sendPauseMessage();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is handled on key down and returns true, so the default back handling is
			// skipped.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.setResult(RESULT_OK);
				finish();
				return true;
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

	@Override
	protected void onPause() {
		// 禁止系统切换动画
		this.overridePendingTransition(0, 0); 
		super.onPause();

		// Hides the hint and cancels its timer so nothing runs on the views while paused.
		hideHint();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
