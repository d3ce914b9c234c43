package com.dorroria.dorroria.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopClaimDetailFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizViewerFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.parent.ParentAreaTest;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The customer-service account looks at a chosen user through the hub's admin menu. */
public class AdminScreensTest extends ParentAreaTest
{
    /** Logs in as the customer-service account that the stand-in makes at its start, and returns the hub. */
    static MainActivity loginAsAdmin()
    {
        com.fasterxml.jackson.databind.JsonNode cs = server.record("customer_service");
        return loginToMain(cs.get("name").asText(), cs.get("password").asText());
    }

    static Menu menu(MainActivity main)
    {
        // A fresh RoboMenu on each call lets the hub fill it without a real action bar, and
        // entries from an earlier call never add up.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Picks the admin menu entry, types the user id into its dialog and confirms. */
    static View open(MainActivity main, int item, long userId, Class<? extends android.support.v4.app.Fragment> screen)
    {
        // Kept so that the dialog opened by this menu pick can be told apart from any dialog shown
        // before it.
        Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(main).findItem(item));
        AlertDialog ask = (AlertDialog) dialogAfter(before);
        // The user id goes in as plain decimal text.
        find(ask.getWindow().getDecorView(), EditText.class).setText(String.valueOf(userId));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the requested screen is on top of the hub and its view has been built.
        return top(main, screen).getView();
    }

    @Test
    public void adminMenuIsOnlyForTheCustomerServiceAccount() throws Exception
    {
        server.addAccount("adminnot", "secret", "P4");
        // An ordinary account is expected to get an empty options menu, 0 entries.
        assertEquals(0, menu(loginToMain("adminnot", "secret")).size());
    }

    @Test
    public void profileShowsTheChosenUser() throws Exception
    {
        long learner = server.addAccount("adminlearner", "pw", "P5");
        server.account("adminlearner").put("email", "al@example.com").put("school", "Hill School").put("goldScore", 120).put("silverScore", 30);
        MainActivity main = loginAsAdmin();
        // The customer-service account sees five entries; this class uses the ids for quiz test,
        // profile, activity, wallet and gift.
        assertEquals(5, menu(main).size());
        // The quiz-test entry starts another activity rather than a hub screen, so only the class
        // of the started intent is checked.
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.main_adminQuizTest);
        assertEquals(com.dorroria.dorroria.learncircle.quiz.QuizTestActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View profile = open(main, R.id.main_adminProfile, learner, AdminProfileFragment.class);
        shows(profile, "adminlearner\n");
        String shown = texts(profile);
        // 150 is 120 gold plus 30 silver, so the profile is expected to show the sum.
        assertTrue(shown, shown.contains("150\n") && shown.contains("al@example.com\n") && shown.contains("Hill School\n"));

        main.onBackPressed();
        // An id with no account; the failure is expected to surface as a toast whose text ends in
        // (404).
        open(main, R.id.main_adminProfile, 999999, AdminProfileFragment.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("(404)"));
    }

