/*
 * Runs a debug settings screen whose controls are wired in one pass by setupListeners, which
 * onCreate calls after inflating the layout. Each radio-style group stores an int in
 * SharedPrefsUtil when tapped, and on startup the stored int decides which icons stay visible. The
 * report switch adds or removes a floating overlay view through WindowManager. Backup and restore
 * copy the database directory to or from a folder under the cache directory, after a confirmation
 * dialog. The button fields are shared state: listeners in one group toggle every button of that
 * group, so all of them must be assigned before a tap can arrive.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import app.download.ProgressDownloader;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.unionbridge.QTBaseBridgeWebView;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.CrossbarImgBtnView;
import com.qb.qtranslator.qview.CrossbarSlideSwitchBtnView;
import com.qb.qtranslator.qview.SlideSwitchButton;

import logic.GlobalState;
import translate2.MainLogicStatusManager;

import layoutcache.ReportViewHolder;

import app.offline.OfflineEnginePrefs;

/**
 * Debug settings screen: each control writes its choice to SharedPrefsUtil, and the icon groups act
 * as single-choice lists where only the selected button shows its icon.
 */
public class TestSwitchActivity extends Activity implements View.OnClickListener {

	private CrossbarSlideSwitchBtnView businessBubbleSwitch;
	/**
	 * Server environment group; the listeners store 0 for formalEnvBtn, 1 for legacyDomainEnvBtn
	 * and 2 for testEnvBtn under KEY_SWITCH_TEST.
	 */
	private CrossbarImgBtnView testEnvBtn, formalEnvBtn, legacyDomainEnvBtn;
	/**
	 * Send type group; sendTypeBtnN stores N under KEY_SWITCH_SEND_TYPE.
	 */
	private CrossbarImgBtnView sendTypeBtn0, sendTypeBtn1, sendTypeBtn2;
	/**
	 * Assigned only by setupNmtButton; nmtTypeBtnN is the button for stored KEY_NMT_TYPE value N,
	 * from 0 to 8, and selectNmtType reads all nine.
	 */
	private CrossbarImgBtnView nmtTypeBtn0, nmtTypeBtn1, nmtTypeBtn2, nmtTypeBtn3, nmtTypeBtn4, nmtTypeBtn5, nmtTypeBtn6, nmtTypeBtn7, nmtTypeBtn8;
    private Switch reportWindowSwitch;

	ProgressDownloader task;

