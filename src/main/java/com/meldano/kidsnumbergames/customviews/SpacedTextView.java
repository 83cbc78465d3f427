/*
 * Shows text with one space between each pair of characters by overriding setText and passing a
 * spaced copy to the base class.
 */
package com.meldano.kidsnumbergames.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SpacedTextView extends AppCompatTextView {
    public SpacedTextView(Context context) {
        super(context);
    }

    public SpacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        init(text, type);
    }

    private void init(CharSequence text, BufferType type){
        // Null text shows as empty, as in the base text view.
        String original = text == null ? "" : text.toString();
        StringBuilder stringBuilder = new StringBuilder();
        // Example: "123" becomes "1 2 3"; no space follows the last character, and empty text
        // stays empty. Any styling spans are lost through toString.
        for(int i = 0; i < original.length(); i++){
            stringBuilder.append(original.charAt(i));
            if(i+1 < original.length()){
                stringBuilder.append(" ");
            }
        }
        super.setText(stringBuilder.toString(), type);
    }
}