    @Test
    public void activityListOpensTheQuizViewerAndTheReport() throws Exception
    {
        long learner = server.addAccount("adminact", "pw", "P4");
        // One activity, 71, with 7 of 10 quizzes correct and a score of 70.
        server.seed("get_activityhistories", "{\"" + learner + "\": [{\"aId\": 71, \"aName\": \"Star learning\", \"coinType\": 1,"
                + " \"numQuiz\": 10, \"correctQuiz\": 7, \"score\": 70, \"createDT\": 1700000000000, \"lastDT\": 1700000600000}]}");
        // Seeded under learner id and then activity id 71, so the viewer and report only show data
        // if the app sends both ids.
        server.seed("get_anaquizviewbyadmin", "{\"" + learner + "\": {\"71\": [{\"question\": \"1 + 1 = ?\", \"quesOpt\": \"A. 1\\nB. 2\","
                + " \"actAns\": \"B\", \"userAns\": \"A\", \"subjectId\": 3, \"subjectName\": \"Maths\", \"gradeDesc\": \"P4\","
                + " \"topicName\": \"Adding\", \"topicImageName\": \"subject_maths\", \"level\": 1}]}}");
        server.seed("get_stlquizreportbyadmin", "{\"" + learner + "\": {\"71\": {\"userInfo\": {\"activityTime\": 60000, \"quizNum\": 1,"
                + " \"quizCorrect\": 0, \"goldScore\": 0, \"silverScore\": 0, \"activityType\": 1}, \"stlQuizReportResults\": [{\"id\": 1,"
                + " \"aId\": 71, \"quizId\": 5, \"answered\": 2}], \"stlQuizReportScores\": [], \"achievePlans\": [], \"challenges\":"
                + " [{\"userId\": " + learner + ", \"userName\": \"adminact\", \"sumPoint\": 0, \"totalTime\": 60000, \"chTotal\": 0,"
                + " \"chSuccess\": 0, \"cpTotal\": 0, \"cpSuccess\": 0}], \"giftNum\": 0}}}");
        MainActivity main = loginAsAdmin();
        View list = open(main, R.id.main_adminActivity, learner, AdminActivityFragment.class);
        RecyclerView rows = list.findViewById(R.id.adminactivity_adminactivityRV);
        View row = row(rows, "Star learning");
        // The row shows the score, then correct over total: 70, then 7/10.
        assertTrue(texts(row), texts(row).contains("70\n7/10\n"));

        row.performClick();
        View viewer = top(main, QuizViewerFragment.class).getView();
        shows(viewer, "Adding"); // the learner's quiz 71, answered by user id and activity id

        main.onBackPressed();
        // The report button inside the row, not the row itself, opens the STL report, whose seeded
        // challenge carries the name adminact.
        row(rows, "Star learning").findViewById(R.id.activityana_cell_reportButton).performClick();
        shows(top(main, QuizSTLReportFragment.class).getView(), "adminact");
    }

    @Test
    public void walletListsTheUsersTransactions() throws Exception
    {
        long learner = server.addAccount("adminwal", "pw", "P4");
        // One transaction, 501, worth 3, seeded for this learner only.
        server.seed("get_walletbyadmin", "{\"" + learner + "\": [{\"tId\": 501, \"activityName\": \"Ring challenge\", \"txnTypeName\": \"Reward\","
                + " \"rewardTypeName\": \"Gold coin\", \"rewardItemName\": \"Win\", \"createDT\": 1700000000000, \"amount\": 3, \"status\": 1}]}");
        MainActivity main = loginAsAdmin();
        View wallet = open(main, R.id.main_adminWallet, learner, AdminWalletFragment.class);
        View row = row(wallet.findViewById(R.id.adminwallet_adminwalletRV), "Ring challenge");
        String shown = texts(row);
        assertTrue(shown, shown.contains("Reward\n") && shown.contains("Gold coin\n") && shown.contains("501\n") && shown.contains("3\n"));

        main.onBackPressed();
        // An id a million past the learner has nothing seeded, so the list is expected to show its
        // empty-state text.
        shows(open(main, R.id.main_adminWallet, learner + 1000000, AdminWalletFragment.class), "No record found");
    }

    @Test
    public void giftClaimsOpenTheClaimDetail() throws Exception
    {
        long learner = server.addAccount("admingif", "pw", "P4");
        com.dorroria.standin.GiftShopAnswers.freeGiftClaim(server, server.account("admingif"), 1, 2);
        MainActivity main = loginAsAdmin();
        View gifts = open(main, R.id.main_adminGift, learner, AdminGiftFragment.class);
        View row = row(gifts.findViewById(R.id.admingift_txnRV), "Pencil case");
        assertTrue(texts(row), texts(row).contains("Free gift\n"));
        row.performClick();
        View detail = top(main, GiftShopClaimDetailFragment.class).getView();
        // The detail is expected to show the claim header with G001, then the item and its type,
        // and the Processing state.
        shows(detail, "Gift claimed (G001)");
        assertTrue(texts(detail), texts(detail).contains("Pencil case\nFree gift\n") && texts(detail).contains("Processing\n"));
    }
}