	/**
	 * Looks up the button, titles it, and on tap stores nmtType and refreshes the group. It then
	 * places the button in the field that matches btnID so selectNmtType can reach it. If the view
	 * is absent from the layout, it returns before any field is assigned.
	 */
	private void setupNmtButton(final int btnID, final int txtID, final int nmtType) {
		CrossbarImgBtnView nmtTypeBtn = (CrossbarImgBtnView) findViewById(btnID);
		if (null == nmtTypeBtn) {
			return;
		}
		nmtTypeBtn.setTitleText(txtID);
    	nmtTypeBtn.setBtnIcon(R.drawable.status_selected_icon);

    	nmtTypeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPrefsUtil.getInstance().putInt("KEY_NMT_TYPE", nmtType);
				selectNmtType(nmtType);
			}
		});
		
		// Ids map to fields shifted by one in the later entries. For example, text_nmt_type4 fills
		// nmtTypeBtn3, which matches the nmtType 3 passed for that id in setupListeners.
		if (R.id.text_nmt_type001 == btnID) {
			nmtTypeBtn0 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type002 == btnID) {
			nmtTypeBtn1 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type003 == btnID) {
			nmtTypeBtn2 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type4 == btnID) {
			nmtTypeBtn3 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type5 == btnID) {
			nmtTypeBtn4 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type6 == btnID) {
			nmtTypeBtn5 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type7 == btnID) {
			nmtTypeBtn6 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type8 == btnID) {
			nmtTypeBtn7 = nmtTypeBtn;
		}
		else if (R.id.text_nmt_type9 == btnID) {
			nmtTypeBtn8 = nmtTypeBtn;
		}
	}

	/**
	 * Wires every control and restores its state from SharedPrefsUtil. It needs the layout inflated
	 * by setContentView first, because every findViewById here depends on it.
	 */
	private void setupListeners() {

		// Saves the typed developer code under KEY_DEV_GUID. It rejects anything shorter than 4
		// characters with a toast: "abc" is refused and "abcd" is stored.
		findViewById(R.id.text_save_dev_guid).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
        	    String devCode = ((EditText) findViewById(R.id.edit_dev_guid)).getText().toString();
        	    if (TextUtils.isEmpty(devCode) || devCode.length() < 4) {
        	    	ToastUtils.getInstance().showToast("长度不符合条件，至少4位");
        	    	return;
        	    }
        	    SharedPrefsUtil.getInstance().putString("KEY_DEV_GUID", devCode);
            }
		});
		
		// Stores a fresh random id as the test chat account and blanks the stored sender name,
		// face URL and language. The toast says the new identity applies after the app is exited
		// and reopened.
		findViewById(R.id.button_btn_rand_acc).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	String randAccount = IdUtils.randomUuid();
        	    SharedPrefsUtil.getInstance().putString("KEY_CHAT_ACCOUNT_TEST",randAccount);
        	    ToastUtils.getInstance().showToast("退出APP后会以新账号身份进入多语会话");
        	    SharedPrefsUtil.getInstance().putString("KEY_CHAT_SENDER_NAME","");
        	    SharedPrefsUtil.getInstance().putString("KEY_CHAT_SENDER_FACE_URL","");
        	    SharedPrefsUtil.getInstance().putString("KEY_CHAT_SENDER_LANG","");
            }
		});
		
		findViewById(R.id.text_acc_long_press).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
            }
		});
		
		findViewById(R.id.text_switch_server).setOnClickListener(this);
		
		//报告窗口开关
		reportWindowSwitch = (Switch) findViewById(R.id.btn_show_price);
		// By the time this runs the Switch has already toggled itself, so isChecked() reports the
		// new state: unchecked means the user just turned the overlay off.
		reportWindowSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!reportWindowSwitch.isChecked()) {
	               	//关
	               	reportWindowSwitch.setChecked(false);
	               	SharedPrefsUtil.getInstance().putBoolean("KEY_REPORT_WINDOW", false);  
	               	
	               	try{
	               		// WindowManager.removeView throws if the view is not attached, and the
	               		// empty catch absorbs that, so turning off works even when no overlay is
	               		// showing.
	               		View reportView = ReportViewHolder.getInstance().getView(getApplicationContext());
	               		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	               		windowManager.removeView(reportView);
	               	}
	               	catch(Exception e){
	               		
	               	}
	            }
	            else {
	            	//开
	            	reportWindowSwitch.setChecked(true);
	               	SharedPrefsUtil.getInstance().putBoolean("KEY_REPORT_WINDOW", true);
	               	
	               	try{
	               		// Any exception from getView or addView is swallowed; the preference stays
	               		// true even if the overlay could not be shown.
	               		View reportView = ReportViewHolder.getInstance().getView(getApplicationContext());
	               		showFloatingView(reportView);
	               	}
	               	catch(Exception e){
	               		
	               	}
	            }
            }
		});
		// Restores the overlay from the stored flag each time the screen is created: shows it when
		// the flag is true, otherwise tries to remove it.
		if (SharedPrefsUtil.getInstance().getBoolean("KEY_REPORT_WINDOW")) {
			//开
        	reportWindowSwitch.setChecked(true);
        	try{
           		View reportView = ReportViewHolder.getInstance().getView(getApplicationContext());
           		showFloatingView(reportView);
           	}
           	catch(Exception e){
           		
           	}
		}
		else {
			//关
			reportWindowSwitch.setChecked(false);  
			try{
				View reportView = ReportViewHolder.getInstance().getView(getApplicationContext());
               	WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
               	windowManager.removeView(reportView);
            }
            catch(Exception e){
            	
            }
		}
		
		// Resets onboarding-related state: the toast appears first, then GlobalState.value is
		// zeroed, both feature tips are re-enabled, TID is blanked, first launch is flagged, and
		// OfflineEnginePrefs is cleared.
		findViewById(R.id.text_rest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.getInstance().showToast("清除成功");
				
			    GlobalState.value = 0;
			    SharedPrefsUtil.getInstance().putBoolean("KEY_SHOW_VOICE_FEATURE_TIPS", true);
			    SharedPrefsUtil.getInstance().putBoolean("KEY_SHOW_TEXT_FEATURE_TIPS", true);
			    SharedPrefsUtil.getInstance().putString("TID", "");
			    
			    SharedPrefsUtil.getInstance().putBoolean("is first launch", true);
			    OfflineEnginePrefs dao = new OfflineEnginePrefs(getApplicationContext());
			    dao.clearAll();
			}
		});
		
		// Opens QTBaseBridgeWebView with fixed extras; only the url extra differs from the
		// free-URL button below.
		findViewById(R.id.text_show_js_bridge_demo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestSwitchActivity.this, QTBaseBridgeWebView.class);
				intent.putExtra("title", "口语跟读");
		    	intent.putExtra("desc", "跟我一起学英语");
		    	intent.putExtra("shareTitle", "share title");
		    	intent.putExtra("url", "http://bridge-test.example/testbridge");
		    	startActivity(intent);
			}
		});
		
		findViewById(R.id.text_show_web_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String webUrl = ((EditText) findViewById(R.id.edit_web_url)).getText().toString();
				// An empty URL field does nothing; any non-empty text is passed on as the url
				// extra unchanged.
				if (TextUtils.isEmpty(webUrl)) {
				    return;
				}
				Intent intent = new Intent(TestSwitchActivity.this, QTBaseBridgeWebView.class);
				intent.putExtra("title", "测试页面");
		    	intent.putExtra("desc", "跟我一起学英语");
		    	intent.putExtra("shareTitle", "share title");
		    	intent.putExtra("url", webUrl);
		    	startActivity(intent);
			}
		});
		
		((ImageButton) findViewById(R.id.btn_return)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Same exit path as the hardware back key in onKeyDown.
                closeActivity();
            }
        });

		// 服务器环境选择
		formalEnvBtn = (CrossbarImgBtnView) findViewById(R.id.text_env_formal);
		formalEnvBtn.setTitleText("正式环境");
		// Every button in the group gets the selected icon here; the restore step further down
		// then hides the icons of the unselected ones.
		formalEnvBtn.setBtnIcon(R.drawable.status_selected_icon);
		formalEnvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores 0 and makes this the only visible icon. The toast asks for a restart, so
				// the choice is not applied while the app keeps running.
				SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 0);
				formalEnvBtn.setIconVisible(true);
				legacyDomainEnvBtn.setIconVisible(false);
				testEnvBtn.setIconVisible(false);
				ToastUtils.getInstance().showToast("切换到后台正式环境，请退出重启");
			}
		});
		
		legacyDomainEnvBtn = (CrossbarImgBtnView) findViewById(R.id.text_env_legacy_domain);
		legacyDomainEnvBtn.setTitleText("测试环境老域名");
		legacyDomainEnvBtn.setBtnIcon(R.drawable.status_selected_icon);
		legacyDomainEnvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
				formalEnvBtn.setIconVisible(false);
				legacyDomainEnvBtn.setIconVisible(true);
				testEnvBtn.setIconVisible(false);
				ToastUtils.getInstance().showToast("切换到后台开发环境，请退出重启");
			}
		});
		
		testEnvBtn = (CrossbarImgBtnView) findViewById(R.id.text_env_test);
		testEnvBtn.setTitleText("测试环境");
		testEnvBtn.setBtnIcon(R.drawable.status_selected_icon);
		testEnvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 2);
				formalEnvBtn.setIconVisible(false);
				legacyDomainEnvBtn.setIconVisible(false);
				testEnvBtn.setIconVisible(true);
				ToastUtils.getInstance().showToast("切换到后台测试环境，请退出重启");
			}
		});
		
		// Only hides the two unselected icons. A stored value other than 0, 1 or 2 hides none, so
		// all three show as selected.
		int env = SharedPrefsUtil.getInstance().getInt("KEY_SWITCH_TEST");
		if (0 == env) {
			legacyDomainEnvBtn.setIconVisible(false);
			testEnvBtn.setIconVisible(false);
		}
		else if (1 == env) {
			formalEnvBtn.setIconVisible(false);
			testEnvBtn.setIconVisible(false);
		}
		else if (2 == env) {
			formalEnvBtn.setIconVisible(false);
			legacyDomainEnvBtn.setIconVisible(false);
		}

		// 发送类型
		sendTypeBtn0 = (CrossbarImgBtnView) findViewById(R.id.first_send_type001);
		sendTypeBtn0.setTitleText(R.string.first_send_type001);
		sendTypeBtn0.setBtnIcon(R.drawable.status_selected_icon);

		sendTypeBtn0.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_SEND_TYPE", 0);
				sendTypeBtn0.setIconVisible(true);
				sendTypeBtn1.setIconVisible(false);
				sendTypeBtn2.setIconVisible(false);
			}
		});

		sendTypeBtn1 = (CrossbarImgBtnView) findViewById(R.id.first_send_type002);
		sendTypeBtn1.setTitleText(R.string.first_send_type002);
		sendTypeBtn1.setBtnIcon(R.drawable.status_selected_icon);

		sendTypeBtn1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_SEND_TYPE", 1);
				sendTypeBtn0.setIconVisible(false);
				sendTypeBtn1.setIconVisible(true);
				sendTypeBtn2.setIconVisible(false);
			}
		});

		sendTypeBtn2 = (CrossbarImgBtnView) findViewById(R.id.first_send_type003);
		sendTypeBtn2.setTitleText(R.string.first_send_type003);
		sendTypeBtn2.setBtnIcon(R.drawable.status_selected_icon);

		sendTypeBtn2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_SEND_TYPE", 2);
				sendTypeBtn0.setIconVisible(false);
				sendTypeBtn1.setIconVisible(false);
				sendTypeBtn2.setIconVisible(true);
			}
		});

		int sendType = SharedPrefsUtil.getInstance().getInt("KEY_SWITCH_SEND_TYPE");
		// As with the environment group, a value outside 0 to 2 leaves all three icons visible.
		if (0 == sendType) {
			sendTypeBtn1.setIconVisible(false);
			sendTypeBtn2.setIconVisible(false);
		}
		else if (1 == sendType) {
			sendTypeBtn0.setIconVisible(false);
			sendTypeBtn2.setIconVisible(false);
		}
		else if (2 == sendType) {
			sendTypeBtn0.setIconVisible(false);
			sendTypeBtn1.setIconVisible(false);
		}
		
        // These calls must all run before selectNmtType below, because it dereferences all nine
        // fields. The third argument is the value stored on tap, from 0 to 8.
        setupNmtButton(R.id.text_nmt_type001, R.string.nmt_type001, 0);
        setupNmtButton(R.id.text_nmt_type002, R.string.nmt_type002, 1);
        setupNmtButton(R.id.text_nmt_type003, R.string.nmt_type003, 2);
        
        setupNmtButton(R.id.text_nmt_type4, R.string.nmt_type004, 3);
        setupNmtButton(R.id.text_nmt_type5, R.string.nmt_type005, 4);
        
        setupNmtButton(R.id.text_nmt_type6, R.string.nmt_type006, 5);
        setupNmtButton(R.id.text_nmt_type7, R.string.nmt_type007, 6);
        setupNmtButton(R.id.text_nmt_type8, R.string.nmt_type008, 7);
        setupNmtButton(R.id.text_nmt_type9, R.string.nmt_type009, 8);
		
		// selectNmtType first hides all nine icons, so a stored value outside 0 to 8 leaves no
		// button marked.
		int nmtType = SharedPrefsUtil.getInstance().getInt("KEY_NMT_TYPE");
		selectNmtType(nmtType);
		
		businessBubbleSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.slide_switch_business_bubble);
		businessBubbleSwitch.setBackgroundColor(Color.WHITE);
		businessBubbleSwitch.setTitleText(R.string.setting_business_bubble_switch, Color.BLACK);
		// The status is restored before the listener is attached, so restoring it never writes
		// back to SharedPrefsUtil.
		boolean isBusinessBubbleOpen = SharedPrefsUtil.getInstance().getBoolean("KEY_SWITCH_TEST_BUSINESS_BUBBLE");
		businessBubbleSwitch.setSwitchBtnStatus(isBusinessBubbleOpen);
		
		businessBubbleSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
			@Override
			public void onChanged(SlideSwitchButton slideButton, boolean checked) {
			    // Every toggle is written through immediately; nothing is batched until exit.
			    SharedPrefsUtil.getInstance().putBoolean("KEY_SWITCH_TEST_BUSINESS_BUBBLE", checked); 
			}
		});
		
		// 数据库备份
		TextView backup = (TextView) findViewById(R.id.text_db_backup);
		TextView recover = (TextView) findViewById(R.id.text_db_recover);
		backup.setOnClickListener(this);
		recover.setOnClickListener(this);
	}
	
	/**
	 * Hides every icon and then shows only the one matching nmtType, so a previous selection never
	 * survives. For example, 4 leaves only nmtTypeBtn4 marked.
	 */
	private void selectNmtType(int nmtType) {
		nmtTypeBtn0.setIconVisible(false);
    	nmtTypeBtn1.setIconVisible(false);
    	nmtTypeBtn2.setIconVisible(false);
    	nmtTypeBtn3.setIconVisible(false);
    	nmtTypeBtn4.setIconVisible(false);
    	nmtTypeBtn5.setIconVisible(false);
    	nmtTypeBtn6.setIconVisible(false);
    	nmtTypeBtn7.setIconVisible(false);
    	nmtTypeBtn8.setIconVisible(false);
		
		if (0 == nmtType) {
    		nmtTypeBtn0.setIconVisible(true);
    	}
		else if (1 == nmtType) {
    		nmtTypeBtn1.setIconVisible(true);
    	}
		else if (2 == nmtType) {
    		nmtTypeBtn2.setIconVisible(true);
    	}
		else if (3 == nmtType) {
    		nmtTypeBtn3.setIconVisible(true);
    	}
		else if (4 == nmtType) {
    		nmtTypeBtn4.setIconVisible(true);
    	}
		else if (5 == nmtType) {
    		nmtTypeBtn5.setIconVisible(true);
    	}
		else if (6 == nmtType) {
    		nmtTypeBtn6.setIconVisible(true);
    	}
		else if (7 == nmtType) {
    		nmtTypeBtn7.setIconVisible(true);
    	}
		else if (8 == nmtType) {
    		nmtTypeBtn8.setIconVisible(true);
    	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before setupListeners, since every findViewById there returns
		// views from this layout.
		setContentView(R.layout.activity_test_switch);
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task != null) {
			// Stops a running download when the screen is destroyed; nothing happens when task is
			// null.
			task.pause();
		}
	}

	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Consumes only the back key's down event by returning true, so super does not also handle
        // it; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeActivity();
            return true;
        }  
        return super.onKeyDown(keyCode, event);
    }
   
    private void closeActivity() {
        finish();
    }
	
	/**
	 * Adds the view as a full-width overlay pinned at the top-left corner. A null view is ignored.
	 */
	private void showFloatingView(final View floatingView) {

		if (floatingView == null) {
			return;
		}
		
		WindowManager windowManager = (WindowManager) getSystemService(getApplicationContext().WINDOW_SERVICE);
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		// TYPE_SYSTEM_ALERT draws above other apps and needs the overlay permission; without it
		// addView throws, and the callers' catch blocks absorb that.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;

		layoutParams.flags = 0;
		layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		// Not focusable and not touchable, so key and touch input pass through to whatever window
		// lies beneath the overlay.
		layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.flags |= LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		layoutParams.flags |= LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		/** 添加到window */
		windowManager.addView(floatingView, layoutParams);

	}

	@Override
	public void onClick(View v) {
		
      // Built on every click, including ids with no action, and captured by both dialog listeners
      // as the backup location.
      final String backupPath = MainLogicStatusManager.getInstance().getCacheDirPath() + "/backup/db";
		
		switch (v.getId()) {
			case R.id.text_switch_server:
				break;

			case R.id.text_db_backup:
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("确定备份App数据库，这将覆盖已有的备份？").setPositiveButton("备份", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String dbPath = "/data/data/com.qb.qtranslator/databases";

							// Copies the live database directory over the previous backup, as the
							// dialog title warns. A toast appears only when copyDir returns true.
							if (FileUtil.copyDir(dbPath, backupPath)) {
								ToastUtils.getInstance().showToast("备份数据库成功");
							}
						}
					}).setNegativeButton("取消", null);
					builder.show();
				}
				break;
				
			case R.id.text_db_recover:
				{
				    AlertDialog.Builder builder = new AlertDialog.Builder(this);
				    builder.setTitle("确定还原App数据库，这将覆盖App的数据库？").setPositiveButton("还原", new DialogInterface.OnClickListener() {
				    	@Override
				    	public void onClick(DialogInterface dialog, int which) {
				    		String dbPath = "/data/data/com.qb.qtranslator/databases";

				    		// Copies the backup back over the live database directory. The toast
				    		// asks for a restart because the running app still holds its current
				    		// data.
				    		if (FileUtil.copyDir(backupPath, dbPath)) {
				    			ToastUtils.getInstance().showToast("请重启App");
				    		}
				    	}
				    }).setNegativeButton("取消", null);
				    builder.show();
				}
				break;
				
			default:
				break;
		}
	}
	
}
