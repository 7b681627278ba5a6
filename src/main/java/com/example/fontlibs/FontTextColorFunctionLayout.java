/*
 * Builds the text-sticker editing panel: six tabs each reveal one of six panels, and sliders and
 * color lists write their values into the FontTextSticker held in currentSticker. onFinishInflate
 * looks up the child views, attaches the style and color lists, sets slider ranges and wires
 * listeners. This class handles the tab clicks, ten of the sliders and the list taps; the format
 * toggles, alignment, bending-style views and size and spacing sliders get separate listener
 * objects built with this layout. Callers set the sticker with setCurrentTextSticker and the
 * bubble adapter with setBubbleListAdapter before edits. syncControlsWithSticker copies the
 * sticker's state back into the controls, and resetToDefaults returns the sliders to neutral;
 * neither writes to the sticker through the slider callbacks.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import shared.app.variant.info.util.VariantUtil;

import ui.util.DimensionUtil;
import app.flavor.check.FlavorChecker;
import font.editor.listener.ItalicClickListener;
import font.editor.listener.BoldClickListener;
import font.editor.listener.UnderlineClickListener;
import font.editor.listener.StrikethruClickListener;
import font.editor.listener.AlignLeftClickListener;
import font.editor.listener.AlignCenterClickListener;
import font.editor.listener.AlignRightClickListener;
import font.editor.listener.TextSizeSeekBarListener;
import font.editor.listener.CharSpacingSeekBarListener;
import font.editor.listener.LineSpacingSeekBarListener;
import font.editor.listener.BendingNoneClickListener;
import font.editor.listener.BendingDefaultClickListener;

/**
 * Serves as the one listener for the six tab views, the alpha, corner, stroke, shadow and bending
 * seek bars, and item taps from the style list and the four color lists.
 */
public class FontTextColorFunctionLayout extends RelativeLayout implements View.OnClickListener, FontTextStickerColorAdapter.OnColorItemClickListener, FontTextBackgroundColorAdapter.OnColorItemClickListener, SeekBar.OnSeekBarChangeListener, FontTextStrokeColorAdapter.OnColorItemClickListener, FontTextShadowColorAdapter.OnColorItemClickListener, FontTextStyleAdapter.OnStyleItemClickListener {
    // ===========================================================
    // Fields
    // ===========================================================
    public TextView textTab;
    public TextView formatTab;
    public TextView labelTab;
    public TextView strokeTab;
    public TextView shadowTab;
    public TextView bendingTab;
    /**
     * Bending style choices; the matching selected-marker views below are what
     * updateBendingSelection restyles.
     */
    public ImageView bendingNoneView, bendingDefaultView;
    public View bendingNoneSelectedView;
    public View bendingDefaultSelectedView;

    /**
     * Panels switched by showPanel; after a call that matches one of them, exactly that one is
     * visible.
     */
    public RelativeLayout textFunctionLayout;
    public ScrollView formatLayout;
    public RelativeLayout labelFunctionLayout;
    public RelativeLayout strokeFunctionLayout;
    public RelativeLayout shadowFunctionLayout;
    public RelativeLayout bendingFunctionLayout;

    /**
     * Format toggles whose selected or unselected background is set by syncControlsWithSticker
     * from the sticker's flags.
     */
    public FrameLayout boldItem, italicItem, underlineItem, strikethruItem;
    public ImageView alignLeftView, alignCenterView, alignRightView;
    /**
     * These three sliders report to separate listener classes, not to onProgressChanged here.
     */
    public SeekBar textSizeSeekBar, charSpacingSeekBar, lineSpacingSeekBar;
    /**
     * All of these report to onProgressChanged in this class; shadowX, shadowY and bending use a
     * maximum of 200 so that 100 is their zero point.
     */
    public SeekBar textAlphaSeekBar, backgroundAlphaSeekBar, bgCornerSeekBar, strokeSeekBar, shadowDistanceSeekBar, shadowXSeekBar, shadowYSeekBar, bendingSeekBar, bendingOffsetXSeekBar, bendingOffsetYSeekBar;
    /**
     * Percent labels that onProgressChanged refreshes on every progress change, whether from a
     * drag or from a setProgress call.
     */
    public TextView textSizePercentView, textAlphaPercentView, labelAlphaPercentView, bgCornerPercentView, strokePercentView, shadowPercentView, shadowXPercentView, shadowYPercentView, bendingPercentView, bendingOffsetXPercentView, bendingOffsetYPercentView;

    /**
     * True once a non-zero stroke color has revealed the stroke slider row and applied the
     * starting width; a zero color clears it, so the next color applies the starting width again.
     */
    public boolean strokeVisible = false;
    /**
     * Same role as strokeVisible for the shadow row and its starting radius.
     */
    public boolean shadowVisible = false;

    /**
     * Its selection is moved to the first item whenever a stroke color is applied.
     */
    public FontTextStyleAdapter styleAdapter;

