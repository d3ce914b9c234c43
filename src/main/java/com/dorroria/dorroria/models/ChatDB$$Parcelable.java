/*
 * Wraps a ChatDB so it can be written to and rebuilt from an Android Parcel. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and hand off to the static write and read, which
 * emit and consume the same field sequence. A ChatDB seen twice in one pass is sent as its key
 * only and is read back as the same instance.
 */
package com.dorroria.dorroria.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChatDB$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.ChatDB>
{

    /**
     * The wrapped room, handed back unchanged by getParcel.
     */
    private com.dorroria.dorroria.models.ChatDB chatDB$$0;
    /**
     * Android uses this to rebuild wrappers; newArray only allocates an empty array of the given
     * size.
     */
    public final static Parcelable.Creator<ChatDB$$Parcelable> CREATOR = new Creator<ChatDB$$Parcelable>() {


        public ChatDB$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            return new ChatDB$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        public ChatDB$$Parcelable[] newArray(int size) {
            return new ChatDB$$Parcelable[size] ;
        }

    }
    ;

    public ChatDB$$Parcelable(com.dorroria.dorroria.models.ChatDB chatDB$$2) {
        chatDB$$0 = chatDB$$2;
    }

    public void writeToParcel(android.os.Parcel parcel$$3, int flags) {
        write(chatDB$$0, parcel$$3, flags, new IdentityCollection());
    }

    /**
     * Field order below is the wire format for ChatDB and must match read exactly. The transient
     * list fields (lastChatMsg, lastChatDT, unReadCount, selected) travel too.
     */
    public static void write(com.dorroria.dorroria.models.ChatDB chatDB$$1, android.os.Parcel parcel$$4, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this pass; any other value means only
        // the key is needed.
        int identity = identityMap.getKey(chatDB$$1);
        if (identity != -1) {
            parcel$$4 .writeInt(identity);
            return;
        }
        // put assigns and returns a new key, which is written before the fields so read can
        // register the instance under it.
        parcel$$4 .writeInt(identityMap.put(chatDB$$1));
        parcel$$4 .writeString(chatDB$$1.id);
        // Null Integers are flagged with -1; present values are flagged with 1 and followed by
        // the int.
        if (chatDB$$1.type == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(chatDB$$1.type);
        }
        parcel$$4 .writeString(chatDB$$1.roomId);
        parcel$$4 .writeString(chatDB$$1.roomName);
        parcel$$4 .writeString(chatDB$$1.imageURL);
        parcel$$4 .writeString(chatDB$$1.member);
        parcel$$4 .writeString(chatDB$$1.memberName);
        if (chatDB$$1.status == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(chatDB$$1.status);
        }
        if (chatDB$$1.role == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(chatDB$$1.role);
        }
        parcel$$4 .writeString(chatDB$$1.lastChatMsg);
        // lastChatDT is sent as a Java-serialized Date, which read casts back.
        parcel$$4 .writeSerializable(chatDB$$1.lastChatDT);
        if (chatDB$$1.unReadCount == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            parcel$$4 .writeInt(chatDB$$1.unReadCount);
        }
        // The primitive boolean has no null case, so it goes out as a bare 1 or 0 with no flag.
        parcel$$4 .writeInt(chatDB$$1.selected ? 1 : 0);
    }

    public int describeContents() {
        return  0;
    }

    public com.dorroria.dorroria.models.ChatDB getParcel() {
        return chatDB$$0;
    }

    /**
     * Reads the same sequence write emits: id, type, roomId, roomName, imageURL, member,
     * memberName, status, role, lastChatMsg, lastChatDT, unReadCount, selected.
     */
    public static com.dorroria.dorroria.models.ChatDB read(android.os.Parcel parcel$$5, IdentityCollection identityMap) {
        com.dorroria.dorroria.models.ChatDB chatDB$$4;
        int identity = parcel$$5 .readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.ChatDB) identityMap.get(identity));
        }
        // The new ChatDB is stored under a reserved key before its fields are filled, so a
        // reference to it met while it is still being built is caught as a loop above.
        int key = identityMap.reserve();
        com.dorroria.dorroria.models.ChatDB chatDB$$5 = new com.dorroria.dorroria.models.ChatDB();
        identityMap.put(key, chatDB$$5);
        chatDB$$5.id = parcel$$5 .readString();
        Integer type$$0 = null;
        // Read side of the flag: any non-negative flag is followed by the int, so status 10
        // arrives as 1 then 10, and a null status arrives as a lone -1.
        if (parcel$$5 .readInt() >= 0) {
            type$$0 = parcel$$5 .readInt();
        }
        chatDB$$5.type = type$$0;
        chatDB$$5.roomId = parcel$$5 .readString();
        chatDB$$5.roomName = parcel$$5 .readString();
        chatDB$$5.imageURL = parcel$$5 .readString();
        chatDB$$5.member = parcel$$5 .readString();
        chatDB$$5.memberName = parcel$$5 .readString();
        Integer status$$0 = null;
        if (parcel$$5 .readInt() >= 0) {
            status$$0 = parcel$$5 .readInt();
        }
        chatDB$$5.status = status$$0;
        Integer role$$0 = null;
        if (parcel$$5 .readInt() >= 0) {
            role$$0 = parcel$$5 .readInt();
        }
        chatDB$$5.role = role$$0;
        chatDB$$5.lastChatMsg = parcel$$5 .readString();
        chatDB$$5.lastChatDT = ((java.util.Date) parcel$$5 .readSerializable());
        Integer unReadCount$$0 = null;
        if (parcel$$5 .readInt() >= 0) {
            unReadCount$$0 = parcel$$5 .readInt();
        }
        chatDB$$5.unReadCount = unReadCount$$0;
        // Only exactly 1 reads back as true, which is the only value write emits for true.
        chatDB$$5.selected = (parcel$$5 .readInt() == 1);
        chatDB$$4 = chatDB$$5;
        // Maps the parcel's key to the finished room, so repeated references in this read share
        // it.
        identityMap.put(identity, chatDB$$4);
        return chatDB$$4;
    }

}
