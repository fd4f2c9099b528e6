/*
 * Configures the header of a KoTH screen. updateHeader sets the countdown end: the end of the
 * running hottime when inHottime is set, otherwise the event end. In hottime it also swaps the
 * normal title for the hottime title, background and a looping fire animation. It attaches a
 * listener that sends a war_updated local broadcast when the timer reaches zero. onStart and
 * onStop start and stop the timer stored by updateHeader, so updateHeader must run first for the
 * timer to tick; until then both hooks do nothing.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.kingofthehill.data.Hottime;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.CommonUtils;
import unnamed.GameServices;
import unnamed.KothEventState;
import unnamed.ResourceIds;

/**
 * Base fragment for setting up the header in KoTH event screens. When the header timer runs out,
 * a war update is broadcast.
 */
public abstract class KingOfTheHillBaseHeaderFragment extends Fragment {

    /**
     * Suffixes of the drawable resources used as fire frames, in play order; the array length also
     * sets each frame's duration.
     */
    public static final int[] FIRE_FRAME_IDS = { 2, 3, 4, 5, 6 };
    public FormattingTimerTextView timerView;
    public AnimationDrawable fireAnimation;

    /**
     * Expects the view to contain the timer, title, background and fire views; the timer reference
     * is kept for the lifecycle hooks below.
     */
    public void updateHeader(View view, boolean inHottime) {
        timerView = (FormattingTimerTextView) view.findViewById(ResourceIds.getId("timer"));

        long allDoneTime;
        KothEventState state = KothEventState.getInstance();
        if (inHottime) {
            // The timer counts down to the end of the hottime that is currently running
            Hottime currentHottime = null;
            // Takes the first hottime whose start/end window the message center reports as
            // containing the current moment.
            for (Hottime hottime : state.hottimes) {
                if (GameServices.messageCenter.isWithin(hottime.startDate, hottime.endDate)) {
                    currentHottime = hottime;
                    break;
                }
            }
            allDoneTime = currentHottime.endDate.getTime();
        } else {
            allDoneTime = state.getEventEndTime();
        }
        timerView.setFixedFieldsNum(3);
        timerView.setEndTime(allDoneTime);
        // The listener holds the fragment only weakly, so a running timer does not keep a
        // discarded fragment alive.
        timerView.setOnTimeUpListener(new WarUpdatedTimeUpListener(this));

        if (inHottime) {
            view.findViewById(ResourceIds.getId("normal_title")).setVisibility(View.GONE);
            View hottimeTitle = view.findViewById(ResourceIds.getId("hottime_title"));
            View hottimeBackground = view.findViewById(ResourceIds.getId("hottime_bg"));
            hottimeTitle.setVisibility(View.VISIBLE);
            hottimeBackground.setVisibility(View.VISIBLE);
            ImageView fire = (ImageView) view.findViewById(ResourceIds.getId("fire"));

            fire.setVisibility(View.VISIBLE);
            // Later calls reuse the cached animation, which is rebuilt only when it is missing or
            // has no frames.
            if (null == fireAnimation || fireAnimation.getNumberOfFrames() <= 0) {
                fireAnimation = new AnimationDrawable();
                fireAnimation.setOneShot(false);
                // One cycle lasts 400 ms split evenly across the frames: with five frame ids, each
                // frame shows for 400 / 5 = 80 ms (integer division).
                int duration = 400 / FIRE_FRAME_IDS.length;
                Resources r = fire.getContext().getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 decodes each frame at two bytes per pixel with no alpha, half the memory
                // of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                for (int id : FIRE_FRAME_IDS) {
                    BitmapDrawable frame = new BitmapDrawable(BitmapFactory.decodeResource(r,
                                    ResourceIds.getDrawable(CommonUtils.concatInt("fire_wide", id)), options));
                    fireAnimation.addFrame(frame, duration);
                }
            }

            fire.setBackgroundDrawable(fireAnimation);
            fire.setVisibility(View.VISIBLE);
            // Stopping before starting restarts the loop from its first frame even when it was
            // already running.
            fireAnimation.stop();
            fireAnimation.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != timerView) {
            timerView.startTimer(1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != timerView) {
            timerView.stopTimer();
        }
    }

    /**
     * As a static class it holds no implicit reference to the fragment; the weak reference is its
     * only link to it.
     */
    private static class WarUpdatedTimeUpListener implements TimerTextView.OnTimeUpListener {

        public WeakReference<KingOfTheHillBaseHeaderFragment> fragmentRef;

        public WarUpdatedTimeUpListener(KingOfTheHillBaseHeaderFragment fragment) {
            fragmentRef = new WeakReference<KingOfTheHillBaseHeaderFragment>(fragment);
        }

        @Override
        public void onTimeUp() {
            KingOfTheHillBaseHeaderFragment fragment = fragmentRef.get();
            // The broadcast is sent only while the fragment is still reachable and an application
            // context exists.
            if (null != fragment) {
                Context context = RPGPlusApplication.context;
                if (null != context) {
                    Intent intent = new Intent("jp.talveren.kingofthehill.war_updated");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }
    }
}
