/*
 * Base screen that shows content_list_activity and binds its list, back button, title and
 * container views. Subclasses can use these protected fields once super.onCreate has returned.
 */
package app.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;

public class ContentListActivity extends Activity {

	protected RecyclerView recyclerView;
	protected ImageButton backButton;
	protected TextView titleText;
	protected LinearLayout containerLayout;
	
	/**
	 * Must run after super.onCreate and before any field is used, because findViewById only finds
	 * views after setContentView.
	 */
	private void initViews() {
		setContentView(R.layout.content_list_activity);
		recyclerView = findViewById(R.id.recyclerView);
		backButton = findViewById(R.id.backButton);
		titleText = findViewById(R.id.titleText);
		containerLayout = findViewById(R.id.containerLayout);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
}
