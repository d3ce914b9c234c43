// Stand-in for TedBottomPicker 1.x's gun0912.tedbottompicker.TedBottomPicker (not the library).
// A DialogFragment with the title and the device's most recent images (MediaStore, as file: Uris);
// choosing one calls onImageSelected(uri) and dismisses. Where there is no gallery (Robolectric),
// a test hands it the picked image itself:
//   ((TedBottomPicker) fm.findFragmentByTag(TedBottomPicker.TAG)).selectImage(Uri.fromFile(file));
package gun0912.tedbottompicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TedBottomPicker extends DialogFragment {
    public static final String TAG = "TedBottomPicker";
    private static final int MAX_IMAGES = 25;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private OnImageSelectedListener listener;
    private int titleRes;

    public void show(FragmentManager fm) {
        fm.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    /** Picks {@code uri} as if the user had chosen it: notifies the listener, then dismisses. */
    public void selectImage(Uri uri) {
        if (listener != null) listener.onImageSelected(uri);
        if (isAdded()) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<File> images = recentImages(getActivity());
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        if (titleRes != 0) b.setTitle(titleRes);
        if (images.isEmpty()) {
            b.setMessage("No images");
        } else {
            String[] names = new String[images.size()];
            for (int i = 0; i < names.length; i++) names[i] = images.get(i).getName();
            b.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectImage(Uri.fromFile(images.get(which)));
                }
            });
        }
        return b.create();
    }

    private static List<File> recentImages(Context context) {
        List<File> files = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext() && files.size() < MAX_IMAGES) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) files.add(new File(path));
            }
        } catch (RuntimeException e) {
            // no media provider or no read permission: nothing to offer
        }
        return files;
    }

    public static class Builder {
        private OnImageSelectedListener listener;
        private int titleRes;

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(int stringRes) {
            this.titleRes = stringRes;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.listener = listener;
            picker.titleRes = titleRes;
            return picker;
        }
    }
}
