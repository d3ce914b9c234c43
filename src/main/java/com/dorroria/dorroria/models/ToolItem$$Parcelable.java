/*
 * Lets a ToolItem travel inside an Android Bundle or Intent. writeToParcel and the CREATOR each
 * start a fresh identity map and pass it to the static write and read. Those two methods can also
 * be called with a shared map when a ToolItem is nested inside a larger object.
 */
package com.dorroria.dorroria.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ToolItem. The parcel carries the identity key, then createDT; read must
 * follow write exactly.
 */
public class ToolItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorroria.dorroria.models.ToolItem>
{

    /**
     * Android finds this field by name through reflection when unparcelling, so it must stay
     * public, static and called CREATOR.
     */
    public static final Parcelable.Creator<ToolItem$$Parcelable> CREATOR = new Parcelable.Creator<ToolItem$$Parcelable>() {


        @Override
        public ToolItem$$Parcelable createFromParcel(Parcel parcel) {
            return new ToolItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ToolItem$$Parcelable[] newArray(int size) {
            return new ToolItem$$Parcelable[size] ;
        }

    }
    ;
    private com.dorroria.dorroria.models.ToolItem toolItem$$0;

    public ToolItem$$Parcelable(com.dorroria.dorroria.models.ToolItem toolItem$$2) {
        toolItem$$0 = toolItem$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(toolItem$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dorroria.dorroria.models.ToolItem toolItem$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // An object already written in this pass is sent as its key alone, so a shared reference
        // becomes one copy on the reading side.
        int identity$$0 = identityMap$$0 .getKey(toolItem$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // put registers the item and returns its new key, which is written before the field so
        // that read can register the same key.
        parcel$$1 .writeInt(identityMap$$0 .put(toolItem$$1));
        parcel$$1 .writeSerializable(toolItem$$1 .createDT);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.dorroria.dorroria.models.ToolItem getParcel() {
        return toolItem$$0;
    }

    public static com.dorroria.dorroria.models.ToolItem read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.dorroria.dorroria.models.ToolItem toolItem$$3;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dorroria.dorroria.models.ToolItem) identityMap$$1 .get(identity$$1));
        }
        // The new instance is registered under a reserved key before createDT is read. Meeting a
        // reserved key again means a loop, which triggers the exception above.
        int key$$0 = identityMap$$1 .reserve();
        toolItem$$3 = new com.dorroria.dorroria.models.ToolItem();
        identityMap$$1 .put(key$$0, toolItem$$3);
        toolItem$$3 .createDT = ((java.util.Date) parcel$$2 .readSerializable());
        identityMap$$1 .put(identity$$1, toolItem$$3);
        return toolItem$$3;
    }

}
