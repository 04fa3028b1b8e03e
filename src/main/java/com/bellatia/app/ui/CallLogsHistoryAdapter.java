/*
 * Binds call-history rows through SimpleAdapter's key-to-view mapping and then adds the contact
 * photo for each row's number. It works like the call-log adapter but reads from
 * CallLogs_historyActivity.
 */
package com.bellatia.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bellatia.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CallLogsHistoryAdapter extends SimpleAdapter {
    final CallLogs_historyActivity activity;

    CallLogsHistoryAdapter(CallLogs_historyActivity callLogsActivity, Context context, List<? extends Map<String, ?>> list, int resource, String[] from, int[] to) {
        super(context, list, resource, from, to);
        activity = callLogsActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The row map is read before the try block, so a failure here is not absorbed by the
        // handler below.
        HashMap<String, String> map = activity.callLogs.get(position);
        try {
            // "numberView" is the key under which each row map holds its number.
            String remoteUri = map.get("numberView");
            ImageView imageView = (ImageView) view.findViewById(R.id.textView_remote_image);
            // A non-null photo is looked up a second time and resized with a size argument of 100.
            // A null result clears the image, so a reused row view drops any previous photo.
            if (activity.lookupContactPhoto(remoteUri) != null) {
                imageView.setImageBitmap(CallLogs_historyActivity.resizePhoto(activity.lookupContactPhoto(remoteUri), 100));
            } else {
                imageView.setImageBitmap(null);
            }
        } catch (Exception e) {
        }
        return view;
    }
}
