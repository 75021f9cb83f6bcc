package com.caltedex.yqdi;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start (not a test; asserts nothing): Robolectric creates the Application from the
 * manifest, this starts the launcher activity as Android would, follows the activities the app
 * starts, and stops when the app waits for the user. It prints the screen's texts and writes
 * target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("stand-in API server on port " + Host.server.port());
        host.launch(LoadingActivity.class);
        host.settle(() -> Host.dialog() != null, 10000);
        Activity top = host.top();
        System.out.println("on screen: " + top.getClass().getSimpleName());
        for (String t : host.screenTexts()) System.out.println("  " + t);
        File png = new File("target/screens/" + top.getClass().getSimpleName() + ".png");
        host.png(png);
        System.out.println("screen written to " + png);
    }
}
