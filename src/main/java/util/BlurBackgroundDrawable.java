package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Card background showing the part of the blurred wallpaper that lies behind the card, with
 * rounded corners. The blur is spread over the whole screen as the wallpaper is (center crop), and
 * the owner keeps offsetY at the card's y on screen so the two line up.
 */
public class BlurBackgroundDrawable extends Drawable {
    public int offsetY;
    private final int round;
    private final Bitmap blur;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public BlurBackgroundDrawable(int round, Bitmap blur) {
        this.round = round;
        this.blur = blur;
        paint.setShader(new BitmapShader(blur, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        float scale = Math.max((float) screen.widthPixels / blur.getWidth(), (float) screen.heightPixels / blur.getHeight());
        // The card is centred across the screen, so its left edge is half the spare width in.
        matrix.setScale(scale, scale);
        matrix.postTranslate((screen.widthPixels - blur.getWidth() * scale) / 2 - (screen.widthPixels - getBounds().width()) / 2f,
                (screen.heightPixels - blur.getHeight() * scale) / 2 - offsetY);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRoundRect(new RectF(getBounds()), round, round, paint);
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
