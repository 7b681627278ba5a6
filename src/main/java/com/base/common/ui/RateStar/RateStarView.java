/*
 * Shows five tappable star areas whose highlighted star images start shrunk and invisible, and
 * lights them in turn when one is tapped. A tap sets selectedRating, logs it as an analytics
 * event, and animates each highlighted star from index lastRating up to the chosen one with
 * staggered start delays. When the last of those animations ends, a task posted 200 ms later
 * clears the animating flag and, if a listener is set, builds the after-rating dialog content,
 * with texts and handlers chosen by whether the rating is five.
 */
package com.base.common.UI.RateStar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.common.ui.rate.EntraClickListener;
import app.base.common.ui.rate.NeverClickListener;
import app.rate.DialogShowListener;
import app.rate.ExpandedTouchListener;
import app.rate.FeedbackClickListener;

import com.cuji.cam.camera.R;
import com.google.android.gms.internal.play_billing.k_2;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RateStarView extends LinearLayout implements View.OnClickListener{

    /**
     * Unselected star images in display order, also collected in the stars list.
     */
    public ImageView star1,star2,star3,star4,star5;
    /**
     * Tap targets; each forwards clicks to onClick, which tells them apart by view id.
     */
    public FrameLayout rateArea1,rateArea2,rateArea3,rateArea4,rateArea5;
    public ArrayList<ImageView> stars;
    /**
     * Highlighted star images; selectedStars holds them in order so index i is the star for rating
     * i + 1.
     */
    public ImageView star1Selected,star2Selected,star3Selected,star4Selected,star5Selected;
    public ArrayList<ImageView> selectedStars;


    /**
     * The delayed dialog task casts this to k_2, so a non-null listener of any other type throws
     * ClassCastException there; left null, the stars still animate but no dialog content is built.
     */
    public RateStarListener listener;
    /**
     * Number of stars treated as already lit; the light-up loop in onClick starts at this index,
     * and this class only reads it.
     */
    public int lastRating = 0;
    public int selectedRating = 0;
    /**
     * Set by each star animation's start and cleared only by the delayed dialog task; onClick
     * returns at once while it is true.
     */
    public boolean animating = false;

    public RateStarView(Context context) {
        this(context,null);
    }

    public RateStarView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RateStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so root is this view. It then collects the star views,
     * hides the highlighted ones, wires the tap areas and fills the two ordered lists that onClick
     * indexes into.
     */
    public final void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_rate_star,this,true);
        star1 = root.findViewById(R.id.star_1);
        star2 = root.findViewById(R.id.star_2);
        star3 = root.findViewById(R.id.star_3);
        star4 = root.findViewById(R.id.star_4);
        star5 = root.findViewById(R.id.star_5);
        rateArea1 = root.findViewById(R.id.rate_star_1);
        rateArea2 = root.findViewById(R.id.rate_star_2);
        rateArea3 = root.findViewById(R.id.rate_star_3);
        rateArea4 = root.findViewById(R.id.rate_star_4);
        rateArea5 = root.findViewById(R.id.rate_star_5);

        star1Selected = root.findViewById(R.id.star_1_slt);
        star2Selected = root.findViewById(R.id.star_2_slt);
        star3Selected = root.findViewById(R.id.star_3_slt);
        star4Selected = root.findViewById(R.id.star_4_slt);
        star5Selected = root.findViewById(R.id.star_5_slt);

        // A zero-duration property animation puts each highlighted star at 30% scale and fully
        // transparent, the state onClick animates from.
        star1Selected.animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0.0f)
                .setDuration(0)
                .start();
        star2Selected
                .animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0.0f)
                .setDuration(0)
                .start();

        star3Selected
                .animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0.0f)
                .setDuration(0)
                .start();

        star4Selected
                .animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0.0f)
                .setDuration(0)
                .start();

        star5Selected
                .animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0.0f)
                .setDuration(0)
                .start();
        // All five areas share this view as click handler; onClick maps the id to a rating.
        rateArea1.setOnClickListener(this);
        rateArea2.setOnClickListener(this);
        rateArea3.setOnClickListener(this);
        rateArea4.setOnClickListener(this);
        rateArea5.setOnClickListener(this);

        rateArea1.setOnTouchListener(new ExpandedTouchListener());
        rateArea2.setOnTouchListener(new ExpandedTouchListener());
        rateArea3.setOnTouchListener(new ExpandedTouchListener());
        rateArea4.setOnTouchListener(new ExpandedTouchListener());
        rateArea5.setOnTouchListener(new ExpandedTouchListener());

        stars = new ArrayList<>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        // Order matters: onClick fetches the star for rating i + 1 with selectedStars.get(i).
        selectedStars = new ArrayList<>();
        selectedStars.add(star1Selected);
        selectedStars.add(star2Selected);
        selectedStars.add(star3Selected);
        selectedStars.add(star4Selected);
        selectedStars.add(star5Selected);

    }






    /**
     * With lastRating 0 and the third area tapped, indices 0, 1 and 2 animate with start delays 0,
     * 80 and 160 ms, each lasting 500 ms. The third ends at 660 ms, and the dialog task runs about
     * 200 ms after that. If the rating is not above lastRating the loop body never runs, so
     * animating stays false and no dialog content is built.
     */
    public void onClick(View view) {
        //一次性效果 防止在动画消失过程中多次点击
        if(animating)return;
        int id = view.getId();
        if(id == R.id.rate_star_1){
            selectedRating = 1;
        }else if(id == R.id.rate_star_2){
            selectedRating = 2;
        }else if(id == R.id.rate_star_3){
            selectedRating = 3;
        }else if(id == R.id.rate_star_4){
            selectedRating = 4;
        }else if(id == R.id.rate_star_5){
            selectedRating = 5;
        }else {
            // Any other id falls back to five stars; only the five rate areas register this
            // listener.
            selectedRating = 5;
        }
        // The rating is logged as a string parameter before any animation starts.
        MobclickAgent.onEvent(getContext(), "rate_click_star_para", String.valueOf(selectedRating));
        //只进行新星星亮起
        int delay = 80;
        int last = lastRating;
        for (int i = last ; i < selectedRating ; i++){
            final ImageView curImageView = selectedStars.get(i);
            final int index = i;
            // One listener per star, each capturing its own index, so only the final star's end
            // reaches the dialog step.
            Animator.AnimatorListener listener = new Animator.AnimatorListener(){

                public void onAnimationStart(Animator animation) {
                    // Set on every star's start, so the flag stays true across the whole staggered
                    // sequence.
                    animating = true;
                }

                public void onAnimationEnd(Animator animation)
                {
                    //最后一个星星亮 所有动画完成
                    if(index == selectedRating - 1){
                        //延迟显示评分后的对话框内容
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Taps stay blocked until this point, 200 ms after the last star
                                // finishes.
                                animating = false;
                                RateStarListener rateListener = RateStarView.this.listener;
                                if(rateListener != null) {
                                    // Five stars get the five-star title and button with
                                    // NeverClickListener and EntraClickListener. Lower ratings get
                                    // the feedback title and send-email button, with
                                    // FeedbackClickListener given 0 for the never view and 1 for
                                    // the button. Both branches then fade the view cast from
                                    // host.h to transparent over 200 ms, with a DialogShowListener
                                    // holding host and the new content.
                                    if (selectedRating == 5) {
                                        k_2 host = (k_2) rateListener;
                                        // Inflated with no parent; the content is handed to
                                        // DialogShowListener rather than attached here.
                                        View dialogView = LayoutInflater.from((Context) host.f)
                                                .inflate(R.layout.layout_dialog_after_rate_star, null);
                                        TextView titleView = dialogView.findViewById(R.id.title);
                                        TextView neverView = dialogView.findViewById(R.id.never);
                                        Button entraButton = dialogView.findViewById(R.id.entra);
                                        titleView.setText(R.string.rate_dialog_tilte_5_star);
                                        entraButton.setText(R.string.rate_dialog_5_star);
                                        neverView.setOnClickListener(new NeverClickListener(host));
                                        entraButton.setOnClickListener(new EntraClickListener(host));
                                        ((View) host.h).animate()
                                                .alpha(0.0f)
                                                .setDuration(200)
                                                .setListener(new DialogShowListener(host, dialogView))
                                                .start();
                                    } else {
                                        k_2 host = (k_2) rateListener;
                                        View dialogView = LayoutInflater.from((Context) host.f)
                                                .inflate(R.layout.layout_dialog_after_rate_star, null);
                                        TextView titleView = dialogView.findViewById(R.id.title);
                                        TextView neverView = dialogView.findViewById(R.id.never);
                                        Button entraButton = dialogView.findViewById(R.id.entra);
                                        titleView.setText(R.string.rate_dialog_tilte_feedback);
                                        entraButton.setText(R.string.rate_dialog_send_email);
                                        neverView.setOnClickListener(new FeedbackClickListener(host, 0));
                                        entraButton.setOnClickListener(new FeedbackClickListener(host, 1));
                                        ((View) host.h).animate()
                                                .alpha(0.0f)
                                                .setDuration(200)
                                                .setListener(new DialogShowListener(host, dialogView))
                                                .start();
                                    }
                                }
                            }
                        },200);

                    }

                }

                public void onAnimationCancel(Animator animation)
                {}

                public void onAnimationRepeat(Animator animation)
                {}
            };
            // Animates to full size and opacity; the start delay grows with i so the stars light
            // one after another.
            curImageView.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .alpha(1.0f)
                    .setStartDelay(i * delay)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }
    }

    /**
     * Empty marker type; the delayed task needs the concrete listener to be a k_2.
     */
    public interface RateStarListener{

    }

    /**
     * Passing null makes the delayed task skip building dialog content.
     */
    public void setOnRateStarListener(RateStarListener listener){
        this.listener = listener;
    }
}
