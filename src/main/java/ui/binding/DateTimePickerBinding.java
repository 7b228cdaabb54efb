/*
 * Holds typed references to the views of the date_time_picker layout: a ConstraintLayout root with
 * an icon, a title, a NumberPicker and a subtitle. inflate creates the layout and hands its root
 * to bind. bind looks up each child by ID in order and throws, naming the first one that is
 * missing, so a constructed binding never holds a missing view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.qb.qtranslator.R;

import viewbinding.ViewBindingBase;
import viewbinding.ViewBindingUtils;

public final class DateTimePickerBinding implements ViewBindingBase {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TextView title;

	@NonNull
	public final NumberPicker picker;

	@NonNull
	public final TextView subtitle;

	private DateTimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
			@NonNull TextView title, @NonNull NumberPicker picker, @NonNull TextView subtitle) {
		this.rootView = rootView;
		this.icon = icon;
		this.title = title;
		this.picker = picker;
		this.subtitle = subtitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated with attachToParent false, so parent only supplies layout params. Attaching
		// happens below, which needs a non-null parent whenever attachToParent is true.
		View root = inflater.inflate(R.layout.date_time_picker, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DateTimePickerBinding bind(@NonNull View rootView) {
		int id;
		// id always holds the ID being checked, so after a break it names the first missing view.
		missingId : {
			id = R.id.icon;
			ImageView icon = ViewBindingUtils.findChildViewById(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = R.id.title;
			TextView title = ViewBindingUtils.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = R.id.picker;
			NumberPicker picker = ViewBindingUtils.findChildViewById(rootView, id);
			if (picker == null) {
				break missingId;
			}

			// The subtitle field is filled from the view with ID fifth_label.
			id = R.id.fifth_label;
			TextView subtitle = ViewBindingUtils.findChildViewById(rootView, id);
			if (subtitle == null) {
				break missingId;
			}

			// The root must be a ConstraintLayout, or this cast throws ClassCastException.
			return new DateTimePickerBinding((ConstraintLayout) rootView, icon, title, picker, subtitle);
		}
		// Turns the numeric ID into its resource name for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
