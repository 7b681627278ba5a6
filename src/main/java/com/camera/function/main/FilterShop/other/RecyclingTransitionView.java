/*
 * Stacks an incoming and an outgoing image view in one frame and loads an enter and an exit view
 * animation once per view. It keeps both images on the same drawable resource and lets callers
 * stop any running animation on both.
 */
package com.camera.function.main.FilterShop.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cuji.cam.camera.R;

/**
 * 包含进入和退出两张图片及其平移动画的view
 */
public class RecyclingTransitionView extends FrameLayout{

    public int placeholderRes = R.drawable.ic_filter_store_download;
    /**
     * Field initializers run in declaration order, so placeholderRes is already set here. Because
     * of this start value, a first setBitmapImage call with the placeholder id returns without
     * touching the views.
     */
    public int currentImageRes = placeholderRes;

    public ImageView inImage;
    public ImageView outImage;

    public Animation inAnimation;
    public Animation outAnimation;

    public RecyclingTransitionView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclingTransitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclingTransitionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recycling_transition,this);
        inImage = (ImageView)view.findViewById(R.id.iv_in);
        outImage = (ImageView)view.findViewById(R.id.iv_out);
        inAnimation  = AnimationUtils.loadAnimation(context,R.anim.anim_up_to_screen);
        outAnimation = AnimationUtils.loadAnimation(context,R.anim.anim_screen_to_down);
    }

    /**
     * 停止平移动画
     */
    public void clearAnimations(){
        // Removes any view animation attached to either image, stopping a transition midway.
        inImage.clearAnimation();
        outImage.clearAnimation();
    }

    /**
     * 设置显示的图片资源
     * @param res 图片资源
     */
    public void setBitmapImage(int res){
        // An unchanged resource is skipped; otherwise both views get the same resource, so the two
        // never differ after a call.
        if(res == currentImageRes){
            return;
        }

        inImage.setImageResource(res);
        outImage.setImageResource(res);
        currentImageRes = res;
    }



}
