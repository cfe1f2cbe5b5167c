/*
 * Logs in, opens the profile and changes the avatar twice, checking each change against the server
 * and the bytes it serves. pick answers the first activity the profile starts for a result with
 * the file, then runs UCropActivity on the crop intent that follows and returns its result to the
 * profile. Each pick returns the avatar path relative to the server base. That path becomes the
 * next pick's "before", so the second call proves the avatar changed again. png writes a
 * one-colour 40×40 image into the activity's cache directory.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.server.StandInServer;
import info.quanovan.funemo.util.cache.UserCache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Avatar change: an image picked on the profile is uploaded with a token from the server and becomes the user's avatar there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    @Test
    public void pickedImagesBecomeTheAvatar() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        Activity main = StartLauncher.run(2, 15000).get(1);
        UserSteps.login(main, "demo@funemo.test", "demo1234");
        Activity profile = UserSteps.open(main, R.id.rl_header);
        AppDriver.waitForText(profile, "小林", 5000);

        // The first pick expects the avatar to move away from /image/avatar/1.png, the user's
        // avatar before any upload in this test.
        String first = pick(profile, png(profile, "red.png", Color.RED), "/image/avatar/1.png");
        pick(profile, png(profile, "blue.png", Color.BLUE), first);
    }

    /** Picks the image on the profile; returns the avatar address it became on the server, after checking the image served there. */
    private static String pick(Activity profile, File image, String before) throws Exception {
        profile.findViewById(R.id.fl_avatar).performClick();
        ShadowActivity shadow = shadowOf(profile);
        // The first intent started for a result is answered with RESULT_OK and the file's Uri, as
        // a choice made on that screen would be.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        // After that result the profile starts a second activity for a result, whose intent is
        // replayed into a real UCropActivity built by Robolectric.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The cropper's own result code and intent go back to the profile, as Android would
        // deliver them when it finishes.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload completes asynchronously, so the test polls until the cached avatar no longer
        // ends with the previous path.
        assertTrue(AppDriver.waitFor(() -> !UserCache.getUser().getAvatar().endsWith(before), 10000));
        String avatar = UserCache.getUser().getAvatar();
        String server = UserSteps.api("account/vip", null);
        // The server's account/vip answer must contain "avatar":"<address>" with exactly the
        // address cached on the device.
        assertTrue(server, server.contains("\"avatar\":\"" + avatar + "\""));
        assertNotEquals(StandInServer.base() + before, avatar);
        // Comparing the served bytes with the written file shows the image went through crop and
        // upload unchanged.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
        // Stripping the base turns <base>/x.png into /x.png, the form the next call's endsWith and
        // base + before checks expect.
        return avatar.substring(StandInServer.base().length());
    }

    private static File png(Activity activity, String name, int color) throws Exception {
        // Filling with one colour makes red.png and blue.png differ, so the second pick's byte
        // check cannot pass on the first image's data.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
