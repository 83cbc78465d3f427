/*
 * A linear layout that forwards its raw touch actions and its clicks to one optional listener.
 * Down, up and cancel each call the matching listener method, and up then runs performClick, which
 * calls onClick before the base click handling. After releaseResources these touches are still
 * consumed but reported to no one.
 */
package com.meldano.kidsnumbergames.customviews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchableView extends LinearLayout {

    private ViewEventsListener listener;

    public TouchableView(Context context) {
        super(context);
    }

    public TouchableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCustomEventsListener(ViewEventsListener listener){
        this.listener = listener;
    }

    public void releaseResources(){
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down returns true, so the rest of the gesture, including up and cancel, is delivered
        // here; moves fall through to default and are not consumed.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(listener != null){
                    listener.onTouchDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if(listener != null){
                    listener.onTouchUp();
                }
                // On lift, onTouchUp runs first, then onClick.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if(listener != null){
                    listener.onCancel();
                }
                return true;
            default:
                return false;
        }

    }

    @Override
    public boolean performClick() {
        // Also runs for clicks that do not come from touch, such as accessibility actions, so
        // onClick fires for those too.
        if(listener != null){
            listener.onClick();
        }
        return super.performClick();
    }

    public interface ViewEventsListener{
        void onClick();
        void onTouchDown();
        void onTouchUp();
        void onCancel();
    }
}
