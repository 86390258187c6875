/*
 * Lets the user choose a lock-screen wallpaper from an online grid, the current system wallpaper,
 * a bundled default or a gallery image. A background task fills the grid from a JSON list whose
 * address comes from preferences, while Glide loads the chosen image at full display size into a
 * target that stores selectedBitmap and fades in the preview. Confirming blurs that bitmap with
 * RenderScript, or with a software stack blur if that throws, deletes the old files and saves the
 * original and blurred images through BlurSaveTask. The processing flag stays set from confirm
 * until a delayed step three seconds later clears it, shows a toast and goes back.
 */
package com.dorreria.lockscreenios.p00;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorreria.lockscreenios.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p4.AppUtils;
import p4.BaseActivity;
import p4.BlurSaveTask;
import p4.GridSpacingDecoration;
import p4.WallpaperAdapter;
import p4.WallpaperItem;
import p4.WallpaperSelectionListener;

public class WallpaperActivity extends BaseActivity implements WallpaperSelectionListener, View.OnClickListener {

    /**
     * Runnable target for the delayed final hide scheduled by hidePreviewAnimated.
     */
    private static void hidePreviewDelayed(ConstraintLayout constraintLayout) {
        hidePreview(constraintLayout);
    }

    /**
     * Clears processing and the loading state even when the activity is already finishing. By the
     * time this runs the preview was set GONE at 269 ms, so onBackPressed falls through to the
     * normal back action.
     */
    private void finishWithToast() {
        endProcessing();
        try {
            if (!isFinishing() && !isDestroyed()) {
                Toast.makeText(this, "Successful", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        } catch (Exception e){}
    }
    public RecyclerView recyclerView;
    /**
     * Set only in onCreate when the storage permission was already granted.
     */
    public boolean storagePermitted;
    public ConstraintLayout previewLayout;
    public ImageView previewImage;
    /**
     * True from a confirm click until finishWithToast; while set, loadWallpaper does nothing.
     */
    public boolean processing = false;
    /**
     * Written by whichever image target finished last; a confirm click does nothing while it is
     * null.
     */
    public Bitmap selectedBitmap;
    public WallpaperAdapter adapter;
    /**
     * Whole-screen metrics from system resources, null until the end of onCreate; every Glide load
     * sizes its image to them.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Shared with the adapter, so rows appended by WallpaperListLoader appear once the adapter is
     * notified.
     */
    public ArrayList<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>();

    /**
     * The background goes back to opaque black.
     */
    public static void hidePreview(ConstraintLayout constraintLayout) {
        constraintLayout.setVisibility(View.GONE);
        constraintLayout.setBackgroundColor(Color.BLACK);
    }

    /**
     * Fades the preview in from transparent over 168 ms. Hide navigation replaces all current
     * system UI flags. Light status bar is then cleared so status bar icons draw light over the
     * image.
     */
    public static void showPreview(WallpaperActivity wallpaperActivity) {
        wallpaperActivity.previewLayout.setAlpha(0.0f);
        wallpaperActivity.previewLayout.setVisibility(View.VISIBLE);
        wallpaperActivity.previewLayout.animate().alpha(1.0f).setDuration(168).start();
        wallpaperActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        View decorView = wallpaperActivity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Turns off the loading state, then clears processing so loadWallpaper accepts requests again.
     */
    public void endProcessing() {
        setLoading(false);
        processing = false;
    }

    // Type 3 previews the current system wallpaper, any other type the bundled default
    public void loadWallpaper(int type) {
        // Both branches scale to the full display size, so displayMetrics, set at the end of
        // onCreate, must exist before this runs. An exception here turns loading off again.
        if (!processing) {
            if (type == 3) {
                try {
                    setLoading(true);
                    Glide.with(this).load(WallpaperManager.getInstance(this).getDrawable())
                            .apply(new RequestOptions().override(displayMetrics.widthPixels, displayMetrics.heightPixels)).into(new DefaultImageTarget());
                } catch (Exception e) {
                    setLoading(false);
                }
            } else {
                try {
                    setLoading(true);
                    Glide.with(this).load(R.drawable.default_wp1)
                            .apply(new RequestOptions().override(displayMetrics.widthPixels, displayMetrics.heightPixels)).into(new DefaultImageTarget());
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Returns true only when the preview was visible and a fade-out started, so a false result
     * hands the back action to the caller. The stable, fullscreen and hide-navigation layout flags
     * are set, and the light status bar asks for dark status bar icons. GONE is applied at 269 ms,
     * one past the 268 ms fade, so the layout is not removed mid-animation.
     */
    public boolean hidePreviewAnimated(ConstraintLayout constraintLayout) {
        try {
            if (constraintLayout == null || constraintLayout.getVisibility() != View.VISIBLE) {
                return false;
            }
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            constraintLayout.animate().alpha(0.0f).setDuration(268).start();
            constraintLayout.postDelayed(() -> hidePreviewDelayed(constraintLayout), 269);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Request code 5 returns an image picked from the gallery
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or a null intent is ignored. Unlike loadWallpaper, this does not check
        // processing.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5 && resultCode == RESULT_OK && intent != null) {
            Uri data = intent.getData();
            setLoading(true);
            Glide.with(this).load(data).apply(new RequestOptions().override(displayMetrics.widthPixels, displayMetrics.heightPixels)).into(new GalleryImageTarget());
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes a visible preview; only a press with no preview showing
        // leaves the activity.
        if (!hidePreviewAnimated(this.previewLayout)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Mirrors onBackPressed but calls the superclass back action directly.
        if (view.getId() == R.id.action_back) {
            if (!hidePreviewAnimated(this.previewLayout)) {
                super.onBackPressed();
            }
        } else if (view.getId() == R.id.confirm_button && this.selectedBitmap != null) {
            // Set before any work so a loadWallpaper call during the save is ignored.
            processing = true;
            setLoading(true);
            Bitmap bitmap = this.selectedBitmap;
            File originalFile = AppUtils.getOriginalFile(this);
            File blurredFile = AppUtils.getBlurredFile(this);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Example: width 1080 gives round(135.0) = 135, then 135 - 3 + 4 = 136; height 2340
            // gives round(292.5) = 293, then 293 - 1 + 4 = 296. Scaled back by 8 that is 1088 by
            // 2368, so the blurred image covers the whole full-size canvas and the excess is
            // clipped.
            int reducedWidth = Math.round(bitmap.getWidth() / 8.0f);
            int reducedHeight = Math.round(bitmap.getHeight() / 8.0f);
            // Rounded down to a multiple of 4, then 4 added
            int scaledWidth = reducedWidth - reducedWidth % 4 + 4;
            int scaledHeight = reducedHeight - reducedHeight % 4 + 4;
            Bitmap blurred;
            try {
                // Unfiltered scaling keeps the downscale cheap; the blur smooths the result
                // anyway.
                Bitmap scaled = Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false));
                RenderScript renderScript = RenderScript.create(getApplicationContext());
                // The input allocation is backed by the scaled bitmap, and the output has the same
                // type so it can be copied straight back into it.
                Allocation input = Allocation.createFromBitmap(renderScript, scaled, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED | Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(renderScript, input.getType());
                // U8_4 matches the four 8-bit channels of an ARGB_8888 bitmap, and the radius of
                // 23 is within the intrinsic's limit of 25.
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                blurScript.setRadius(23.0f);
                blurScript.setInput(input);
                blurScript.forEach(output);
                output.copyTo(scaled);
                // Destroying the context releases its allocations and script too.
                renderScript.destroy();
                // Drawing the small blurred bitmap under an 8x scale stretches it back to the
                // original size; a fixed color is then blended over it in OVERLAY mode, and save
                // and restore undo the scale.
                blurred = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(blurred);
                canvas.save();
                canvas.scale(8.0f, 8.0f);
                canvas.drawBitmap(scaled, 0.0f, 0.0f, paint);
                canvas.drawColor(855638016, PorterDuff.Mode.OVERLAY);
                canvas.restore();
            } catch (Throwable e) {
                // Software stack blur with radius 23 when RenderScript is not available
                blurred = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                int width = blurred.getWidth();
                int height = blurred.getHeight();
                // The horizontal pass writes each channel into its own array, and the vertical
                // pass reads those and writes into pixels.
                int pixelCount = width * height;
                int[] pixels = new int[pixelCount];
                blurred.getPixels(pixels, 0, width, 0, 0, width, height);
                int heightMax = height - 1;
                int[] reds = new int[pixelCount];
                int[] greens = new int[pixelCount];
                int[] blues = new int[pixelCount];
                int[] edgeOffsets = new int[Math.max(width, height)];
                // The weights 24 - |offset| over offsets -23 to 23 add up to 24 x 24 = 576, so a
                // weighted sum divided by 576 is the average. The size 256 x 576 = 147456 covers
                // the largest possible sum, 255 x 576 = 146880.
                int[] divisionTable = new int[147456];
                int widthMax = width - 1;
                for (int k = 0; k < 147456; k++) {
                    divisionTable[k] = k / 576;
                }
                // Ring buffer of 47 = 2 x 23 + 1 RGB entries holding the pixels currently inside
                // the kernel.
                int[][] stack = new int[47][3];
                int y = 0;
                int index = 0;
                int rowStart = 0;
                // Horizontal pass: one row at a time, index walks every pixel in row order.
                while (y < height) {
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    // Primes the kernel around x = 0; offsets outside the row clamp to its first
                    // or last pixel. The in sums hold the right half and the out sums the left
                    // half including the center.
                    for (int offset = -23; offset <= 23; offset++) {
                        int pixel = pixels[Math.min(widthMax, Math.max(offset, 0)) + index];
                        int[] entry = stack[offset + 23];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        int weight = 24 - Math.abs(offset);
                        redSum += entry[0] * weight;
                        greenSum += entry[1] * weight;
                        blueSum += entry[2] * weight;
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                    }
                    // The center of the first kernel sits at slot 23.
                    int stackPointer = 23;
                    for (int x = 0; x < width; x++) {
                        reds[index] = divisionTable[redSum];
                        greens[index] = divisionTable[greenSum];
                        blues[index] = divisionTable[blueSum];
                        // Subtracting the out sums lowers the weight of every left-side entry by
                        // one. The oldest entry, 23 slots behind the center, leaves the out sums
                        // and its slot is reused for the incoming pixel.
                        redSum -= redOutSum;
                        greenSum -= greenOutSum;
                        blueSum -= blueOutSum;
                        int[] entry = stack[(stackPointer - 23 + 47) % 47];
                        redOutSum -= entry[0];
                        greenOutSum -= entry[1];
                        blueOutSum -= entry[2];
                        if (y == 0) {
                            // Filled only on the first row, since the clamped column index x + 24
                            // is the same for every row.
                            edgeOffsets[x] = Math.min(x + 23 + 1, widthMax);
                        }
                        int pixel = pixels[rowStart + edgeOffsets[x]];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                        // Adding the in sums raises the weight of every right-side entry,
                        // including the new one, by one.
                        redSum += redInSum;
                        greenSum += greenInSum;
                        blueSum += blueInSum;
                        // The next slot becomes the center, so its values move from the in sums to
                        // the out sums.
                        stackPointer = (stackPointer + 1) % 47;
                        entry = stack[stackPointer % 47];
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                        redInSum -= entry[0];
                        greenInSum -= entry[1];
                        blueInSum -= entry[2];
                        index++;
                    }
                    rowStart += width;
                    y++;
                }
                // Vertical pass: the same sliding kernel runs down each column over the
                // horizontally blurred channels.
                for (int x = 0; x < width; x++) {
                    // Starts 23 rows above the column; Math.max clamps those taps to row 0, and
                    // rowOffset moves down one row per tap only while offset is below heightMax.
                    int rowOffset = (-23) * width;
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    for (int offset = -23; offset <= 23; offset++) {
                        int position = Math.max(0, rowOffset) + x;
                        int[] entry = stack[offset + 23];
                        entry[0] = reds[position];
                        entry[1] = greens[position];
                        entry[2] = blues[position];
                        int weight = 24 - Math.abs(offset);
                        redSum += reds[position] * weight;
                        greenSum += greens[position] * weight;
                        blueSum += blues[position] * weight;
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                        if (offset < heightMax) {
                            rowOffset += width;
                        }
                    }
                    int position = x;
                    int stackPointer = 23;
                    for (int row = 0; row < height; row++) {
                        // Keeps the original alpha bits and replaces red, green and blue with the
                        // averaged values.
                        pixels[position] = (pixels[position] & ~0xffffff) | (divisionTable[redSum] << 16) | (divisionTable[greenSum] << 8) | divisionTable[blueSum];
                        redSum -= redOutSum;
                        greenSum -= greenOutSum;
                        blueSum -= blueOutSum;
                        int[] entry = stack[(stackPointer - 23 + 47) % 47];
                        redOutSum -= entry[0];
                        greenOutSum -= entry[1];
                        blueOutSum -= entry[2];
                        if (x == 0) {
                            // Reuses edgeOffsets for rows: the row 24 below, capped at the last
                            // row, as an array offset, filled during the first column only.
                            edgeOffsets[row] = Math.min(row + 24, heightMax) * width;
                        }
                        int source = edgeOffsets[row] + x;
                        entry[0] = reds[source];
                        entry[1] = greens[source];
                        entry[2] = blues[source];
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                        redSum += redInSum;
                        greenSum += greenInSum;
                        blueSum += blueInSum;
                        stackPointer = (stackPointer + 1) % 47;
                        entry = stack[stackPointer];
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                        redInSum -= entry[0];
                        greenInSum -= entry[1];
                        blueInSum -= entry[2];
                        position += width;
                    }
                }
                // Writes the blurred pixels back into the reduced-size bitmap.
                blurred.setPixels(pixels, 0, width, 0, 0, width, height);
            }
            // Both previous files are removed whenever either exists, so an earlier pair never
            // survives beside the new one.
            if (originalFile.exists() || blurredFile.exists()) {
                originalFile.delete();
                blurredFile.delete();
            }
            // Both saves run on the shared executor while the UI continues; the unblurred original
            // is stored alongside the blurred copy.
            new BlurSaveTask(bitmap, originalFile).executeOnExecutor(AppUtils.executor);
            new BlurSaveTask(blurred, blurredFile).executeOnExecutor(AppUtils.executor);
            // Starts hiding the preview; if it was not showing, the back action runs at once.
            if (!hidePreviewAnimated(this.previewLayout)) {
                onBackPressed();
            }
            // The three-second delay is fixed and does not wait for either save task to finish.
            new Handler().postDelayed(() -> finishWithToast(), 3000);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        this.previewLayout = findViewById(R.id.wallpaper_preview);
        this.previewImage = findViewById(R.id.previewImage);
        this.recyclerView = findViewById(R.id.grid_wallpaper);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.action_back).setOnClickListener(this);

        // Three-column grid of wallpaper thumbnails.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is assigned below before onPostExecute can run, because that callback is
        // posted to the main thread and cannot run until onCreate returns.
        new WallpaperListLoader(null).execute();
        this.adapter = new WallpaperAdapter(this.wallpapers, this, this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.column_spacing)));

        // storagePermitted is set only when permission was already held; the request uses code 1.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            // Request code 1; nothing in this class reads the result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            this.storagePermitted = true;
        }
        this.displayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Glide target for the system wallpaper or the bundled default; it clears the loading state
     * before fading in the preview.
     */
    public class DefaultImageTarget extends SimpleTarget<Drawable> {
        public DefaultImageTarget() {
        }

        public void clearLoading(Drawable drawable) {
            WallpaperActivity.this.setLoading(false);
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
            clearLoading(drawable);
        }

        @Override
        public void onResourceReady(Drawable bitmapDrawable, Transition<? super Drawable> transition) {
            applyBitmap(bitmapDrawable, transition);
        }

        public void applyBitmap(Drawable bitmapDrawable, Transition<? super Drawable> transition) {
            // Expects Glide to deliver a BitmapDrawable; a null bitmap leaves the current
            // selection and preview unchanged.
            Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
            if (bitmap != null) {
                WallpaperActivity.this.selectedBitmap = bitmap;
                WallpaperActivity.this.previewImage.setImageBitmap(bitmap);
                WallpaperActivity.this.setLoading(false);
                showPreview(WallpaperActivity.this);
            }
        }
    }

    /**
     * Fetches the wallpaper list on a background thread and refreshes the grid on the main thread;
     * the constructor argument is not kept.
     */
    public class WallpaperListLoader extends AsyncTask<Object, Object, Object> {
        public WallpaperListLoader(DefaultImageTarget target) {
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The address comes from the wallpaper_url preference, with a built-in default
                // when it is unset.
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(AppUtils.preferences(WallpaperActivity.this)
                        .getString("wallpaper_url", "https://raw.githubusercontent.com/example-user/example-repo/main/data.txt")).openConnection();
                httpURLConnection.setRequestMethod("GET");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without separators, which is enough for JSON parsing.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
                bufferedReader.close();
                // Expects a top-level JSON array; any network or parse failure here leaves the
                // list as it was.
                JSONArray jsonArray = new JSONArray(stringBuilder.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // An element missing url or thumb throws JSONException and only that
                        // element is skipped.
                        String url = jsonObject.getString("url");
                        String thumb = jsonObject.getString("thumb");
                        WallpaperItem wallpaperItem = new WallpaperItem(url, thumb);
                        // Appends from the background thread to the list the adapter shares.
                        WallpaperActivity.this.wallpapers.add(wallpaperItem);
                    } catch (JSONException e) {
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // An empty result leaves the grid untouched.
            if (!WallpaperActivity.this.wallpapers.isEmpty()) {
                WallpaperActivity.this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Gallery result target. It matches DefaultImageTarget except that loading clears after the
     * preview shows, and also when the load fails.
     */
    public class GalleryImageTarget extends SimpleTarget<Drawable> {
        public GalleryImageTarget() {
        }

        public void clearLoading(Drawable drawable) {
            WallpaperActivity.this.setLoading(false);
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
            clearLoading(drawable);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            clearLoading(errorDrawable);
        }

        @Override
        public void onResourceReady(Drawable bitmapDrawable, Transition<? super Drawable> transition) {
            applyBitmap(bitmapDrawable, transition);
        }

        public void applyBitmap(Drawable bitmapDrawable, Transition<? super Drawable> transition) {
            Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
            if (bitmap != null) {
                WallpaperActivity.this.selectedBitmap = bitmap;
                WallpaperActivity.this.previewImage.setImageBitmap(bitmap);
                showPreview(WallpaperActivity.this);
                // Loading is cleared only after the preview starts fading in.
                WallpaperActivity.this.setLoading(false);
            }
        }
    }
}
