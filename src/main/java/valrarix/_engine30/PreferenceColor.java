package valrarix._engine30;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Dialog preference that picks a color with hue, saturation and value
 * sliders. An alpha slider is shown only when an icon is set through the
 * "iconSrc" attribute or setIcon(). The value is persisted as a string.
 */
public class PreferenceColor extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#onBindDialogView(android.view.View)
     */
    @Override
    protected void onBindDialogView(final View v) {
        super.onBindDialogView(v);
        final Resources res = this.getContext().getResources();
        View previewView = v.findViewById(EngineResources.EngineIds.preview);
        this.defaultDrawable = new GradientDrawable();
        this.defaultDrawable.setCornerRadius(16);
        if (this.icon != null) {
            this.iconDrawable = new TintedSwatchDrawable(this.icon);
            // only the top half of the swatch shows the plain color
            ClipDrawable swatch = new ClipDrawable(this.defaultDrawable, Gravity.TOP, ClipDrawable.VERTICAL);
            // ClipDrawable levels run from 0 to 10000, so 5000 keeps exactly half of the plain
            // color layer.
            swatch.setLevel(5000);
            // Later layers draw over earlier ones: the half-height plain swatch first, then the
            // tinted icon, then the frame on top of both.
            Drawable[] l = {
                    swatch, this.iconDrawable,
                    res.getDrawable(EngineResources.EngineDrawables.color_picker_frame)
            };
            LayerDrawable previewDrawable = new LayerDrawable(l);
            previewView.setBackgroundDrawable(previewDrawable);
        } else {
            Drawable[] l = {
                    this.defaultDrawable, res.getDrawable(EngineResources.EngineDrawables.color_picker_frame)
            };
            LayerDrawable previewDrawable = new LayerDrawable(l);
            previewView.setBackgroundDrawable(previewDrawable);
        }
        this.hueBar = (SeekBar) v.findViewById(EngineResources.EngineIds.hue);
        this.satBar = (SeekBar) v.findViewById(EngineResources.EngineIds.saturation);
        this.valBar = (SeekBar) v.findViewById(EngineResources.EngineIds.value);
        this.alphaBar = (SeekBar) v.findViewById(EngineResources.EngineIds.alpha);
        float[] hsv = new float[3];
        Color.colorToHSV(this.color, hsv);
        // Hue comes back in degrees (0-360) and is scaled to the bar's range and truncated; with a
        // bar max of 100, a hue of 180 gives progress 50.
        int h = (int) (hsv[0] * this.hueBar.getMax() / 360);
        int s = (int) (hsv[1] * this.satBar.getMax());
        int val = (int) (hsv[2] * this.valBar.getMax());
        this.initSeekBar(this.hueBar, EngineResources.EngineIntegers.color_h, h, res);
        this.initSeekBar(this.satBar, EngineResources.EngineIntegers.color_s, s, res);
        this.initSeekBar(this.valBar, EngineResources.EngineIntegers.color_v, val, res);
        if (this.icon != null) {
            int alpha = Color.alpha(this.color);
            // Alpha 0-255 is scaled to the bar range with integer division; with a max of 100,
            // alpha 128 gives 12800 / 255 = 50.
            alpha = alpha * this.alphaBar.getMax() / 255;
            this.initSeekBar(this.alphaBar, EngineResources.EngineIntegers.color_a, alpha, res);
        } else {
            this.alphaBar.setVisibility(View.GONE);
        }
        // The bar listeners are attached only after each progress is set, so this single call
        // paints the preview and tints. It also rebuilds the color from the truncated bar
        // positions, so it can drift slightly from the stored value.
        this.updateColorFromBars();
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#onCreateView(android.view.ViewGroup)
     */
    @Override
    protected View onCreateView(final ViewGroup parent) {
        // API level 10 and lower use the separate "_23" widget layout. Both layouts must contain
        // the swatch ImageView.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.setWidgetLayoutResource(EngineResources.EngineLayouts.preferencecolor_widget_23);
        } else {
            this.setWidgetLayoutResource(EngineResources.EngineLayouts.preferencecolor_widget);
        }
        View view = super.onCreateView(parent);
        this.swatchView = (ImageView) view.findViewById(EngineResources.EngineIds.swatch);
        // The persisted value is loaded here so the swatch shows the stored color, not the field's
        // default, on first display.
        if (this.shouldPersist()) {
            this.setColorString(this.getPersistedString(this.getColorString()));
        }
        // SRC_ATOP keeps the swatch image's own alpha and replaces only its color.
        this.swatchView.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
        return view;
    }

    /**
     * Reads the seek bar values into the current color.
     */
    private void updateColorFromBars() {
        // This reverses the mapping in onBindDialogView: progress 50 of 100 gives a hue of 180
        // degrees.
        float hue = (float) (this.hueBar.getProgress() * 360) / this.hueBar.getMax();
        float sat = (float) this.satBar.getProgress() / this.satBar.getMax();
        float val = (float) this.valBar.getProgress() / this.valBar.getMax();
        float[] hsv = {
                hue, sat, val
        };
        if (this.icon != null) {
            // Integer division truncates; with a max of 100, progress 50 gives 50 * 255 / 100 =
            // 127.
            int alpha = this.alphaBar.getProgress() * 255 / this.alphaBar.getMax();
            this.color = Color.HSVToColor(alpha, hsv);
        } else {
            // Without an icon there is no alpha slider, and this overload always yields an opaque
            // color.
            this.color = Color.HSVToColor(hsv);
        }
        // updateTints overwrites hsv[1] and hsv[2], so hsv must not be read after this call.
        this.updateTints(hsv);
    }

    /**
     * Commits the currently selected color value if the change listener
     * accepts it.
     */
    private void commitColor() {
        String result = this.getColorString();
        if (this.callChangeListener(result)) {
            EngineLog.log("PreferenceColor result: " + result);
            // Re-reading the stored string keeps the held color equal to what is persisted and
            // refreshes the summary swatch.
            this.setColorString(result);
            if (this.shouldPersist()) {
                this.persistString(result);
            }
        }
    }

    /**
     * Returns the currently set color in a string format used for storing the
     * preference value.
     */
    public String getColorString() {
        ColorValue temp = new ColorValue();
        temp.setFromColor(this.color);
        return temp.toPreferenceString();
    }

    /**
     * Sets the currently set color from a stored preference string.
     * 
     * @param valString
     *            the color as a string.
     */
    public void setColorString(final String valString) {
        ColorValue temp = new ColorValue();
        temp.setFromString(valString, 0.0f, 1.0f);
        this.color = temp.getColor();
        if (this.swatchView != null) {
            this.swatchView.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#onDialogClosed(boolean)
     */
    @Override
    public void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            this.commitColor();
        } else {
            // Cancel discards the slider edits by reloading the persisted string. When nothing is
            // persisted, the current color is kept.
            this.setColorString(this.getPersistedString(this.getColorString()));
        }
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#onGetDefaultValue(android.content.res.TypedArray, int)
     */
    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        String result = a.getString(index);
        // With no default attribute, the default is opaque white.
        if (result == null) {
            ColorValue temp = new ColorValue();
            temp.setFromColor(Color.WHITE);
            result = temp.toPreferenceString();
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        this.updateColorFromBars();
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // This is an exact class match, so a subclass of ColorSavedState goes to the superclass
        // unchanged.
        if ((state == null) || !state.getClass().equals(ColorSavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        ColorSavedState myState = (ColorSavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        this.setColorString(myState.value);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.DialogPreference#onSaveInstanceState()
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final ColorSavedState myState = new ColorSavedState(superState);
        myState.value = this.getColorString();
        return myState;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#onSetInitialValue(boolean, java.lang.Object)
     */
    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        String val = this.getColorString();
        if (restoreValue) {
            val = this.getPersistedString(val);
        } else {
            // onGetDefaultValue always returns a String, so this cast holds for defaults read from
            // XML.
            val = (String) defaultValue;
            this.persistString(val);
        }
        this.setColorString(val);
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
     * Subclass of BaseSavedState that is used to store the state of this view during configuration changes.
     */
    private static class ColorSavedState extends Preference.BaseSavedState {
        /** The value. */
        String value;

        /**
         * Instantiates a new color saved state.
         * 
         * @param source
         *            the source
         */
        public ColorSavedState(final Parcel source) {
            super(source);
            this.value = source.readString();
        }

        /**
         * Instantiates a new color saved state.
         * 
         * @param superState
         *            the super state
         */
        public ColorSavedState(final Parcelable superState) {
            super(superState);
        }

        /** The Constant CREATOR. */
        public static final Parcelable.Creator<ColorSavedState> CREATOR = new Parcelable.Creator<ColorSavedState>() {
            @Override
            public ColorSavedState createFromParcel(final Parcel in) {
                return new ColorSavedState(in);
            }

            @Override
            public ColorSavedState[] newArray(final int size) {
                return new ColorSavedState[size];
            }
        };

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Fields must be written in the same order the Parcel constructor reads them: the
            // superclass state first, then value.
            super.writeToParcel(dest, flags);
            dest.writeString(this.value);
        }
    }

    /**
     * Renders a drawable into a bitmap and draws it tinted with the color set
     * through setColorFilter(int, PorterDuff.Mode).
     */
    static class TintedSwatchDrawable extends Drawable {

        /** The src bitmap. */
        private Bitmap srcBitmap;

        /** The tinted bitmap. */
        private Bitmap tintedBitmap;

        /** The canvas. */
        private Canvas canvas;

        /** The color. */
        private int color;

        /*
         * (non-Javadoc)
         * @see android.graphics.drawable.Drawable#setAlpha(int)
         */
        @Override
        public void setAlpha(final int alpha) {
        }

        /*
         * (non-Javadoc)
         * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
         */
        @Override
        public void setColorFilter(final ColorFilter cf) {
        }

        /*
         * (non-Javadoc)
         * @see android.graphics.drawable.Drawable#getOpacity()
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /*
         * (non-Javadoc)
         * @see android.graphics.drawable.Drawable#setColorFilter(int, android.graphics.PorterDuff.Mode)
         */
        @Override
        public void setColorFilter(final int color, final PorterDuff.Mode mode) {
            // The mode argument is discarded. draw always tints with SRC_ATOP.
            this.color = color;
        }

        /*
         * (non-Javadoc)
         * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
         */
        @Override
        public void draw(Canvas canvas) {
            final Rect bounds = this.getBounds();
            // The bitmap is centered horizontally and at 75% of the height, which is the middle of
            // the lower half left uncovered by the clipped swatch. With a height of 100 and a
            // bitmap height of 40, dy = 75 - 20 = 55.
            final float dx = (bounds.width() - this.srcBitmap.getWidth()) / 2.0f;
            final float dy = bounds.height() * 0.75f - (this.srcBitmap.getHeight()) / 2.0f;
            // The scratch bitmap is cleared each frame so the previous tint does not blend into
            // the new one.
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.canvas.drawBitmap(this.srcBitmap, 0, 0, null);
            // SRC_ATOP fills only the icon's opaque pixels with the color and keeps the icon's
            // shape and alpha.
            this.canvas.drawColor(this.color, PorterDuff.Mode.SRC_ATOP);
            canvas.drawBitmap(this.tintedBitmap, dx, dy, null);
        }

        /**
         * Instantiates a new tinted swatch drawable.
         * 
         * @param src
         *            the drawable to use as the source bitmap.
         */
        public TintedSwatchDrawable(final Drawable src) {
            // Bitmap.createBitmap throws for a width or height of zero or less, so the icon needs
            // a positive intrinsic size.
            this.srcBitmap = Bitmap.createBitmap(src.getIntrinsicWidth(), src.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.srcBitmap);
            // A drawable from resources has empty bounds and would draw nothing.
            src.setBounds(0, 0, this.srcBitmap.getWidth(), this.srcBitmap.getHeight());
            src.draw(canvas);
            this.tintedBitmap = Bitmap.createBitmap(this.srcBitmap.getWidth(), this.srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.tintedBitmap);
        }
    }

    /**
     * Sets a seek bar's progress and listener and, on API 21 and later, its
     * thumb drawable.
     * 
     * @param bar
     *            the bar
     * @param max
     *            the integer resource of the bar (not used)
     * @param val
     *            the val
     * @param res
     *            the res
     */
    private void initSeekBar(final SeekBar bar, final int max, final int val, final Resources res) {
        // Progress is set before the listener is attached, so initialization does not call
        // updateColorFromBars once per bar while the other bars still hold stale values.
        bar.setProgress(val);
        bar.setOnSeekBarChangeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bar.setThumb(getContext().getResources().getDrawable(EngineResources.EngineDrawables.color_picker_thumb));
        }
    }

    /**
     * Updates the color swatches and seekbar tint colors.
     * 
     * @param hsv
     *            the current hue (0-360), saturation and value (0-1); the
     *            saturation and value entries are overwritten.
     */
    private void updateTints(final float[] hsv) {
        int color = this.color;
        if (this.icon != null) {
            this.iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // The plain swatch is forced opaque, while the icon half shows the chosen alpha.
            color |= 0xff000000;
        }
        this.defaultDrawable.setColor(color);
        this.defaultDrawable.invalidateSelf();
        hsv[2] = 1.0f;
        // satCol has the current hue and saturation at full value. The next line also sets
        // saturation to full, so valCol is the pure hue. For example, HSV(120, 0.5, 0.3) gives
        // satCol = HSV(120, 0.5, 1) and valCol = 0xFF00FF00.
        int satCol = Color.HSVToColor(hsv);
        hsv[1] = 1.0f;
        int valCol = Color.HSVToColor(hsv);
        // MULTIPLY shades each bar's gradient with the color it moves toward. The saturation bar
        // gets the pure hue, and the value bar gets the current hue and saturation at full
        // brightness.
        this.satBar.getProgressDrawable().setColorFilter(valCol, PorterDuff.Mode.MULTIPLY);
        this.valBar.getProgressDrawable().setColorFilter(satCol, PorterDuff.Mode.MULTIPLY);
    }

    /** The icon. */
    private Drawable icon = null;

    /** The icon drawable. */
    private TintedSwatchDrawable iconDrawable;

    /** The color. */
    private int color = Color.WHITE;

    /** The swatch view. */
    private ImageView swatchView;

    /** The default drawable. */
    private GradientDrawable defaultDrawable;

    /** The slider bars. */
    private SeekBar alphaBar, hueBar, satBar, valBar;

    /**
     * Instantiates a new color preference.
     * 
     * @param context
     *            the context
     */
    public PreferenceColor(final Context context) {
        this(context, null);
    }

    /**
     * This constructor is used by the inflater to create the preference with the provided xml attributes.
     * 
     * @param context
     *            the context in which the preference will be bound.
     * @param attrs
     *            the attributes of the preference; "iconSrc" sets the icon.
     */
    public PreferenceColor(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, EngineResources.EngineStyleables.preferenceColor, 0, 0);
            this.icon = a.getDrawable(EngineResources.EngineStyleables.preferenceColor_iconSrc);
            a.recycle();
        }
        this.setPositiveButtonText(android.R.string.yes);
        this.setNegativeButtonText(android.R.string.cancel);
        this.setDialogLayoutResource(EngineResources.EngineLayouts.color_picker);
    }

    /**
     * Instantiates a new color preference.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public PreferenceColor(final Context context, final AttributeSet attrs, final int defStyle) {
        // defStyle goes only to the superclass. The preferenceColor attributes are read with no
        // default style.
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, EngineResources.EngineStyleables.preferenceColor, 0, 0);
            this.icon = a.getDrawable(EngineResources.EngineStyleables.preferenceColor_iconSrc);
            a.recycle();
        }
        this.setPositiveButtonText(android.R.string.yes);
        this.setNegativeButtonText(android.R.string.cancel);
        this.setDialogLayoutResource(EngineResources.EngineLayouts.color_picker);
    }

    /**
     * Sets the icon.
     * 
     * @param drawable
     *            the new icon
     */
    @Override
    public void setIcon(final Drawable drawable) {
        // The icon is read only when the dialog is bound, so a change takes effect the next time
        // the dialog opens.
        this.icon = drawable;
    }

    /**
     * Sets the icon.
     * 
     * @param res
     *            the new icon
     */
    @Override
    public void setIcon(final int res) {
        this.icon = this.getContext().getResources().getDrawable(res);
    }
}
