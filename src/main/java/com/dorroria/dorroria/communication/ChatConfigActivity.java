/*
 * Settings screen that loads the chat options from ConfigService into three check boxes and a font
 * radio group, then writes each later change back through the two checked-change callbacks this
 * activity implements. The hidden-chat list is built only after the first layout pass, because
 * each row is sized from the list's measured height. A row's confirm event is wired through the
 * adapter, and hookEventListener unhides a room and drops its row. Turning full-name search on or
 * off also starts a server request whose only visible effect is a toast on error.
 */
package com.dorroria.dorroria.communication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ChatHideAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.UpdateFNSearchDTO;
import com.dorroria.dorroria.dto.UpdateFNSearchReqDTO;
import com.dorroria.dorroria.event.InviteContactEvent;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat settings kept in ConfigService, and the list of hidden chats. Each change is saved at
 * once; the full-name search setting is also sent to the server.
 */
public class ChatConfigActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private CheckBox vibrateCheckBox;
    private CheckBox playSoundCheckBox;
    private CheckBox fullNameSearchCheckBox;
    private RadioGroup fontRadioGroup;
    private RecyclerView recyclerView;
    private FastItemAdapter<ChatHideAdapterItem> fastItemAdapter;
    /**
     * One instance is created with the activity, and every read and write on this screen goes
     * through it.
     */
    private ConfigService configService = new ConfigService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chatconfig);

        vibrateCheckBox = (CheckBox) findViewById(R.id.chatconfig_vibrateCheckBox);
        playSoundCheckBox = (CheckBox) findViewById(R.id.chatconfig_playSoundCheckBox);
        fullNameSearchCheckBox = (CheckBox) findViewById(R.id.chatconfig_fullNameSearchCheckBox);
        fontRadioGroup = (RadioGroup) findViewById(R.id.chatconfig_fontRadioGroup);
        ScreenUtil.getInstance().scaleFont(vibrateCheckBox);
        ScreenUtil.getInstance().scaleFont(playSoundCheckBox);
        ScreenUtil.getInstance().scaleFont(fullNameSearchCheckBox);

        // The stored values are shown before the listeners are set, so showing them saves nothing.
        vibrateCheckBox.setChecked(configService.getKVBool(ConfigService.CHATVIBRATE));
        playSoundCheckBox.setChecked(configService.getKVBool(ConfigService.CHATPLAYSOUND));
        fullNameSearchCheckBox.setChecked(configService.getKVBool(ConfigService.FULLNAMESEARCH));
        // Any stored font value other than small or large selects the medium button.
        int font = configService.getKVInt(ConfigService.CHATFONT);
        if (font == ConfigService.CHATFONTSMALL)
            fontRadioGroup.check(R.id.chatconfig_fontSmallRadioButton);
        else if (font == ConfigService.CHATFONTLARGE)
            fontRadioGroup.check(R.id.chatconfig_fontLargeRadioButton);
        else
            fontRadioGroup.check(R.id.chatconfig_fontMediumRadioButton);

        vibrateCheckBox.setOnCheckedChangeListener(this);
        playSoundCheckBox.setOnCheckedChangeListener(this);
        fullNameSearchCheckBox.setOnCheckedChangeListener(this);
        fontRadioGroup.setOnCheckedChangeListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.chatconfig_chatHideRV);
        // Rows need the list's measured height, which exists only after layout, so the adapter is
        // built in a global layout listener.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that later layout passes do not build a new adapter and add the
                // rows again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                // A throwaway item is created only because ConfirmButtonClickEvent is an inner
                // class and needs an outer instance to be constructed.
                fastItemAdapter.withItemEvent(new ChatHideAdapterItem().new ConfirmButtonClickEvent());
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(ChatConfigActivity.this));

                List<ChatHideAdapterItem> items = new ArrayList<>();
                // Only the rooms that ChatService returns as hidden are listed; if there are none,
                // the list stays empty.
                for (ChatDB chatDB : new ChatService().getHideChatDBs())
                    items.add(new ChatHideAdapterItem().withParent(ChatConfigActivity.this)
                            .withHeight(recyclerView.getMeasuredHeight()).withRecord(chatDB));
                fastItemAdapter.add(items);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home just closes the screen, because every setting was already saved as it changed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box has its own key, and the new state is written straight to ConfigService with no
        // confirmation step.
        if (buttonView == vibrateCheckBox)
            configService.putKVBool(ConfigService.CHATVIBRATE, isChecked);
        if (buttonView == playSoundCheckBox)
            configService.putKVBool(ConfigService.CHATPLAYSOUND, isChecked);
        if (buttonView == fullNameSearchCheckBox) {
            configService.putKVBool(ConfigService.FULLNAMESEARCH, isChecked);
            // The local value is stored before the request and is not changed back if the request
            // fails; onError only shows a toast.
            updateFNSearch(isChecked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Medium is the starting value, so any other checked id, including -1 after the group is
        // cleared, stores medium.
        int font = ConfigService.CHATFONTMEDIUM;
        if (checkedId == R.id.chatconfig_fontSmallRadioButton)
            font = ConfigService.CHATFONTSMALL;
        if (checkedId == R.id.chatconfig_fontLargeRadioButton)
            font = ConfigService.CHATFONTLARGE;
        configService.putKVInt(ConfigService.CHATFONT, font);
    }

    /** Unhides the room (hidden rooms carry their status plus 10) and lets the chat list reload. */
    public void hookEventListener(View v, int position, ChatHideAdapterItem item) {
        // Example: a hidden room stored with status 11 is set back to 1.
        new ChatService().updateChatStatus(item.chatDB.getRoomId(), item.chatDB.getStatus() - 10);
        // The row is removed by adapter position, so the position passed in must still match the
        // row being confirmed.
        fastItemAdapter.remove(position);
        // Both constructor arguments are null, so every subscriber to this event must accept null
        // fields.
        EventBus.getDefault().post(new InviteContactEvent(null, null));
    }

    /** Sends the full-name search setting as 1 (on) or 0 (off). */
    void updateFNSearch(boolean fullNameSearch) {
        UpdateFNSearchReqDTO request = new UpdateFNSearchReqDTO();
        request.setFnSearch(fullNameSearch ? 1 : 0);
        // Fire and forget: success and timeout do nothing, so the check box keeps the state the
        // user gave it.
        new APIService<UpdateFNSearchDTO>()
                .request(request)
                .messageType("update_fnsearch")
                .addListener(UpdateFNSearchDTO.class, new APIServiceListener<UpdateFNSearchDTO>() {
                    @Override
                    public void onResponse(UpdateFNSearchDTO response) {
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // StringUtil.getError turns the server's error code into a message; the
                        // application context lets the toast show even after this activity has
                        // finished.
                        ToastUtil.showToast(getApplicationContext(), StringUtil.getError(getApplicationContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();
    }
}
