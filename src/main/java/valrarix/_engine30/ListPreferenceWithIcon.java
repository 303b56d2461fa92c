/*
 * A list preference that shows an icon beside each choice in its dialog and beside the stored
 * value in its own row. Each icon is looked up by drawable name, built from a prefix and the entry
 * value. The constructor reads the prefix, layouts, highlight drawable and highlight text colour
 * from XML attributes, or uses defaults. The dialog holds only a ListView fed by ItemAdapter.
 * Tapping a row runs the change listener, saves the value and closes the dialog. setValue then
 * calls notifyChanged so that onBindView redraws the icon.
 */
package valrarix._engine30;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import valrarix._engine30.EngineResources.EngineDrawables;
import valrarix._engine30.EngineResources.EngineLayouts;
import valrarix._engine30.EngineResources.EngineStyleables;

public class ListPreferenceWithIcon extends ListPreference implements AdapterView.OnItemClickListener {
	/**
	 * Replaced in the constructor by the prefix attribute or by the key.
	 */
	private String prefix = "";

	private int widgetLayout = 0;
	private int widgetLayout23 = 0;
	private int listItemLayout = 0;
	private int listItemLayout23 = 0;
	private int highlightDrawable = 0;
	/**
	 * Opaque black, the same default the constructor passes to getColor when the attribute is
	 * absent.
	 */
	private int highlightTextColor = 0xff000000;

	/**
	 * Normal text colours, copied from the first freshly inflated row and shared by all rows. They
	 * let a recycled row that was highlighted go back to its ordinary colours.
	 */
	private ColorStateList itemTextColors;

	// ///////////////////////////////////////////////////////////////////////////////////////
	// // Constructor
	//
	public ListPreferenceWithIcon(Context context) {
		// With null attrs every layout default applies and the prefix comes from getKey.
		this(context, null);
	}

