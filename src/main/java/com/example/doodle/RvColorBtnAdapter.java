/*
 * Lists pen colours as round swatches built in code. Tapping one sends the colour, through the
 * activity's fields, to the activity, to the doodle view's next stroke and to the size preview.
 */
package com.example.doodle;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The doodle colours: a round swatch each; a tap makes it the pen colour. */
public class RvColorBtnAdapter extends RecyclerView.Adapter<RvColorBtnAdapter.Holder> {
    public interface OnRecyclerItemClickListener {
    }

    private final MappingActivity activity;
    private final List<Integer> colors;
    public OnRecyclerItemClickListener listener;

    public RvColorBtnAdapter(MappingActivity activity, List<Integer> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = new View(parent.getContext());
        // Swatches are 32 dp; at density 3 that is 96 px, with 16 px margins on each side.
        int size = Math.round(32 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 6, size / 6, size / 6, size / 6);
        v.setLayoutParams(lp);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int color = colors.get(position);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        // The grey outline is 2 px whatever the density.
        swatch.setStroke(2, 0xFF808080);
        holder.itemView.setBackground(swatch);
        // The colour captured at bind time is used; a recycled holder gets a new listener each
        // time it is bound.
        holder.itemView.setOnClickListener(v -> {
            activity.paintColor = color;
            activity.paintView.setPaintColor(color);
            // setColor also replaces the preview paint's alpha, so redraw puts the brush alpha
            // back right after.
            activity.circleView.paint.setColor(color);
            activity.circleView.redraw();
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no swatches.
        return colors == null ? 0 : colors.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
