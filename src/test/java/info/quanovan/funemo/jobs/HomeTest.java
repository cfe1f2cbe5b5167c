package info.quanovan.funemo.jobs;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @After
    public void restoreData() throws Exception {
        StandInServer.reload(StandInServer.defaultDataFile());
    }

    /** A title changed in a copy of the server's data file shows on the home tab; the old title is gone. */
    @Test
    public void homeShowsTheTitlesOfTheServersDataFile() throws Exception {
        Path copy = Files.createTempFile("funemo-home", ".json");
        String data = new String(Files.readAllBytes(StandInServer.defaultDataFile()), StandardCharsets.UTF_8);
        Files.write(copy, data.replace("\"title\": \"机甲黎明\"", "\"title\": \"机甲黎明·重启\"").getBytes(StandardCharsets.UTF_8));
        StandInServer.start(copy);
        Activity main = StartLauncher.run(2, 15000).get(1);
        AppDriver.waitForText(main, "机甲黎明·重启", 15000);
        AppDriver.waitForText(main, "最近更新", 1000);
        AppDriver.waitForText(main, "星之旅人 第二季开播", 1000);
        assertNull(AppDriver.findText(main.getWindow().getDecorView(), "机甲黎明"));
        StartLauncher.report(11, main);
    }
}
