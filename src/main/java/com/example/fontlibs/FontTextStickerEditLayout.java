/*
 * Builds and drives the bottom panel that edits one text sticker at a time. The constructor
 * inflates the panel and wires every tab, style toggle, seek bar and picker grid to the shared
 * currentSticker field. It then starts loading font entries from a cached config file or an HTTP
 * fetch, and the handler rebuilds the font grid once they arrive. Callers pass the hosting
 * activity to setActivity, open the panel with showEditor, and may rebind an open panel with
 * bindSticker. Typed text goes out through TextSendListener, and the confirm button collapses the
 * panel and broadcasts a close intent within the app's package.
 */
package com.example.fontlibs;

import static com.example.fontlibs.FontTextBubbleItemAdapter.bubblePaddings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout.Alignment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ui.util.DimensionUtil;
import app.fonts.data.DownloadProgressDialog;
import app.fonts.data.FontConfigItem;
import app.fonts.data.FontConfigParser;
import app.fonts.data.HttpUtil;
import app.lib.font.font_util;
import app.tools.system.util.FileUtil;
import app.tools.system.util.KeyboardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FontTextStickerEditLayout extends LinearLayout implements OnClickListener, FontListAdapter.OnFontSelectListener {
    /**
     * Base message code for the handler: addFontItems sends what = 1, which handleMessage matches
     * as INITIAL_STATE + 1 to rebuild the font grid.
     */
    public static final int INITIAL_STATE = 0;

    /**
     * Root of the inflated editor layout, added to this layout by the constructor. Its visibility
     * is the open or closed state of the editor, and bindSticker checks it before doing anything.
     */
    public View panel;
    public TextView artTab;
    public TextView bubbleTab;
    public TextView keyboardTab;
    public TextView fontTab;
    public TextView colorTab;
    public TextView sizeTab;
    public FrameLayout strikeButton;
    public FrameLayout underlineButton;
    public FrameLayout boldButton;
    public FrameLayout italicButton;
    public ImageView alignLeftView;
    public ImageView alignCenterView;
    public ImageView alignRightView;
    /**
     * Color sub-panel found inside panel. Besides colors it holds the bending and text-size seek
     * bars that the bubble handler and the text watcher update, and it is told which sticker is
     * current whenever currentSticker is set.
     */
    public FontTextColorFunctionLayout colorPanel;

    public EditText editText;
    public ImageView confirmButton;
    /**
     * Attached to editText in initViews, so it fires for the setText calls in showEditor and
     * bindSticker as well as for typing.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // When the measured text is wider than the sticker's view, a horizontal bending
                // offset is derived from the overflow. For textWidth 400 and viewWidth 280, the
                // overflow of 120 gives round(120 / 2 / 6) - 1 = 9. The seek bar is capped at 100
                // but the sticker gets the raw value, so an overflow of 1300 shows 100 on the bar
                // while the sticker receives 107. A missing sticker in the color panel ends in the
                // empty catch.
                if (colorPanel != null && colorPanel.getmCurrentTextSticker().textWidth > colorPanel.getmCurrentTextSticker().viewWidth) {
                    float valuabcsa = colorPanel.getmCurrentTextSticker().textWidth - colorPanel.getmCurrentTextSticker().viewWidth;
                    int curbending = Math.round(valuabcsa/2.0f / 6.0f) - 1;
                    colorPanel.bendingOffsetXSeekBar.setProgress(curbending > 100 ?100 :curbending);
                    colorPanel.getmCurrentTextSticker().setBendingOffsetXValue(curbending);
                }
            }catch (Exception e){}
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // The listener receives the editor's current text after every change, including
                // the empty string when the field is cleared. Nothing is sent until
                // setOnTextSendListener has been called.
                if (textSendListener != null) {
                    String text = editable.toString();
                    if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(lastText)) {
                        textSendListener.onTextSend("");
                    } else {
                        textSendListener.onTextSend(text);
                    }
                }
            }catch (Exception e){}
        }
    };
    /**
     * Receiver of the edited text, set through setOnTextSendListener. While it is null,
     * afterTextChanged sends nothing.
     */
    public TextSendListener textSendListener;
    public Context context;

    public RecyclerView fontList;
    public LinearLayout fontLayout;
    public LinearLayout bubbleLayout;
    public RecyclerView bubbleList;
    public LinearLayout artLayout;
    public RecyclerView artList;
    public LinearLayout sizeLayout;
    public SeekBar textSizeSeekBar;
    public SeekBar charSpacingSeekBar;
    public SeekBar lineSpacingSeekBar;

    /**
     * Hosting activity, set only by setActivity. Keyboard handling, the poster-app checks and the
     * confirm broadcast all read it, so setActivity must run before the panel is shown or any tab
     * is tapped.
     */
    public Activity mcanvas;
    /**
     * Font grid adapter, created once in initFontList from the three font lists below and
     * reattached each time the grid is rebuilt.
     */
    public FontListAdapter fontAdapter;
    public FontTextBubbleItemAdapter bubbleAdapter;
    public FontTextArtItemAdapter artAdapter;
    /**
     * Parallel lists: entry i of the titles, file names and previews describe the same font.
     * addFontItems appends the three fields of one config item together, and the response path
     * clears all three together, which keeps them aligned.
     */
    public List<String> fontFileNames = new ArrayList<>();
    public List<String> fontPreviews = new ArrayList<>();
    public List<String> fontTitles = new ArrayList<>();
    /**
     * Config location that the constructor passes to loadFontConfig, which fetches it only when no
     * cached copy exists.
     */
    public String fontConfigUrl = "https://fonts.example/posterMake/new_fonts/fonts_cfg.txt";

    /**
     * Sticker that every control edits. It stays null until showEditor or bindSticker binds one,
     * and onClick and the seek bars skip their work while it is null.
     */
    public FontTextSticker currentSticker;
    /**
     * Sticker text as it was when the sticker was bound; afterTextChanged compares against it when
     * the field becomes empty.
     */
    public String lastText;

    /**
     * Gives the font adapter the activity and a fresh download progress dialog that cannot be
     * cancelled and starts at 0. If the adapter is missing, only mcanvas is stored. The
     * constructor creates the adapter, so calling this after construction configures both.
     */
    public void setActivity(Activity canvas){
        mcanvas = canvas;
        if (fontAdapter != null){
            fontAdapter.activity = mcanvas;
            fontAdapter.downloadDialog = new DownloadProgressDialog(mcanvas);
            fontAdapter.downloadDialog.setCancelable(false);
            if (fontAdapter.downloadDialog.messageView != null) {
                fontAdapter.downloadDialog.messageView.setText("Downloading, please wait ...");
            }
            fontAdapter.downloadDialog.setProgress(0);
        }
    }

    /**
     * Writes content to path/fileName and creates the directory and the file when they are
     * missing. A FileOutputStream opened without append truncates an existing file, so the file
     * ends up holding exactly content, encoded with the platform default charset.
     */
    public static void writeTextFile(String content, String path, String fileName) throws IOException {
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File destFile = new File(path + "/" + fileName);
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        byte[] bytes = content.getBytes();//将String字符串转换为byte数组
        FileOutputStream os = new FileOutputStream(destFile);
        os.write(bytes);
        os.flush();
        os.close();
    }

    /**
     * Construction order matters. initViews must run first, because initFontList uses the fontList
     * view that it looks up. loadFontConfig comes after initFontList, so its handler message finds
     * the adapter already in place. An exception in any step ends in the empty catch, and the
     * remaining steps are skipped.
     */
    public FontTextStickerEditLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
        try {
            context = c;
            initViews();
            initFontList();
            loadFontConfig(fontConfigUrl);
            // The panel height is half the screen height plus a margin: 50 dp normally, or 30 dp
            // when height / width exceeds 1.9. For 2340 x 1080 the ratio is about 2.17, so the 30
            // dp margin is used. For 1920 x 1080 it is about 1.78, which gives 50 dp.
            int padTopNor = DimensionUtil.getScreenHeight()/2 + DimensionUtil.dp2px(50.0f);
            int padTopPro = DimensionUtil.getScreenHeight()/2 + DimensionUtil.dp2px(30.0f);
            int padTop = padTopNor;
            float curRatio = DimensionUtil.getScreenHeight() * 1.0f / DimensionUtil.getScreenWidth() * 1.0f;
            if (curRatio > 1.9f){
                padTop = padTopPro;
            }else {
                padTop = padTopNor;
            }
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            padTop);
            // The panel fills the width and takes the computed height as its layout height.
            this.addView(panel, params);
            // Returning true consumes every touch that reaches this layout itself, so touches
            // around the panel do not pass to views behind it. The panel's own listener returns
            // false, which leaves touches inside it to its children.
            this.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Padding for the last tapped bubble. The setBubbleRange methods write these fields and they
     * are passed to setBackgroundTemplate. The values persist between taps, so an index that no
     * range method matches reuses the previous bubble's padding.
     */
    public int bubblePadLeft = 0;
    public int bubblePadTop = 0;
    public int bubblePadBottom = 0;
    public int bubblePadRight = 0;
    /**
     * Looks up padding for bubbles 1 to 25 in bubblePaddings. The table stores four values per
     * bubble, in left, top, right, bottom order, starting at 4 * (index - 1), so index 3 reads
     * entries 8 to 11. An index outside 1 to 25 matches no branch and leaves all four fields
     * unchanged.
     */
    private void setBubbleRange1(int index){
        if (index == 1){
            bubblePadLeft = bubblePaddings[0];
            bubblePadTop = bubblePaddings[1];
            bubblePadRight = bubblePaddings[2];
            bubblePadBottom = bubblePaddings[3];
        }
        if (index == 2){
            bubblePadLeft = bubblePaddings[4];
            bubblePadTop = bubblePaddings[5];
            bubblePadRight = bubblePaddings[6];
            bubblePadBottom = bubblePaddings[7];
        }
        if (index == 3){
            bubblePadLeft = bubblePaddings[8];
            bubblePadTop = bubblePaddings[9];
            bubblePadRight = bubblePaddings[10];
            bubblePadBottom = bubblePaddings[11];
        }
        if (index == 4){
            bubblePadLeft = bubblePaddings[12];
            bubblePadTop = bubblePaddings[13];
            bubblePadRight = bubblePaddings[14];
            bubblePadBottom = bubblePaddings[15];
        }
        if (index == 5){
            bubblePadLeft = bubblePaddings[16];
            bubblePadTop = bubblePaddings[17];
            bubblePadRight = bubblePaddings[18];
            bubblePadBottom = bubblePaddings[19];
        }
        if (index == 6){
            bubblePadLeft = bubblePaddings[20];
            bubblePadTop = bubblePaddings[21];
            bubblePadRight = bubblePaddings[22];
            bubblePadBottom = bubblePaddings[23];
        }
        if (index == 7){
            bubblePadLeft = bubblePaddings[24];
            bubblePadTop = bubblePaddings[25];
            bubblePadRight = bubblePaddings[26];
            bubblePadBottom = bubblePaddings[27];
        }
        if (index == 8){
            bubblePadLeft = bubblePaddings[28];
            bubblePadTop = bubblePaddings[29];
            bubblePadRight = bubblePaddings[30];
            bubblePadBottom = bubblePaddings[31];
        }
        if (index == 9){
            bubblePadLeft = bubblePaddings[32];
            bubblePadTop = bubblePaddings[33];
            bubblePadRight = bubblePaddings[34];
            bubblePadBottom = bubblePaddings[35];
        }
        if (index == 10){
            bubblePadLeft = bubblePaddings[36];
            bubblePadTop = bubblePaddings[37];
            bubblePadRight = bubblePaddings[38];
            bubblePadBottom = bubblePaddings[39];
        }
        if (index == 11){
            bubblePadLeft = bubblePaddings[40];
            bubblePadTop = bubblePaddings[41];
            bubblePadRight = bubblePaddings[42];
            bubblePadBottom = bubblePaddings[43];
        }
        if (index == 12){
            bubblePadLeft = bubblePaddings[44];
            bubblePadTop = bubblePaddings[45];
            bubblePadRight = bubblePaddings[46];
            bubblePadBottom = bubblePaddings[47];
        }
        if (index == 13){
            bubblePadLeft = bubblePaddings[48];
            bubblePadTop = bubblePaddings[49];
            bubblePadRight = bubblePaddings[50];
            bubblePadBottom = bubblePaddings[51];
        }
        if (index == 14){
            bubblePadLeft = bubblePaddings[52];
            bubblePadTop = bubblePaddings[53];
            bubblePadRight = bubblePaddings[54];
            bubblePadBottom = bubblePaddings[55];
        }
        if (index == 15){
            bubblePadLeft = bubblePaddings[56];
            bubblePadTop = bubblePaddings[57];
            bubblePadRight = bubblePaddings[58];
            bubblePadBottom = bubblePaddings[59];
        }
        if (index == 16){
            bubblePadLeft = bubblePaddings[60];
            bubblePadTop = bubblePaddings[61];
            bubblePadRight = bubblePaddings[62];
            bubblePadBottom = bubblePaddings[63];
        }
        if (index == 17){
            bubblePadLeft = bubblePaddings[64];
            bubblePadTop = bubblePaddings[65];
            bubblePadRight = bubblePaddings[66];
            bubblePadBottom = bubblePaddings[67];
        }
        if (index == 18){
            bubblePadLeft = bubblePaddings[68];
            bubblePadTop = bubblePaddings[69];
            bubblePadRight = bubblePaddings[70];
            bubblePadBottom = bubblePaddings[71];
        }
        if (index == 19){
            bubblePadLeft = bubblePaddings[72];
            bubblePadTop = bubblePaddings[73];
            bubblePadRight = bubblePaddings[74];
            bubblePadBottom = bubblePaddings[75];
        }
        if (index == 20){
            bubblePadLeft = bubblePaddings[76];
            bubblePadTop = bubblePaddings[77];
            bubblePadRight = bubblePaddings[78];
            bubblePadBottom = bubblePaddings[79];
        }
        if (index == 21){
            bubblePadLeft = bubblePaddings[80];
            bubblePadTop = bubblePaddings[81];
            bubblePadRight = bubblePaddings[82];
            bubblePadBottom = bubblePaddings[83];
        }
        if (index == 22){
            bubblePadLeft = bubblePaddings[84];
            bubblePadTop = bubblePaddings[85];
            bubblePadRight = bubblePaddings[86];
            bubblePadBottom = bubblePaddings[87];
        }
        if (index == 23){
            bubblePadLeft = bubblePaddings[88];
            bubblePadTop = bubblePaddings[89];
            bubblePadRight = bubblePaddings[90];
            bubblePadBottom = bubblePaddings[91];
        }
        if (index == 24){
            bubblePadLeft = bubblePaddings[92];
            bubblePadTop = bubblePaddings[93];
            bubblePadRight = bubblePaddings[94];
            bubblePadBottom = bubblePaddings[95];
        }
        if (index == 25){
            bubblePadLeft = bubblePaddings[96];
            bubblePadTop = bubblePaddings[97];
            bubblePadRight = bubblePaddings[98];
            bubblePadBottom = bubblePaddings[99];
        }
    }

    /**
     * Same table lookup for bubbles 26 to 50: index 26 reads entries 100 to 103, and index 50
     * reads 196 to 199.
     */
    private void setBubbleRange2(int index){
        if (index == 26){
            bubblePadLeft = bubblePaddings[100];
            bubblePadTop = bubblePaddings[101];
            bubblePadRight = bubblePaddings[102];
            bubblePadBottom = bubblePaddings[103];
        }
        if (index == 27){
            bubblePadLeft = bubblePaddings[104];
            bubblePadTop = bubblePaddings[105];
            bubblePadRight = bubblePaddings[106];
            bubblePadBottom = bubblePaddings[107];
        }
        if (index == 28){
            bubblePadLeft = bubblePaddings[108];
            bubblePadTop = bubblePaddings[109];
            bubblePadRight = bubblePaddings[110];
            bubblePadBottom = bubblePaddings[111];
        }
        if (index == 29){
            bubblePadLeft = bubblePaddings[112];
            bubblePadTop = bubblePaddings[113];
            bubblePadRight = bubblePaddings[114];
            bubblePadBottom = bubblePaddings[115];
        }
        if (index == 30){
            bubblePadLeft = bubblePaddings[116];
            bubblePadTop = bubblePaddings[117];
            bubblePadRight = bubblePaddings[118];
            bubblePadBottom = bubblePaddings[119];
        }
        if (index == 31){
            bubblePadLeft = bubblePaddings[120];
            bubblePadTop = bubblePaddings[121];
            bubblePadRight = bubblePaddings[122];
            bubblePadBottom = bubblePaddings[123];
        }
        if (index == 32){
            bubblePadLeft = bubblePaddings[124];
            bubblePadTop = bubblePaddings[125];
            bubblePadRight = bubblePaddings[126];
            bubblePadBottom = bubblePaddings[127];
        }
        if (index == 33){
            bubblePadLeft = bubblePaddings[128];
            bubblePadTop = bubblePaddings[129];
            bubblePadRight = bubblePaddings[130];
            bubblePadBottom = bubblePaddings[131];
        }
        if (index == 34){
            bubblePadLeft = bubblePaddings[132];
            bubblePadTop = bubblePaddings[133];
            bubblePadRight = bubblePaddings[134];
            bubblePadBottom = bubblePaddings[135];
        }
        if (index == 35){
            bubblePadLeft = bubblePaddings[136];
            bubblePadTop = bubblePaddings[137];
            bubblePadRight = bubblePaddings[138];
            bubblePadBottom = bubblePaddings[139];
        }
        if (index == 36){
            bubblePadLeft = bubblePaddings[140];
            bubblePadTop = bubblePaddings[141];
            bubblePadRight = bubblePaddings[142];
            bubblePadBottom = bubblePaddings[143];
        }
        if (index == 37){
            bubblePadLeft = bubblePaddings[144];
            bubblePadTop = bubblePaddings[145];
            bubblePadRight = bubblePaddings[146];
            bubblePadBottom = bubblePaddings[147];
        }
        if (index == 38){
            bubblePadLeft = bubblePaddings[148];
            bubblePadTop = bubblePaddings[149];
            bubblePadRight = bubblePaddings[150];
            bubblePadBottom = bubblePaddings[151];
        }
        if (index == 39){
            bubblePadLeft = bubblePaddings[152];
            bubblePadTop = bubblePaddings[153];
            bubblePadRight = bubblePaddings[154];
            bubblePadBottom = bubblePaddings[155];
        }
        if (index == 40){
            bubblePadLeft = bubblePaddings[156];
            bubblePadTop = bubblePaddings[157];
            bubblePadRight = bubblePaddings[158];
            bubblePadBottom = bubblePaddings[159];
        }
        if (index == 41){
            bubblePadLeft = bubblePaddings[160];
            bubblePadTop = bubblePaddings[161];
            bubblePadRight = bubblePaddings[162];
            bubblePadBottom = bubblePaddings[163];
        }
        if (index == 42){
            bubblePadLeft = bubblePaddings[164];
            bubblePadTop = bubblePaddings[165];
            bubblePadRight = bubblePaddings[166];
            bubblePadBottom = bubblePaddings[167];
        }
        if (index == 43){
            bubblePadLeft = bubblePaddings[168];
            bubblePadTop = bubblePaddings[169];
            bubblePadRight = bubblePaddings[170];
            bubblePadBottom = bubblePaddings[171];
        }
        if (index == 44){
            bubblePadLeft = bubblePaddings[172];
            bubblePadTop = bubblePaddings[173];
            bubblePadRight = bubblePaddings[174];
            bubblePadBottom = bubblePaddings[175];
        }
        if (index == 45){
            bubblePadLeft = bubblePaddings[176];
            bubblePadTop = bubblePaddings[177];
            bubblePadRight = bubblePaddings[178];
            bubblePadBottom = bubblePaddings[179];
        }
        if (index == 46){
            bubblePadLeft = bubblePaddings[180];
            bubblePadTop = bubblePaddings[181];
            bubblePadRight = bubblePaddings[182];
            bubblePadBottom = bubblePaddings[183];
        }
        if (index == 47){
            bubblePadLeft = bubblePaddings[184];
            bubblePadTop = bubblePaddings[185];
            bubblePadRight = bubblePaddings[186];
            bubblePadBottom = bubblePaddings[187];
        }
        if (index == 48){
            bubblePadLeft = bubblePaddings[188];
            bubblePadTop = bubblePaddings[189];
            bubblePadRight = bubblePaddings[190];
            bubblePadBottom = bubblePaddings[191];
        }
        if (index == 49){
            bubblePadLeft = bubblePaddings[192];
            bubblePadTop = bubblePaddings[193];
            bubblePadRight = bubblePaddings[194];
            bubblePadBottom = bubblePaddings[195];
        }
        if (index == 50){
            bubblePadLeft = bubblePaddings[196];
            bubblePadTop = bubblePaddings[197];
            bubblePadRight = bubblePaddings[198];
            bubblePadBottom = bubblePaddings[199];
        }
    }

    /**
     * Same lookup for bubbles 51 to 75. The caller also invokes it for every index from 76 up,
     * where no branch matches, so it changes nothing for those.
     */
    private void setBubbleRange3(int index){
        if (index == 51){
            bubblePadLeft = bubblePaddings[200];
            bubblePadTop = bubblePaddings[201];
            bubblePadRight = bubblePaddings[202];
            bubblePadBottom = bubblePaddings[203];
        }
        if (index == 52){
            bubblePadLeft = bubblePaddings[204];
            bubblePadTop = bubblePaddings[205];
            bubblePadRight = bubblePaddings[206];
            bubblePadBottom = bubblePaddings[207];
        }
        if (index == 53){
            bubblePadLeft = bubblePaddings[208];
            bubblePadTop = bubblePaddings[209];
            bubblePadRight = bubblePaddings[210];
            bubblePadBottom = bubblePaddings[211];
        }
        if (index == 54){
            bubblePadLeft = bubblePaddings[212];
            bubblePadTop = bubblePaddings[213];
            bubblePadRight = bubblePaddings[214];
            bubblePadBottom = bubblePaddings[215];
        }
        if (index == 55){
            bubblePadLeft = bubblePaddings[216];
            bubblePadTop = bubblePaddings[217];
            bubblePadRight = bubblePaddings[218];
            bubblePadBottom = bubblePaddings[219];
        }
        if (index == 56){
            bubblePadLeft = bubblePaddings[220];
            bubblePadTop = bubblePaddings[221];
            bubblePadRight = bubblePaddings[222];
            bubblePadBottom = bubblePaddings[223];
        }
        if (index == 57){
            bubblePadLeft = bubblePaddings[224];
            bubblePadTop = bubblePaddings[225];
            bubblePadRight = bubblePaddings[226];
            bubblePadBottom = bubblePaddings[227];
        }
        if (index == 58){
            bubblePadLeft = bubblePaddings[228];
            bubblePadTop = bubblePaddings[229];
            bubblePadRight = bubblePaddings[230];
            bubblePadBottom = bubblePaddings[231];
        }
        if (index == 59){
            bubblePadLeft = bubblePaddings[232];
            bubblePadTop = bubblePaddings[233];
            bubblePadRight = bubblePaddings[234];
            bubblePadBottom = bubblePaddings[235];
        }
        if (index == 60){
            bubblePadLeft = bubblePaddings[236];
            bubblePadTop = bubblePaddings[237];
            bubblePadRight = bubblePaddings[238];
            bubblePadBottom = bubblePaddings[239];
        }
        if (index == 61){
            bubblePadLeft = bubblePaddings[240];
            bubblePadTop = bubblePaddings[241];
            bubblePadRight = bubblePaddings[242];
            bubblePadBottom = bubblePaddings[243];
        }
        if (index == 62){
            bubblePadLeft = bubblePaddings[244];
            bubblePadTop = bubblePaddings[245];
            bubblePadRight = bubblePaddings[246];
            bubblePadBottom = bubblePaddings[247];
        }
        if (index == 63){
            bubblePadLeft = bubblePaddings[248];
            bubblePadTop = bubblePaddings[249];
            bubblePadRight = bubblePaddings[250];
            bubblePadBottom = bubblePaddings[251];
        }
        if (index == 64){
            bubblePadLeft = bubblePaddings[252];
            bubblePadTop = bubblePaddings[253];
            bubblePadRight = bubblePaddings[254];
            bubblePadBottom = bubblePaddings[255];
        }
        if (index == 65){
            bubblePadLeft = bubblePaddings[256];
            bubblePadTop = bubblePaddings[257];
            bubblePadRight = bubblePaddings[258];
            bubblePadBottom = bubblePaddings[259];
        }
        if (index == 66){
            bubblePadLeft = bubblePaddings[260];
            bubblePadTop = bubblePaddings[261];
            bubblePadRight = bubblePaddings[262];
            bubblePadBottom = bubblePaddings[263];
        }
        if (index == 67){
            bubblePadLeft = bubblePaddings[264];
            bubblePadTop = bubblePaddings[265];
            bubblePadRight = bubblePaddings[266];
            bubblePadBottom = bubblePaddings[267];
        }
        if (index == 68){
            bubblePadLeft = bubblePaddings[268];
            bubblePadTop = bubblePaddings[269];
            bubblePadRight = bubblePaddings[270];
            bubblePadBottom = bubblePaddings[271];
        }
        if (index == 69){
            bubblePadLeft = bubblePaddings[272];
            bubblePadTop = bubblePaddings[273];
            bubblePadRight = bubblePaddings[274];
            bubblePadBottom = bubblePaddings[275];
        }
        if (index == 70){
            bubblePadLeft = bubblePaddings[276];
            bubblePadTop = bubblePaddings[277];
            bubblePadRight = bubblePaddings[278];
            bubblePadBottom = bubblePaddings[279];
        }
        if (index == 71){
            bubblePadLeft = bubblePaddings[280];
            bubblePadTop = bubblePaddings[281];
            bubblePadRight = bubblePaddings[282];
            bubblePadBottom = bubblePaddings[283];
        }
        if (index == 72){
            bubblePadLeft = bubblePaddings[284];
            bubblePadTop = bubblePaddings[285];
            bubblePadRight = bubblePaddings[286];
            bubblePadBottom = bubblePaddings[287];
        }
        if (index == 73){
            bubblePadLeft = bubblePaddings[288];
            bubblePadTop = bubblePaddings[289];
            bubblePadRight = bubblePaddings[290];
            bubblePadBottom = bubblePaddings[291];
        }
        if (index == 74){
            bubblePadLeft = bubblePaddings[292];
            bubblePadTop = bubblePaddings[293];
            bubblePadRight = bubblePaddings[294];
            bubblePadBottom = bubblePaddings[295];
        }
        if (index == 75){
            bubblePadLeft = bubblePaddings[296];
            bubblePadTop = bubblePaddings[297];
            bubblePadRight = bubblePaddings[298];
            bubblePadBottom = bubblePaddings[299];
        }
    }

    /**
     * Same lookup for bubbles 76 to 100, covering entries 300 to 399. Indexes above 100 also reach
     * it through the caller and pass through unchanged.
     */
    private void setBubbleRange4(int index){
        if (index == 76){
            bubblePadLeft = bubblePaddings[300];
            bubblePadTop = bubblePaddings[301];
            bubblePadRight = bubblePaddings[302];
            bubblePadBottom = bubblePaddings[303];
        }
        if (index == 77){
            bubblePadLeft = bubblePaddings[304];
            bubblePadTop = bubblePaddings[305];
            bubblePadRight = bubblePaddings[306];
            bubblePadBottom = bubblePaddings[307];
        }
        if (index == 78){
            bubblePadLeft = bubblePaddings[308];
            bubblePadTop = bubblePaddings[309];
            bubblePadRight = bubblePaddings[310];
            bubblePadBottom = bubblePaddings[311];
        }
        if (index == 79){
            bubblePadLeft = bubblePaddings[312];
            bubblePadTop = bubblePaddings[313];
            bubblePadRight = bubblePaddings[314];
            bubblePadBottom = bubblePaddings[315];
        }
        if (index == 80){
            bubblePadLeft = bubblePaddings[316];
            bubblePadTop = bubblePaddings[317];
            bubblePadRight = bubblePaddings[318];
            bubblePadBottom = bubblePaddings[319];
        }
        if (index == 81){
            bubblePadLeft = bubblePaddings[320];
            bubblePadTop = bubblePaddings[321];
            bubblePadRight = bubblePaddings[322];
            bubblePadBottom = bubblePaddings[323];
        }
        if (index == 82){
            bubblePadLeft = bubblePaddings[324];
            bubblePadTop = bubblePaddings[325];
            bubblePadRight = bubblePaddings[326];
            bubblePadBottom = bubblePaddings[327];
        }
        if (index == 83){
            bubblePadLeft = bubblePaddings[328];
            bubblePadTop = bubblePaddings[329];
            bubblePadRight = bubblePaddings[330];
            bubblePadBottom = bubblePaddings[331];
        }
        if (index == 84){
            bubblePadLeft = bubblePaddings[332];
            bubblePadTop = bubblePaddings[333];
            bubblePadRight = bubblePaddings[334];
            bubblePadBottom = bubblePaddings[335];
        }
        if (index == 85){
            bubblePadLeft = bubblePaddings[336];
            bubblePadTop = bubblePaddings[337];
            bubblePadRight = bubblePaddings[338];
            bubblePadBottom = bubblePaddings[339];
        }
        if (index == 86){
            bubblePadLeft = bubblePaddings[340];
            bubblePadTop = bubblePaddings[341];
            bubblePadRight = bubblePaddings[342];
            bubblePadBottom = bubblePaddings[343];
        }
        if (index == 87){
            bubblePadLeft = bubblePaddings[344];
            bubblePadTop = bubblePaddings[345];
            bubblePadRight = bubblePaddings[346];
            bubblePadBottom = bubblePaddings[347];
        }
        if (index == 88){
            bubblePadLeft = bubblePaddings[348];
            bubblePadTop = bubblePaddings[349];
            bubblePadRight = bubblePaddings[350];
            bubblePadBottom = bubblePaddings[351];
        }
        if (index == 89){
            bubblePadLeft = bubblePaddings[352];
            bubblePadTop = bubblePaddings[353];
            bubblePadRight = bubblePaddings[354];
            bubblePadBottom = bubblePaddings[355];
        }
        if (index == 90){
            bubblePadLeft = bubblePaddings[356];
            bubblePadTop = bubblePaddings[357];
            bubblePadRight = bubblePaddings[358];
            bubblePadBottom = bubblePaddings[359];
        }
        if (index == 91){
            bubblePadLeft = bubblePaddings[360];
            bubblePadTop = bubblePaddings[361];
            bubblePadRight = bubblePaddings[362];
            bubblePadBottom = bubblePaddings[363];
        }
        if (index == 92){
            bubblePadLeft = bubblePaddings[364];
            bubblePadTop = bubblePaddings[365];
            bubblePadRight = bubblePaddings[366];
            bubblePadBottom = bubblePaddings[367];
        }
        if (index == 93){
            bubblePadLeft = bubblePaddings[368];
            bubblePadTop = bubblePaddings[369];
            bubblePadRight = bubblePaddings[370];
            bubblePadBottom = bubblePaddings[371];
        }
        if (index == 94){
            bubblePadLeft = bubblePaddings[372];
            bubblePadTop = bubblePaddings[373];
            bubblePadRight = bubblePaddings[374];
            bubblePadBottom = bubblePaddings[375];
        }
        if (index == 95){
            bubblePadLeft = bubblePaddings[376];
            bubblePadTop = bubblePaddings[377];
            bubblePadRight = bubblePaddings[378];
            bubblePadBottom = bubblePaddings[379];
        }
        if (index == 96){
            bubblePadLeft = bubblePaddings[380];
            bubblePadTop = bubblePaddings[381];
            bubblePadRight = bubblePaddings[382];
            bubblePadBottom = bubblePaddings[383];
        }
        if (index == 97){
            bubblePadLeft = bubblePaddings[384];
            bubblePadTop = bubblePaddings[385];
            bubblePadRight = bubblePaddings[386];
            bubblePadBottom = bubblePaddings[387];
        }
        if (index == 98){
            bubblePadLeft = bubblePaddings[388];
            bubblePadTop = bubblePaddings[389];
            bubblePadRight = bubblePaddings[390];
            bubblePadBottom = bubblePaddings[391];
        }
        if (index == 99){
            bubblePadLeft = bubblePaddings[392];
            bubblePadTop = bubblePaddings[393];
            bubblePadRight = bubblePaddings[394];
            bubblePadBottom = bubblePaddings[395];
        }
        if (index == 100){
            bubblePadLeft = bubblePaddings[396];
            bubblePadTop = bubblePaddings[397];
            bubblePadRight = bubblePaddings[398];
            bubblePadBottom = bubblePaddings[399];
        }
    }

    /**
     * Last lookup, for bubbles 101 and 102, reading entries 400 to 407. Index 103 or higher
     * matches nothing in any of the five methods, so the previous padding stays.
     */
    private void setBubbleRange5(int index){
        if (index == 101){
            bubblePadLeft = bubblePaddings[400];
            bubblePadTop = bubblePaddings[401];
            bubblePadRight = bubblePaddings[402];
            bubblePadBottom = bubblePaddings[403];
        }
        if (index == 102){
            bubblePadLeft = bubblePaddings[404];
            bubblePadTop = bubblePaddings[405];
            bubblePadRight = bubblePaddings[406];
            bubblePadBottom = bubblePaddings[407];
        }
    }

    /**
     * Collapses the panel the same way the confirm button does, but sends no close broadcast. When
     * the keyboard is up, it is hidden first and the collapse waits 300 ms. Otherwise the collapse
     * is posted with no delay to the calling thread's message queue.
     */
    public void hideEditPanelDelayed() {
        long delay = 0;
        if (KeyboardUtil.isKeyboardShown(mcanvas)) {
            KeyboardUtil.hideKeyboard(mcanvas);
            delay = 300;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resets every tab to its plain background and hides the panel and all five
                // sub-panels, so the next opening starts with no tab highlighted.
                panel.setVisibility(View.GONE);
                keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                sizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                sizeLayout.setVisibility(View.GONE);
                fontLayout.setVisibility(View.GONE);
                bubbleLayout.setVisibility(View.GONE);
                artLayout.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
            }

        }, delay);
    }

    /**
     * Clears all six tab backgrounds, then gives the selected background only to the tab passed
     * in, using the poster variant when the host package is a poster app. A view that is none of
     * the six leaves every tab plain. Reads mcanvas, so setActivity must have run.
     */
    public final void highlightTab(TextView tab) {
        if (true) {
            keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            sizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            if (tab.equals(keyboardTab)) {
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    keyboardTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    keyboardTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            } else if (tab.equals(colorTab)) {
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    colorTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    colorTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            }else if (tab.equals(bubbleTab)) {
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    bubbleTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    bubbleTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            } else if (tab.equals(fontTab)) {
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    fontTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    fontTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            } else if (tab.equals(sizeTab)) {
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    sizeTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    sizeTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            } else if (tab.equals(artTab)) {
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    artTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    artTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            }
        }
    }

    /**
     * Called from the constructor and again by the handler after font items arrive. The adapter is
     * created only on the first call, from the three font lists. Reattaching it on later calls
     * makes the 3-column grid lay out the current items again.
     */
    public final void initFontList() {
        fontList.setHasFixedSize(false);
        RecyclerView.LayoutManager gridLayout = new GridLayoutManager(getContext(), 3);
        fontList.setLayoutManager(gridLayout);
        if (fontAdapter == null) {
            fontAdapter = new FontListAdapter(context, this, fontTitles, fontFileNames, fontPreviews, 0);
        }
        fontList.setAdapter(fontAdapter);
        int spacing = DimensionUtil.dp2px(10.0f);
        // The spacing decoration is added only once, so repeated rebuilds do not stack extra 10 dp
        // gaps.
        if (fontList.getItemDecorationCount() == 0) {
            fontList.addItemDecoration(new FontGridSpacingItemDecoration(3, spacing, false));
        }
    }

    /**
     * Inflates the poster or default layout depending on the host package, looks up every control
     * and wires its listener, then sets up the size seek bars and the bubble and art grids. It
     * reads only context, so it can run before setActivity.
     */
    public void initViews() {
        if (font_util.isPosterApp(context.getPackageName())) {
            panel = LayoutInflater.from(context).inflate(R.layout.font_poster_pop_textsticker_edit_view, null);
        } else {
            panel = LayoutInflater.from(context).inflate(R.layout.font_pop_textsticker_edit_view, null);
        }
        // Returning false leaves touches on the panel to its children and to normal view handling.
        panel.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The panel starts hidden; showEditor makes it visible.
        panel.setVisibility(View.GONE);
        colorPanel = (FontTextColorFunctionLayout) panel.findViewById(R.id.textcolor_layout);
        editText = (EditText) panel.findViewById(R.id.ed_content);
        confirmButton = (ImageView) panel.findViewById(R.id.iv_confirm);
        colorTab = (TextView) panel.findViewById(R.id.text_color);
        colorTab.setOnClickListener(new TextColorClickListener());
        fontLayout = (LinearLayout) panel.findViewById(R.id.fontlist_layout);
        fontTab = (TextView) panel.findViewById(R.id.text_font);
        fontTab.setOnClickListener(new FontClickListener());
        fontList = (RecyclerView) panel.findViewById(R.id.paint_font_list);
        boldButton = (FrameLayout) panel.findViewById(R.id.text_bold_item);
        italicButton = (FrameLayout) panel.findViewById(R.id.text_italic_item);
        underlineButton = (FrameLayout) panel.findViewById(R.id.text_underline_item);
        strikeButton = (FrameLayout) panel.findViewById(R.id.text_strikethru_item);
        keyboardTab = (TextView) panel.findViewById(R.id.text_keyboard);
        alignLeftView = (ImageView) panel.findViewById(R.id.text_align_left);
        alignCenterView = (ImageView) panel.findViewById(R.id.text_align_center);
        alignRightView = (ImageView) panel.findViewById(R.id.text_align_right);
        sizeTab = (TextView) panel.findViewById(R.id.text_size);
        bubbleTab = (TextView) panel.findViewById(R.id.text_bubble);
        bubbleTab.setOnClickListener(new BubbleClickListener());
        bubbleLayout = (LinearLayout) panel.findViewById(R.id.bubblelist_layout);
        bubbleList = (RecyclerView) panel.findViewById(R.id.bubble_list);
        artTab = (TextView) panel.findViewById(R.id.text_art);
        artTab.setOnClickListener(new ArtClickListener());
        artLayout = (LinearLayout) panel.findViewById(R.id.artlist_layout);
        artList = (RecyclerView) panel.findViewById(R.id.art_list);

        sizeLayout = (LinearLayout) panel.findViewById(R.id.text_size_layout);
        textSizeSeekBar = (SeekBar) panel.findViewById(R.id.text_size_seekbar);
        // The range is 0 to 40, starting at 28. The listener is attached afterwards, so this
        // initial progress does not reach any sticker.
        textSizeSeekBar.setMax(40);
        textSizeSeekBar.setProgress(28);
        textSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentSticker != null) {
                    // The sticker size is progress + 1, so it runs from 1 to 41; the bubble
                    // handler's progress 14 yields size 15. The label shows round(progress * 2.5)
                    // percent: progress 28 gives 70% and progress 40 gives 100%.
                    currentSticker.setTextSize(progress + 1);
                }
                if (colorPanel.textSizePercentView != null) {
                    colorPanel.textSizePercentView.setText( Math.round(progress*2.5f)+"%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The range is 0 to 100, starting at 10. As with the size bar, the initial value is set
        // before the listener exists.
        lineSpacingSeekBar = (SeekBar) panel.findViewById(R.id.text_linespac_seekbar);
        lineSpacingSeekBar.setMax(100);
        lineSpacingSeekBar.setProgress(10);
        lineSpacingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentSticker != null) {
                    // The spacing is progress / 10, so progress 25 gives 2.5. Progress 0 is mapped
                    // to 0.1 rather than 0, the same value that progress 1 produces.
                    if (progress == 0) {
                        currentSticker.setLineSpacing(0.1f);
                    } else {
                        currentSticker.setLineSpacing(progress * 1.0f / 10.0f);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        charSpacingSeekBar = (SeekBar) panel.findViewById(R.id.text_charspac_seekbar);
        // The range is 0 to 10, starting at 0. The sticker receives progress / 10, so character
        // spacing runs from 0.0 to 1.0 in steps of 0.1.
        charSpacingSeekBar.setMax(10);
        charSpacingSeekBar.setProgress(0);
        charSpacingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentSticker != null) {
                    currentSticker.setCharSpacing(progress*1.0f/10.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // All these views share onClick below, which tells them apart by identity. The confirm
        // button is the exception and is matched by its view id. A click on editText matches no
        // branch there.
        editText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        strikeButton.setOnClickListener(this);
        keyboardTab.setOnClickListener(this);
        alignLeftView.setOnClickListener(this);
        alignCenterView.setOnClickListener(this);
        alignRightView.setOnClickListener(this);
        sizeTab.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);

        bubbleAdapter = new FontTextBubbleItemAdapter(getContext().getApplicationContext());
        // Bubble picker: a 4-column vertical staggered grid with 10 dp spacing, backed by an
        // adapter built on the application context.
        RecyclerView.LayoutManager gridLayout = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        bubbleList.setLayoutManager(gridLayout);
        bubbleList.setAdapter(bubbleAdapter);
        int spacing = DimensionUtil.dp2px(10.0f);
        bubbleList.addItemDecoration(new FontGridSpacingItemDecoration(4, spacing, false));
        // Applies a tapped bubble to currentSticker, which must already be bound. Index 0 sets the
        // template with zero padding on all sides. Any other index first clears bending, then
        // switches the color panel to its text tab and looks up the bubble's padding before
        // setting the template.
        bubbleAdapter.setOnBubbleItemClickListener(new FontTextBubbleItemAdapter.OnBubbleItemClickListener() {
            @Override
            public void onBubbleItemClick(int index, int resid) {
                // The bubble image is decoded from the resource id that the adapter supplies and
                // handed to the sticker together with the template index.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                if (index == 0) {
                    currentSticker.setBackgroundTemplate(index, resid, bitmap, 0, 0, 0,0);
                }else{
                    // Sticker bending goes to 0. The color panel's bending bar goes to 100 and
                    // both offset bars go to 0, and each of the three labels reads 0%; null
                    // controls are skipped.
                    currentSticker.setBendingValue(0);
                    if (colorPanel.bendingSeekBar != null) {
                        colorPanel.bendingSeekBar.setProgress(100);
                    }
                    if (colorPanel.bendingOffsetXSeekBar != null) {
                        colorPanel.bendingOffsetXSeekBar.setProgress(0);
                    }
                    if (colorPanel.bendingOffsetYSeekBar != null) {
                        colorPanel.bendingOffsetYSeekBar.setProgress(0);
                    }

                    if (colorPanel.bendingPercentView != null) {
                        colorPanel.bendingPercentView.setText("0%");
                    }
                    if (colorPanel.bendingOffsetXPercentView != null) {
                        colorPanel.bendingOffsetXPercentView.setText("0%");
                    }
                    if (colorPanel.bendingOffsetYPercentView != null) {
                        colorPanel.bendingOffsetYPercentView.setText("0%");
                    }

                    if (colorPanel.textTab != null) {
                        colorPanel.textTab.performClick();
                    }
                    // The range checks overlap. Index 80 passes the checks for ranges 3 and 4, but
                    // only setBubbleRange4 has a branch for 80, so the fields end up holding
                    // entries 316 to 319.
                    if (index >= 1 && index <= 25) {
                        setBubbleRange1(index);
                    }
                    if (index >= 26 && index <= 50) {
                        setBubbleRange2(index);
                    }
                    if (index >= 51) {
                        setBubbleRange3(index);
                    }
                    if (index >= 76) {
                        setBubbleRange4(index);
                    }
                    if (index >= 101) {
                        setBubbleRange5(index);
                    }
                    currentSticker.setBackgroundTemplate(index, resid, bitmap, bubblePadLeft, bubblePadTop, bubblePadRight, bubblePadBottom);
                }

               // Clears the background-color selection in the color panel, index 0 included, and
               // redraws its list.
               colorPanel.backgroundColorAdapter.selectedPosition = -1;
               colorPanel.backgroundColorAdapter.notifyDataSetChanged();
                // Screens whose height / width ratio lies between 1.92 and 1.93 get the smaller
                // size. For 2080 x 1080 the ratio is about 1.926, which gives progress 10. For
                // 2340 x 1080 it is about 2.17, which gives 14.
                if (colorPanel.textSizeSeekBar != null){
                    float curRatio = DimensionUtil.getScreenHeight() * 1.0f / DimensionUtil.getScreenWidth() * 1.0f;
                    if (curRatio < 1.92 || curRatio > 1.93){
                        colorPanel.textSizeSeekBar.setProgress(14);
                    }else {
                        colorPanel.textSizeSeekBar.setProgress(10);
                    }
                }
                // Only real bubbles resize the text, using the same ratio test. Setting this
                // panel's own bar fires its listener, which already sets the size to progress + 1.
                // The explicit setTextSize(15 or 11) then applies that same value.
                if (index != 0) {
                    //设置气泡文字大小
                    float curRatio = DimensionUtil.getScreenHeight() * 1.0f / DimensionUtil.getScreenWidth() * 1.0f;
                    if (curRatio < 1.92 || curRatio > 1.93){
                        textSizeSeekBar.setProgress(14);
                    }else {
                        textSizeSeekBar.setProgress(10);
                    }
                    curRatio = DimensionUtil.getScreenHeight() * 1.0f / DimensionUtil.getScreenWidth() * 1.0f;
                    if (curRatio < 1.92 || curRatio > 1.93){
                        currentSticker.setTextSize(15);
                    }else {
                        currentSticker.setTextSize(11);
                    }
                }
            }
        });
        // Gives the color panel the same bubble adapter instance that the bubble grid uses.
        colorPanel.setBubbleListAdapter(bubbleAdapter);


        // Art picker: the same 4-column staggered grid as the bubbles, reusing the spacing
        // computed above.
        artAdapter = new FontTextArtItemAdapter(getContext().getApplicationContext());
        RecyclerView.LayoutManager gridLayout2 = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        artList.setLayoutManager(gridLayout2);
        artList.setAdapter(artAdapter);
        artList.addItemDecoration(new FontGridSpacingItemDecoration(4, spacing, false));
        artAdapter.setOnArtItemClickListener(new FontTextArtItemAdapter.OnArtItemClickListener() {
        });
    }

    /**
     * Callback for the edited text. afterTextChanged calls it after every change to editText,
     * including changes made through setText.
     */
    public interface TextSendListener {

        void onTextSend(String text);

    }

    /**
     * Hides the keyboard and the other sub-panels, shows only the bubble grid, and highlights the
     * bubble tab. The art, font and color listeners follow the same pattern for their own
     * sub-panel.
     */
    public final class BubbleClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(mcanvas)) {
                KeyboardUtil.hideKeyboard(mcanvas);
            }
            colorPanel.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            bubbleLayout.setVisibility(VISIBLE);
            artLayout.setVisibility(View.GONE);
            highlightTab(bubbleTab);
        }
    }

    /**
     * Same pattern as BubbleClickListener, applied to the art grid.
     */
    public final class ArtClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(mcanvas)) {
                KeyboardUtil.hideKeyboard(mcanvas);
            }
            colorPanel.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            bubbleLayout.setVisibility(View.GONE);
            artLayout.setVisibility(VISIBLE);
            highlightTab(artTab);
        }
    }

    /**
     * Appends each parsed font's title, file name and preview to the three lists (a null or empty
     * list adds none), then asks the handler to rebuild the font grid.
     */
    private void addFontItems(List<FontConfigItem> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // Each item is appended inside its own try, so a null item is skipped without
                    // stopping the rest of the loop.
                    fontTitles.add(list.get(i).title);
                    fontFileNames.add(list.get(i).fileName);
                    fontPreviews.add(list.get(i).preview);
                } catch (Exception e) {

                }
            }
        }
        // The message is sent even when the list is null or empty, so every load ends in a grid
        // rebuild. It is handled on the thread that created handler, which is the thread that
        // constructed this layout.
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * If the cached config file exists, it is read and the lists are filled synchronously.
     * Otherwise configUrl is fetched and the lists are filled from the callback. Once a cache file
     * exists this method no longer contacts the network, so a changed config is picked up only
     * after the file is removed.
     */
    public final void loadFontConfig(String configUrl) {
        // The cache lives in the font config directory under a fixed name, the same name that the
        // response path writes.
        File failFile = new File(font_util.getFontConfigDir(context) + File.separator + "newfontJson.json");
        if (failFile.exists()) {
            String returnStringByFileCompatible = FileUtil.readFileToString(failFile, null);
            addFontItems(FontConfigParser.parse(returnStringByFileCompatible));
        } else {
            // A failed request is ignored, so the font lists keep whatever they held, which is
            // nothing on a first start without a cache.
            HttpUtil.get(configUrl, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        // An empty body yields a null list. The posted runnable still clears the
                        // lists and triggers a rebuild in that case. An exception while reading,
                        // parsing or writing the cache ends in the empty catch, and then nothing
                        // is posted.
                        String stringREs = response.body().string();
                        final List<FontConfigItem> list = TextUtils.isEmpty(stringREs) ? null : FontConfigParser.parse(stringREs);
                        // The body is only cached when the server answered successfully and it
                        // parses into at least one font; otherwise it is fetched again next start.
                        if (response.isSuccessful() && list != null && list.size() != 0) {
                            writeTextFile(stringREs, font_util.getFontConfigDir(context), "newfontJson.json");
                        }
                        // The shared lists are changed on the handler's thread, where the grid
                        // reads them.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing before appending keeps the three parallel lists aligned
                                // and prevents a second load from duplicating earlier entries.
                                fontTitles.clear();
                                fontFileNames.clear();
                                fontPreviews.clear();
                                addFontItems(list);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Input panel
     */
    public void bindSticker(FontTextSticker sticker) {
        try {
            // Does nothing unless the panel is already open, so it only rebinds an open editor.
            // Unlike showEditor, it keeps the color panel's settings, leaves the keyboard alone
            // and does not switch tabs.
            if (panel.getVisibility() == View.VISIBLE) {
                currentSticker = sticker;
                colorPanel.setCurrentTextSticker(sticker);
                lastText = currentSticker.getText();
                editText.setText(currentSticker.getText());
                // With the text selected and focused, the next keystroke replaces the whole old
                // text.
                editText.setFocusable(true);
                editText.setSelectAllOnFocus(true);
                editText.selectAll();
                editText.requestFocus();
                // The control refresh waits 150 ms. It reads currentSticker when it runs, so if
                // another sticker is bound in the meantime, that sticker is the one displayed.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!currentSticker.isBold) {
                            boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }
                        // In Java, -0.0 == 0.0 holds, so any zero skew counts as not italic.
                        if (currentSticker.getSkewX() == -0.0) {
                            italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }
                        if (!currentSticker.isUnderLine) {
                            underlineButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            underlineButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }
                        if (!currentSticker.isStrikeThru) {
                            strikeButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            strikeButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }

                        // Exactly one alignment icon is drawn selected and tinted with the accent
                        // color, the poster accent for poster apps. The other two get the plain
                        // icon and the default text color.
                        if (currentSticker.getAlignment() == Alignment.ALIGN_NORMAL) {
                            alignLeftView.setImageResource(R.drawable.font_ic_align_left_selected);
                            alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                            alignRightView.setImageResource(R.drawable.font_ic_align_right);
                            if (font_util.isPosterApp(mcanvas.getPackageName())) {
                                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            } else {
                                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            }
                        }
                        if (currentSticker.getAlignment() == Alignment.ALIGN_CENTER) {
                            alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                            alignCenterView.setImageResource(R.drawable.font_ic_align_center_selected);
                            alignRightView.setImageResource(R.drawable.font_ic_align_right);
                            if (font_util.isPosterApp(mcanvas.getPackageName())) {
                                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            } else {
                                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            }
                        }
                        if (currentSticker.getAlignment() == Alignment.ALIGN_OPPOSITE) {
                            alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                            alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                            alignRightView.setImageResource(R.drawable.font_ic_align_right_selected);
                            if (font_util.isPosterApp(mcanvas.getPackageName())) {
                                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                            } else {
                                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                            }
                        }

                        // The bundled asset font, which applyFont selects for "system", always
                        // maps to grid position 0. Any other path is looked up in the adapter, and
                        // the grid scrolls to the position it returns.
                        String filepath = currentSticker.getFontPath();
                        if (filepath.contains("fonts/Roboto-Regular.ttf")) {
                            fontAdapter.setSelectedPosition(0);
                            fontAdapter.notifyDataSetChanged();
                            fontList.scrollToPosition(0);
                        }else {
                            int selectedfont = fontAdapter.getPositionByFontPath(filepath);
                            fontAdapter.setSelectedPosition(selectedfont);
                            fontAdapter.notifyDataSetChanged();
                            fontList.scrollToPosition(selectedfont);
                        }

                        // Shows the sticker's stored art and bubble choices as the selected items
                        // in the two grids.
                        artAdapter.selectedPosition = currentSticker.artIndex;
                        artAdapter.notifyDataSetChanged();
                        artAdapter.notifyDataSetChanged();
                        bubbleAdapter.selectedPosition = currentSticker.bubbleIndex;
                        bubbleAdapter.notifyDataSetChanged();
                        bubbleAdapter.notifyDataSetChanged();

                        // Lastly the color panel refreshes its own controls from the sticker.
                        colorPanel.syncControlsWithSticker();
                    }
                }, 150);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set the current text font
     *
     * @param typeface The font file name
     */
    public void applyFont(final int position, final String typeface) {
        // Does nothing until a sticker is bound. The name "system" selects the bundled asset font.
        // Any other value is treated as a file name inside the downloaded-font directory.
        if (currentSticker == null) { return; }
        if (typeface.equals("system")) {
            currentSticker.fontPath = "fonts/Roboto-Regular.ttf";
            // Errors while loading the asset typeface end in the empty catch, and refresh runs
            // either way.
            try {
                currentSticker.typeface = Typeface.createFromAsset(currentSticker.mContext.getAssets(), currentSticker.fontPath);
            }catch (Exception e){
            }
            currentSticker.refresh();
        } else {
            // For example, a typeface value of Name.ttf becomes the font directory followed by
            // /Name.ttf, and the sticker's setFontPathFromFile loads it.
            String fontFilePath = font_util.getFontDir(context.getApplicationContext()) + File.separator + typeface;
            currentSticker.setFontPathFromFile(fontFilePath);
        }
        // Both branches end with the sticker view being asked to redraw with the new font.
        currentSticker.invalidate();
    }

    /**
     * Pop up the editor panel
     */
    public void showEditor(final String text, FontTextSticker sticker) {
        try {
            // The panel is opened first because bindSticker checks this visibility. The sticker
            // then goes to the color panel, which is reset to its defaults, something bindSticker
            // does not do.
            panel.setVisibility(View.VISIBLE);
            currentSticker = sticker;
            colorPanel.setCurrentTextSticker(sticker);
            colorPanel.resetToDefaults();
            // A fixed placeholder string is not copied into the field. Other text is put there,
            // with the cursor at its end when the text is shorter than 40 characters.
            if (!text.equals("点击输入文字")) {
                editText.setText(text);
                if(text.length() < 40){
                    editText.setSelection(text.length());
                }
            }
            // The field is then set from the sticker's own text and fully selected. Each setText
            // fires textWatcher, so the listener receives this text too.
            lastText = currentSticker.getText();
            editText.setText(currentSticker.getText());
            editText.setFocusable(true);
            editText.setSelectAllOnFocus(true);
            editText.selectAll();
            editText.requestFocus();
            // The keyboard tab's text takes the accent color, the poster accent in poster apps.
            if (font_util.isPosterApp(mcanvas.getPackageName())) {
                keyboardTab.setTextColor(getResources().getColor(R.color.font_theme_poster_accent_color));
            } else {
                keyboardTab.setTextColor(getResources().getColor(R.color.font_theme_default_accent_color));
            }

            // After 150 ms this shows the keyboard if it is hidden and syncs every control with
            // the sticker, as bindSticker does. It ends by opening the color sub-panel through
            // colorTab's listener, which hides the keyboard if it is reported as shown at that
            // moment.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!KeyboardUtil.isKeyboardShown(mcanvas)) {
                        KeyboardUtil.showKeyboard(mcanvas);
                    }
                    if (!currentSticker.isBold) {
                        boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                    if (currentSticker.getSkewX() == -0.0) {
                        italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                    if (!currentSticker.isUnderLine) {
                        underlineButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        underlineButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                    if (!currentSticker.isStrikeThru) {
                        strikeButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        strikeButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                    if (currentSticker.getAlignment() == Alignment.ALIGN_NORMAL) {
                        alignLeftView.setImageResource(R.drawable.font_ic_align_left_selected);
                        alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                        alignRightView.setImageResource(R.drawable.font_ic_align_right);
                        if (font_util.isPosterApp(mcanvas.getPackageName())) {
                            alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                            alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        } else {
                            alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                            alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        }
                    }
                    if (currentSticker.getAlignment() == Alignment.ALIGN_CENTER) {
                        alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                        alignCenterView.setImageResource(R.drawable.font_ic_align_center_selected);
                        alignRightView.setImageResource(R.drawable.font_ic_align_right);
                        if (font_util.isPosterApp(mcanvas.getPackageName())) {
                            alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                            alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        } else {
                            alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                            alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        }
                    }
                    if (currentSticker.getAlignment() == Alignment.ALIGN_OPPOSITE) {
                        alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                        alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                        alignRightView.setImageResource(R.drawable.font_ic_align_right_selected);
                        if (font_util.isPosterApp(mcanvas.getPackageName())) {
                            alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                        } else {
                            alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                        }
                    }

                    String filepath = currentSticker.getFontPath();
                    if (filepath.contains("fonts/Roboto-Regular.ttf")) {
                        fontAdapter.setSelectedPosition(0);
                        fontAdapter.notifyDataSetChanged();
                        fontList.scrollToPosition(0);
                    }else {
                        int selectedfont = fontAdapter.getPositionByFontPath(filepath);
                        fontAdapter.setSelectedPosition(selectedfont);
                        fontAdapter.notifyDataSetChanged();
                        fontList.scrollToPosition(selectedfont);
                    }

                    artAdapter.selectedPosition = currentSticker.artIndex;
                    artAdapter.notifyDataSetChanged();
                    artAdapter.notifyDataSetChanged();
                    bubbleAdapter.selectedPosition = currentSticker.bubbleIndex;
                    bubbleAdapter.notifyDataSetChanged();
                    bubbleAdapter.notifyDataSetChanged();

                    colorPanel.syncControlsWithSticker();
                    colorTab.performClick();
                }
            }, 150);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button is matched by id and handled before the null-sticker check, so it
        // closes the panel even when no sticker is bound. Execution then continues below, where no
        // other branch matches it.
        if (v.getId() == R.id.iv_confirm) {
            long delay = 0;
            if (KeyboardUtil.isKeyboardShown(mcanvas)) {
                KeyboardUtil.hideKeyboard(mcanvas);
                delay = 300;
            }
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                    keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    sizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    sizeLayout.setVisibility(View.GONE);
                    fontLayout.setVisibility(View.GONE);
                    bubbleLayout.setVisibility(View.GONE);
                    artLayout.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);

                    // setPackage limits delivery of the close broadcast to receivers in the host
                    // app's own package, and it is sent only after the panel has been hidden.
                    mcanvas.sendBroadcast(new Intent("close_edit_text_view").setPackage(mcanvas.getPackageName()));
                }
            }, delay);
        }

        if (null == currentSticker) {
            return;
        }
        // Each style toggle flips one sticker flag, redraws the sticker and swaps the button
        // background. Turning a style on uses the poster selected background in poster apps;
        // turning it off uses the shared unselected background.
        if (v == boldButton) {
            if (!currentSticker.isBold) {
                currentSticker.setBold(true);
                currentSticker.invalidate();
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    boldButton.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
            } else {
                currentSticker.setBold(false);
                currentSticker.invalidate();
                boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
        } else if (v == italicButton) {
            // Italic is drawn as a skew of -0.25 when on and -0.0 when off. Because the comparison
            // treats 0.0 and -0.0 alike, a skew of exactly zero counts as off and any other value
            // counts as on.
            if (currentSticker.getSkewX() == -0.0) {
                currentSticker.setSkewX(-0.25f);
                currentSticker.invalidate();
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    italicButton.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
            } else {
                currentSticker.setSkewX(-0.0f);
                currentSticker.invalidate();
                italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
        } else if (v == underlineButton) {
            if (!currentSticker.isUnderLine) {
                currentSticker.setUnderLine(true);
                currentSticker.invalidate();
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    underlineButton.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    underlineButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
            } else {
                currentSticker.setUnderLine(false);
                currentSticker.invalidate();
                underlineButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
        } else if (v == strikeButton) {
            if (!currentSticker.isStrikeThru) {
                currentSticker.setStrikeThru(true);
                currentSticker.invalidate();
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    strikeButton.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    strikeButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
            } else {
                currentSticker.setStrikeThru(false);
                currentSticker.invalidate();
                strikeButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
        } else if (v == alignLeftView) {
            // Left, center and right map to ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE. Icons
            // and tints follow the same one-selected rule that showEditor applies.
            currentSticker.setAlignment(Alignment.ALIGN_NORMAL);
            alignLeftView.setImageResource(R.drawable.font_ic_align_left_selected);
            alignCenterView.setImageResource(R.drawable.font_ic_align_center);
            alignRightView.setImageResource(R.drawable.font_ic_align_right);
            if (font_util.isPosterApp(mcanvas.getPackageName())) {
                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            } else {
                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            }
        } else if (v == alignCenterView) {
            currentSticker.setAlignment(Alignment.ALIGN_CENTER);
            alignLeftView.setImageResource(R.drawable.font_ic_align_left);
            alignCenterView.setImageResource(R.drawable.font_ic_align_center_selected);
            alignRightView.setImageResource(R.drawable.font_ic_align_right);
            if (font_util.isPosterApp(mcanvas.getPackageName())) {
                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            } else {
                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            }
        } else if (v == alignRightView) {
            currentSticker.setAlignment(Alignment.ALIGN_OPPOSITE);
            alignLeftView.setImageResource(R.drawable.font_ic_align_left);
            alignCenterView.setImageResource(R.drawable.font_ic_align_center);
            alignRightView.setImageResource(R.drawable.font_ic_align_right_selected);
            if (font_util.isPosterApp(mcanvas.getPackageName())) {
                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
            } else {
                alignLeftView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignCenterView.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignRightView.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
            }
        } else if (v == keyboardTab) {
            // Toggles the keyboard. The keyboard tab gets the selected background only when the
            // keyboard is being shown. Every other tab is reset and every sub-panel is hidden in
            // both cases.
            if (KeyboardUtil.isKeyboardShown(mcanvas)) {
                KeyboardUtil.hideKeyboard(mcanvas);
                keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            } else {
                KeyboardUtil.showKeyboard(mcanvas);
                if (font_util.isPosterApp(mcanvas.getPackageName())) {
                    keyboardTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    keyboardTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            }
            colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            sizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            sizeLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            bubbleLayout.setVisibility(View.GONE);
            artLayout.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
        } else if (v == sizeTab) {
            // Shows only the size controls, highlights the size tab, then hides the keyboard if it
            // is up.
            sizeLayout.setVisibility(View.VISIBLE);
            fontLayout.setVisibility(View.GONE);
            bubbleLayout.setVisibility(View.GONE);
            artLayout.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            highlightTab(sizeTab);
            if (KeyboardUtil.isKeyboardShown(mcanvas)) {
                KeyboardUtil.hideKeyboard(mcanvas);
            }
        }
    }

    /**
     * Call this before showing the editor, because afterTextChanged forwards text only while a
     * listener is present.
     */
    public void setOnTextSendListener(TextSendListener listener) {
        textSendListener = listener;
    }

    /**
     * Opens the font grid. It makes the font layout visible before hiding the others, which ends
     * in the same state as the other tab listeners.
     */
    public final class FontClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(mcanvas)) {
                KeyboardUtil.hideKeyboard(mcanvas);
            }
            fontLayout.setVisibility(VISIBLE);
            colorPanel.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            bubbleLayout.setVisibility(View.GONE);
            artLayout.setVisibility(View.GONE);
            highlightTab(fontTab);
        }
    }

    /**
     * Opens the color panel. showEditor triggers it through performClick, so the color tab is the
     * one showing when the editor opens.
     */
    public final class TextColorClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(mcanvas)) {
                KeyboardUtil.hideKeyboard(mcanvas);
            }
            colorPanel.setVisibility(VISIBLE);
            fontLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            bubbleLayout.setVisibility(View.GONE);
            artLayout.setVisibility(View.GONE);
            highlightTab(colorTab);
        }
    }

    /**
     * Created during field initialization in the constructor, so it handles messages on that
     * thread's looper. The what == 1 message from addFontItems rebuilds the font grid through
     * initFontList.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INITIAL_STATE + 1) {
                initFontList();
            }
        }
    };

}
