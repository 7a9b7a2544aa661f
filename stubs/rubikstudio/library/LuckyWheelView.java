/*
 * Stand-in for the LuckyWheel library (not served here): a plain wheel of coloured, labelled
 * slices that turns to a target slice and then tells its listener which slice it stopped on.
 */
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);

        void onLuckyWheelRotationStart();
    }

    private static final long SPIN_MILLIS = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LuckyItem> mItems = new ArrayList<>();
    private LuckyRoundItemSelectedListener mListener;
    private int mTextColor;
    private int mTargetIndex;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        mItems = items;
        invalidate();
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        mListener = listener;
    }

    public void setLuckyWheelTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setPredeterminedNumber(int index) {
        mTargetIndex = index;
    }

    /** Turns several times and stops with the target slice's middle under the pointer at the top. */
    public void startLuckyWheelWithTargetIndex(int index) {
        mTargetIndex = index;
        float sweep = 360f / mItems.size();
        float stop = 360f * 5 - (mTargetIndex + 0.5f) * sweep;
        ObjectAnimator spin = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, stop);
        spin.setDuration(SPIN_MILLIS);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onLuckyWheelRotationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.LuckyRoundItemSelected(mTargetIndex);
                }
            }
        });
        spin.start();
    }

    /** Slice i starts at the top and runs clockwise. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / mItems.size();
        mPaint.setTextSize(radius / 6);
        for (int i = 0; i < mItems.size(); i++) {
            mPaint.setColor(mItems.get(i).color);
            canvas.drawArc(bounds, -90 + i * sweep, sweep, true, mPaint);
            double middle = Math.toRadians(-90 + (i + 0.5) * sweep);
            mPaint.setColor(mTextColor);
            // The stub draws each slice as a filled arc with only its secondaryText label, unlike
            // the LuckyWheel library, which also draws each item's top text and icon.
            canvas.drawText(mItems.get(i).secondaryText, cx + (float) (Math.cos(middle) * radius * 0.65),
                    cy + (float) (Math.sin(middle) * radius * 0.65), mPaint);
        }
    }
}
