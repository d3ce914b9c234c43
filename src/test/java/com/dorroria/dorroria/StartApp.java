package com.dorroria.dorroria;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the app as Android does (MainApplication, then the manifest's launcher
 * activity) with the stand-in server running, writes target/start-screen.png and prints the texts
 * on screen. Its name keeps it out of the test run: run it with mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase
{
    @Test
    public void start() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent. Without a launcher activity it is null and the test
        // fails here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loaded by name, so the test follows whichever activity the manifest makes the launcher.
        Activity activity = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);

        View decor = activity.getWindow().getDecorView();
        // Uses the size the decor view got from setup(). A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory, which for Maven is the module root where target
        // lives.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png"))
        {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String texts = texts(decor);
        System.out.println("== start screen (target/start-screen.png) ==\n" + texts);
        // The shown texts are the failure message, so a failed run still shows what was on screen.
        assertTrue(texts, texts.contains(activity.getString(R.string.app_name)));
    }
}