    public FontTextStickerColorAdapter stickerColorAdapter;
    public FontTextBackgroundColorAdapter backgroundColorAdapter;
    public FontTextStrokeColorAdapter strokeColorAdapter;
    public FontTextShadowColorAdapter shadowColorAdapter;
    /**
     * Not created here; supplied through setBubbleListAdapter and read by applyBackgroundColor.
     */
    public FontTextBubbleItemAdapter bubbleAdapter;

    /**
     * Slider rows that the first non-zero background, stroke or shadow color makes visible.
     */
    public LinearLayout backgroundSeekbarLayout, strokeSeekbarLayout, shadowSeekbarLayout;

    public RecyclerView styleRecycler;
    public RecyclerView textColorRecycler;
    public RecyclerView labelColorRecycler;
    public RecyclerView strokeColorRecycler;
    public RecyclerView shadowColorRecycler;

    /**
     * One decoration instance, 12dp in both directions, is shared by all five lists.
     */
    public FontVideoThumbSpacingItemDecoration spacingDecoration;
    /**
     * Target of all slider and color changes; while null, onProgressChanged only updates labels.
     */
    public FontTextSticker currentSticker;
    /**
     * Kept from the constructor for color lookups and for the package-name checks in selectTab and
     * updateBendingSelection.
     */
    public Context context;


    // ===========================================================
    // Constructors
    // ===========================================================
    public FontTextColorFunctionLayout(Context context) {
        super(context);
        getClass().getName();
        // Stored for later resource lookups; the three constructors differ only in which super
        // constructor they call.
        this.context = context;
    }

