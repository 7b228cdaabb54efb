/*
 * Plays an onboarding cartoon and then hands off to the main screen or closes. The logo and
 * caption animate first, then four step images fade in one after another; each one is started by a
 * handler post queued when the previous fade ends, and the last step brings in a blinking finger
 * hint. With no frame lag the timings run: logo at 1000ms, step one at 1700 (ends 2000), step two
 * at 2800, step three at 4100, step four at 5200, finger at 6300, blink at 7400. A swipe or a tap
 * on the finger plays the exit animation, then either opens MainActivity or finishes. All pending
 * steps share one Handler, which onDestroy clears.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;

import stack.ActivityStack;

public class UserGuideCartoonActivity extends Activity{
    /**
     * Fade-in time in milliseconds for each of the four step images.
     */
    private static int fadeDuration = 300;
    /**
     * Gap between one step's fade ending and the next step starting; the gap from step two to
     * three is 1000ms instead.
     */
    private static int stepDelay = 800;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the touch view, the origin for swipe
     * distance.
     */
    private float touchStartX,touchStartY;
    /**
     * Defaults to true and is replaced in onCreate by the "comeFromSplash" extra; it decides both
     * the exit route and what Back does.
     */
    private boolean fromSplash = true;
    /**
     * Created on the thread that builds the activity, so every posted step runs there; onDestroy
     * drops all of its pending posts.
     */
    private Handler handler = new Handler();

    private void startHintBlink(){
        final View blinkView = findViewById(R.id.userguide_animatehintview);
        // Fades fully out and back every 1.6s for as long as the view lives; the shadow below only
        // dims to half, so it never vanishes.
        Animation blink = new AlphaAnimation(1.0F,0.0F);
        blink.setDuration(800);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        blinkView.startAnimation(blink);

        final View blinkView2 = findViewById(R.id.userguide_animatehintview_shadow);
        Animation blink2 = new AlphaAnimation(1.0f,0.5f);
        blink2.setDuration(800);
        blink2.setRepeatMode(Animation.REVERSE);
        blink2.setRepeatCount(Animation.INFINITE);
        blinkView2.startAnimation(blink2);

        View guideview = findViewById(R.id.userguide_finger);
        guideview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any finger event other than the initial press, such as release, move or cancel,
                // starts the exit.
                if (event.getAction()!=MotionEvent.ACTION_DOWN){
                    dismissGuide();
                }
                // Consuming ACTION_DOWN is what makes the later events reach this listener.
                return true;
            }
        });
        View touchView = findViewById(R.id.userguide_touchview);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                }else if (event.getAction() == MotionEvent.ACTION_MOVE){
                    // Distance is measured from the press point, so a finger pressed at x=300 and
                    // dragged to x=240 gives dx=60, which passes the threshold.
                    float dx = touchStartX - event.getRawX();
                    float dy = touchStartY - event.getRawY();
                    // a swipe of more than 50px in any direction dismisses the guide
                    if (Math.abs(dx) > 50 || Math.abs(dy) > 50){
                        // Blinking is stopped before the exit so it does not keep running under
                        // the fade-out.
                        blinkView.clearAnimation();
                        blinkView2.clearAnimation();
                        dismissGuide();
                    }
                }
                // Returning true on ACTION_DOWN is needed to keep receiving ACTION_MOVE for this
                // gesture.
                return true;
            }
        });
    }

    private void showTouchHint(){
        final View guideview = findViewById(R.id.userguide_finger);
        AnimationSet fingerAnim = new AnimationSet(true);
        Animation a = new AlphaAnimation(0,1);
        a.setDuration(800);
        fingerAnim.addAnimation(a);
        // Without fill-after the finger would jump back to invisible once the fade-in ends.
        fingerAnim.setFillAfter(true);
        fingerAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Blinking and the touch listeners start only after the fade-in plus a 300ms
                // pause, so the guide cannot be dismissed before then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startHintBlink();
                    }
                },300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        guideview.setVisibility(View.VISIBLE);
        guideview.startAnimation(fingerAnim);
    }

    private void dismissGuide(){
        View guideview = findViewById(R.id.userguide_finger);
        AnimationSet fingerAnim = new AnimationSet(true);
        // This one fade-out instance is added to both the finger set and the hint container set,
        // so both fade over the same 700ms.
        Animation fadeOut = new AlphaAnimation(1,0);
        fadeOut.setDuration(700);
        fingerAnim.addAnimation(fadeOut);
        fingerAnim.setFillAfter(true);
        guideview.startAnimation(fingerAnim);

        View animHintView = findViewById(R.id.userguide_hintcontainer);
        AnimationSet animatesets = new AnimationSet(true);
        animatesets.addAnimation(fadeOut);
        // Slides the hint container up by 1.37 of its own height while it fades.
        Animation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1.37f);
        t.setDuration(700);
        animatesets.addAnimation(t);
        animatesets.setFillAfter(true);
        animatesets.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next screen is chosen only when the container's exit animation ends, so the
                // slide-out always finishes first.
                if(fromSplash){
                    goToMainActivity();
                } else{
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animHintView.startAnimation(animatesets);
    }

    private void animateLogo(){
        ImageView logo = findViewById(R.id.userguide_logo);
        AnimationSet animatesets = new AnimationSet(true);
        // Shrinks the logo to 30% around its own centre over 600ms.
        Animation s = new ScaleAnimation(1.0f,0.3f,1.0f,0.3f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        s.setDuration(600);
        animatesets.addAnimation(s);
        // Moves the logo right by one of its own widths and up by 1.37 of its own heights over
        // 500ms, in the same set as the shrink.
        Animation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1.37f);
        t.setDuration(500);
        animatesets.addAnimation(t);
        // Fill-after holds the logo at its shrunken, moved position; its layout position is
        // unchanged.
        animatesets.setFillAfter(true);
        logo.startAnimation(animatesets);

        ImageView logocaption = findViewById(R.id.userguide_logocaption);
        AnimationSet animatesets2 = new AnimationSet(true);
        // The caption fades out over 800ms while the logo moves.
        Animation a = new AlphaAnimation(1,0);
        a.setDuration(800);
        animatesets2.addAnimation(a);
        animatesets2.setFillAfter(true);
        logocaption.startAnimation(animatesets2);
    }

    private void showStepOne(){
        ImageView stepOneView = findViewById(R.id.userguide_optionabout);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) stepOneView.getLayoutParams();
        ImageView logo = findViewById(R.id.userguide_logo);
        // Measuring with a zero spec (unspecified) gives the logo's natural width even before
        // layout; a 200px logo sets a 100px right margin.
        logo.measure(0,0);
        param.rightMargin = logo.getMeasuredWidth()/2;
        // Requires the step-one view to sit in a RelativeLayout, since its params are cast to that
        // type.
        stepOneView.setLayoutParams(param);

        AnimationSet as = new AnimationSet(true);
        Animation a = new AlphaAnimation(0,1);
        a.setDuration(fadeDuration);
        as.addAnimation(a);
        as.setFillAfter(true);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showStepTwo();
                    }
                },stepDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible just before the fade-in starts, so it does not flash at full opacity first.
        stepOneView.setVisibility(View.VISIBLE);
        stepOneView.startAnimation(as);
    }

    private void showStepTwo(){
        ImageView stepTwoView = findViewById(R.id.userguide_setting);
        AnimationSet as = new AnimationSet(true);
        Animation a = new AlphaAnimation(0,1);
        a.setDuration(fadeDuration);
        as.addAnimation(a);
        as.setFillAfter(true);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted 1000ms after step two ends, not stepDelay.
                        showStepThree();
                    }
                },1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stepTwoView.setVisibility(View.VISIBLE);
        stepTwoView.startAnimation(as);
    }

    private void showStepThree(){
        ImageView stepThreeView = findViewById(R.id.userguide_speak);
        AnimationSet as = new AnimationSet(true);
        Animation a = new AlphaAnimation(0,1);
        a.setDuration(fadeDuration);
        as.addAnimation(a);
        as.setFillAfter(true);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showStepFour();
                    }
                },stepDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stepThreeView.setVisibility(View.VISIBLE);
        stepThreeView.startAnimation(as);
    }

    private void showStepFour(){
        ImageView stepFourView = findViewById(R.id.userguide_speakermode);
        AnimationSet as = new AnimationSet(true);
        Animation a = new AlphaAnimation(0,1);
        a.setDuration(fadeDuration);
        as.addAnimation(a);
        as.setFillAfter(true);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the last step the guide waits stepDelay, then brings in the finger
                        // hint.
                        showTouchHint();
                    }
                },stepDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stepFourView.setVisibility(View.VISIBLE);
        stepFourView.startAnimation(as);
    }

    private void scheduleIntroAnimations(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Logo animation starts 1000ms after the screen opens.
                animateLogo();
            }
        },1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Step one is queued 700ms after the logo starts, which is after its 600ms shrink
                // and 500ms slide have ended.
                showStepOne();
            }
        },1700);
    }

    private void goToMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        Bundle b = new Bundle();
        // Tells MainActivity it was opened from this guide.
        b.putBoolean("comeFromUserGuide",true);
        intent.putExtras(b);
        startActivity(intent);
        finish();
        // Called right after startActivity and finish so the custom enter and exit animations
        // replace the default transition.
        overridePendingTransition(R.anim.push_to_stay,R.anim.push_to_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qactivity_userguide_cartoon);
        Bundle b = getIntent().getExtras();
        // With no such extra the screen behaves as if opened from the splash.
        fromSplash = b.getBoolean("comeFromSplash",true);
        this.scheduleIntroAnimations();
        ActivityStack.getInstance().addActivity(ActivityStack.USER_GUIDE_CARTOON_ACTIVITY,this);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every queued step and blink start, so no animation touches views of
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().removeActivity(ActivityStack.USER_GUIDE_CARTOON_ACTIVITY);
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When opened from elsewhere Back only closes this screen; from the splash it closes
            // every activity ActivityStack holds.
            if (!fromSplash) {
                finish();
            } else {
                ActivityStack.getInstance().finishAll();
            }
            // Returning true consumes Back so the default finish does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
