/*
 * Drives the launcher against the backend replacement: agree builds the splash screen, checks the
 * privacy dialog is up, accepts it and returns the intent the splash starts. Without a stored
 * token that intent goes to login; after logging in as each of three accounts it goes to the main
 * screen, which, opened on the mine tab, shows the fragment for that account's role.
 */
package com.dallara.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dallara.R;
import com.dallara.ServerTest;
import com.dallara.ui.home.FragmentMine;
import com.dallara.ui.home.FragmentMineExternalpromoters;
import com.dallara.ui.home.FragmentMineMange;
import com.dallara.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.privacy.PrivacyPolicyDialog;

/** The launcher: privacy consent, then login (no token) or the main tabs with the role's "mine" tab. */
public class StartTest extends ServerTest {

    private Intent agree() {
        SplahActivity splash = Robolectric.buildActivity(SplahActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        // Agreeing finishes the splash screen, so it does not stay under the next one.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeingWithoutLoginOpensLogin() {
        assertEquals(LoginActivity.class.getName(), agree().getComponent().getClassName());
    }

    @Test
    public void agreeingAfterLoginOpensTheMineTabOfTheRole() throws Exception {
        String[][] accounts = {{"13800000001", "Manager123"}, {"13800000003", "Promoter123"}, {"13800000004", "Sales123"}};
        Class<?>[] mine = {FragmentMineMange.class, FragmentMineExternalpromoters.class, FragmentMine.class};
        for (int i = 0; i < accounts.length; i++) {
            // login stores token and role where the app reads them, so the same splash flow now
            // takes the logged-in branch; each iteration overwrites the previous account's values.
            login(accounts[i][0], accounts[i][1]);
            Intent next = agree();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next.putExtra("jump_home_key", "jump_mine")).setup().get();
            Fragment shown = main.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
            assertEquals(mine[i], shown.getClass());
        }
    }
}
