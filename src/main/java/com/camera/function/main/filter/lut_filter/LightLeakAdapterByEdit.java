/*
 * Builds its own fixed list of light entries in the constructor and binds them to light_leak_item
 * rows through LutLockFourthViewHolder. Entry k takes its thumbnail from element k of a 66-element
 * drawable array, so the None entry uses thumbnail_placeholder and Light n uses the element at
 * index n. The highlighted row is the selectedIndex field, which starts at 0. Lock visibility
 * follows the same rule as LightLeakAdapter, where position 0 and positions 16 to 33 are never
 * locked and other rows depend on the pay flags. Clicks go to FilterClickHandler with code 5.
 */
package com.camera.function.main.filter.lut_filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.EditResultHandler;
import app.callback.PathUtils;
import app.camera.render.RenderUtils;
import app.camera.ui.FilterClickHandler;

import t1.LutFilterRef;
import t1.LutLockFourthViewHolder;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

public class LightLeakAdapterByEdit extends RecyclerView.Adapter {
    public EditResultHandler editor;
    /**
     * This is set once in the constructor and read on every bind for the shared preferences and
     * the dpToPx margin.
     */
    public final Context context;
    /**
     * The list is final and created empty, then filled only by the constructor, so it is never
     * null and getItemCount can always read it.
     */
    public final ArrayList items = new ArrayList();
    /**
     * The value 0 highlights the None entry until a caller changes it, and bind compares it with
     * each row's position.
     */
    public int selectedIndex = 0;

