/*
 * Holds the views of a date header row: the header text, an ad container and a divider.
 * ProductionImageAdapter fills the text on bind and hides the other two.
 */
package com.camera.function.main.selector.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cuji.cam.camera.R;

public final class TimeHeaderViewHolder extends ProductionImageAdapter.ViewHolder {
    public final TextView timeText;
    public final FrameLayout adContainer;
    public final View divider;

    public TimeHeaderViewHolder(View itemView) {
        // The superclass constructor also looks up the cell ids here; any the header layout lacks
        // stay null.
        super(itemView);
        View view = itemView.findViewById(R.id.tv_time_header);
        timeText = (TextView) view;
        View frameView = itemView.findViewById(R.id.frame_ad_layout);
        adContainer = (FrameLayout) frameView;
        View adLayoutView = itemView.findViewById(R.id.ad_layout);
        // The ad layout is looked up and cast but kept in no field.
        LinearLayout adLayout = (LinearLayout) adLayoutView;
        View dividerView = itemView.findViewById(R.id.divider);
        divider = dividerView;
    }
}
