/*
 * Runs three tabs, each with its own stack of fragments in a single container: only the top of the
 * current tab is attached, and every other fragment is detached but kept in the fragment manager.
 * Tab switches, pushes and pops each use one transaction committed with commitNow, so the stacks
 * and the fragment manager agree as soon as the call returns. onCreate builds the stacks and the
 * first tab before registering with EventBus, and onDestroy undoes the registrations. The EventBus
 * handlers decode each push's JSON content through Json, update the cached profiles and then post
 * a ProfileUpdateEvent, store notices, open the award screen, or prompt for team invites. The
 * activity also raises system notifications and offers admin screens to the customer-service
 * account.
 */
package com.dorroria.dorroria.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.admin.AdminActivityFragment;
import com.dorroria.dorroria.admin.AdminGiftFragment;
import com.dorroria.dorroria.admin.AdminProfileFragment;
import com.dorroria.dorroria.admin.AdminWalletFragment;
import com.dorroria.dorroria.communication.ChatCommFragment;
import com.dorroria.dorroria.communication.ChatGroupActivity;
import com.dorroria.dorroria.communication.ChatSearchActivity;
import com.dorroria.dorroria.dto.ConfirmInviteTeamChallengeDTO;
import com.dorroria.dorroria.dto.GetAchievePlanDTO;
import com.dorroria.dorroria.dto.InviteTMCMemberReqDTO;
import com.dorroria.dorroria.dto.ToolUpdateDTO;
import com.dorroria.dorroria.dto.UserUpdateDTO;
import com.dorroria.dorroria.event.AchieveUpdateEvent;
import com.dorroria.dorroria.event.ActNoticeNotificationEvent;
import com.dorroria.dorroria.event.AddParentEvent;
import com.dorroria.dorroria.event.ContactPickEvent;
import com.dorroria.dorroria.event.CreateGroupEvent;
import com.dorroria.dorroria.event.InviteTMCMemberEvent;
import com.dorroria.dorroria.event.ProfileUpdateEvent;
import com.dorroria.dorroria.event.SendChatMsgEvent;
import com.dorroria.dorroria.event.ToolUpdateEvent;
import com.dorroria.dorroria.event.UserUpdateEvent;
import com.dorroria.dorroria.event.WalletUpdateEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.learncircle.learngame.LearnGameFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizTestActivity;
import com.dorroria.dorroria.learncircle.teamchallenge.TeamChallengeFragment;
import com.dorroria.dorroria.learner.AwardActivity;
import com.dorroria.dorroria.learner.LearnerProfileFragment;
import com.dorroria.dorroria.models.ActNoticeDB;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.TMCInvite;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.models.UserProfile;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.models.Wallet;
import com.dorroria.dorroria.services.ActNoticeService;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.services.UserService;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.MessageType;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub that login opens: three tabs (learning, chat, profile), each with its own stack of
 * screens, plus push notices from MainApplication, the unread chat count and the server pushes
 * that no screen subscribes to.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.FragmentNavigation, View.OnClickListener
{
    /**
     * These indexes are positions in both stacks and tabButtons, so the button order set in
     * onCreate must match them.
     */
    public static final int TAB_LEARN = 0, TAB_CHAT = 1, TAB_PROFILE = 2;
    /**
     * The request codes are compared in onActivityResult, and results carrying any other code are
     * ignored.
     */
    private static final int INTENT_REQUEST_SEARCH_CONTACTS = 14;
    private static final int INTENT_REQUEST_CREATE_GROUP = 15;
    private static final int INTENT_REQUEST_ADD_PARENT = 16;
    private static final String CHANNEL_ID = "dorroria";
    /**
     * Static, so the ids keep rising across activity instances in the same process; each
     * notification gets a new id and does not replace an earlier one.
     */
    private static int notificationId = 0;

    /**
     * One list per tab: index 0 is the tab's root and the last entry is the visible screen. A
     * stack is never emptied once its root is added.
     */
    private final List<List<Fragment>> stacks = new ArrayList<>();
    /**
     * -1 means no tab has been shown yet, so the first selectTab call detaches nothing.
     */
    private int currentTab = -1;
    private Button[] tabButtons;

    /**
     * Unread chat messages, refreshed by updateChatCount.
     */
    public long chatCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Screens are rebuilt from the tabs rather than restored.
        super.onCreate(null);
        setContentView(R.layout.main_activity_main);
        tabButtons = new Button[]{(Button) findViewById(R.id.main_learnButton),
                (Button) findViewById(R.id.main_chatButton), (Button) findViewById(R.id.main_profileButton)};
        // One empty stack per button, so stacks has exactly as many entries as there are tab
        // buttons.
        for (Button button : tabButtons)
        {
            button.setOnClickListener(this);
            stacks.add(new ArrayList<Fragment>());
        }
        // The order matters: stacks and tabButtons must exist before selectTab and
        // updateChatCount. EventBus is registered last, so the notice handler can rely on the
        // learning tab's root already being created.
        MainApplication.setMainActivity(this);
        selectTab(TAB_LEARN);
        updateChatCount();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        MainApplication.setMainActivity(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // Buttons are matched by identity, and the matching index is the tab index.
        for (int i = 0; i < tabButtons.length; i++)
        {
            if (tabButtons[i] == v)
            {
                selectTab(i);
            }
        }
    }

    /**
     * The chat and profile tabs get their own roots; any other index, including TAB_LEARN, gets
     * the learning game screen.
     */
    private Fragment newRoot(int tab)
    {
        if (tab == TAB_CHAT)
        {
            return ChatCommFragment.newInstance();
        }
        if (tab == TAB_PROFILE)
        {
            // false is learner, true is parent
            return LearnerProfileFragment.newInstance(CommonUtil.isParent());
        }
        return LearnGameFragment.newInstance();
    }

    /**
     * The screen on top of the current tab.
     */
    public Fragment currentFragment()
    {
        // Requires currentTab to be at least 0; the stack is then never empty, because its root is
        // added on first selection and popFragment always keeps one entry.
        List<Fragment> stack = stacks.get(currentTab);
        return stack.get(stack.size() - 1);
    }

    @Override
    public void selectTab(int index)
    {
        // Tapping the tab that is already shown does nothing; it does not return that tab to its
        // root.
        if (index == currentTab)
        {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Detaching keeps the fragment and its stack position but tears down its view, and
        // attaching later rebuilds the view.
        if (currentTab >= 0)
        {
            ft.detach(currentFragment());
        }
        currentTab = index;
        List<Fragment> stack = stacks.get(index);
        // Roots are created the first time a tab is selected. For example, at start (tab -1)
        // selecting 0 adds the learning root; tapping chat detaches it and adds the chat root;
        // tapping learning again detaches chat and reattaches the learning root.
        if (stack.isEmpty())
        {
            stack.add(newRoot(index));
            ft.add(R.id.main_container, stack.get(0));
        }
        else
        {
            ft.attach(currentFragment());
        }
        // Applied at once rather than queued, so currentFragment and the container agree before
        // the button states change.
        ft.commitNow();
        for (int i = 0; i < tabButtons.length; i++)
        {
            tabButtons[i].setSelected(i == index);
        }
    }

    @Override
    public void pushFragment(Fragment fragment)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The detach must come before the add to the stack, because afterwards currentFragment
        // would return the new fragment instead of the one being hidden.
        ft.detach(currentFragment());
        stacks.get(currentTab).add(fragment);
        ft.add(R.id.main_container, fragment);
        ft.commitNow();
    }

    @Override
    public void popFragment()
    {
        List<Fragment> stack = stacks.get(currentTab);
        // The root is never popped, so a call on a one-entry stack does nothing.
        if (stack.size() > 1)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Removing the top destroys it for good; the new top, found through currentFragment
            // after the list removal, is reattached.
            ft.remove(stack.remove(stack.size() - 1));
            ft.attach(currentFragment());
            ft.commitNow();
        }
    }

    /**
     * Shown on the current screen's child fragment manager, so pickers reach their caller
     * through getParentFragment.
     */
    @Override
    public void showDialogFragment(DialogFragment dialogFragment)
    {
        // The tag is the dialog's simple class name, so two dialogs of the same class share a tag.
        dialogFragment.show(currentFragment().getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onBackPressed()
    {
        // Back first unwinds the current tab's own stack; only at a tab root does it fall through
        // to the default behaviour.
        if (stacks.get(currentTab).size() > 1)
        {
            popFragment();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, before any extras are read.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        if (requestCode == INTENT_REQUEST_SEARCH_CONTACTS)
        {
            // Picked results are not handed to a screen directly; they are posted as events for
            // whichever screen subscribes.
            User user = Parcels.unwrap(data.getParcelableExtra(ChatSearchActivity.CHATSEARCH_USER));
            EventBus.getDefault().post(new ContactPickEvent(user));
        }
        else if (requestCode == INTENT_REQUEST_CREATE_GROUP)
        {
            List<ChatDB> chatDBs = Parcels.unwrap(data.getParcelableExtra(ChatGroupActivity.CHATGROUP_CHATDBS));
            EventBus.getDefault().post(new CreateGroupEvent(data.getStringExtra(ChatGroupActivity.CHATGROUP_NAME), chatDBs));
        }
        else if (requestCode == INTENT_REQUEST_ADD_PARENT)
        {
            EventBus.getDefault().post(new AddParentEvent());
        }
    }

    /**
     * Reads the unread count of all chat rooms from the database and shows it on the chat tab.
     */
    public void updateChatCount()
    {
        // The count covers all rooms and is read from the database on every call, not kept up to
        // date incrementally.
        chatCount = new ChatService().getTotalUnReadChatMsgCount();
        // For example, 3 unread messages show main_chat_count filled with 3, while 0 shows the
        // plain chat label.
        tabButtons[TAB_CHAT].setText(chatCount > 0 ? getString(R.string.main_chat_count, chatCount) : getString(R.string.main_chat));
    }

    /**
     * A chat message has been stored (NotificationService): the unread count grows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendChatMsgEvent evt)
    {
        updateChatCount();
    }

    /*
     * The server pushes below (posted by NotificationService) have no screen of their own.
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdateEvent evt)
    {
        // Content that fails to decode makes Json.decodeValue throw out of this handler, and
        // nothing is updated.
        UserUpdateDTO dto = Json.decodeValue(evt.getContent(), UserUpdateDTO.class);
        // Only a profile that UserService already holds is updated; otherwise the push is dropped
        // and no ProfileUpdateEvent is posted.
        UserProfile profile = new UserService().getUserProfile(dto.getUserId());
        if (profile != null)
        {
            profile.chTotal = dto.getChTotal();
            profile.chSuccess = dto.getChSuccess();
            profile.cpTotal = dto.getCpTotal();
            profile.cpSuccess = dto.getCpSuccess();
            profile.silverScore = dto.getSilverScore();
            profile.goldScore = dto.getGoldScore();
            profile.silverCreateDT = dto.getSilverCreateDT();
            profile.silverModifyDT = dto.getSilverModifyDT();
            profile.goldCreateDT = dto.getGoldCreateDT();
            profile.goldModifyDT = dto.getGoldModifyDT();
            // The event carries the user id from the push so that listeners can tell which profile
            // to redraw.
            EventBus.getDefault().post(new ProfileUpdateEvent(dto.getUserId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToolUpdateEvent evt)
    {
        // Same pattern as the user push, but only the tool transactions are replaced.
        ToolUpdateDTO dto = Json.decodeValue(evt.getContent(), ToolUpdateDTO.class);
        UserProfile profile = new UserService().getUserProfile(dto.getUserId());
        if (profile != null)
        {
            profile.toolTxns = dto.getToolTxns();
            EventBus.getDefault().post(new ProfileUpdateEvent(dto.getUserId()));
        }
    }

    /**
     * The content is the Wallet; its id is the wId of the profile it belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletUpdateEvent evt)
    {
        Wallet wallet = Json.decodeValue(evt.getContent(), Wallet.class);
        // Both the logged-in profile and the child profile are checked; if both share the wallet
        // id, both receive it and two events are posted.
        for (UserProfile profile : new UserProfile[]{UserSpace.getUserProfile(), UserSpace.getChildProfile()})
        {
            // A wallet with a null id, or one matching neither profile, is dropped.
            if (wallet.id != null && wallet.id.equals(profile.wId))
            {
                profile.wallet = wallet;
                EventBus.getDefault().post(new ProfileUpdateEvent(profile.id));
            }
        }
    }

    /**
     * The content lists the achievements (GetAchievePlanDTO); AwardActivity shows them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AchieveUpdateEvent evt)
    {
        GetAchievePlanDTO dto = Json.decodeValue(evt.getContent(), GetAchievePlanDTO.class);
        // Each push starts a new AwardActivity with the achievement list passed as a
        // Parceler-wrapped extra.
        Intent intent = new Intent(this, AwardActivity.class);
        intent.putExtra(AwardActivity.ACHIEVEPLANS, Parcels.wrap(dto.getAchievePlans()));
        startActivity(intent);
    }

    /**
     * The content is the notice (ActNoticeDB); it is stored once and counted on the notices tile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActNoticeNotificationEvent evt)
    {
        ActNoticeDB notice = Json.decodeValue(evt.getContent(), ActNoticeDB.class);
        ActNoticeService service = new ActNoticeService();
        // A notice whose id is already stored is not added again, but the badge below is still
        // refreshed.
        if (service.getActNoticeDBById(notice.getId()) == null)
        {
            service.addActNotice(notice.getId(), notice.getType(), notice.getHeader(), notice.getContent(),
                    notice.getImageURL(), notice.getCreateDT(), notice.getValidDT(), notice.getEnable());
        }
        ((LearnGameFragment) stacks.get(TAB_LEARN).get(0)).p7.setBadge(service.getUnreadCount());
    }

    /**
     * A team leader invites this user: joining answers the leader and opens the team screen with
     * the leader's invite id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteTMCMemberEvent evt)
    {
        // Final so that the button listeners can use it after this method returns.
        final TMCInvite invite = Json.decodeValue(evt.getContent(), InviteTMCMemberReqDTO.class).getTmcInvite();
        // A leader who picked only a subject sends no topic.
        String topic = invite.getTopicName();
        // Not cancelable, so the dialog closes only through decline or join, and each of these
        // sends a reply to the server.
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setCancelable(false)
                .setMessage(topic == null || topic.isEmpty()
                        ? getString(R.string.acct_tmc_invite_subject, invite.getLeaderName(), invite.getGradeDesc(), invite.getSubjectName())
                        : getString(R.string.acct_tmc_invite, invite.getLeaderName(), invite.getGradeDesc(), invite.getSubjectName(), topic))
                .setNegativeButton(R.string.acct_decline, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        confirmInvite(invite, false);
                    }
                })
                .setPositiveButton(R.string.join, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The learning tab is selected before the push, so the team screen goes on
                        // the learning stack rather than on whichever tab was showing.
                        confirmInvite(invite, true);
                        selectTab(TAB_LEARN);
                        pushFragment(TeamChallengeFragment.newInstance(invite.getInviteId()));
                    }
                }).show();
    }

    private void confirmInvite(TMCInvite invite, boolean accepted)
    {
        ConfirmInviteTeamChallengeDTO reply = new ConfirmInviteTeamChallengeDTO();
        reply.setInviteId(invite.getInviteId());
        // The member is always the logged-in profile, even when a child profile is loaded.
        reply.setMemberId(UserSpace.getUserProfile().id);
        reply.setAccepted(accepted);
        // A successful response and a timeout are both ignored; only an error shows a toast, with
        // its code turned into text.
        new APIService<ConfirmInviteTeamChallengeDTO>().request(reply).messageType(MessageType.CONFIRMINVITETEAMCHALLENGE)
                .addListener(ConfirmInviteTeamChallengeDTO.class, new APIServiceListener<ConfirmInviteTeamChallengeDTO>()
                {
                    @Override
                    public void onResponse(ConfirmInviteTeamChallengeDTO response)
                    {
                    }

                    @Override
                    public void onError(String errorCode, String message)
                    {
                        ToastUtil.showToast(MainActivity.this, StringUtil.getError(MainActivity.this, errorCode), false, true);
                    }

                    @Override
                    public void onTimeout()
                    {
                    }
                }).process();
    }

    /**
     * Raises a system notification with the given text.
     */
    public void sendNotification(String text)
    {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward; creating a channel that already exists with
        // the same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);
        // Pre-increment, so the first notification gets id 1.
        manager.notify(++notificationId, builder.build());
    }

    /**
     * The admin screens are for the customer-service account (the CSID of the server config):
     * each asks for the user id to look at.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The id is compared as text, so an id of 42 must equal a CSID of "42"; a null id shows no
        // admin items.
        Long id = UserSpace.getUserProfile().id;
        if (id != null && String.valueOf(id).equals(CommonUtil.getCSID()))
        {
            getMenuInflater().inflate(R.menu.main_admin, menu);
        }
        // Returning true shows the menu even when no admin items were added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.main_adminQuizTest)
        {
            startActivity(new Intent(this, QuizTestActivity.class));
            return true;
        }
        // Other screens' items (the quiz tools, the team chat) go on to the screens.
        if (id != R.id.main_adminProfile && id != R.id.main_adminActivity && id != R.id.main_adminWallet && id != R.id.main_adminGift)
        {
            // Items that are not admin items go to the default handling, which this method does
            // not inspect.
            return super.onOptionsItemSelected(item);
        }
        final EditText userIdEditText = new EditText(this);
        // Restricts the keyboard to digits; the text is still trimmed and checked for emptiness
        // before it is parsed.
        userIdEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this).setTitle(item.getTitle()).setMessage(R.string.main_admin_userid)
                .setView(userIdEditText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String text = userIdEditText.getText().toString().trim();
                        // Empty or blank input closes the dialog without opening a screen; for
                        // example, " 42 " opens the chosen screen for user 42.
                        if (!text.isEmpty())
                        {
                            // The item id is read again when the button is pressed, which is why
                            // item is final.
                            pushFragment(adminFragment(item.getItemId(), Long.valueOf(text)));
                        }
                    }
                }).show();
        return true;
    }

    /**
     * Only the four admin ids reach here, and any id not matched below gets the profile screen.
     */
    private Fragment adminFragment(int itemId, Long userId)
    {
        if (itemId == R.id.main_adminActivity)
        {
            return AdminActivityFragment.newInstance(userId);
        }
        if (itemId == R.id.main_adminWallet)
        {
            return AdminWalletFragment.newInstance(userId);
        }
        if (itemId == R.id.main_adminGift)
        {
            return AdminGiftFragment.newInstance(userId);
        }
        return AdminProfileFragment.newInstance(userId);
    }
}
