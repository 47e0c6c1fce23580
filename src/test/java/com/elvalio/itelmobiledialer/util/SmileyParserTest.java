/*
 * Checks SmileyParser under Robolectric. Its list and its id-keyed table must each hold 41
 * smileys. replaceWithSmileys must put one ImageSpan on each code it finds in a string.
 */
package com.elvalio.itelmobiledialer.util;

import static org.junit.Assert.assertEquals;

import android.text.Spannable;
import android.text.style.ImageSpan;

import org.robolectric.RuntimeEnvironment;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmileyParserTest {

    @Test
    public void numberedTableHoldsEverySmileyById() {
        assertEquals(41, SmileyParser.smileys.size());
        assertEquals(41, SmileyParser.smileyById.size());
        // The code stored for id 1 carries a trailing space.
        assertEquals(":) ", SmileyParser.smileyById.get(1).code);
        assertEquals(R.drawable.eightyeight_2x, SmileyParser.smileyById.get(41).drawable);
    }

    @Test
    public void replaceWithSmileysPutsOneSpanPerCodeKeepingTheWiderOne() {
        Spannable text = SmileyParser.replaceWithSmileys(RuntimeEnvironment.getApplication(), "hi :)) and <3");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        // getSpans gives no promised order, so the span that starts at index 3 is picked out
        // first. In "hi :)) and <3", that span ends at 6 and covers all three characters of ":))",
        // so the wider code wins over ":)". The other span starts at 11, where "<3" begins.
        int laugh = text.getSpanStart(spans[0]) == 3 ? 0 : 1;
        assertEquals(6, text.getSpanEnd(spans[laugh]));
        assertEquals(11, text.getSpanStart(spans[1 - laugh]));
    }
}
