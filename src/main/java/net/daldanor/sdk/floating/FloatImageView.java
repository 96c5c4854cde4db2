/*
 * Draws a bitmap clipped either to a centered circle or to the whole view, chosen by a flag in
 * OrcaCore's page response. The constructor keeps the drawable's bitmap and a SRC_IN xfermode.
 * onDraw paints the mask into an offscreen layer, then draws the scaled bitmap with SRC_IN so only
 * pixels covered by the mask remain.
 */
package net.daldanor.sdk.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.daldanor.sdk.OrcaCore;
import net.daldanor.sdk.util.DebugTools;

public class FloatImageView extends ImageView {
    
    private final String TAG = "[ORCA] " + this.getClass().getSimpleName();
    
    private Paint paint;
    private Bitmap bitmap;
    private PorterDuffXfermode porterDuffXfermode;

    public FloatImageView(Context context, Drawable drawable) {
        super(context);
        DebugTools.d(TAG, "constructor FloatImageView(Context context)");
        paint = new Paint();
        // The cast throws ClassCastException for any drawable that is not a BitmapDrawable.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DebugTools.d(TAG, "onDraw");
        // The offscreen layer makes SRC_IN combine with the mask alone rather than with what is
        // already on the canvas; restoreToCount composites it back.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // Half the shorter side, for example a 200x120 view gives radius 60 centered at (100, 60).
        final float radius = getWidth() < getHeight() ? getWidth() / 2.0f : getHeight() / 2.0f;
        final float cx = getWidth() / 2.0f;
        final float cy = getHeight() / 2.0f;
        paint.setAntiAlias(true);
        // the mask shape is drawn without the xfermode left over from a previous draw
        paint.setXfermode(null);
        // Only fitype 1 gives a circle; any other value fills the layer, so the bitmap shows
        // uncropped.
        if (OrcaCore.getInstance().getPageResponse().getResult().getFitype() == 1){
            canvas.drawCircle(cx, cy, radius, paint);
        } else {
            canvas.drawPaint(paint);
        }
        paint.setXfermode(porterDuffXfermode);

        // Rescaled to the view size on every draw, with aspect ratio not preserved.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), false), 0, 0, paint);
        canvas.restoreToCount(saveCount);
    }
}
