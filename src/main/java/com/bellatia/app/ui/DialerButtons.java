/*
 * Static helpers that wire up dialer keypad buttons. Each one sets an integer tag on the button
 * view, attaches listeners, and fills the button's inner image or text child. The key listeners
 * tell the keys apart by parsing that tag.
 */
package com.bellatia.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.app.R;

public class DialerButtons {
    /**
     * Finds the button in the activity by resId and puts imageId on its inner image view as a
     * background, not as the image source.
     */
    public static void setupImageButton(Activity context, int resId, int imageId, int tag, View.OnClickListener clickListener) {
        View imageButton = context.findViewById(resId);
        // The int is boxed to an Integer tag. Listeners read it back with toString and parseInt.
        imageButton.setTag(tag);
        imageButton.setOnClickListener(clickListener);
        ((ImageView) imageButton.findViewById(R.id.view_dialer_button_image_imageView)).setBackgroundResource(imageId);
    }

    /**
     * Same as setupImageButton, but also attaches a long-click listener, as used for the delete
     * key.
     */
    public static void setupImageButtonWithLongClick(Activity context, int resId, int imageId, int tag, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        View imageButton = context.findViewById(resId);
        imageButton.setTag(tag);
        imageButton.setOnClickListener(clickListener);
        imageButton.setOnLongClickListener(longClickListener);
        ((ImageView) imageButton.findViewById(R.id.view_dialer_button_image_imageView)).setBackgroundResource(imageId);
    }

    /**
     * Looks the button up in the activity by resId and then configures it through setupTextButton.
     */
    public static void setupTextButtonById(Activity context, int resId, String text, String subText, int tag, View.OnClickListener clickListener, float textSize) {
        setupTextButton(context.findViewById(resId), text, subText, tag, clickListener, textSize);
    }

    /**
     * textSize goes to TextView.setTextSize(float), so it is in scaled pixels.
     */
    public static void setupTextButton(View button, String text, String subText, int tag, View.OnClickListener clickListener, float textSize) {
        // The tag and click listener are set on the outer button view, while the text and size go
        // to its inner number text view.
        button.setTag(tag);
        button.setOnClickListener(clickListener);
        ((TextView) button.findViewById(R.id.view_dialer_button_text_textView_num)).setText(text);
        ((TextView) button.findViewById(R.id.view_dialer_button_text_textView_num)).setTextSize(textSize);
    }
}
