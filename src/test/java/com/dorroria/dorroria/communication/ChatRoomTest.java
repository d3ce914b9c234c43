/*
 * Tests the one-to-one chat room screen. Most tests log in, have a contact accepted through
 * ChatListTest's helpers and open that room. They then send text or a picture, or receive a push,
 * and check both the server's record of sent messages and the views. message builds the JSON the
 * server relays for send_chatmsg, so a test can deliver a contact's text. The tests that receive a
 * message or send a picture run in native graphics mode.
 */
package com.dorroria.dorroria.communication;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.ImageViewerActivity;
import com.dorroria.dorroria.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import gun0912.tedbottompicker.TedBottomPicker;

import static com.dorroria.dorroria.communication.ChatListTest.id;
import static com.dorroria.dorroria.communication.ChatListTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatRoomTest extends AppTestBase
{
    /** Logs in as {@code name}, has {@code contact} accepted as a contact and opens their room. */
    static MainActivity openRoom(String name, String contact) throws Exception
    {
        MainActivity main = openChat(name);
        ChatListTest.accepted(name, contact);
        ChatListTest.row(main, contact).performClick();
        waitFor(() -> main.currentFragment() instanceof ChatMsgFragment);
        // Also waits for the message list's layout, so the room's views are ready for the caller.
        waitFor(() -> messages(main).isLaidOut());
        return main;
    }

    /** A send_chatmsg push of a text from a contact, as the server relays it. */
    static String message(String sender, long senderId, long to, String text)
    {
        // The room id is the sender's id as a string, the same key one-to-one rooms use. A random
        // UUID keeps each message distinct, and sendDT is the current time. The text goes in
        // unescaped, so it must not hold quotes or backslashes.
        return "{\"chatMsg\":{\"id\":\"" + java.util.UUID.randomUUID() + "\",\"opMode\":0,\"cType\":0,\"cFunc\":0,\"senderId\":" + senderId
                + ",\"senderName\":\"" + sender + "\",\"role\":null,\"roomId\":\"" + senderId + "\",\"content\":\"" + text
                + "\",\"recipients\":[" + to + "],\"sendDT\":" + System.currentTimeMillis() + ",\"read\":false}}";
    }

    static RecyclerView messages(MainActivity main)
    {
        return (RecyclerView) main.currentFragment().getView().findViewById(R.id.chatview_chatviewRV);
    }

    static View room(MainActivity main)
    {
        // The view of whichever fragment is on top, which is only the room while the room is
        // shown.
        return main.currentFragment().getView();
    }

    @Test
    public void textWithEmojiIsSent() throws Exception
    {
        MainActivity main = openRoom("txtAnn", "txtBob");
        EditText input = (EditText) room(main).findViewById(R.id.chatview_msgEditText);
        // The text includes an emoji as a surrogate pair, to check it arrives intact.
        input.setText("Hi \uD83D\uDE00");
        room(main).findViewById(R.id.chatview_sendImageButton).performClick();
        // The sent message must carry the text, Bob as its only recipient and Ann's id as roomId.
        waitFor(() -> server.received("send_chatmsg").stream().anyMatch(r -> r.contains("Hi \uD83D\uDE00")
                && r.contains("\"recipients\":[" + id("txtBob") + "]") && r.contains("\"roomId\":\"" + id("txtAnn") + "\"")));
        // The input is cleared once the message is sent.
        waitFor(() -> input.getText().length() == 0);
        assertTrue(texts(messages(main)).contains("Hi \uD83D\uDE00"));
        main.onBackPressed();
        // Back on the list, the room's row shows the last message.
        ChatListTest.row(main, "Hi \uD83D\uDE00");
    }

    @Test
    public void emptyTextIsNotSent() throws Exception
    {
        MainActivity main = openRoom("emptyAnn", "emptyBob");
        room(main).findViewById(R.id.chatview_sendImageButton).performClick();
        // Runs all pending main-looper work first, so any send would already have happened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No send_chatmsg mentioning this user reached the server.
        assertTrue(server.received("send_chatmsg").stream().noneMatch(r -> r.contains("emptyAnn")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receivedMessageIsCountedUntilRead() throws Exception
    {
        MainActivity main = openChat("rcvAnn");
        ChatListTest.accepted("rcvAnn", "rcvBob");
        ChatListTest.row(main, "rcvBob");
        server.push(id("rcvAnn"), "send_chatmsg", message("rcvBob", id("rcvBob"), id("rcvAnn"), "Hello \uD83D\uDC4D"));
        // The pushed message counts as 1 unread on the row while the list shows.
        waitFor(() -> "1".equals(ChatListTest.badge(main, "rcvBob")));
        Button tab = (Button) main.findViewById(R.id.main_chatButton);
        assertEquals("Chat (1)", tab.getText().toString());
        ChatListTest.row(main, "rcvBob").performClick();
        waitFor(() -> main.currentFragment() instanceof ChatMsgFragment && texts(messages(main)).contains("Hello \uD83D\uDC4D"));
        // Read in the room: the hub's tab counts it at once. The short message shows whole.
        waitFor(() -> tab.getText().toString().equals("Chat"));
        textsFit(messages(main).getChildAt(0).findViewById(R.id.chatnote_contentTextView));
        main.onBackPressed();
        // After reading in the room, the row's badge is hidden.
        waitFor(() -> "".equals(ChatListTest.badge(main, "rcvBob")));
        assertEquals("Chat", tab.getText().toString());
    }

    /** Under the start command's graphics mode, where pictures are decoded for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureIsUploadedSentAndOpened() throws Exception
    {
        MainActivity main = openRoom("picAnn", "picBob");
        // Grants storage and camera permissions so the attach button opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        room(main).findViewById(R.id.chatview_attachImageView).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // Writes a 40 × 30 JPEG into the cache directory to serve as the chosen photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((TedBottomPicker) main.getSupportFragmentManager().findFragmentByTag(TedBottomPicker.TAG)).selectImage(Uri.fromFile(file));
        // Choosing the image uploads it, and then a picture message with cType 1 is sent.
        waitFor(() -> server.received("send_chatmsg").stream().anyMatch(r -> r.contains("\"cType\":1") && r.contains("picAnn")));
        // Takes fileName from the last upload_image the server received; the regex keeps only the
        // quoted value.
        String name = last("upload_image").replaceAll(".*\"fileName\":\"([^\"]+)\".*", "$1");
        // The sent message's content is that uploaded file name.
        assertTrue(server.received("send_chatmsg").stream().anyMatch(r -> r.contains("\"content\":\"" + name + "\"")));
        RecyclerView rv = messages(main);
        waitFor(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).findViewById(R.id.chatnote_contentImageButton).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives a URL ending in /images/ plus the file name.
        assertTrue(viewer.getStringExtra(ImageViewerActivity.IMAGEURL).endsWith("/images/" + name));
        android.widget.ImageView photo = launch(ImageViewerActivity.class, viewer).findViewById(R.id.imageviewer_mainPhotoView);
        // The uploaded picture, fetched from the stand-in's image address (not the fallback).
        waitFor(() -> photo.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
    }

    @Test
    public void pictureNeedsPermission() throws Exception
    {
        MainActivity main = openRoom("denAnn", "denBob");
        room(main).findViewById(R.id.chatview_attachImageView).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Without the granted permissions, the picker fragment is never added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(TedBottomPicker.TAG));
    }
}
