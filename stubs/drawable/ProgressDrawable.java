// Stand-in for the app's progress drawable: only the members the app calls.
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean active;

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.GRAY);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // Active: an open progress arc; inactive: the full track circle.
    @Override
    public void draw(Canvas canvas) {
        oval.set(getBounds());
        oval.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
        if (active) {
            canvas.drawArc(oval, -90f, 270f, false, paint);
        } else {
            canvas.drawOval(oval, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
