/*
 * Dispatches incoming server messages by their type string. Game, learning, wallet, user and
 * similar updates are reposted unchanged on the default EventBus as typed events carrying the type
 * and the raw JSON content. Contact, group and chat messages are first decoded and written to the
 * local chat store through ChatService. Most of those then vibrate and play the notification sound
 * when the matching ConfigService settings allow it, so those setting rows must exist before such
 * messages arrive. One instance is created lazily and registers itself with the EventBus when
 * created.
 */
package com.dorroria.dorroria.services;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.bgservice.NetManager;
import com.dorroria.dorroria.dto.InviteConfirmContactReqDTO;
import com.dorroria.dorroria.dto.InviteContactReqDTO;
import com.dorroria.dorroria.dto.InviteGroupChatReqDTO;
import com.dorroria.dorroria.dto.InviteReplyContactReqDTO;
import com.dorroria.dorroria.dto.SendChatBatchMsgReqDTO;
import com.dorroria.dorroria.dto.SendChatMsgReqDTO;
import com.dorroria.dorroria.dto.UpdateChatImageReqDTO;
import com.dorroria.dorroria.dto.WireMessage;
import com.dorroria.dorroria.event.AchieveUpdateEvent;
import com.dorroria.dorroria.event.ActNoticeNotificationEvent;
import com.dorroria.dorroria.event.BeginRingChallengeEvent;
import com.dorroria.dorroria.event.BeginTeamChallengeEvent;
import com.dorroria.dorroria.event.ConfirmInviteTeamChallengeEvent;
import com.dorroria.dorroria.event.DepositUpdateEvent;
import com.dorroria.dorroria.event.EndFSChallengeEvent;
import com.dorroria.dorroria.event.EndRingChallengeEvent;
import com.dorroria.dorroria.event.EndStarLearningEvent;
import com.dorroria.dorroria.event.EndTeamChallengeEvent;
import com.dorroria.dorroria.event.EndVFLearningEvent;
import com.dorroria.dorroria.event.EnrollTMCMemberEvent;
import com.dorroria.dorroria.event.InviteContactEvent;
import com.dorroria.dorroria.event.InviteGroupChatEvent;
import com.dorroria.dorroria.event.InviteReplyContactEvent;
import com.dorroria.dorroria.event.InviteTMCMemberEvent;
import com.dorroria.dorroria.event.RobotAnswerUpdateRingChallengeEvent;
import com.dorroria.dorroria.event.RobotAnswerUpdateTeamChallengeEvent;
import com.dorroria.dorroria.event.SendChatMsgEvent;
import com.dorroria.dorroria.event.ToolUpdateEvent;
import com.dorroria.dorroria.event.UpdateChatImageEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateFSChallengeEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateRingChallengeEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateStarLearningEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateTeamChallengeEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateVFLearningEvent;
import com.dorroria.dorroria.event.UserUpdateEvent;
import com.dorroria.dorroria.event.WalletUpdateEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.ChatMsg;
import com.dorroria.dorroria.models.ChatMsgDB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class NotificationService {
    /**
     * Created by the first getInstance call and then held in this static field for later calls.
     */
    private static NotificationService instance = null;

    private NotificationService() {
        // Registering here means the single instance receives NoSubscriberEvent through onEvent
        // below.
        EventBus.getDefault().register(this);
    }

    public static NotificationService getInstance() {
        if (instance == null) {
            instance = new NotificationService();
        }

        return instance;
    }

    /**
     * The context is used only in the contact and chat cases, for vibration, sound and the
     * background notice. Message types not listed in the switch have no effect. Among the stored
     * cases, update_chatimage alone gives no vibration or sound.
     */
    public void handleNotification(WireMessage wireMessage, Context context) {
        switch (wireMessage.getMessageType()) {
            // The cases up to deposit_update only forward the type and the raw JSON content,
            // leaving subscribers to decode the content themselves.
            case "begin_ringchallenge":
                EventBus.getDefault().post(new BeginRingChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "useranswerupdate_ringchallenge":
                EventBus.getDefault().post(new UserAnswerUpdateRingChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "robotanswerupdate_ringchallenge":
                EventBus.getDefault().post(new RobotAnswerUpdateRingChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "end_ringchallenge":
                EventBus.getDefault().post(new EndRingChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "useranswerupdate_starlearning":
                EventBus.getDefault().post(new UserAnswerUpdateStarLearningEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "useranswerupdate_vflearning":
                EventBus.getDefault().post(new UserAnswerUpdateVFLearningEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "end_starlearning":
                EventBus.getDefault().post(new EndStarLearningEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "end_vflearning":
                EventBus.getDefault().post(new EndVFLearningEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "useranswerupdate_fschallenge":
                EventBus.getDefault().post(new UserAnswerUpdateFSChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "end_fschallenge":
                EventBus.getDefault().post(new EndFSChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "begin_teamchallenge":
                EventBus.getDefault().post(new BeginTeamChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "confirminvite_teamchallenge":
                EventBus.getDefault().post(new ConfirmInviteTeamChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "invite_tmcmember":
                EventBus.getDefault().post(new InviteTMCMemberEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "enroll_tmcmember":
                EventBus.getDefault().post(new EnrollTMCMemberEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "useranswerupdate_teamchallenge":
                EventBus.getDefault().post(new UserAnswerUpdateTeamChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "robotanswerupdate_teamchallenge":
                EventBus.getDefault().post(new RobotAnswerUpdateTeamChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "end_teamchallenge":
                EventBus.getDefault().post(new EndTeamChallengeEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "wallet_update":
                EventBus.getDefault().post(new WalletUpdateEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "user_update":
                EventBus.getDefault().post(new UserUpdateEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "tool_update":
                EventBus.getDefault().post(new ToolUpdateEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "achieve_update":
                EventBus.getDefault().post(new AchieveUpdateEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "actnotice_notification":
                EventBus.getDefault().post(new ActNoticeNotificationEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            case "deposit_update":
                EventBus.getDefault().post(new DepositUpdateEvent(wireMessage.getMessageType(), wireMessage.getContent()));
                break;
            // Each of these handlers writes to the chat store before it posts its event, so
            // subscribers that read the store see the new data.
            case "invite_contact":
                doInviteContact(wireMessage);
                vibrate(context);
                playSound(context);
                break;
            case "invite_confirmcontact":
                doInviteConfirmContact(wireMessage);
                vibrate(context);
                playSound(context);
                break;
            case "invite_groupchat":
                doInviteGroupChat(wireMessage);
                vibrate(context);
                playSound(context);
                break;
            case "invitereply_contact":
                doInviteReplyContact(wireMessage);
                vibrate(context);
                playSound(context);
                break;
            case "update_chatimage":
                doUpdateChatImage(wireMessage);
                break;
            case "send_chatmsg":
                saveChatMsg(context, wireMessage);
                vibrate(context);
                playSound(context);
                break;
            // A batch gives one vibration and one sound however many messages it carries, and it
            // shows no background notice.
            case "send_chatbatchmsg":
                saveBatchChatMsg(wireMessage);
                vibrate(context);
                playSound(context);
        }
    }

    /**
     * Reads the vibrate setting on every call, so a change applies from the next message. When
     * enabled, it vibrates for 500 ms.
     */
    void vibrate(Context context) {
        ConfigService configService = new ConfigService();
        if (configService.getKVBool(ConfigService.CHATVIBRATE)) {
            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
    }

    /**
     * Plays the device's default notification sound when enabled. Any exception from looking it up
     * or playing it is printed and swallowed, so handling of the message carries on.
     */
    void playSound(Context context) {
        ConfigService configService = new ConfigService();
        if (configService.getKVBool(ConfigService.CHATPLAYSOUND)) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onEvent(NoSubscriberEvent noSubscriberEvent) {
    }

    /**
     * A point-to-point chat uses the sender's ID as its room ID; for example, sender 42 gives room
     * 42. If that room is unknown, it is added with invite-confirm status and an
     * InviteContactEvent is posted. If the room exists, ChatService answers the invitation
     * automatically and no event is posted here.
     */
    private void doInviteContact(WireMessage wireMessage) {
        InviteContactReqDTO inviteMsgDTO = Json.decodeValue(wireMessage.getContent(), InviteContactReqDTO.class);
        Long[] mArray = new Long[1];
        mArray[0] = inviteMsgDTO.getsId();

        ChatDB chatDB = new ChatService().getChatDBsByRoomId(String.valueOf(inviteMsgDTO.getsId()));
        if (null == chatDB) {
            new ChatService().addChatDB(ChatDB.PTP, String.valueOf(inviteMsgDTO.getsId()), inviteMsgDTO.getName(),
                    inviteMsgDTO.getImageURL(), mArray, ChatDB.STATUSINVITECONFIRM);
            EventBus.getDefault().post(new InviteContactEvent(wireMessage.getMessageType(), wireMessage.getContent()));
        } else {
            new ChatService().inviteReplyContactAuto(inviteMsgDTO.getsId());
        }
    }

    /**
     * Adds the chat with OK status without looking for an existing room, and posts
     * InviteContactEvent so the same subscribers as for an invitation are told.
     */
    private void doInviteConfirmContact(WireMessage wireMessage) {
        InviteConfirmContactReqDTO inviteMsgDTO = Json.decodeValue(wireMessage.getContent(), InviteConfirmContactReqDTO.class);
        Long[] mArray = new Long[1];
        mArray[0] = inviteMsgDTO.getsId();

        new ChatService().addChatDB(ChatDB.PTP, String.valueOf(inviteMsgDTO.getsId()), inviteMsgDTO.getName(),
                inviteMsgDTO.getImageURL(), mArray, ChatDB.STATUSOK);
        EventBus.getDefault().post(new InviteContactEvent(wireMessage.getMessageType(), wireMessage.getContent()));
    }

    /**
     * The member ID and name lists are turned into arrays for addChatDB, and the group is stored
     * with OK status. The posted event carries the stored ChatDB rather than the raw content.
     */
    private void doInviteGroupChat(WireMessage wireMessage) {
        InviteGroupChatReqDTO inviteMsgDTO = Json.decodeValue(wireMessage.getContent(), InviteGroupChatReqDTO.class);

        ChatDB chatDB = new ChatService().addChatDB(ChatDB.GROUP, inviteMsgDTO.getRoomId(), inviteMsgDTO.getRoomName(),
                inviteMsgDTO.getImageURL(), inviteMsgDTO.getMemberArray().toArray(new Long[inviteMsgDTO.getMemberArray().size()]),
                inviteMsgDTO.getMemberNameArray().toArray(new String[inviteMsgDTO.getMemberNameArray().size()]), ChatDB.STATUSOK);
        EventBus.getDefault().post(new InviteGroupChatEvent(chatDB));
    }

    /**
     * Marks the room keyed by the replying user's ID as OK. The event carries the decoded DTO
     * rather than the JSON string.
     */
    private void doInviteReplyContact(WireMessage wireMessage) {
        InviteReplyContactReqDTO inviteMsgDTO = Json.decodeValue(wireMessage.getContent(), InviteReplyContactReqDTO.class);
        new ChatService().updateChatStatus(String.valueOf(inviteMsgDTO.getsId()), ChatDB.STATUSOK);
        EventBus.getDefault().post(new InviteReplyContactEvent(wireMessage.getMessageType(), inviteMsgDTO));
    }

    /**
     * Stores the message, notifies subscribers, then may show the background notice. The event and
     * the notice follow even when saveChatMsgToDB skips storing the message.
     */
    private void saveChatMsg(Context context, WireMessage wireMessage) {
        SendChatMsgReqDTO sendChatMsgReqDTO = Json.decodeValue(wireMessage.getContent(), SendChatMsgReqDTO.class);

        ChatMsg chatMsg = sendChatMsgReqDTO.getChatMsg();

        saveChatMsgToDB(chatMsg);

        EventBus.getDefault().post(new SendChatMsgEvent(wireMessage.getMessageType(), wireMessage.getContent()));

        toastChatMsgArrival(context, chatMsg);
    }

    /**
     * Each message is stored and posted on its own, re-encoded as a single send_chatmsg payload so
     * subscribers handle batch and single messages the same way.
     */
    private void saveBatchChatMsg(WireMessage wireMessage) {
        SendChatBatchMsgReqDTO sendChatBatchMsgReqDTO = Json.decodeValue(wireMessage.getContent(), SendChatBatchMsgReqDTO.class);
        List<ChatMsg> chatMsgs = sendChatBatchMsgReqDTO.getChatMsgs();

        for(ChatMsg chatMsg: chatMsgs) {
            saveChatMsgToDB(chatMsg);

            SendChatMsgReqDTO sendChatMsgReqDTO = new SendChatMsgReqDTO();
            sendChatMsgReqDTO.setChatMsg(chatMsg);
            EventBus.getDefault().post(new SendChatMsgEvent("send_chatmsg", Json.encode(sendChatMsgReqDTO)));
        }
    }

    /**
     * Only messages whose opMode is NORMALCHAT are handled; any other message is ignored.
     */
    private void saveChatMsgToDB(ChatMsg chatMsg) {
        if (chatMsg.getOpMode() == ChatMsgDB.NORMALCHAT) {
            // Looks the chat up by the message's room ID; when none exists, the new chat created
            // below is keyed by the sender's ID.
            ChatDB chatDB = new ChatService().getChatDBsByRoomId(chatMsg.getRoomId());
            boolean isNeedUpdate = false;
            if (null == chatDB) {
                // Only a sender with role 1 may open a new chat
                if (null != chatMsg.getRole() && 1 == chatMsg.getRole()) {
                    Long[] mArray = new Long[1];
                    mArray[0] = chatMsg.getSenderId();

                    chatDB = new ChatService().addChatDB(0, String.valueOf(chatMsg.getSenderId()), chatMsg.getSenderName(),
                            chatMsg.getImageURL(), mArray, 0, 1);
                    isNeedUpdate = true;
                } else {
                    return;
                }
            }

            // The recipient list is turned into an array, and every incoming message is passed to
            // addChatMsg with the trailing flag false.
            Long[] recipients = chatMsg.getRecipients().toArray(new Long[chatMsg.getRecipients().size()]);
            new ChatService().addChatMsg(chatMsg.getId(), chatMsg.getcType(), chatMsg.getcFunc(), chatMsg.getSenderId(),
                    chatMsg.getSenderName(), chatMsg.getRoomId(), chatMsg.getContent(), chatMsg.getSendDT(), recipients, false);

            // A chat in status 10 is moved to status 0 when a message arrives in it. Either that
            // change or a newly created chat triggers one event below.
            int status = chatDB.getStatus();
            if (status == 10) {
                new ChatService().updateChatStatus(chatDB.getRoomId(), 0);
                isNeedUpdate = true;
            }

            if (isNeedUpdate) {
                // This event carries no type or content, only the signal that chat records
                // changed.
                EventBus.getDefault().post(new InviteContactEvent(null, null));
            }
        }
    }

    /**
     * Updates the room's stored image URL first, then posts the room ID and the new URL.
     */
    private void doUpdateChatImage(WireMessage wireMessage) {
        UpdateChatImageReqDTO updateChatImageReqDTO = Json.decodeValue(wireMessage.getContent(), UpdateChatImageReqDTO.class);

        new ChatService().updateChatImageURL(updateChatImageReqDTO.getRoomId(), updateChatImageReqDTO.getImageURL());
        EventBus.getDefault().post(new UpdateChatImageEvent(updateChatImageReqDTO.getRoomId(), updateChatImageReqDTO.getImageURL()));
    }

    /**
     * Runs only while NetManager reports the app is not in the foreground. Content type 0 shows
     * the message text; other types show the localised image label. For example, sender Tom with
     * type 0 and text hi gives the title string, a newline, then [Tom] hi. The text is sent to the
     * application's Handler as msg.obj and is processed on that Handler's thread.
     */
    private void toastChatMsgArrival(Context context, ChatMsg chatMsg) {
        if (!NetManager.isForeGround) {
            String text = "[" + chatMsg.getSenderName() + "] ";
            if (chatMsg.getcType() == 0) {
                text += chatMsg.getContent();
            } else {
                text += context.getString(R.string.image);
            }

            text = context.getString(R.string.dorroria_chatmsg) + "\n" + text;
            Message msg = Message.obtain();
            msg.obj = text;
            MainApplication.getHandler().sendMessage(msg);
        }
    }
}
