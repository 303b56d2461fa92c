package valrarix._engine30;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog preference that picks an integer between a minimum and a maximum
 * with a slider. The value is persisted as a string.
 */
public class PreferenceSlider extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	/*
	 * (non-Javadoc)
	 * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
	 */
	@Override
	protected void onBindDialogView(final View v) {
		super.onBindDialogView(v);
		this.sliderBar = (SeekBar) v.findViewById(EngineResources.EngineIds.SliderBar);
		// The bar runs from 0 to max - min, and the value is progress offset by min. With min 10
		// and max 50 the bar max is 40, and a value of 25 sits at progress 15.
		this.sliderBar.setMax(this.maxValue - this.minValue);
		// SeekBar clamps progress to its range, so an out-of-range value is shown at the nearest
		// end but stays unchanged until the slider moves.
		this.sliderBar.setProgress(this.value - this.minValue);
		this.sliderBar.setOnSeekBarChangeListener(this);
		TextView minTextView = (TextView) v.findViewById(EngineResources.EngineIds.SliderLabelLeft);
		TextView maxTextView = (TextView) v.findViewById(EngineResources.EngineIds.SliderLabelRight);
		// A label is null when its attribute is absent.
		minTextView.setText(this.minLabel);
		maxTextView.setText(this.maxLabel);
		this.centerLabel = (TextView) v.findViewById(EngineResources.EngineIds.SliderLabelCenter);
		// The center label shows the real value, not the offset progress.
		this.centerLabel.setText(Integer.toString(this.value));
	}

	/*
	 * (non-Javadoc)
	 * @see android.preference.DialogPreference#onDialogClosed(boolean)
	 */
	@Override
	public void onDialogClosed(final boolean positiveResult) {
		if (positiveResult) {
			// value already follows the slider through onProgressChanged, so it is persisted only
			// when the change listener accepts it.
			String result = this.getValueString();
			if (this.callChangeListener(result)) {
				if (this.shouldPersist()) {
					this.persistString(result);
				}
			}
		} else {
			// Cancel restores the last persisted value and drops the slider edits.
			this.setValueString(this.getPersistedString(this.getValueString()));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.preference.Preference#onGetDefaultValue(android.content.res.TypedArray, int)
	 */
	@Override
	protected Object onGetDefaultValue(final TypedArray a, final int index) {
		String result = a.getString(index);
		if (result == null) {
			// With no default attribute, the default is "0".
			result = "0";
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// This undoes the offset from onBindDialogView: with min 10, progress 15 gives a value of
		// 25.
		this.value = this.minValue + progress;
		this.centerLabel.setText(Integer.toString(this.value));
	}

	/*
	 * (non-Javadoc)
	 * @see android.preference.DialogPreference#onRestoreInstanceState(android.os.Parcelable)
	 */
	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		// This is an exact class match, so a subclass of SliderSavedState is passed to the
		// superclass unchanged.
		if ((state == null) || !state.getClass().equals(SliderSavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}
		SliderSavedState myState = (SliderSavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		this.setValueString(myState.value);
	}

	/*
	 * (non-Javadoc)
	 * @see android.preference.DialogPreference#onSaveInstanceState()
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SliderSavedState myState = new SliderSavedState(superState);
		myState.value = this.getValueString();
		return myState;
	}

	/*
	 * (non-Javadoc)
	 * @see android.preference.Preference#onSetInitialValue(boolean, java.lang.Object)
	 */
	@Override
	protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
		String val = this.getValueString();
		if (restoreValue) {
			val = this.getPersistedString(val);
		} else {
			// onGetDefaultValue always returns a String, so this cast holds for defaults read from
			// XML.
			val = (String) defaultValue;
			this.persistString(val);
		}
		this.setValueString(val);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

	/**
	 * Saved state class.
	 */
	private static class SliderSavedState extends Preference.BaseSavedState {

		/** The value. */
		String value;

		/**
		 * Instantiates a new saved state instance.
		 * 
		 * @param source
		 *            the source
		 */
		public SliderSavedState(final Parcel source) {
			super(source);
			this.value = source.readString();
		}

		/**
		 * Instantiates a new saved state instance.
		 * 
		 * @param superState
		 *            the super state
		 */
		public SliderSavedState(final Parcelable superState) {
			super(superState);
		}

		/** The Constant CREATOR. */
		public static final Parcelable.Creator<SliderSavedState> CREATOR = new Parcelable.Creator<SliderSavedState>() {
			@Override
			public SliderSavedState createFromParcel(final Parcel in) {
				return new SliderSavedState(in);
			}

			@Override
			public SliderSavedState[] newArray(final int size) {
				return new SliderSavedState[size];
			}
		};

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			// Fields must be written in the order the Parcel constructor reads them: the
			// superclass state first, then value.
			super.writeToParcel(dest, flags);
			dest.writeString(this.value);
		}
	}

	/**
	 * Returns the current value in string format.
	 * 
	 * @return the value string
	 */
	protected String getValueString() {
		return String.valueOf(this.value);
	}

	/**
	 * Sets the current value from an integer string.
	 * 
	 * @param valString
	 *            the new value string
	 */
	protected void setValueString(final String valString) {
		// Integer.parseInt throws NumberFormatException for a null or non-integer string, so only
		// decimal integers may be stored.
		this.value = Integer.parseInt(valString);
	}

	/** The slider bar. */
	private SeekBar sliderBar;

	/** The label. */
	private TextView centerLabel;

	/** The value. */
	private int value = 0;

	/** The min max values. */
	private int minValue = 0, maxValue = 0;

	/** The min and max labels. */
	private String minLabel = "", maxLabel = "";

	/**
	 * Instantiates a new slider preference.
	 * 
	 * @param context
	 *            the context
	 */
	public PreferenceSlider(final Context context) {
		this(context, null);
	}

	/**
	 * This constructor is used by the inflater to create the preference with the provided xml attributes.
	 * 
	 * @param context
	 *            the context in which the preference will be bound.
	 * @param attrs
	 *            the attributes of the preference, read for the min, max, minLabel and maxLabel values.
	 */
	public PreferenceSlider(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, EngineResources.EngineStyleables.preferenceSlider, 0, 0);
			// Both limits default to 0 when absent. The slider has max - min steps, so max is
			// expected to be at least min.
			this.minValue = a.getInt(EngineResources.EngineStyleables.preferenceSlider_min, 0);
			this.maxValue = a.getInt(EngineResources.EngineStyleables.preferenceSlider_max, 0);
			this.minLabel = a.getString(EngineResources.EngineStyleables.preferenceSlider_minLabel);
			this.maxLabel = a.getString(EngineResources.EngineStyleables.preferenceSlider_maxLabel);
			a.recycle();
		}
		this.setPositiveButtonText(android.R.string.yes);
		this.setNegativeButtonText(android.R.string.cancel);
		this.setDialogLayoutResource(EngineResources.EngineLayouts.value_slider);
	}
}