    public FontTextColorFunctionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getClass().getName();
        this.context = context;
    }

    public FontTextColorFunctionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getClass().getName();
        this.context = context;
    }


    @Override
    public void onFinishInflate() {
        // Runs once the XML children exist, so each findViewById below depends on the inflated
        // layout containing that id; a missing id leaves a null field, and the first call on it
        // throws.
        super.onFinishInflate();

        styleRecycler = findViewById(R.id.rv_textstyle);
        // Adapters receive the application context, while the layout managers below use the view's
        // own context.
        styleAdapter = new FontTextStyleAdapter(getContext().getApplicationContext());
        styleRecycler.setAdapter(styleAdapter);

        textColorRecycler = findViewById(R.id.rv_textcolor);
        stickerColorAdapter = new FontTextStickerColorAdapter(getContext().getApplicationContext());
        textColorRecycler.setAdapter(stickerColorAdapter);

        labelColorRecycler = findViewById(R.id.rv_labelcolor);
        backgroundColorAdapter = new FontTextBackgroundColorAdapter(getContext().getApplicationContext());
        labelColorRecycler.setAdapter(backgroundColorAdapter);

        strokeColorRecycler = findViewById(R.id.rv_strokecolor);
        strokeColorAdapter = new FontTextStrokeColorAdapter(getContext().getApplicationContext());
        strokeColorRecycler.setAdapter(strokeColorAdapter);

        shadowColorRecycler = findViewById(R.id.rv_shadowcolor);
        shadowColorAdapter = new FontTextShadowColorAdapter(getContext().getApplicationContext());
        shadowColorRecycler.setAdapter(shadowColorAdapter);

        spacingDecoration = new FontVideoThumbSpacingItemDecoration();
        // Spacing is converted from dp to pixels once here and applied between items of every
        // list.
        spacingDecoration.horizontalSpacing = DimensionUtil.dp2px(12.0F);
        spacingDecoration.verticalSpacing = DimensionUtil.dp2px(12.0F);

        LinearLayoutManager styleLayoutManager = new LinearLayoutManager(getContext());
        // Each list scrolls horizontally and gets its own manager, since a LinearLayoutManager can
        // be attached to only one RecyclerView.
        styleLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        styleRecycler.setLayoutManager(styleLayoutManager);
        styleRecycler.addItemDecoration(spacingDecoration);

        LinearLayoutManager textColorLayoutManager = new LinearLayoutManager(getContext());
        textColorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        textColorRecycler.setLayoutManager(textColorLayoutManager);
        textColorRecycler.addItemDecoration(spacingDecoration);

        LinearLayoutManager labelColorLayoutManager = new LinearLayoutManager(getContext());
        labelColorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        labelColorRecycler.setLayoutManager(labelColorLayoutManager);
        labelColorRecycler.addItemDecoration(spacingDecoration);

        LinearLayoutManager strokeColorLayoutManager = new LinearLayoutManager(getContext());
        strokeColorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        strokeColorRecycler.setLayoutManager(strokeColorLayoutManager);
        strokeColorRecycler.addItemDecoration(spacingDecoration);

        LinearLayoutManager shadowColorLayoutManager = new LinearLayoutManager(getContext());
        shadowColorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shadowColorRecycler.setLayoutManager(shadowColorLayoutManager);
        shadowColorRecycler.addItemDecoration(spacingDecoration);

        // Tab views are identified later by their ids, which onClick and selectTab compare
        // against.
        textTab = findViewById(R.id.tab_text);
        formatTab = findViewById(R.id.tab_format);
        labelTab = findViewById(R.id.tab_label);
        strokeTab = findViewById(R.id.tab_stroke);
        shadowTab = findViewById(R.id.tab_shadow);
        bendingTab = findViewById(R.id.tab_bending);

        textFunctionLayout = findViewById(R.id.text_function_layout);
        formatLayout = findViewById(R.id.text_format_layout);

        boldItem = findViewById(R.id.text_bold_item);
        italicItem = findViewById(R.id.text_italic_item);
        underlineItem = findViewById(R.id.text_underline_item);
        strikethruItem = findViewById(R.id.text_strikethru_item);

        alignLeftView = findViewById(R.id.text_align_left);
        alignCenterView = findViewById(R.id.text_align_center);
        alignRightView = findViewById(R.id.text_align_right);

        textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seekbar);
        // Size slider spans 0..40 and starts at 28; syncControlsWithSticker sets it to textSize
        // minus 1, so 28 matches a textSize of 29.
        textSizeSeekBar.setMax(40);
        textSizeSeekBar.setProgress(28);
        charSpacingSeekBar = (SeekBar) findViewById(R.id.text_charspac_seekbar);
        // Spacing sliders are in tenths: char spacing covers 0..1.0, and line spacing covers
        // 0..10.0, starting at 1.0 (progress 10).
        charSpacingSeekBar.setMax(10);
        charSpacingSeekBar.setProgress(0);
        lineSpacingSeekBar = (SeekBar) findViewById(R.id.text_linespac_seekbar);
        lineSpacingSeekBar.setMax(100);
        lineSpacingSeekBar.setProgress(10);

        labelFunctionLayout = findViewById(R.id.label_function_layout);
        strokeFunctionLayout = findViewById(R.id.stroke_function_layout);
        shadowFunctionLayout = findViewById(R.id.shadow_function_layout);


        textAlphaSeekBar = (SeekBar) findViewById(R.id.text_alpha_seekbar);
        // Alpha, corner, stroke and shadow-distance sliders use a 0..100 scale that
        // onProgressChanged converts into sticker units.
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        textAlphaSeekBar.setMax(100);
        backgroundAlphaSeekBar = (SeekBar) findViewById(R.id.text_bg_alpha_seekbar);
        backgroundAlphaSeekBar.setOnSeekBarChangeListener(this);
        backgroundAlphaSeekBar.setMax(100);
        bgCornerSeekBar = (SeekBar) findViewById(R.id.text_bg_corner_seekbar);
        bgCornerSeekBar.setOnSeekBarChangeListener(this);
        bgCornerSeekBar.setMax(100);
        strokeSeekBar = (SeekBar) findViewById(R.id.text_stroke_seekbar);
        strokeSeekBar.setOnSeekBarChangeListener(this);
        strokeSeekBar.setMax(100);
        shadowDistanceSeekBar = (SeekBar) findViewById(R.id.shadow_distance_seekbar);
        shadowDistanceSeekBar.setOnSeekBarChangeListener(this);
        shadowDistanceSeekBar.setMax(100);
        shadowXSeekBar = (SeekBar) findViewById(R.id.shadow_x_seekbar);
        // Shadow offsets span 0..200 with 100 as no offset; onProgressChanged maps them to -10..10
        // through (progress - 100) / 10.
        shadowXSeekBar.setMax(200);
        shadowXSeekBar.setOnSeekBarChangeListener(this);
        shadowYSeekBar = (SeekBar) findViewById(R.id.shadow_y_seekbar);
        shadowYSeekBar.setMax(200);
        shadowYSeekBar.setOnSeekBarChangeListener(this);

        // Rows kept hidden or shown by the apply*Color methods, not by the tabs.
        backgroundSeekbarLayout = (LinearLayout) findViewById(R.id.background_seekbar_layout);
        strokeSeekbarLayout = (LinearLayout) findViewById(R.id.stroke_seekbar_layout);
        shadowSeekbarLayout = (LinearLayout) findViewById(R.id.shadow_seekbar_layout);

        textSizePercentView = (TextView) findViewById(R.id.tv_text_size_precent);
        textAlphaPercentView = (TextView) findViewById(R.id.tv_text_alpha_precent);
        bgCornerPercentView = (TextView) findViewById(R.id.tv_bg_corner_precent);
        strokePercentView = (TextView) findViewById(R.id.tv_stroke_precent);
        labelAlphaPercentView = (TextView) findViewById(R.id.tv_label_alpha_precent);
        shadowPercentView = (TextView) findViewById(R.id.tv_shadow_precent);
        shadowXPercentView = (TextView) findViewById(R.id.shadow_x_precent);
        shadowYPercentView = (TextView) findViewById(R.id.shadow_y_precent);


        //弯曲部分
        bendingFunctionLayout = findViewById(R.id.bending_function_layout);
        // Bending labels show the signed bend and the two offsets in percent form.
        bendingPercentView = (TextView) findViewById(R.id.tv_bending_precent);
        bendingOffsetXPercentView = (TextView) findViewById(R.id.tv_bending_offsetx_precent);
        bendingOffsetYPercentView = (TextView) findViewById(R.id.tv_bending_offsety_precent);

        bendingSeekBar = (SeekBar) findViewById(R.id.text_bending_seekbar);
        bendingSeekBar.setOnSeekBarChangeListener(this);
        // Bending spans 0..200 so that 100 means straight text; the sticker receives progress
        // minus 100, from -100 to 100.
        bendingSeekBar.setMax(200);
        bendingOffsetXSeekBar = (SeekBar) findViewById(R.id.text_bending_offsetx_seekbar);
        bendingOffsetXSeekBar.setOnSeekBarChangeListener(this);
        // Both bending offsets use a plain 0..100 scale.
        bendingOffsetXSeekBar.setMax(100);
        bendingOffsetYSeekBar = (SeekBar) findViewById(R.id.text_bending_offsety_seekbar);
        bendingOffsetYSeekBar.setOnSeekBarChangeListener(this);
        bendingOffsetYSeekBar.setMax(100);

        // The selected-marker views are separate from the clickable images, so highlighting a
        // choice does not change the image itself.
        bendingNoneView = findViewById(R.id.bending_none);
        bendingDefaultView = findViewById(R.id.bending_default);
        bendingNoneSelectedView = findViewById(R.id.bending_none_sel);
        bendingDefaultSelectedView = findViewById(R.id.bending_default_sel);


        // Tab clicks go to onClick here, which highlights the tab and shows its panel.
        textTab.setOnClickListener(this);
        formatTab.setOnClickListener(this);
        labelTab.setOnClickListener(this);
        strokeTab.setOnClickListener(this);
        shadowTab.setOnClickListener(this);
        bendingTab.setOnClickListener(this);

        // Each of these listener objects is constructed with this layout as its argument.
        italicItem.setOnClickListener(new ItalicClickListener(this));
        boldItem.setOnClickListener(new BoldClickListener(this));
        underlineItem.setOnClickListener(new UnderlineClickListener(this));
        strikethruItem.setOnClickListener(new StrikethruClickListener(this));

        alignLeftView.setOnClickListener(new AlignLeftClickListener(this));
        alignCenterView.setOnClickListener(new AlignCenterClickListener(this));
        alignRightView.setOnClickListener(new AlignRightClickListener(this));

        textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));
        charSpacingSeekBar.setOnSeekBarChangeListener(new CharSpacingSeekBarListener(this));
        lineSpacingSeekBar.setOnSeekBarChangeListener(new LineSpacingSeekBarListener(this));
        bendingNoneView.setOnClickListener(new BendingNoneClickListener(this));
        bendingDefaultView.setOnClickListener(new BendingDefaultClickListener(this));

        // Item taps in the style list and all four color lists report back to this layout.
        styleAdapter.setOnStyleItemClickListener(this);
        stickerColorAdapter.setOnColorItemClickListener(this);
        backgroundColorAdapter.setOnColorItemClickListener(this);
        strokeColorAdapter.setOnColorItemClickListener(this);
        shadowColorAdapter.setOnColorItemClickListener(this);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onClick(final View view) {
        // Compares the clicked view's id with each tab id; each branch highlights that tab and
        // reveals its one panel, and any other id is ignored.
        if (view.getId() == R.id.tab_text) { //文字
            selectTab(view.getId());
            showPanel(textFunctionLayout);
        } else if (view.getId() == R.id.tab_format) { //格式
            selectTab(view.getId());
            showPanel(formatLayout);
        } else if (view.getId() == R.id.tab_label) { //标签
            selectTab(view.getId());
            showPanel(labelFunctionLayout);
        } else if (view.getId() == R.id.tab_stroke) { //描边
            selectTab(view.getId());
            showPanel(strokeFunctionLayout);
        } else if (view.getId() == R.id.tab_shadow) { //阴影
            selectTab(view.getId());
            showPanel(shadowFunctionLayout);
        } else if (view.getId() == R.id.tab_bending) { //弯曲
            selectTab(view.getId());
            showPanel(bendingFunctionLayout);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Sticker values change only for user drags while a sticker is set; programmatic
        // setProgress calls, as in syncControlsWithSticker and resetToDefaults, skip to the label
        // updates below.
        if (fromUser) {
            if (currentSticker != null && seekBar.equals(textAlphaSeekBar)) {
                // Percent to 0..255 alpha: 100 gives 255, and 50 gives 127 after the int cast
                // drops the .5.
                currentSticker.setTextAlpha((int) (progress * 2.55F));
            } else if (currentSticker != null && seekBar.equals(backgroundAlphaSeekBar)) {
                // Same alpha scale for the background, with false as the second argument;
                // applyBackgroundColor passes true only for a zero color.
                currentSticker.setBackgroundAlphaValue((int) (progress * 2.55F),false);
            } else if (currentSticker != null && seekBar.equals(bgCornerSeekBar)) {
                // Radius is a fraction of 10dp in pixels: progress 50 gives half of dp2px(10),
                // truncated to an int.
                currentSticker.setBgCornerRadius((int) (progress / 100f * DimensionUtil.dp2px(10.0F)));
            } else if (currentSticker != null && seekBar.equals(shadowDistanceSeekBar)) {
                // Radius in tenths: 50 gives 5.0, the same starting radius applyShadowColor sets.
                currentSticker.setShadowRadius(progress / 10f);
            } else if (currentSticker != null && seekBar.equals(shadowXSeekBar)) {
                // Centered offset: 0 gives -10.0, 100 gives 0 and 150 gives 5.0; the Y slider
                // below works the same way.
                currentSticker.setShadowX((progress - 100) / 10f);
            } else if (currentSticker != null && seekBar.equals(shadowYSeekBar)) {
                currentSticker.setShadowY((progress - 100) / 10f);
            } else if (currentSticker != null && seekBar.equals(strokeSeekBar)) {
                // Width is half the progress, so 25 gives 12.5, the starting width
                // applyStrokeColor uses.
                currentSticker.setStrokeSize(progress * 1f / 2f);
            } else if (currentSticker != null && seekBar.equals(bendingSeekBar)) {
                currentSticker.setBendingValue(progress - 100);
                if (currentSticker.pathLength > currentSticker.pathTextWidth) {
                    // Half the spare path length in units of 6, minus one: pathLength 600 and
                    // pathTextWidth 300 give round(300 / 2 / 6) - 1 = 24. The slider is capped at
                    // its maximum of 100, while the sticker gets the uncapped value.
                    int bendingOffsetX = Math.round((currentSticker.pathLength - currentSticker.pathTextWidth) / 2f / 6) - 1;
                    // Setting progress here re-enters onProgressChanged with fromUser false, which
                    // only refreshes the offset X label.
                    bendingOffsetXSeekBar.setProgress((bendingOffsetX > 100) ? 100 : bendingOffsetX);
                    currentSticker.setBendingOffsetXValue(bendingOffsetX);
                }
                // At progress 100 the text is straight, so any offset computed just above is
                // replaced with 0.
                if (progress == 100) {
                    bendingOffsetXSeekBar.setProgress(0);
                    currentSticker.setBendingOffsetXValue(0);
                }
                // Any bending or offset change marks the default bending style as the chosen one.
                updateBendingSelection();
            } else if (currentSticker != null && seekBar.equals(bendingOffsetXSeekBar)) {
                currentSticker.setBendingOffsetXValue(progress);
                updateBendingSelection();
            } else if (currentSticker != null && seekBar.equals(bendingOffsetYSeekBar)) {
                currentSticker.setBendingOffsetYValue(progress);
                updateBendingSelection();
            }
        }
        // Plain labels show the raw 0..100 progress followed by a percent sign.
        if (textAlphaPercentView != null && seekBar.equals(textAlphaSeekBar)) {
            textAlphaPercentView.setText(textAlphaSeekBar.getProgress() + "%");
        } else if (labelAlphaPercentView != null && seekBar.equals(backgroundAlphaSeekBar)) {
            labelAlphaPercentView.setText(backgroundAlphaSeekBar.getProgress() + "%");
        } else if (bgCornerPercentView != null && seekBar.equals(bgCornerSeekBar)) {
            bgCornerPercentView.setText(bgCornerSeekBar.getProgress() + "%");
        } else if (shadowPercentView != null && seekBar.equals(shadowDistanceSeekBar)) {
            shadowPercentView.setText(shadowDistanceSeekBar.getProgress() + "%");
        } else if (strokePercentView != null && seekBar.equals(strokeSeekBar)) {
            strokePercentView.setText(strokeSeekBar.getProgress() + "%");
        } else if (shadowXPercentView != null && seekBar.equals(shadowXSeekBar)) {
            // Shown as the signed distance from the center 100: 60 shows -40% and 150 shows 50%,
            // so the three branches together print progress minus 100.
            int progress2 = shadowXSeekBar.getProgress();
            if (progress2 == 100) {
                shadowXPercentView.setText("0%");
            } else if (progress2 > 100) {
                shadowXPercentView.setText((progress2 - 100) + "%");
            } else if (progress2 < 100) {
                shadowXPercentView.setText((-(100 - progress2)) + "%");
            }
        } else if (shadowYPercentView != null && seekBar.equals(shadowYSeekBar)) {
            int progress3 = shadowYSeekBar.getProgress();
            if (progress3 == 100) {
                shadowYPercentView.setText("0%");
            } else if (progress3 > 100) {
                shadowYPercentView.setText((progress3 - 100) + "%");
            } else if (progress3 < 100) {
                shadowYPercentView.setText((-(100 - progress3)) + "%");
            }
        } else if (bendingPercentView != null && seekBar.equals(bendingSeekBar)) {
            // Shows the signed bend, for example progress 30 shows -70%.
            bendingPercentView.setText((bendingSeekBar.getProgress() - 100) + "%");
        } else if (bendingOffsetXPercentView != null && seekBar.equals(bendingOffsetXSeekBar)) {
            bendingOffsetXPercentView.setText(bendingOffsetXSeekBar.getProgress() + "%");
        } else if (bendingOffsetYPercentView != null && seekBar.equals(bendingOffsetYSeekBar)) {
            bendingOffsetYPercentView.setText(bendingOffsetYSeekBar.getProgress() + "%");
        }
    }

    /**
     * Matches the argument against the six panel fields with equals, makes that one VISIBLE and
     * the other five GONE; a group that is none of them changes nothing.
     */
    public final void showPanel(ViewGroup viewGroup) {
        if (viewGroup.equals(textFunctionLayout)) {
            textFunctionLayout.setVisibility(View.VISIBLE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (viewGroup.equals(formatLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.VISIBLE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (viewGroup.equals(labelFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.VISIBLE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (viewGroup.equals(strokeFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.VISIBLE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (viewGroup.equals(shadowFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.VISIBLE);
            bendingFunctionLayout.setVisibility(View.GONE);
        } else if (viewGroup.equals(bendingFunctionLayout)) {
            textFunctionLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            labelFunctionLayout.setVisibility(View.GONE);
            strokeFunctionLayout.setVisibility(View.GONE);
            shadowFunctionLayout.setVisibility(View.GONE);
            bendingFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a tab view id, not an index. For a known id it clears all tabs through resetTabs, then
     * bolds that tab in the poster accent color when FlavorChecker reports the poster app for this
     * package, or the default accent otherwise; an unknown id leaves every tab as it was.
     */
    public final void selectTab(int position) {
        if (position == R.id.tab_text) {
            resetTabs();
            textTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (FlavorChecker.isPosterApp(context.getPackageName()))
                textTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_poster_accent_color));
            else
                textTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_accent_color));
        } else if (position == R.id.tab_format) {
            resetTabs();
            formatTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (FlavorChecker.isPosterApp(context.getPackageName()))
                formatTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_poster_accent_color));
            else
                formatTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_accent_color));
        } else if (position == R.id.tab_label) {
            resetTabs();
            labelTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (FlavorChecker.isPosterApp(context.getPackageName()))
                labelTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_poster_accent_color));
            else
                labelTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_accent_color));
        } else if (position == R.id.tab_stroke) {
            resetTabs();
            strokeTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (FlavorChecker.isPosterApp(context.getPackageName()))
                strokeTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_poster_accent_color));
            else
                strokeTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_accent_color));
        } else if (position == R.id.tab_shadow) {
            resetTabs();
            shadowTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (FlavorChecker.isPosterApp(context.getPackageName()))
                shadowTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_poster_accent_color));
            else
                shadowTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_accent_color));
        } else if (position == R.id.tab_bending) {
            resetTabs();
            bendingTab.setTypeface(Typeface.DEFAULT_BOLD);
            if (FlavorChecker.isPosterApp(context.getPackageName()))
                bendingTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_poster_accent_color));
            else
                bendingTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_accent_color));
        }
    }

    /**
     * Puts all six tabs back to the plain typeface and summary text color, which is why selectTab
     * applies its highlight only after calling this.
     */
    public final void resetTabs() {
        labelTab.setTypeface(Typeface.DEFAULT);
        strokeTab.setTypeface(Typeface.DEFAULT);
        textTab.setTypeface(Typeface.DEFAULT);
        formatTab.setTypeface(Typeface.DEFAULT);
        shadowTab.setTypeface(Typeface.DEFAULT);
        bendingTab.setTypeface(Typeface.DEFAULT);

        labelTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_summary_text_color));
        strokeTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_summary_text_color));
        textTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_summary_text_color));
        formatTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_summary_text_color));
        shadowTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_summary_text_color));
        bendingTab.setTextColor(ContextCompat.getColor(context, R.color.font_theme_default_summary_text_color));
    }


    /**
     * Only progress changes matter to this panel, so touch start and stop need no work.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returns the sticker last passed to setCurrentTextSticker, or null before the first call.
     */
    public FontTextSticker getmCurrentTextSticker() {
        return currentSticker;
    }

    /**
     * Copies the current sticker's state into every control. A null sticker or any other exception
     * ends the copy where it happens and is dropped, leaving the later controls unchanged. These
     * setProgress calls are not drags, so onProgressChanged only refreshes labels and does not
     * write back to the sticker.
     */
    public void syncControlsWithSticker() {
        try {
            // Italic is detected by an exact skew of -0.25; the italic item uses the same selected
            // and unselected shapes as the other three toggles.
            if (currentSticker.getSkewX() == -0.25f) {
                italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            } else {
                italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
            if (currentSticker.bold) {
                boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            } else {
                boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
            if (currentSticker.underline) {
                underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            } else {
                underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
            if (currentSticker.strikeThrough) {
                strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            } else {
                strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }

            // Left, center and right icons follow ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE,
            // and only the matching icon uses its selected image.
            if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                alignLeftView.setImageResource(R.drawable.font_ic_align_left_selected);
                alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                alignRightView.setImageResource(R.drawable.font_ic_align_right);
            } else if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                alignCenterView.setImageResource(R.drawable.font_ic_align_center_selected);
                alignRightView.setImageResource(R.drawable.font_ic_align_right);
            } else if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                alignRightView.setImageResource(R.drawable.font_ic_align_right_selected);
            }
            // Reverses the size offset: textSize 29 gives progress 28.
            textSizeSeekBar.setProgress(currentSticker.textSize - 1);
            // Spacings are stored as decimals and shown in tenths, for example lineSpacing 1.0
            // gives 10, with the cast truncating any remainder.
            charSpacingSeekBar.setProgress((int) (currentSticker.charSpacing * 10));
            lineSpacingSeekBar.setProgress((int) (currentSticker.lineSpacing * 10));

            // Reverses the 2.55 alpha scale: 255 gives 100, and 127 gives 49 after truncating
            // 49.8.
            textAlphaSeekBar.setProgress((int) (currentSticker.getTextAlpha() / 2.55F));

            // Selection is cleared first, so a color not in the palette leaves nothing
            // highlighted. Palette entries are parsed with a hash prepended, and the first match
            // wins.
            stickerColorAdapter.selectedPosition = -1;
            stickerColorAdapter.notifyDataSetChanged();
            for (int i = 0; i < stickerColorAdapter.colorValues.length; i++) {
                if (currentSticker.getTextColor() == Color.parseColor("#" + stickerColorAdapter.colorValues[i])) {
                    stickerColorAdapter.selectedPosition = i;
                    stickerColorAdapter.notifyDataSetChanged();
                    break;
                }
            }

            backgroundColorAdapter.selectedPosition = -1;
            backgroundColorAdapter.notifyDataSetChanged();
            // This loop and the stroke and shadow loops below start at index 1, so their first
            // palette entry is never matched, unlike the text color loop above.
            for (int i = 1; i < backgroundColorAdapter.colorValues.length; i++) {
                if (currentSticker.getBackgroundColor() == Color.parseColor("#" + backgroundColorAdapter.colorValues[i])) {
                    backgroundColorAdapter.selectedPosition = i;
                    backgroundColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Uses the last stored background alpha, on the same 2.55 scale.
            backgroundAlphaSeekBar.setProgress((int) (currentSticker.getLastBackgroundAlpha() / 2.55F));
            // Reverses the corner formula: a radius equal to dp2px(10) gives 100.
            bgCornerSeekBar.setProgress((int) (currentSticker.getBgCornerRadius() / DimensionUtil.dp2px(10.0F) * 100f));
            strokeColorAdapter.selectedPosition = -1;
            strokeColorAdapter.notifyDataSetChanged();
            for (int i = 1; i < strokeColorAdapter.colorValues.length; i++) {
                if (currentSticker.strokeColor == Color.parseColor("#" + strokeColorAdapter.colorValues[i])) {
                    strokeColorAdapter.selectedPosition = i;
                    strokeColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Reverses the halving: strokeSize 12.5 gives 25.
            strokeSeekBar.setProgress((int) (currentSticker.strokeSize * 2f));
            shadowColorAdapter.selectedPosition = -1;
            shadowColorAdapter.notifyDataSetChanged();
            for (int i = 1; i < shadowColorAdapter.colorValues.length; i++) {
                if (currentSticker.shadowColor == Color.parseColor("#" + shadowColorAdapter.colorValues[i])) {
                    shadowColorAdapter.selectedPosition = i;
                    shadowColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Radius 5.0 gives 50; the offsets are re-centered on 100, so shadowX -2.5 gives 75.
            shadowDistanceSeekBar.setProgress((int) (currentSticker.getShadowRadius() * 10));
            shadowXSeekBar.setProgress((int) (100 + currentSticker.getShadowX() * 10));
            shadowYSeekBar.setProgress((int) (100 + currentSticker.getShadowY() * 10));
            // Zero bend maps to the slider center; any other value adds half of itself to 100, for
            // example 40 gives 120.
            if (currentSticker.bendingValue == 0) {
                bendingSeekBar.setProgress(100);
            } else {
                bendingSeekBar.setProgress(100 + currentSticker.bendingValue / 2);
            }
            // Offset X is stored in units six times larger than the slider's, so 144 gives 24;
            // offset Y is copied as is.
            bendingOffsetXSeekBar.setProgress(currentSticker.bendingOffsetX / 6);
            bendingOffsetYSeekBar.setProgress(currentSticker.bendingOffsetY);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the background of the none marker and gives the default marker the poster or standard
     * selected drawable, depending on what VariantUtil reports for this package. Null markers are
     * skipped, and exceptions are dropped.
     */
    public final void updateBendingSelection() {
        try {
            if (bendingNoneSelectedView != null) {
                bendingNoneSelectedView.setBackgroundResource(0);
            }
            if (VariantUtil.isPosterVariant(context.getPackageName())) {
                if (bendingDefaultSelectedView != null) {
                    bendingDefaultSelectedView.setBackgroundResource(R.drawable.font_poster_bending_item_sel);
                }
            } else {
                if (bendingDefaultSelectedView != null) {
                    bendingDefaultSelectedView.setBackgroundResource(R.drawable.font_bending_item_sel);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Zero means no shadow: the offsets return to center, the distance goes to 0, the sticker's
     * shadow color and radius go to 0, and shadowVisible is cleared. The first non-zero color
     * after that also reveals the shadow row and starts the radius at 5.0 (slider 50); later
     * colors change only the color. A sticker must already be set.
     */
    public void applyShadowColor(int color) {
        if (color == 0) {
            // These setProgress calls only refresh the labels; the sticker itself is reset
            // directly below.
            shadowXSeekBar.setProgress(100);
            shadowYSeekBar.setProgress(100);
            shadowDistanceSeekBar.setProgress(0);
            currentSticker.setShadowColor(0);
            currentSticker.setShadowRadius(0.0f);
            shadowVisible = false;
        } else {
            currentSticker.setShadowColor(color);
            if (!shadowVisible) {
                shadowVisible = true;
                shadowSeekbarLayout.setVisibility(View.VISIBLE);
                shadowDistanceSeekBar.setProgress(50);
                currentSticker.setShadowRadius(5.0f);
            }
        }
    }

    /**
     * Same pattern as applyShadowColor: zero removes the stroke, and the first non-zero color
     * reveals the stroke row with width 12.5 (slider 25).
     */
    public void applyStrokeColor(int color) {
        if (color == 0) {
            strokeSeekBar.setProgress(0);
            currentSticker.setStrokeColor(0);
            currentSticker.setStrokeSize(0f);
            strokeVisible = false;

        } else {
            currentSticker.setStrokeColor(color);
            if (!strokeVisible) {
                strokeVisible = true;
                strokeSeekbarLayout.setVisibility(View.VISIBLE);
                strokeSeekBar.setProgress(25);
                currentSticker.setStrokeSize(12.5f);

            }
        }
        // In both cases the style list selection moves to its first item.
        styleAdapter.selectedPosition = 0;
        styleAdapter.notifyDataSetChanged();

    }

    /**
     * Sets the background color and restores the last stored alpha, passing true as the second
     * argument only for zero. In both cases the alpha slider shows that alpha and the bubble list
     * selects its first item, so setBubbleListAdapter must have been called. Only a non-zero color
     * reveals the background slider row.
     */
    public void applyBackgroundColor(int color) {
        if (color == 0) {
            currentSticker.setBackgroundColor(color);
            currentSticker.setBackgroundAlphaValue(currentSticker.getLastBackgroundAlpha(),true);
            backgroundAlphaSeekBar.setProgress((int) (currentSticker.getLastBackgroundAlpha() / 2.55F));
            bubbleAdapter.selectedPosition = 0;
            bubbleAdapter.notifyDataSetChanged();
        } else {
            currentSticker.setBackgroundColor(color);
            currentSticker.setBackgroundAlphaValue(currentSticker.getLastBackgroundAlpha(),false);
            backgroundAlphaSeekBar.setProgress((int) (currentSticker.getLastBackgroundAlpha() / 2.55F));
            bubbleAdapter.selectedPosition = 0;
            bubbleAdapter.notifyDataSetChanged();
            backgroundSeekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before applyBackgroundColor, which reads this adapter without a null check.
     */
    public void setBubbleListAdapter(FontTextBubbleItemAdapter bubbleAdapter) {
        this.bubbleAdapter = bubbleAdapter;
    }

    /**
     * Sets the target for all later slider and color changes; it does not refresh the controls,
     * which is the job of syncControlsWithSticker.
     */
    public void setCurrentTextSticker(FontTextSticker sticker) {
        this.currentSticker = sticker;
    }

    /**
     * Moves the sliders to neutral: full text alpha; zero background alpha, corner, stroke and
     * shadow distance; centered shadow offsets and bend; and zero bending offsets. Because these
     * calls are programmatic, only the percent labels change and the sticker keeps its values.
     */
    public void resetToDefaults() {
        textAlphaSeekBar.setProgress(100);
        backgroundAlphaSeekBar.setProgress(0);
        bgCornerSeekBar.setProgress(0);
        strokeSeekBar.setProgress(0);
        shadowDistanceSeekBar.setProgress(0);
        shadowXSeekBar.setProgress(100);
        shadowYSeekBar.setProgress(100);
        bendingSeekBar.setProgress(100);
        bendingOffsetXSeekBar.setProgress(0);
        bendingOffsetYSeekBar.setProgress(0);


        // Ends on the text tab with its panel shown, whatever tab was open before.
        selectTab(R.id.tab_text);
        showPanel(textFunctionLayout);
    }
}
