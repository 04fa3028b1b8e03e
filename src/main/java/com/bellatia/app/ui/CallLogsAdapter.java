/*
 * Binds call-log rows through SimpleAdapter's key-to-view mapping and then sets a contact photo on
 * each row's image view, resized with a size argument of 100.
 */
package com.bellatia.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bellatia.app.R;

import java.util.List;
import java.util.Map;

class CallLogsAdapter extends SimpleAdapter {
    final CallLogsActivity activity;

    CallLogsAdapter(CallLogsActivity callLogsActivity, Context context, List<? extends Map<String, ?>> list, int resource, String[] from, int[] to) {
        super(context, list, resource, from, to);
        activity = callLogsActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Reads the row's number from the activity's callLogs under "numberView", so position must
        // index the same list the adapter was built with.
        String remoteUri = activity.callLogs.get(position).get("numberView");
        ImageView imageView = (ImageView) view.findViewById(R.id.textView_remote_image);
        // Any exception during the photo lookup or resizing is ignored, and the row is returned
        // with its image left as it was.
        try {
            // A lookup that returns a photo is repeated to pass it to resizePhoto. A null result
            // clears the image, so a reused row view does not keep another contact's photo.
            if (activity.lookupContactPhoto(remoteUri) != null) {
                imageView.setImageBitmap(CallLogsActivity.resizePhoto(activity.lookupContactPhoto(remoteUri), 100));
            } else {
                imageView.setImageBitmap(null);
            }
        } catch (Exception e) {
        }

        return view;
    }
}
