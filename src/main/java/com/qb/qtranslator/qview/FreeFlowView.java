/*
 * A banner for video playback on a mobile network, with three controls: a free-flow button that
 * opens an in-app web page, a play area and a switch button. Every constructor inflates the layout
 * and wires the three click handlers. Each handler first calls the registered FreeFlowListener and
 * then reports a tracking event built from the FreeFlowReportData fields, and becoming visible
 * reports a further event. The listener and the report data are read without null checks, so
 * setOnFreeFlowListener and setReportData must be called before the view becomes visible or any
 * control is clicked.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.unionbridge.QTBaseBridgeWebView;
import com.qb.qtranslator.qutil.EventReporter;

import java.util.HashMap;

public class FreeFlowView extends RelativeLayout{
    private Context context;

    /**
     * Values attached to the tracking events. from goes into every event and network only into the
     * play and switch events; source is stored but not read in this file.
     */
    public static class FreeFlowReportData {
        public FreeFlowReportData(String from, String source, String network) {
            this.from = from;
            this.source = source;
            this.network = network;
        }

        String from;
        String source;
        String network;
    }

    private TextView freeFlowButton;
    private LinearLayout playLayout;
    private ImageButton switchButton;
    /**
     * Called before the tracking event in each click handler, so an exception thrown here means
     * that click is not reported.
     */
    private FreeFlowListener listener;
    private FreeFlowReportData reportData;

    public FreeFlowView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.free_flow_view, this);
        initViews();
    }

    public FreeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.free_flow_view, this);
        initViews();
    }

    public FreeFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.free_flow_view, this);
        initViews();
    }

    private void initViews() {
        freeFlowButton = (TextView) findViewById(R.id.free_flow_btn);
        playLayout = (LinearLayout) findViewById(R.id.free_flow_play_layout);
        switchButton = (ImageButton) findViewById(R.id.free_flow_switch_view);

        // Notifies the listener, starts the bridge web view activity with a fixed page address in
        // the url extra, then reports the click carrying only the from value.
        freeFlowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFreeFlowClick();
                Intent intent = new Intent(context, QTBaseBridgeWebView.class);
                intent.putExtra("url", "https://m.10010.com/queen/tencent/king-tab.html?channel=69");
                context.startActivity(intent);

                HashMap<String, String> map = new HashMap<>();
                map.put("from", reportData.from);
                EventReporter.getInstance().trackEvent("trans_h_video_4gfree_btn_common_ck", map);
            }
        });
        // The play and switch handlers differ only in the listener method and the event name; both
        // report network and from.
        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayClick();
                HashMap<String, String> map = new HashMap<>();
                map.put("network",  reportData.network);
                map.put("from", reportData.from);
                EventReporter.getInstance().trackEvent("trans_h_video_4gplay_btn_common_ck", map);
            }
        });
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchClick();
                HashMap<String, String> map = new HashMap<>();
                map.put("network",  reportData.network);
                map.put("from", reportData.from);
                EventReporter.getInstance().trackEvent("trans_h_video_4gplay_btn_common_sw", map);
            }
        });
    }

    /**
     * This runs for visibility changes of this view or of any ancestor, and changedView is not
     * checked. The event is therefore sent again each time this view or a parent turns VISIBLE.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", reportData.from);
            EventReporter.getInstance().trackEvent("trans_h_video_4gplay_toast_common_sw", map);
        }
    }

    public void setOnFreeFlowListener(FreeFlowListener listener) {
        this.listener = listener;
    }
    public void setReportData(FreeFlowReportData reportData) {
        this.reportData = reportData;
    }

    /**
     * Click callbacks for the three controls, each invoked from the matching click handler before
     * its event is reported.
     */
    public interface FreeFlowListener {
        void onFreeFlowClick();
        void onPlayClick();
        void onSwitchClick();
    }
}
