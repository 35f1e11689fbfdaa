// The README's start command: launches MainActivity under Robolectric, the app's host here, with the stand-in
// server, runs it until its start is done and writes a PNG of the screen to target/start-screen.png.
// Run it alone: mvn -q test -Dtest=StartApp (the normal test run leaves it out).
package com.dalvora.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.dalvora.compatibility.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** Runs the main looper until the condition holds, for at most timeoutMillis. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public static boolean noDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Writes a PNG of the activity's window. */
    public static File screenshot(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", name).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().install();
        // the host's parts: a voice for the device's language (the engine then starts), the process named
        // after the package, and WorkManager as androidx.startup sets it up
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = "com.dalvora.compatibility";
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dalvora.compatibility.androidx-startup");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(app.core.SpeechManager.instance.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        runUntil(() -> app.core.NetworkService.instance.dataLoaded && noDialogShowing(), 15000);
        System.out.println("Start screen: " + screenshot(activity, "start-screen.png"));
        server.stop();
    }
}
