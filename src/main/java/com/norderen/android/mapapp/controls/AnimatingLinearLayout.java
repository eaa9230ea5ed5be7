package com.norderen.android.mapapp.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norderen.android.mapapp.R;

/**
 * LinearLayout that slides in with R.anim.in_animation when shown and out with
 * R.anim.out_animation when hidden.
 */
public class AnimatingLinearLayout extends LinearLayout {

    public AnimatingLinearLayout(Context context) {
        super(context);
    }

    public AnimatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (isVisible()) {
            return;
        }
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_animation));
    }

    /**
     * The layout becomes GONE at once, so isVisible is false from here on; the out animation
     * still plays because a running view animation is drawn until it ends.
     */
    public void hide() {
        if (!isVisible()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_animation);
        startAnimation(animation);
        setVisibility(GONE);
    }
}
