/*
 * Shows the collage panel: inflates its layout, finds the three ratio buttons and six grid-layout
 * buttons and routes all nine clicks to one shared ActionClickListener created with this fragment
 * and 0. The host activity is cast to CameraActivity, so this fragment can only be attached to
 * that activity; any other host throws ClassCastException in onCreateView. The button fields and
 * rootView are set only once onCreateView has run, so code reading them earlier sees null.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.camera.ui.ActionClickListener;

import com.cuji.cam.camera.R;

public class CollageFragment extends Fragment {
	public final ActionClickListener clickListener = new ActionClickListener(this, 0);
	
	public CameraActivity activity;
	public ImageButton ratio16x9Button;
	public ImageButton ratio1x1Button;
	public ImageButton ratio4x3Button;
	public ImageButton collage1x2Button;
	public ImageButton collage2x1Button;
	public ImageButton collage2x2Button;
	public ImageButton collage1x3Button;
	public ImageButton collage3x1Button;
	public ImageButton collage3x3Button;

	public View rootView;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collage, container, false);
		activity = (CameraActivity) getActivity();
		
		ratio16x9Button = (ImageButton) rootView.findViewById(R.id.ib_ratio_16x9);
		ratio1x1Button = (ImageButton) rootView.findViewById(R.id.ib_ratio_1x1);
		ratio4x3Button = (ImageButton) rootView.findViewById(R.id.ib_ratio_4x3);
		collage1x2Button = (ImageButton) rootView.findViewById(R.id.ib_collage_1x2);
		collage2x1Button = (ImageButton) rootView.findViewById(R.id.ib_collage_2x1);
		collage2x2Button = (ImageButton) rootView.findViewById(R.id.ib_collage_2x2);
		collage1x3Button = (ImageButton) rootView.findViewById(R.id.ib_collage_1x3);
		collage3x1Button = (ImageButton) rootView.findViewById(R.id.ib_collage_3x1);
		collage3x3Button = (ImageButton) rootView.findViewById(R.id.ib_collage_3x3);

		// One listener instance serves every button, so any per-button behaviour has to come from
		// that listener looking at the clicked view.
		ratio16x9Button.setOnClickListener(clickListener);
		ratio1x1Button.setOnClickListener(clickListener);
		ratio4x3Button.setOnClickListener(clickListener);
		collage1x2Button.setOnClickListener(clickListener);
		collage2x1Button.setOnClickListener(clickListener);
		collage2x2Button.setOnClickListener(clickListener);
		collage1x3Button.setOnClickListener(clickListener);
		collage3x1Button.setOnClickListener(clickListener);
		collage3x3Button.setOnClickListener(clickListener);
		
		return rootView;
	}
}
