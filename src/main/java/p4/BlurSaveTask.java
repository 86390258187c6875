package p4;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap to the file as PNG in the background.
 */
public class BlurSaveTask extends AsyncTask<Void, Void, Void> {
    private final Bitmap bitmap;
    private final File file;

    public BlurSaveTask(Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
