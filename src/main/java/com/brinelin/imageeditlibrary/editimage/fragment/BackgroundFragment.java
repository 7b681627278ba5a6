/*
 * Lets the user place the edited photo over a fill, either a plain color or a picture decoded from
 * one of eight downloadable packs, and then either apply or back out. enterBackgroundMode hides
 * the overlay layers, keeps a copy of the main bitmap, enlarges the bottom pager and, after 200
 * ms, clicks the color tab. Each tab click goes through onClick. A pack that is already on disk
 * opens its list. With no network the user gets a toast. Otherwise a download starts with a
 * callback for that pack. The show methods swap the list's adapter, copy the shown image into
 * backgroundView through fitBackgroundToImage and highlight one tab, and the adapters report picks
 * back through applyColorBackground or applyImageBackground. resetBackground undoes all of this,
 * restoring overlays, the main image and pager height, and releasing every adapter.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.view.list.helper.ListScrollHelper;

import com.base.common.helper.SpeedLinearLayoutManager;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeEightAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeFiveAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeFourAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeNineAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeOneAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeSevenAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeSixAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeThreeAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeTwoAdapter;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;

import app.common.util.toast.ToastUtil;
import com.camera.function.main.util.NetworkUtil;
import ui.util.DimensionUtil;
import app.edit.core.DownloadHelper;
import app.edit.core.ui.background.DreamDownloadCallback;
import app.edit.core.ui.background.GraphicDownloadCallback;
import app.edit.core.ui.background.BackgroundSelectListener;
import app.edit.core.ui.background.FlowerDownloadCallback;
import app.edit.core.ui.background.FruitDownloadCallback;
import app.edit.core.ui.background.GeometryDownloadCallback;
import app.edit.core.ui.background.LightDownloadCallback;
import app.edit.core.ui.background.MorandiDownloadCallback;
import app.edit.core.ui.background.OrnamentationDownloadCallback;
import app.edit.core.ui.resource.background.BackgroundResources;

import java.io.File;

/**
 * Every adapter is built with this fragment as its BackgroundSelectListener, so a pick in the
 * horizontal list comes back here as a color or an image-path call.
 */
public class BackgroundFragment extends BaseCommonFragment implements View.OnClickListener, BackgroundSelectListener {
    /**
     * Inflated once and reused while non-null, so a second onCreateView returns the same tree;
     * onDestroyView clears it so the next creation inflates a fresh one.
     */
    public View rootView;

    /**
     * Tab containers. onClick tells them apart by reference identity, so each must be the exact
     * instance bound in onActivityCreated.
     */
    public FrameLayout dreamLayout, graphicLayout, lightLayout, flowerLayout, fruitLayout, geometryLayout,
            morandiLayout, ornamentationLayout, colorLayout;


    /**
     * Tab labels. Every show path sets all nine backgrounds, giving item_tab_select_bg to exactly
     * one and item_tab_bg to the rest, so no stale highlight survives a tab switch.
     */
    public TextView dreamText, graphicText, lightText, flowerText, fruitText, geometryText, morandiText,
            ornamentationText, colorText;


    /**
     * Download badges, one per downloadable pack (the color tab has none); onActivityCreated hides
     * each one whose pack is already present.
     */
    public ImageView dreamDownload, graphicDownload, lightDownload, flowerDownload, fruitDownload, geometryDownload,
            morandiDownload, ornamentationDownload;

    /**
     * One loading view per pack. Its started flag is read in onClick to avoid launching a second
     * download of the same pack while one is running.
     */
    public RotateLoading dreamLoading, graphicLoading, lightLoading, flowerLoading, fruitLoading, geometryLoading,
            morandiLoading, ornamentationLoading;

    /**
     * Shared by every image decode in applyImageBackground: full resolution (sample size 1) in
     * RGB_565, two bytes per pixel instead of four, so a 1080x1920 picture takes about 4.1 MB
     * rather than 8.3 MB.
     */
    public BitmapFactory.Options decodeOptions;

    /**
     * Horizontal manager for backgroundList, created in onActivityCreated and dropped in
     * onDestroyView.
     */
    public LinearLayoutManager layoutManager;
    /**
     * One list shared by all nine tabs; only its adapter changes when a tab is chosen.
     */
    public RecyclerView backgroundList;

