/*
 * Opens the flash cards screen and checks one of its twenty pages. The third page must show the
 * spaced name, the digit image and the colour for three. Pressing the card shrinks the image on
 * touch down; releasing restores it and speaks the number. The back button must finish the screen.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashCardsActivityTest {

    @After
    public void stopSound() {
        AppUtil.stopASong();
    }

    @Test
    public void pagesShowEachNumberAndAPressShrinksGrowsAndSpeaksIt() {
        Context context = AppHost.start();
        FlashCardsActivity screen = Robolectric.buildActivity(FlashCardsActivity.class).setup().get();
        assertEquals(AppHost.sound(R.raw.touch_flash_card), AppHost.lastSound());

        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(20, pager.getAdapter().getCount());
        // Passing false skips the smooth scroll, and idle(0) lets the pager settle on index 2 at
        // once.
        pager.setCurrentItem(2, false);
        AppHost.idle(0);
        View page = null;
        // The pager keeps neighbouring pages as children in no fixed order, so the page is found
        // by its name text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.item_name);
            if (name.getText().toString().equals("T h r e e")) page = pager.getChildAt(i);
        }
        assertNotNull("page of the number three", page);
        ImageView image = page.findViewById(R.id.flash_card_img);
        assertEquals("number_3", AppHost.shownImage(image));
        // Colour index 2 matches page index 2, the card for three.
        assertEquals(context.getResources().obtainTypedArray(R.array.bg_colors).getColor(2, 0),
                ((CardView) page.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());

        View touchable = page.findViewById(R.id.flash_card);
        // Idling 200 ms after each touch lets the scale change finish before getScaleX is read.
        AppHost.touch(touchable, MotionEvent.ACTION_DOWN, 10, 10);
        AppHost.idle(200);
        assertEquals(0.5f, image.getScaleX(), 0.01f);
        AppHost.touch(touchable, MotionEvent.ACTION_UP, 10, 10);
        AppHost.idle(200);
        assertEquals(1f, image.getScaleX(), 0.01f);
        // The number is spoken on release, not on press.
        assertEquals(AppHost.sound(R.raw.three), AppHost.lastSound());
        TextView name = page.findViewById(R.id.item_name);
        // A TextView shows null text as an empty string.
        name.setText(null);
        assertEquals("cleared", "", name.getText().toString());

        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
