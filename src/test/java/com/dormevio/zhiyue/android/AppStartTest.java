/*
 * Checks under Robolectric that the manifest's application class starts as the static
 * ZhiyueApplication instance and has a model. It also checks that the launcher intent names
 * FixNavActivity, and that this activity, taken through setup(), inflates a layout containing
 * fix_nav_body.
 */
package com.dormevio.zhiyue.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestBringsUpTheApplicationAndTheLauncher() {
        ZhiyueApplication application = (ZhiyueApplication) RuntimeEnvironment.getApplication();
        assertSame(application, ZhiyueApplication.getApplication());
        assertNotNull(application.getZhiyueModel());

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(FixNavActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the layout is inflated before findViewById.
        Activity activity = Robolectric.buildActivity(FixNavActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.fix_nav_body));
    }
}
