/* Stand-in for the CheckView library (not served here): a plain view that shows a green disc once checked. */
package cdflynn.android.library.checkview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#388E3C"));
    }

    public void check() {
        mChecked = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mChecked) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
        }
    }
}
