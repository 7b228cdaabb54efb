/*
 * Holds typed references to the sixteen child views of the translator_panel layout under a
 * LinearLayout root: a back button, a title, an input field, a toolbar, four option rows, a
 * Compose host, six labels and a swap icon. inflate builds the layout and hands its root to bind.
 * bind resolves every child by ID in a fixed order and throws on the first one not found, so a
 * constructed binding never holds a missing view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import com.qb.qtranslator.R;

import viewbinding.ViewBindingBase;
import viewbinding.ViewBindingUtils;

public final class TranslatorPanelBinding implements ViewBindingBase {
	/**
	 * The inflated root itself, reachable only through getRoot, while the children are public
	 * final fields.
	 */
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageButton backButton;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final EditText inputText;

	@NonNull
	public final RelativeLayout toolbarLayout;

	@NonNull
	public final LinearLayout optionRow1;

	@NonNull
	public final LinearLayout optionRow2;

	@NonNull
	public final LinearLayout optionRow3;

	@NonNull
	public final LinearLayout optionRow4;

	/**
	 * A ComposeView hosts Jetpack Compose content inside this view hierarchy; this binding only
	 * keeps the reference and sets no content.
	 */
	@NonNull
	public final ComposeView composeView;

	@NonNull
	public final TextView firstLabel;

	@NonNull
	public final TextView secondLabel;

	@NonNull
	public final TextView thirdLabel;

	@NonNull
	public final TextView fourthLabel;

	@NonNull
	public final TextView fifthLabel;

	@NonNull
	public final TextView sixthLabel;

	@NonNull
	public final ImageView swapIcon;

	/**
	 * Called only from bind, after every lookup has succeeded, so each argument is non-null.
	 */
	private TranslatorPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
			@NonNull TextView titleView, @NonNull EditText inputText, @NonNull RelativeLayout toolbarLayout,
			@NonNull LinearLayout optionRow1, @NonNull LinearLayout optionRow2, @NonNull LinearLayout optionRow3,
			@NonNull LinearLayout optionRow4, @NonNull ComposeView composeView, @NonNull TextView firstLabel,
			@NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
			@NonNull TextView fifthLabel, @NonNull TextView sixthLabel, @NonNull ImageView swapIcon) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.titleView = titleView;
		this.inputText = inputText;
		this.toolbarLayout = toolbarLayout;
		this.optionRow1 = optionRow1;
		this.optionRow2 = optionRow2;
		this.optionRow3 = optionRow3;
		this.optionRow4 = optionRow4;
		this.composeView = composeView;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.thirdLabel = thirdLabel;
		this.fourthLabel = fourthLabel;
		this.fifthLabel = fifthLabel;
		this.sixthLabel = sixthLabel;
		this.swapIcon = swapIcon;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TranslatorPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// parent is passed only for layout params. With attachToParent true the parent must be
		// non-null, since addView is called on it directly.
		View root = inflater.inflate(R.layout.translator_panel, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// bind runs on the fresh root whether or not it was attached.
		return bind(root);
	}

	@NonNull
	public static TranslatorPanelBinding bind(@NonNull View rootView) {
		int id;
		// A labeled block: each failed lookup breaks out with id still set to that view's ID,
		// which skips the return and reaches the exception below.
		missingId : {
			id = R.id.back_button;
			// Looks the view up by ID through ViewBindingUtils; a null result counts as missing.
			ImageButton backButton = ViewBindingUtils.findChildViewById(rootView, id);
			if (backButton == null) {
				break missingId;
			}

			id = R.id.title_view;
			TextView titleView = ViewBindingUtils.findChildViewById(rootView, id);
			if (titleView == null) {
				break missingId;
			}

			id = R.id.input_text;
			EditText inputText = ViewBindingUtils.findChildViewById(rootView, id);
			if (inputText == null) {
				break missingId;
			}

			id = R.id.toolbar_layout;
			RelativeLayout toolbarLayout = ViewBindingUtils.findChildViewById(rootView, id);
			if (toolbarLayout == null) {
				break missingId;
			}

			// The four option rows are checked in order, so if several are missing only the first
			// of them is reported.
			id = R.id.option_row_1;
			LinearLayout optionRow1 = ViewBindingUtils.findChildViewById(rootView, id);
			if (optionRow1 == null) {
				break missingId;
			}

			id = R.id.option_row_2;
			LinearLayout optionRow2 = ViewBindingUtils.findChildViewById(rootView, id);
			if (optionRow2 == null) {
				break missingId;
			}

			id = R.id.option_row_3;
			LinearLayout optionRow3 = ViewBindingUtils.findChildViewById(rootView, id);
			if (optionRow3 == null) {
				break missingId;
			}

			id = R.id.option_row_4;
			LinearLayout optionRow4 = ViewBindingUtils.findChildViewById(rootView, id);
			if (optionRow4 == null) {
				break missingId;
			}

			id = R.id.compose_view;
			ComposeView composeView = ViewBindingUtils.findChildViewById(rootView, id);
			if (composeView == null) {
				break missingId;
			}

			id = R.id.first_label;
			TextView firstLabel = ViewBindingUtils.findChildViewById(rootView, id);
			if (firstLabel == null) {
				break missingId;
			}

			id = R.id.second_label;
			TextView secondLabel = ViewBindingUtils.findChildViewById(rootView, id);
			if (secondLabel == null) {
				break missingId;
			}

			id = R.id.third_label;
			TextView thirdLabel = ViewBindingUtils.findChildViewById(rootView, id);
			if (thirdLabel == null) {
				break missingId;
			}

			id = R.id.fourth_label;
			TextView fourthLabel = ViewBindingUtils.findChildViewById(rootView, id);
			if (fourthLabel == null) {
				break missingId;
			}

			id = R.id.fifth_label;
			TextView fifthLabel = ViewBindingUtils.findChildViewById(rootView, id);
			if (fifthLabel == null) {
				break missingId;
			}

			id = R.id.sixth_label;
			TextView sixthLabel = ViewBindingUtils.findChildViewById(rootView, id);
			if (sixthLabel == null) {
				break missingId;
			}

			id = R.id.swap_icon;
			ImageView swapIcon = ViewBindingUtils.findChildViewById(rootView, id);
			if (swapIcon == null) {
				break missingId;
			}

			// The root is cast to LinearLayout, so binding a view of any other type throws
			// ClassCastException. The arguments follow the constructor's order.
			return new TranslatorPanelBinding((LinearLayout) rootView, backButton, titleView, inputText, toolbarLayout,
					optionRow1, optionRow2, optionRow3, optionRow4, composeView, firstLabel, secondLabel, thirdLabel,
					fourthLabel, fifthLabel, sixthLabel, swapIcon);
		}
		// getResourceName turns the numeric ID into a package:type/entry string, for example one
		// ending in id/swap_icon when that lookup failed.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