	public ListPreferenceWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Defaults are assigned first so they hold when attrs is null. The attribute branch passes
		// the same values as fallbacks.
		widgetLayout = EngineLayouts.listpreferencewithicon_widget;
		widgetLayout23 = EngineLayouts.listpreferencewithicon_widget_23;
		listItemLayout = EngineLayouts.listpreferencewithicon_listitem;
		listItemLayout23 = EngineLayouts.listpreferencewithicon_listitem_23;
		highlightDrawable = EngineDrawables.listpreferencewithicon_listitem_highlight;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					EngineStyleables.ListPreferenceWithIcon, 0, 0);
			prefix = a.getString(EngineStyleables.ListPreferenceWithIcon_prefix);
			if (prefix == null)
				prefix = getKey();
			widgetLayout = a.getResourceId(EngineStyleables.ListPreferenceWithIcon_widgetlayout,
					EngineLayouts.listpreferencewithicon_widget);
			widgetLayout23 = a.getResourceId(EngineStyleables.ListPreferenceWithIcon_widgetlayout23,
					EngineLayouts.listpreferencewithicon_widget_23);
			listItemLayout = a.getResourceId(EngineStyleables.ListPreferenceWithIcon_listitemlayout,
					EngineLayouts.listpreferencewithicon_listitem);
			listItemLayout23 = a.getResourceId(EngineStyleables.ListPreferenceWithIcon_listitemlayout23,
					EngineLayouts.listpreferencewithicon_listitem_23);
			highlightDrawable = a.getResourceId(
					EngineStyleables.ListPreferenceWithIcon_listitemhighlightdrawable,
					EngineDrawables.listpreferencewithicon_listitem_highlight);
			highlightTextColor = a.getColor(EngineStyleables.ListPreferenceWithIcon_listitemhighlighttextcolor,
					0xff000000);

			// Every attribute is read before recycle, since the TypedArray must not be used after
			// it.
			a.recycle();
		} else {
			prefix = getKey();
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// // Icon
	//
	private void loadIcon(String value, ImageView img) {
		// An empty value or a missing ImageView leaves the image as it was.
		if (TextUtils.isEmpty(value) || img == null)
			return;
		// Lowercased with a fixed locale so the name does not change with the device language.
		// Example: prefix "theme" and value "Blue" give "theme_blue". A preference made in code
		// gets its key after construction, so a missing prefix is read from the key here.
		String iconName = (prefix != null ? prefix : getKey()) + "_" + value.toLowerCase(Locale.ENGLISH);
		// The drawable is found by name at runtime, so it must exist in the app package under
		// exactly the built name.
		int resId = getContext().getResources().getIdentifier(iconName, "drawable",
				getContext().getPackageName());
		img.setImageResource(resId);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// // ListView
	//
	protected ListView createListView() {
		ListView lv = new ListView(getContext());
		lv.setTextFilterEnabled(false);
		return lv;
	}

	protected ItemAdapter createAdapter() {
		return new ItemAdapter();
	}

	/**
	 * A position indexes both getEntries, the display text, and getEntryValues, the stored keys.
	 * The count comes from entries, so entryValues must be at least as long or getItem throws.
	 */
	protected class ItemAdapter extends BaseAdapter {
		public Object getEntry(int position) {
			return getEntries()[position];
		}

		@Override
		public int getCount() {
			return getEntries().length;
		}

		@Override
		public Object getItem(int position) {
			return getEntryValues()[position];
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup view;
			// Only a newly inflated row records itemTextColors; a reused row keeps whatever colour
			// it was last given.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// API 10 and below get the separate "23" row layout.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
					view = (ViewGroup) inflater.inflate(listItemLayout23, null);
				else
					view = (ViewGroup) inflater.inflate(listItemLayout, null);
				TextView itemText = (TextView) view.findViewById(getContext().getResources()
						.getIdentifier("listpreferencewithicon_listitem_text", "id",
								getContext().getPackageName()));
				itemTextColors = itemText.getTextColors();
			} else
				view = (ViewGroup) convertView;

			// Looked up again here because reused views skip the block above.
			TextView itemText = (TextView) view.findViewById(getContext().getResources()
					.getIdentifier("listpreferencewithicon_listitem_text", "id",
							getContext().getPackageName()));

			String key = (String) getItem(position);
			String value = (String) getEntry(position);

			// Only the row whose entry value equals the stored value is highlighted. Every other
			// row has its background cleared and its colours restored, which recycled rows need.
			if (TextUtils.equals(key, getValue())) {
				// setBackgroundDrawable is used up to API 15 and setBackground after; the
				// SuppressLint covers the newer call.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					view.setBackgroundDrawable(getContext().getResources().getDrawable(
							highlightDrawable));
				else
					view.setBackground(getContext().getResources().getDrawable(highlightDrawable));
				itemText.setTextColor(highlightTextColor);
			} else {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					view.setBackgroundDrawable(null);
				else
					view.setBackground(null);
				itemText.setTextColor(itemTextColors);
			}
			itemText.setText(value);

			// Set the icon
			ImageView img = (ImageView) view.findViewById(getContext().getResources()
					.getIdentifier("listpreferencewithicon_listitem_icon", "id",
							getContext().getPackageName()));
			// The icon is keyed by the entry value, not the shown text.
			loadIcon(key, img);

			return view;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// // Dialog
	//
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		ListView lv = createListView();
		// Clearing all three buttons leaves the list as the only control. A tap commits the choice
		// in onItemClick.
		builder.setPositiveButton(null, null);
		builder.setNeutralButton(null, null);
		builder.setNegativeButton(null, null);
		lv.setAdapter(createAdapter());
		lv.setOnItemClickListener(this);
		builder.setView(lv);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's getItem returns the entry value, not the display text.
		String value = (String) parent.getAdapter().getItem(position);
		if (!TextUtils.equals(value, getValue())) {
			// A listener that returns false vetoes the change, but the dialog still closes below.
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
		Dialog dlg = getDialog();
		if (dlg != null)
			dlg.dismiss();
	}

	/**
	 * Left empty because the value is already saved in onItemClick and there is no positive button
	 * to react to.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// // Misc
	//
	@Override
	public void setValue(String val) {
		// Compared before super.setValue, which replaces the old value.
		boolean changed = !TextUtils.equals(getValue(), val);
		super.setValue(val);
		// notifyChanged rebinds the row, so onBindView shows the icon for the new value.
		if (changed)
			notifyChanged();
	}

	// ///////////////////////////////////////////////////////////////////////
	// // View
	//
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// Set the icon
		ImageView img = (ImageView) view.findViewById(getContext().getResources().getIdentifier(
				"listpreference_icon", "id", getContext().getPackageName()));
		// The row icon follows the currently stored value.
		loadIcon(getValue(), img);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// The widget layout must be set before super.onCreateView, which inflates it into the row.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			setWidgetLayoutResource(widgetLayout23);
		else
			setWidgetLayoutResource(widgetLayout);

		return super.onCreateView(parent);
	}
}