    /**
     * No method of this class changes items after construction, so the row count stays as built
     * here.
     */
    public LightLeakAdapterByEdit(Context context) {
        int[] intArray;
        this.context = context;
        // Index 0 holds the placeholder and indices 1 to 65 hold thumbnail_kuji0 to
        // thumbnail_kuji64, giving 66 elements. Light n therefore uses thumbnail_kuji(n-1); for
        // example, Light 10 uses thumbnail_kuji9.
        intArray = new int[]{R.drawable.thumbnail_placeholder, R.drawable.thumbnail_kuji0, R.drawable.thumbnail_kuji1, R.drawable.thumbnail_kuji2, R.drawable.thumbnail_kuji3, R.drawable.thumbnail_kuji4, R.drawable.thumbnail_kuji5, R.drawable.thumbnail_kuji6, R.drawable.thumbnail_kuji7, R.drawable.thumbnail_kuji8, R.drawable.thumbnail_kuji9, R.drawable.thumbnail_kuji10, R.drawable.thumbnail_kuji11, R.drawable.thumbnail_kuji12, R.drawable.thumbnail_kuji13, R.drawable.thumbnail_kuji14, R.drawable.thumbnail_kuji15, R.drawable.thumbnail_kuji16, R.drawable.thumbnail_kuji17, R.drawable.thumbnail_kuji18, R.drawable.thumbnail_kuji19, R.drawable.thumbnail_kuji20, R.drawable.thumbnail_kuji21, R.drawable.thumbnail_kuji22, R.drawable.thumbnail_kuji23, R.drawable.thumbnail_kuji24, R.drawable.thumbnail_kuji25, R.drawable.thumbnail_kuji26, R.drawable.thumbnail_kuji27, R.drawable.thumbnail_kuji28, R.drawable.thumbnail_kuji29, R.drawable.thumbnail_kuji30, R.drawable.thumbnail_kuji31, R.drawable.thumbnail_kuji32, R.drawable.thumbnail_kuji33, R.drawable.thumbnail_kuji34, R.drawable.thumbnail_kuji35, R.drawable.thumbnail_kuji36, R.drawable.thumbnail_kuji37, R.drawable.thumbnail_kuji38, R.drawable.thumbnail_kuji39, R.drawable.thumbnail_kuji40, R.drawable.thumbnail_kuji41, R.drawable.thumbnail_kuji42, R.drawable.thumbnail_kuji43, R.drawable.thumbnail_kuji44, R.drawable.thumbnail_kuji45, R.drawable.thumbnail_kuji46, R.drawable.thumbnail_kuji47, R.drawable.thumbnail_kuji48, R.drawable.thumbnail_kuji49, R.drawable.thumbnail_kuji50, R.drawable.thumbnail_kuji51, R.drawable.thumbnail_kuji52, R.drawable.thumbnail_kuji53, R.drawable.thumbnail_kuji54, R.drawable.thumbnail_kuji55, R.drawable.thumbnail_kuji56, R.drawable.thumbnail_kuji57, R.drawable.thumbnail_kuji58, R.drawable.thumbnail_kuji59, R.drawable.thumbnail_kuji60, R.drawable.thumbnail_kuji61, R.drawable.thumbnail_kuji62, R.drawable.thumbnail_kuji63, R.drawable.thumbnail_kuji64};
        // The None entry is meant for position 0, which bind never locks and which the starting
        // selectedIndex highlights.
        LutFilterRef none = new LutFilterRef(intArray[0], "", "None");
        // Each light entry gets a short code and a display label; which string ends up in the name
        // field shown on the row is decided by LutFilterRef's constructor.
        LutFilterRef light1 = new LutFilterRef(intArray[1], "L1", "Light 1");
        LutFilterRef light2 = new LutFilterRef(intArray[2], "L2", "Light 2");
        LutFilterRef light3 = new LutFilterRef(intArray[3], "L3", "Light 3");
        LutFilterRef light4 = new LutFilterRef(intArray[4], "L4", "Light 4");
        LutFilterRef light5 = new LutFilterRef(intArray[5], "L5", "Light 5");
        LutFilterRef light6 = new LutFilterRef(intArray[6], "L6", "Light 6");
        LutFilterRef light7 = new LutFilterRef(intArray[7], "L7", "Light 7");
        LutFilterRef light8 = new LutFilterRef(intArray[8], "L8", "Light 8");
        LutFilterRef light9 = new LutFilterRef(intArray[9], "L9", "Light 9");
        LutFilterRef light10 = new LutFilterRef(intArray[10], "L10", "Light 10");
        LutFilterRef light11 = new LutFilterRef(intArray[11], "L11", "Light 11");
        LutFilterRef light12 = new LutFilterRef(intArray[12], "L12", "Light 12");
        LutFilterRef light13 = new LutFilterRef(intArray[13], "L13", "Light 13");
        LutFilterRef light14 = new LutFilterRef(intArray[14], "L14", "Light 14");
        LutFilterRef light15 = new LutFilterRef(intArray[15], "L15", "Light 15");
        // Light 16 is the first entry in the range 16 to 33 that onBindViewHolder never locks.
        LutFilterRef light16 = new LutFilterRef(intArray[16], "L16", "Light 16");
        LutFilterRef light17 = new LutFilterRef(intArray[17], "L17", "Light 17");
        LutFilterRef light18 = new LutFilterRef(intArray[18], "L18", "Light 18");
        LutFilterRef light19 = new LutFilterRef(intArray[19], "L19", "Light 19");
        LutFilterRef light20 = new LutFilterRef(intArray[20], "L20", "Light 20");
        LutFilterRef light21 = new LutFilterRef(intArray[21], "L21", "Light 21");
        LutFilterRef light22 = new LutFilterRef(intArray[22], "L22", "Light 22");
        LutFilterRef light23 = new LutFilterRef(intArray[23], "L23", "Light 23");
        LutFilterRef light24 = new LutFilterRef(intArray[24], "L24", "Light 24");
        LutFilterRef light25 = new LutFilterRef(intArray[25], "L25", "Light 25");
        LutFilterRef light26 = new LutFilterRef(intArray[26], "L26", "Light 26");
        LutFilterRef light27 = new LutFilterRef(intArray[27], "L27", "Light 27");
        LutFilterRef light28 = new LutFilterRef(intArray[28], "L28", "Light 28");
        LutFilterRef light29 = new LutFilterRef(intArray[29], "L29", "Light 29");
        LutFilterRef light30 = new LutFilterRef(intArray[30], "L30", "Light 30");
        LutFilterRef light31 = new LutFilterRef(intArray[31], "L31", "Light 31");
        LutFilterRef light32 = new LutFilterRef(intArray[32], "L32", "Light 32");
        // Light 33 is the last entry that is never locked; from Light 34 onward, the pay flags
        // decide.
        LutFilterRef light33 = new LutFilterRef(intArray[33], "L33", "Light 33");
        LutFilterRef light34 = new LutFilterRef(intArray[34], "L34", "Light 34");
        LutFilterRef light35 = new LutFilterRef(intArray[35], "L35", "Light 35");
        LutFilterRef light36 = new LutFilterRef(intArray[36], "L36", "Light 36");
        LutFilterRef light37 = new LutFilterRef(intArray[37], "L37", "Light 37");
        LutFilterRef light38 = new LutFilterRef(intArray[38], "L38", "Light 38");
        LutFilterRef light39 = new LutFilterRef(intArray[39], "L39", "Light 39");
        LutFilterRef light40 = new LutFilterRef(intArray[40], "L40", "Light 40");
        LutFilterRef light41 = new LutFilterRef(intArray[41], "L41", "Light 41");
        LutFilterRef light42 = new LutFilterRef(intArray[42], "L42", "Light 42");
        LutFilterRef light43 = new LutFilterRef(intArray[43], "L43", "Light 43");
        LutFilterRef light44 = new LutFilterRef(intArray[44], "L44", "Light 44");
        LutFilterRef light45 = new LutFilterRef(intArray[45], "L45", "Light 45");
        LutFilterRef light46 = new LutFilterRef(intArray[46], "L46", "Light 46");
        LutFilterRef light47 = new LutFilterRef(intArray[47], "L47", "Light 47");
        LutFilterRef light48 = new LutFilterRef(intArray[48], "L48", "Light 48");
        LutFilterRef light49 = new LutFilterRef(intArray[49], "L49", "Light 49");
        LutFilterRef light50 = new LutFilterRef(intArray[50], "L50", "Light 50");
        LutFilterRef light51 = new LutFilterRef(intArray[51], "L51", "Light 51");
        LutFilterRef light52 = new LutFilterRef(intArray[52], "L52", "Light 52");
        LutFilterRef light53 = new LutFilterRef(intArray[53], "L53", "Light 53");
        LutFilterRef light54 = new LutFilterRef(intArray[54], "L54", "Light 54");
        LutFilterRef light55 = new LutFilterRef(intArray[55], "L55", "Light 55");
        LutFilterRef light56 = new LutFilterRef(intArray[56], "L56", "Light 56");
        LutFilterRef light57 = new LutFilterRef(intArray[57], "L57", "Light 57");
        LutFilterRef light58 = new LutFilterRef(intArray[58], "L58", "Light 58");
        LutFilterRef light59 = new LutFilterRef(intArray[59], "L59", "Light 59");
        LutFilterRef light60 = new LutFilterRef(intArray[60], "L60", "Light 60");
        LutFilterRef light61 = new LutFilterRef(intArray[61], "L61", "Light 61");
        LutFilterRef light62 = new LutFilterRef(intArray[62], "L62", "Light 62");
        LutFilterRef light63 = new LutFilterRef(intArray[63], "L63", "Light 63");
        LutFilterRef light64 = new LutFilterRef(intArray[64], "L64", "Light 64");
        // Light 65 reads the last array element, index 65, so adding a further entry needs a
        // matching drawable appended to the array.
        LutFilterRef light65 = new LutFilterRef(intArray[65], "L65", "Light 65");
        // Each call passes four entries in index order. If addRow appends its arguments as given,
        // sixteen calls place None at position 0 and Light 1 to Light 63 at positions 1 to 63, so
        // a position equals its light number.
        PathUtils.addRow(items, none, light1, light2, light3);
        PathUtils.addRow(items, light4, light5, light6, light7);
        PathUtils.addRow(items, light8, light9, light10, light11);
        PathUtils.addRow(items, light12, light13, light14, light15);
        PathUtils.addRow(items, light16, light17, light18, light19);
        PathUtils.addRow(items, light20, light21, light22, light23);
        PathUtils.addRow(items, light24, light25, light26, light27);
        PathUtils.addRow(items, light28, light29, light30, light31);
        PathUtils.addRow(items, light32, light33, light34, light35);
        PathUtils.addRow(items, light36, light37, light38, light39);
        PathUtils.addRow(items, light40, light41, light42, light43);
        PathUtils.addRow(items, light44, light45, light46, light47);
        PathUtils.addRow(items, light48, light49, light50, light51);
        PathUtils.addRow(items, light52, light53, light54, light55);
        PathUtils.addRow(items, light56, light57, light58, light59);
        PathUtils.addRow(items, light60, light61, light62, light63);
        // The last two entries are added one at a time after the sixteen four-entry calls,
        // following Light 63 in list order.
        items.add(light64);
        items.add(light65);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        LutLockFourthViewHolder holder2 = (LutLockFourthViewHolder) holder;
        // For example, position 20 binds the entry added as light20, together with its thumbnail
        // from the array.
        LutFilterRef filter = (LutFilterRef) this.items.get(i);
        new ColorDrawable(filter.position);
        holder2.image.setImageResource(filter.position);
        holder2.name.setText(filter.name);
        if (filter.name.equals("P0")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder2.root.getLayoutParams();
            marginLayoutParams.setMargins((int) RenderUtils.dpToPx(this.context, 8.0f), 0, 0, 0);
            holder2.root.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder2.root.getLayoutParams();
            // Only leftMargin is zeroed, leaving the layout's other margins untouched on a
            // recycled holder.
            marginLayoutParams.leftMargin = 0;
            holder2.root.setLayoutParams(marginLayoutParams);
        }
        // For example, after a caller sets selectedIndex to 5 and rebinds, row 5 gets an opaque
        // white border and every other row a fully transparent one.
        if (this.selectedIndex == i) {
            holder2.image.setBorderColor(Color.parseColor("#ffffffff"));
        } else {
            holder2.image.setBorderColor(Color.parseColor("#00ffffff"));
        }
        // The lock shows on paid items only while the user has not paid
        if (i < 16 || i > 33) {
            // For example, position 0 and positions 16 to 33 never lock, while position 40 shows
            // the lock unless is_pay or IS_PAY_BY_TIME is true.
            if (i == 0) {
                holder2.lock.setVisibility(View.GONE);
            } else if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("IS_PAY_BY_TIME", false)) {
                holder2.lock.setVisibility(View.GONE);
            } else {
                holder2.lock.setVisibility(View.VISIBLE);
            }
        } else {
            holder2.lock.setVisibility(View.GONE);
        }
        // Code 5 separates these clicks from LightLeakAdapter, which shows the same kind of rows
        // but passes 4.
        holder2.root.setOnClickListener(new FilterClickHandler(  this, i, filter, 5));
    }

    @NonNull
    @Override
    final public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // This uses the same light_leak_item layout as LightLeakAdapter, but wraps it in
        // LutLockFourthViewHolder, the type that onBindViewHolder casts back to.
        return new LutLockFourthViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.light_leak_item, viewGroup, false));
    }
}
