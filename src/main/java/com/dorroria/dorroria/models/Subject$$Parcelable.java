/*
 * Turns a Subject into an Android Parcel and rebuilds it from one, so a Subject can travel inside
 * a Parcelable. writeToParcel and CREATOR each start a fresh IdentityCollection and then call the
 * static write and read. Those two must visit the fields in exactly the same order: identity key,
 * topicId, six strings, then id. The shared collection means an instance met twice in one pass is
 * written once and referred to by its key after that.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Subject$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.Subject>
{

    /**
     * Android looks up this static field by name to recreate the wrapper. Each createFromParcel
     * builds its own IdentityCollection, so keys never carry over from one parcel to the next.
     */
    public static final Parcelable.Creator<Subject$$Parcelable> CREATOR = new Parcelable.Creator<Subject$$Parcelable>() {


        @Override
        public Subject$$Parcelable createFromParcel(Parcel parcel) {
            return new Subject$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Subject$$Parcelable[] newArray(int size) {
            return new Subject$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.Subject subject$$0;

    public Subject$$Parcelable(com.dorroria.dorroria.models.Subject subject$$2) {
        subject$$0 = subject$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(subject$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.Subject subject$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(subject$$1);
        // A key other than -1 means this object was already written in this pass. Only its key
        // goes out, and read returns the earlier instance for it.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // The key that put returns is written first, so that read can register the object under
        // it.
        parcel$$1 .writeInt(identityMap$$0 .put(subject$$1));
        // Nullable Long encoding: a -1 marker stands for null, otherwise 1 and then the value. For
        // example, topicId null and id 7 write -1 for topicId, and later 1 followed by 7L for id.
        if (subject$$1 .topicId == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(subject$$1 .topicId.longValue());
        }
        // Strings need no marker, because writeString carries a null through as null.
        parcel$$1 .writeString(subject$$1 .imageName);
        parcel$$1 .writeString(subject$$1 .topicImageName);
        parcel$$1 .writeString(subject$$1 .grade);
        parcel$$1 .writeString(subject$$1 .name);
        parcel$$1 .writeString(subject$$1 .description);
        parcel$$1 .writeString(subject$$1 .topicName);
        if (subject$$1 .id == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeLong(subject$$1 .id.longValue());
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.Subject getParcel() {
        return subject$$0;
    }

    public static com.dorroria.dorroria.models.Subject read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.Subject subject$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A key already in the collection is a back-reference. If the key is still only reserved,
        // the object it names was never finished and reading stops.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.Subject) identityMap$$1 .get(identity$$1));
        }
        // The empty Subject is registered before its fields are read, so any later entry that
        // names this key resolves to the same object.
        int key$$0 = identityMap$$1 .reserve();
        subject$$3 = new com.dorroria.dorroria.models.Subject();
        identityMap$$1 .put(key$$0, subject$$3);
        Long long$$0;
        // Any negative marker reads as null, which matches the -1 that write emits. Any other
        // value means a long follows.
        if (parcel$$2 .readInt() < 0) {
            long$$0 = null;
        } else {
            long$$0 = parcel$$2 .readLong();
        }
        subject$$3 .topicId = long$$0;
        subject$$3 .imageName = parcel$$2 .readString();
        subject$$3 .topicImageName = parcel$$2 .readString();
        subject$$3 .grade = parcel$$2 .readString();
        subject$$3 .name = parcel$$2 .readString();
        subject$$3 .description = parcel$$2 .readString();
        subject$$3 .topicName = parcel$$2 .readString();
        Long long$$1;
        if (parcel$$2 .readInt() < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$2 .readLong();
        }
        subject$$3 .id = long$$1;
        // The finished Subject is stored under the key read from the parcel, so repeat references
        // later in this pass get this instance back.
        identityMap$$1 .put(identity$$1, subject$$3);
        return subject$$3;
    }

}