    /**
     * Adapters are created lazily on first use of their tab, reused on later visits, and released
     * and nulled in resetBackground so the next session starts fresh.
     */
    public BgTypeOneAdapter typeOneAdapter;
    public BgTypeTwoAdapter typeTwoAdapter;
    public BgTypeThreeAdapter typeThreeAdapter;
    public BgTypeFourAdapter typeFourAdapter;
    public BgTypeFiveAdapter typeFiveAdapter;
    public BgTypeSixAdapter typeSixAdapter;
    public BgTypeSevenAdapter typeSevenAdapter;
    public BgTypeEightAdapter typeEightAdapter;
    public BgTypeNineAdapter typeNineAdapter;

    /**
     * Taken from the hosting activity, so fill and bitmap changes made here show up in the
     * activity's own view.
     */
    public BackgroundView backgroundView;
    /**
     * Deep copy of the main bitmap made on entry; resetBackground hands it back to the activity
     * unless showingOriginal is true.
     */
    public Bitmap originalBitmap;
    /**
     * Decides whether resetBackground restores originalBitmap; it is set back to false at the end
     * of every reset.
     */
    public boolean showingOriginal = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_background, null);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView != null) {
            rootView = null;
        }
        if (backgroundList != null) {
            backgroundList = null;
        }
        if (colorLayout != null) {
            colorLayout = null;
        }
        if (dreamLayout != null) {
            dreamLayout = null;
        }
        if (graphicLayout != null) {
            graphicLayout = null;
        }
        if (lightLayout != null) {
            lightLayout = null;
        }
        if (flowerLayout != null) {
            flowerLayout = null;
        }
        if (fruitLayout != null) {
            fruitLayout = null;
        }
        if (geometryLayout != null) {
            geometryLayout = null;
        }
        if (morandiLayout != null) {
            morandiLayout = null;
        }
        if (ornamentationLayout != null) {
            ornamentationLayout = null;
        }
        if (layoutManager != null) {
            layoutManager = null;
        }
        if (colorText != null) {
            colorText = null;
        }
        if (dreamText != null) {
            dreamText = null;
        }
        if (graphicText != null) {
            graphicText = null;
        }
        if (lightText != null) {
            lightText = null;
        }
        if (flowerText != null) {
            flowerText = null;
        }
        if (fruitText != null) {
            fruitText = null;
        }
        if (geometryText != null) {
            geometryText = null;
        }
        if (morandiText != null) {
            morandiText = null;
        }
        if (ornamentationText != null) {
            ornamentationText = null;
        }
        if (dreamDownload != null) {
            dreamDownload = null;
        }
        if (graphicDownload != null) {
            graphicDownload = null;
        }
        if (lightDownload != null) {
            lightDownload = null;
        }
        if (flowerDownload != null) {
            flowerDownload = null;
        }
        if (fruitDownload != null) {
            fruitDownload = null;
        }
        if (geometryDownload != null) {
            geometryDownload = null;
        }
        if (morandiDownload != null) {
            morandiDownload = null;
        }
        if (ornamentationDownload != null) {
            ornamentationDownload = null;
        }
        if (dreamLoading != null) {
            dreamLoading = null;
        }
        if (graphicLoading != null) {
            graphicLoading = null;
        }
        if (lightLoading != null) {
            lightLoading = null;
        }
        if (flowerLoading != null) {
            flowerLoading = null;
        }
        if (fruitLoading != null) {
            fruitLoading = null;
        }
        if (geometryLoading != null) {
            geometryLoading = null;
        }
        if (morandiLoading != null) {
            morandiLoading = null;
        }
        if (ornamentationLoading != null) {
            ornamentationLoading = null;
        }


    }






    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backgroundView = editActivity.backgroundView;
        colorLayout = rootView.findViewById(R.id.bg_color);
        dreamLayout = rootView.findViewById(R.id.bg_dream);
        graphicLayout = rootView.findViewById(R.id.bg_graphic);
        lightLayout = rootView.findViewById(R.id.bg_light);
        flowerLayout = rootView.findViewById(R.id.bg_flower);
        fruitLayout = rootView.findViewById(R.id.bg_fruit);
        geometryLayout = rootView.findViewById(R.id.bg_geometry);
        morandiLayout = rootView.findViewById(R.id.bg_morandi);
        ornamentationLayout = rootView.findViewById(R.id.bg_ornamentation);

        colorText = rootView.findViewById(R.id.bg_color_text);
        dreamText = rootView.findViewById(R.id.bg_dream_text);
        graphicText = rootView.findViewById(R.id.bg_graphic_text);
        lightText = rootView.findViewById(R.id.bg_light_text);
        flowerText = rootView.findViewById(R.id.bg_flower_text);
        fruitText = rootView.findViewById(R.id.bg_fruit_text);
        geometryText = rootView.findViewById(R.id.bg_geometry_text);
        morandiText = rootView.findViewById(R.id.bg_morandi_text);
        ornamentationText = rootView.findViewById(R.id.bg_ornamentation_text);


        dreamLoading = rootView.findViewById(R.id.loading_dream);
        graphicLoading = rootView.findViewById(R.id.loading_graphic);
        lightLoading = rootView.findViewById(R.id.loading_light);
        flowerLoading = rootView.findViewById(R.id.loading_flower);
        fruitLoading = rootView.findViewById(R.id.loading_fruit);
        geometryLoading = rootView.findViewById(R.id.loading_geometry);
        morandiLoading = rootView.findViewById(R.id.loading_morandi);
        ornamentationLoading = rootView.findViewById(R.id.loading_ornamentation);

        dreamDownload = rootView.findViewById(R.id.download_dream);
        graphicDownload = rootView.findViewById(R.id.download_graphic);
        lightDownload = rootView.findViewById(R.id.download_light);
        flowerDownload = rootView.findViewById(R.id.download_flower);
        fruitDownload = rootView.findViewById(R.id.download_fruit);
        geometryDownload = rootView.findViewById(R.id.download_geometry);
        morandiDownload = rootView.findViewById(R.id.download_morandi);
        ornamentationDownload = rootView.findViewById(R.id.download_ornamentation);

        // Built once here and reused for every later decode instead of being rebuilt per pick.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        // The color tab gets the same listener as the eight pack tabs; onClick handles it without
        // any download check.
        colorLayout.setOnClickListener(this);
        dreamLayout.setOnClickListener(this);
        graphicLayout.setOnClickListener(this);
        lightLayout.setOnClickListener(this);
        flowerLayout.setOnClickListener(this);
        fruitLayout.setOnClickListener(this);
        geometryLayout.setOnClickListener(this);
        morandiLayout.setOnClickListener(this);
        ornamentationLayout.setOnClickListener(this);

        backgroundList = rootView.findViewById(R.id.background_list);
        // A speed-tuned linear manager made horizontal so the choices scroll sideways under the
        // tabs.
        layoutManager = new SpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundList.setLayoutManager(layoutManager);

        // Removes the folders listed in OLD_FOLDERS under the background root before any pack
        // check. Any exception is swallowed so a failed delete never stops the tab setup.
        if (getContext()!=null){
            // delete the listed folders under the background root path
            Context context = getContext();
            String rootDirName = BackgroundResources.ROOT_DIR_NAME;
            try {
                int length = BackgroundResources.OLD_FOLDERS.length;
                // All paths are built before anything is deleted, so an exception while building a
                // path means nothing is deleted.
                String[] paths = new String[length];
                for (int index = 0; index < length; index++) {
                    paths[index] = BackgroundResources.getRootPath(context) + File.separator + BackgroundResources.OLD_FOLDERS[index];
                }
                for (int index = 0; index < length; index++) {
                    String path = paths[index];
                    if (path != null) {
                        DownloadHelper.deleteFile(new File(path));
                    }
                }
            } catch (Exception e) {

            }
        }
        // Hides each badge whose pack already reports as downloaded; badges for missing packs keep
        // their layout visibility and show that a tap will download.
        boolean dreamReady = BackgroundResources.isDreamDownloaded(getContext().getApplicationContext());
        if (dreamReady) {
            dreamDownload.setVisibility(View.GONE);
        }
        boolean lightReady = BackgroundResources.isLightDownloaded(getContext().getApplicationContext());
        if (lightReady) {
            lightDownload.setVisibility(View.GONE);
        }
        boolean graphicReady = BackgroundResources.isGraphicDownloaded(getContext().getApplicationContext());
        if (graphicReady) {
            graphicDownload.setVisibility(View.GONE);
        }
        boolean flowerReady = BackgroundResources.isFlowerDownloaded(getContext().getApplicationContext());
        if (flowerReady) {
            flowerDownload.setVisibility(View.GONE);
        }
        boolean fruitReady = BackgroundResources.isFruitDownloaded(getContext().getApplicationContext());
        if (fruitReady) {
            fruitDownload.setVisibility(View.GONE);
        }
        boolean geometryReady = BackgroundResources.isGeometryDownloaded(getContext().getApplicationContext());
        if (geometryReady) {
            geometryDownload.setVisibility(View.GONE);
        }
        boolean morandiReady = BackgroundResources.isMorandiDownloaded(getContext().getApplicationContext());
        if (morandiReady) {
            morandiDownload.setVisibility(View.GONE);
        }
        boolean ornamentationReady = BackgroundResources.isOrnamentationDownloaded(getContext().getApplicationContext());
        if (ornamentationReady) {
            ornamentationDownload.setVisibility(View.GONE);
        }

    }


    /**
     * Opened from the dream tab once that pack is on disk. Like every show method it reuses or
     * creates the adapter, attaches it, rebuilds backgroundView from the current image and reset
     * white fill through fitBackgroundToImage, resets the list selection, then highlights only its
     * own tab.
     */
    public final void showTypeOne() {
        if (typeOneAdapter == null) {
            typeOneAdapter = new BgTypeOneAdapter(getContext(), this);
        }
        // Setting the adapter first means the list shows this pack before the background view is
        // rebuilt.
        backgroundList.setAdapter(typeOneAdapter);

        fitBackgroundToImage();

        typeOneAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_select_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }



    /**
     * Opened from the light tab, which uses download slot 1 and the third adapter type; the color
     * tab, not a show method, owns the second adapter type.
     */
    public final void showTypeThree() {
        if (typeThreeAdapter == null) {
            typeThreeAdapter = new BgTypeThreeAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeThreeAdapter);
        fitBackgroundToImage();
        typeThreeAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_select_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);

    }

    /**
     * Opened from the graphic tab (download slot 2); same steps as the other show methods, with
     * only graphicText highlighted.
     */
    public final void showTypeFour() {
        if (typeFourAdapter == null) {
            typeFourAdapter = new BgTypeFourAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeFourAdapter);
        fitBackgroundToImage();
        typeFourAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_select_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Opened from the flower tab (download slot 3); rebuilds the background view, resets the
     * selection and highlights only flowerText.
     */
    public final void showTypeFive() {
        if (typeFiveAdapter == null) {
            typeFiveAdapter = new BgTypeFiveAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeFiveAdapter);
        fitBackgroundToImage();
        typeFiveAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_select_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Opened from the fruit tab (download slot 4); same flow, with fruitText as the one selected
     * label.
     */
    public final void showTypeSix() {
        if (typeSixAdapter == null) {
            typeSixAdapter = new BgTypeSixAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeSixAdapter);
        fitBackgroundToImage();
        typeSixAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_select_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Opened from the geometry tab (download slot 5); same flow, with geometryText highlighted.
     */
    public final void showTypeSeven() {
        if (typeSevenAdapter == null) {
            typeSevenAdapter = new BgTypeSevenAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeSevenAdapter);
        fitBackgroundToImage();
        typeSevenAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_select_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Opened from the morandi tab (download slot 6); same flow, with morandiText highlighted.
     */
    public final void showTypeEight() {
        if (typeEightAdapter == null) {
            typeEightAdapter = new BgTypeEightAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeEightAdapter);
        fitBackgroundToImage();
        typeEightAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_select_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Opened from the ornamentation tab (download slot 7), the last pack; same flow, with
     * ornamentationText highlighted.
     */
    public final void showTypeNine() {
        if (typeNineAdapter == null) {
            typeNineAdapter = new BgTypeNineAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeNineAdapter);
        fitBackgroundToImage();
        typeNineAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_select_bg);
    }

    @Override
    public void onClick(View v) {

        if (v == dreamLayout) {
            // The pack check runs on every tap, so a pack finished by an earlier download opens at
            // once on the next tap.
            boolean downloaded = BackgroundResources.isDreamDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeOne();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                // The toast is skipped when the fragment has no activity, and any failure while
                // showing it is ignored so a tap can never crash here.
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                // While this pack's loading view reports started, repeated taps do nothing, so at
                // most one download per pack is launched from here.
                if (!dreamLoading.started) {
                    // A fresh two-element array for each download, handed only to that pack's
                    // callback together with this fragment.
                    long[] size = new long[2];
                    // Arguments in order: app context, URL slot 0, target path for the pack,
                    // archive file name, folder name slot 0, callback and hosting activity.
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[0], BackgroundResources.getDreamPath(getContext().getApplicationContext()), "ByTypeOne.zip", BackgroundResources.FOLDER_NAMES[0], new DreamDownloadCallback(this, size), getActivity());
                }
            }
        } else if (v == colorLayout) {
            // The color tab needs no download. It builds or reuses the color adapter, rebuilds the
            // background view, preselects entry 2 and applies that color at once, so the user sees
            // a real fill as soon as background mode opens.
            if (typeTwoAdapter == null) {
                typeTwoAdapter = new BgTypeTwoAdapter(getContext(), this);
            }
            backgroundList.setAdapter(typeTwoAdapter);
            fitBackgroundToImage();
            // Entry 0 in applyColorBackground is the white reset that shows no buttons, so
            // starting at 2 takes the branch that fills, refreshes and reveals apply and compare.
            typeTwoAdapter.selectedPosition = 2;
            typeTwoAdapter.notifyDataSetChanged();
            // The listener is the fragment passed to the adapter's constructor, which is why the
            // cast succeeds; a null listener skips the initial fill.
            if (typeTwoAdapter.listener != null) {
                // Colors are stored as hex digits without the leading '#', which
                // applyColorBackground adds before parsing.
                String color = typeTwoAdapter.colors[2];
                ((BackgroundFragment) typeTwoAdapter.listener).applyColorBackground(2, color);
            }
            colorText.setBackgroundResource(R.drawable.item_tab_select_bg);
            dreamText.setBackgroundResource(R.drawable.item_tab_bg);
            lightText.setBackgroundResource(R.drawable.item_tab_bg);
            graphicText.setBackgroundResource(R.drawable.item_tab_bg);
            flowerText.setBackgroundResource(R.drawable.item_tab_bg);
            fruitText.setBackgroundResource(R.drawable.item_tab_bg);
            geometryText.setBackgroundResource(R.drawable.item_tab_bg);
            morandiText.setBackgroundResource(R.drawable.item_tab_bg);
            ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
        } else if (v == lightLayout) {

            // Light pack: slot 1, checked, offline-guarded and downloaded exactly like the dream
            // tab above.
            boolean downloaded = BackgroundResources.isLightDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeThree();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                if (!lightLoading.started) {
                    long[] size = new long[2];
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[1], BackgroundResources.getLightPath(getContext().getApplicationContext()), "ByTypeThree.zip", BackgroundResources.FOLDER_NAMES[1], new LightDownloadCallback(this, size), getActivity());
                }
            }
        } else if (v == graphicLayout) {
            // Graphic pack: slot 2, archive name ByTypeFour.zip, same three-way choice.
            boolean downloaded = BackgroundResources.isGraphicDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeFour();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                if (!graphicLoading.started) {
                    long[] size = new long[2];
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[2], BackgroundResources.getGraphicPath(getContext().getApplicationContext()), "ByTypeFour.zip", BackgroundResources.FOLDER_NAMES[2], new GraphicDownloadCallback(this, size), getActivity());
                }
            }
        } else if (v == flowerLayout) {
            // Flower pack: slot 3, archive flower.zip, same three-way choice.
            boolean downloaded = BackgroundResources.isFlowerDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeFive();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                if (!flowerLoading.started) {
                    long[] size = new long[2];
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[3], BackgroundResources.getFlowerPath(getContext().getApplicationContext()), "flower.zip", BackgroundResources.FOLDER_NAMES[3], new FlowerDownloadCallback(this, size), getActivity());
                }
            }
        } else if (v == fruitLayout) {
            // Fruit pack: slot 4, archive fruit.zip, same three-way choice.
            boolean downloaded = BackgroundResources.isFruitDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeSix();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                if (!fruitLoading.started) {
                    long[] size = new long[2];
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[4], BackgroundResources.getFruitPath(getContext().getApplicationContext()), "fruit.zip", BackgroundResources.FOLDER_NAMES[4], new FruitDownloadCallback(this, size), getActivity());
                }
            }
        } else if (v == geometryLayout) {
            // Geometry pack: slot 5, archive geometry.zip, same three-way choice.
            boolean downloaded = BackgroundResources.isGeometryDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeSeven();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                if (!geometryLoading.started) {
                    long[] size = new long[2];
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[5], BackgroundResources.getGeometryPath(getContext().getApplicationContext()), "geometry.zip", BackgroundResources.FOLDER_NAMES[5], new GeometryDownloadCallback(this, size), getActivity());
                }
            }
        } else if (v == morandiLayout) {
            // Morandi pack: slot 6, archive morandi.zip, same three-way choice.
            boolean downloaded = BackgroundResources.isMorandiDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeEight();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                if (!morandiLoading.started) {
                    long[] size = new long[2];
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[6], BackgroundResources.getMorandiPath(getContext().getApplicationContext()), "morandi.zip", BackgroundResources.FOLDER_NAMES[6], new MorandiDownloadCallback(this, size), getActivity());
                }
            }
        } else if (v == ornamentationLayout) {
            // Ornamentation pack: slot 7, archive ornamentation.zip, same three-way choice.
            boolean downloaded = BackgroundResources.isOrnamentationDownloaded(getContext().getApplicationContext());
            if (downloaded) {
                showTypeNine();
            } else if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            } else {
                if (!ornamentationLoading.started) {
                    long[] size = new long[2];
                    DownloadHelper.download(getContext().getApplicationContext(), BackgroundResources.DOWNLOAD_URLS[7], BackgroundResources.getOrnamentationPath(getContext().getApplicationContext()), "ornamentation.zip", BackgroundResources.FOLDER_NAMES[7], new OrnamentationDownloadCallback(this, size), getActivity());
                }
            }
        }

    }


    /**
     * Called by the color adapter, and directly by onClick. Position 0 only sets a white fill and
     * neither scrolls, refreshes nor shows buttons. Any other position scrolls the list to it,
     * fills with the parsed color, redraws, and reveals the activity's apply and compare buttons.
     */
    public void applyColorBackground(int position, String color) {
        if (position == 0) {
            backgroundView.setIsFillColor(true);
            backgroundView.setFillColor(getResources().getColor(R.color.white_text_color));
        } else {
            ListScrollHelper.scrollToPosition(backgroundList, position);
            backgroundView.setIsFillColor(true);
            // The stored hex string gets a '#' prefix, so "FF0000" becomes "#FF0000" and parses to
            // the opaque red int 0xFFFF0000.
            int colorValue = Color.parseColor("#" + color);
            backgroundView.setFillColor(colorValue);
            backgroundView.refresh();

            editActivity.applyButton.setVisibility(View.VISIBLE);
            editActivity.compareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the picture adapters with the chosen file path. Position 0 resets to white like
     * the color path. Other positions decode the file and switch the view from color fill to
     * bitmap fill.
     */
    public void applyImageBackground(int position, String path) {
        if (position == 0) {
            backgroundView.setIsFillColor(true);
            backgroundView.setFillColor(getResources().getColor(R.color.white_text_color));
        } else {
            ListScrollHelper.scrollToPosition(backgroundList, position);

            try {
                // Decoded with the shared RGB_565 options at full size, so memory scales with the
                // file's pixel count.
                Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
                // A null result from decodeFile is turned into an exception so that bad files and
                // decode failures reach the same error toast.
                if (bitmap == null) {
                    throw new IllegalStateException("decode failed");
                }
                // Fill mode is switched to bitmap only after a successful decode, so a failed pick
                // leaves the previous fill on screen.
                backgroundView.setIsFillColor(false);
                backgroundView.setFillBitmap(bitmap);
                backgroundView.refresh();

                editActivity.applyButton.setVisibility(View.VISIBLE);
                editActivity.compareButton.setVisibility(View.VISIBLE);
            } catch (Exception | OutOfMemoryError e) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {

                    }
                }
            }
        }
    }


    /**
     * Leaves background mode and undoes enterBackgroundMode: restores overlays, resets activity
     * mode, title and back button, frees the background view's bitmaps, restores the main image,
     * shrinks the pager and drops every adapter.
     */
    public void resetBackground() {
        try {
            // Only layers that actually hold content are made visible again, mirroring the checks
            // that hid them on entry. Any failure here is ignored so the rest of the reset still
            // runs.
            if (editActivity.stickerView != null && editActivity.stickerView.getStickerCount() > 0) {
                editActivity.stickerView.setVisibility(View.VISIBLE);
            }
            if (editActivity.imageLayer != null && editActivity.imageLayer.getChildCount() > 0) {
                editActivity.imageLayer.setVisibility(View.VISIBLE);
            }

            if (editActivity.textLayer != null && editActivity.textLayer.getChildCount() > 0) {
                editActivity.textLayer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // Reverts the mode value 12 that enterBackgroundMode set.
        editActivity.mode = 0;

        editActivity.bottomPager.setCurrentItem(0);
        editActivity.backButton.setVisibility(View.GONE);
        editActivity.titleText.setText("");

        if (null != backgroundView) {
            BackgroundView backgroundView1 = backgroundView;

            // Both bitmaps are recycled and their fields nulled, so later code that checks for
            // null does not reach a recycled bitmap.
            try {
                if (backgroundView1.sourceBitmap != null && !backgroundView1.sourceBitmap.isRecycled()) {
                    backgroundView1.sourceBitmap.recycle();
                    backgroundView1.sourceBitmap = null;
                }
                if (backgroundView1.fillBitmap != null && !backgroundView1.fillBitmap.isRecycled()) {
                    backgroundView1.fillBitmap.recycle();
                    backgroundView1.fillBitmap = null;
                }
            } catch (Exception e) {

            }

            backgroundView.setVisibility(View.GONE);

        }

        // Unless showingOriginal is set, the copy taken on entry is handed back through
        // changeMainBitmap before the main image is shown again. Scaling stays off in both
        // branches.
        if (showingOriginal) {
            editActivity.mainImage.setVisibility(View.VISIBLE);
            editActivity.mainImage.setScaleEnabled(false);
        } else {
            editActivity.changeMainBitmap(originalBitmap);
            editActivity.mainImage.setVisibility(View.VISIBLE);
            editActivity.mainImage.setScaleEnabled(false);

        }
        showingOriginal = false;
        editActivity.secondaryImage.setVisibility(View.GONE);
        editActivity.compareButton.setVisibility(View.GONE);

        // Pager height goes back from the 100 dp used in background mode to 70 dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editActivity.bottomPager.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

        layoutParams.height = DimensionUtil.dp2px(70.0f);

        editActivity.bottomPager.setLayoutParams(layoutParams);

        // Each picture adapter is released and nulled so the next session rebuilds it. The color
        // adapter has no release call, so its selection is reset to 0 and its listener and colors
        // are cleared by hand.
        if (typeOneAdapter != null) {
            typeOneAdapter.release();
            typeOneAdapter = null;
        }
        if (typeTwoAdapter != null) {
            typeTwoAdapter.selectedPosition = 0;
            typeTwoAdapter.notifyDataSetChanged();
            typeTwoAdapter.listener = null;
            typeTwoAdapter.colors = null;
            typeTwoAdapter = null;
        }
        if (typeThreeAdapter != null) {
            typeThreeAdapter.release();
            typeThreeAdapter = null;
        }
        if (typeFourAdapter != null) {
            typeFourAdapter.release();
            typeFourAdapter = null;
        }
        if (typeFiveAdapter != null) {
            typeFiveAdapter.release();
            typeFiveAdapter = null;
        }
        if (typeSixAdapter != null) {
            typeSixAdapter.release();
            typeSixAdapter = null;
        }
        if (typeSevenAdapter != null) {
            typeSevenAdapter.release();
            typeSevenAdapter = null;
        }
        if (typeEightAdapter != null) {
            typeEightAdapter.release();
            typeEightAdapter = null;
        }
        if (typeNineAdapter != null) {
            typeNineAdapter.release();
            typeNineAdapter = null;
        }
    }

    /**
     * Entry point of background mode. It hides non-empty overlay layers, sets mode 12, copies the
     * current bitmap for a later reset, fits both image views to the screen with scaling off,
     * hides apply and compare, enlarges the pager, then schedules a click on the color tab.
     */
    public void enterBackgroundMode() {
        try {
            if (editActivity.stickerView != null && editActivity.stickerView.getStickerCount() > 0) {
                editActivity.stickerView.setVisibility(View.GONE);
            }
            if (editActivity.imageLayer != null && editActivity.imageLayer.getChildCount() > 0) {
                editActivity.imageLayer.setVisibility(View.GONE);
            }
            if (editActivity.textLayer != null && editActivity.textLayer.getChildCount() > 0) {
                editActivity.textLayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Everything else runs only when editActivity exists, and any exception aborts the
        // remaining setup quietly.
        try {

            if (null != editActivity) {
                editActivity.mode = 12;
                // The secondary view gets the current bitmap with the same fit settings but stays
                // hidden; resetBackground hides it again on exit.
                editActivity.secondaryImage.setImageBitmap(editActivity.mainBitmap);
                editActivity.secondaryImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                editActivity.secondaryImage.setScaleEnabled(false);
                editActivity.secondaryImage.setVisibility(View.GONE);

                if (null != editActivity.mainBitmap) {
                    // Bitmap.copy makes a separate mutable bitmap with the same config, so later
                    // edits to mainBitmap do not change this saved copy.
                    originalBitmap = editActivity.mainBitmap.copy(editActivity.mainBitmap.getConfig(), true);
                }

                editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
                editActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                editActivity.mainImage.setScaleEnabled(false);
                editActivity.applyButton.setVisibility(View.GONE);
                editActivity.compareButton.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editActivity.bottomPager.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

                // Taller pager (100 dp instead of 70 dp) to fit both the tab row and the
                // horizontal choice list.
                layoutParams.height = DimensionUtil.dp2px(100.0f);

                editActivity.bottomPager.setLayoutParams(layoutParams);

                // After 200 ms on the UI thread the color tab is clicked programmatically, so
                // onClick builds the color list and applies entry 2 as the default fill.
                editActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        colorLayout.performClick();
                    }
                }, 200);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the background view from what is shown on screen. It reads the bitmap's displayed
     * rectangle, hides the main image, stores that rectangle in backgroundView, scales mainBitmap
     * to its rounded size, shows and redraws the view, then sets a white fill. Every show method
     * and the color tab call this, so each tab switch starts from white.
     */
    public final void fitBackgroundToImage() {
        try {
            RectF rectF = editActivity.mainImage.getBitmapRect();
            editActivity.mainImage.setVisibility(View.GONE);
            // With no displayed rectangle there is nothing to align to, so the main image is shown
            // again and the background view is left as it was.
            if (null != rectF) {

                backgroundView.bitmapRect = rectF;
                backgroundView.rectLeft = backgroundView.bitmapRect.left;
                backgroundView.rectTop = backgroundView.bitmapRect.top;
                backgroundView.rectRight = backgroundView.bitmapRect.right;
                backgroundView.rectBottom = backgroundView.bitmapRect.bottom;

                // Size comes from the on-screen rectangle, not the bitmap: a 3000x4000 image drawn
                // in a 810.4x1080.0 rectangle gives an 810x1080 source bitmap.
                backgroundView.sourceBitmap = Bitmap.createScaledBitmap(editActivity.mainBitmap, Math.round(rectF.width()), Math.round(backgroundView.bitmapRect.height()), true);
                backgroundView.bitmapWidth = backgroundView.sourceBitmap.getWidth();
                backgroundView.bitmapHeight = backgroundView.sourceBitmap.getHeight();

                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.refresh();
                backgroundView.setIsFillColor(true);
                // The white fill is set after refresh, so the first frame drawn here may still
                // show the previous fill state.
                backgroundView.setFillColor(getResources().getColor(R.color.white_text_color));

            } else
                editActivity.mainImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // On any failure the main image is made visible again so the screen is never left with
            // neither view showing the photo.
            ImageView mainImage = editActivity.mainImage;
            if (null != mainImage)
                mainImage.setVisibility(View.VISIBLE);
        }

    }

}
