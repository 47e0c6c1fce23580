/*
 * Turns typed emoticons in a message into inline images and keeps a numbered list of smileys.
 * Class loading fills two tables: smileys and smileyById hold one Smiley per icon, built from a
 * drawable, an id and a code, while patternToIcon maps literal patterns, several per icon, to
 * drawables. replaceWithSmileys runs every pattern over the message and covers each match with an
 * ImageSpan, and a longer emoticon takes over a shorter one inside it. Only the static blocks here
 * fill the tables.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmileyParser {

    /**
     * Entries in the order added; index n holds the smiley with id n + 1.
     */
    public static final ArrayList<Smiley> smileys = new ArrayList<Smiley>();
    /**
     * The same Smiley objects keyed by id, 1 through 41; any other number yields null.
     */
    public static final HashMap<Integer, Smiley> smileyById = new HashMap<Integer, Smiley>();

    // Each helper call appends a smiley to the list and returns its key
    static {
        // Java evaluates arguments left to right, so addSmiley appends before smileys.get reads
        // the entry just added; key 1 pairs with index 0 and key 41 with index 40. Each code ends
        // with a space, unlike the patterns below.
        smileyById.put(addSmiley(R.drawable.smile_2x, 1, ":) ", smileys, 1), smileys.get(0));
        smileyById.put(addSmiley(R.drawable.angry_2x, 2, ":@ ", smileys, 2), smileys.get(1));
        smileyById.put(addSmiley(R.drawable.frown_2x, 3, ":( ", smileys, 3), smileys.get(2));
        smileyById.put(addSmiley(R.drawable.gasp_2x, 4, ":O ", smileys, 4), smileys.get(3));
        smileyById.put(addSmiley(R.drawable.grin1_2x, 5, ":D ", smileys, 5), smileys.get(4));
        smileyById.put(addSmiley(R.drawable.lough_2x, 6, ":)) ", smileys, 6), smileys.get(5));
        smileyById.put(addSmiley(R.drawable.tongue_2x, 7, ":P ", smileys, 7), smileys.get(6));
        smileyById.put(addSmiley(R.drawable.wink1_2x, 8, ";) ", smileys, 8), smileys.get(7));
        smileyById.put(addSmiley(R.drawable.curly_lips_2x, 9, ":3 ", smileys, 9), smileys.get(8));
        smileyById.put(addSmiley(R.drawable.kiss_2x, 10, ":* ", smileys, 10), smileys.get(9));
        smileyById.put(addSmiley(R.drawable.sleepy_2x, 11, ":Z ", smileys, 11), smileys.get(10));
        smileyById.put(addSmiley(R.drawable.glasses_2x, 12, "8) ", smileys, 12), smileys.get(11));
        smileyById.put(addSmiley(R.drawable.sunglasses_2x, 13, "B| ", smileys, 13), smileys.get(12));
        smileyById.put(addSmiley(R.drawable.upset1_2x, 14, ">:O ", smileys, 14), smileys.get(13));
        smileyById.put(addSmiley(R.drawable.confused_2x, 15, "o.O ", smileys, 15), smileys.get(14));
        smileyById.put(addSmiley(R.drawable.angel_2x, 16, "O:) ", smileys, 16), smileys.get(15));
        smileyById.put(addSmiley(R.drawable.devil_2x, 17, "3:) ", smileys, 17), smileys.get(16));
        smileyById.put(addSmiley(R.drawable.unsure1_2x, 18, ":\\ ", smileys, 18), smileys.get(17));
        smileyById.put(addSmiley(R.drawable.cry_2x, 19, ":'( ", smileys, 19), smileys.get(18));
        smileyById.put(addSmiley(R.drawable.heart_2x, 20, "<3 ", smileys, 20), smileys.get(19));
        smileyById.put(addSmiley(R.drawable.penguin_2x, 21, "<(\") ", smileys, 21), smileys.get(20));
        smileyById.put(addSmiley(R.drawable.poop1_2x, 22, ":poop: ", smileys, 22), smileys.get(21));
        smileyById.put(addSmiley(R.drawable.worried_2x, 23, ">:( ", smileys, 23), smileys.get(22));
        smileyById.put(addSmiley(R.drawable.emabarassed_2x, 24, ":$ ", smileys, 24), smileys.get(23));
        smileyById.put(addSmiley(R.drawable.zero_2x, 25, ":0 ", smileys, 25), smileys.get(24));
        smileyById.put(addSmiley(R.drawable.three, 26, "::3 ", smileys, 26), smileys.get(25));
        smileyById.put(addSmiley(R.drawable.four_2x, 27, ":4 ", smileys, 27), smileys.get(26));
        smileyById.put(addSmiley(R.drawable.wave_2x, 28, ":-h ", smileys, 28), smileys.get(27));
        smileyById.put(addSmiley(R.drawable.six_2x, 29, ":6 ", smileys, 29), smileys.get(28));
        smileyById.put(addSmiley(R.drawable.eight_2x, 30, ":8 ", smileys, 30), smileys.get(29));
        smileyById.put(addSmiley(R.drawable.nine_2x, 31, ":9 ", smileys, 31), smileys.get(30));
        smileyById.put(addSmiley(R.drawable.twelve_2x, 32, ":12 ", smileys, 32), smileys.get(31));
        smileyById.put(addSmiley(R.drawable.thinking_2x, 33, ":-? ", smileys, 33), smileys.get(32));
        smileyById.put(addSmiley(R.drawable.thumbs_up_2x, 34, "(Y) ", smileys, 34), smileys.get(33));
        smileyById.put(addSmiley(R.drawable.fiftyfour_2x, 35, ":54 ", smileys, 35), smileys.get(34));
        smileyById.put(addSmiley(R.drawable.fiftysix_2x, 36, ":56 ", smileys, 36), smileys.get(35));
        smileyById.put(addSmiley(R.drawable.sixty_2x, 37, ":60 ", smileys, 37), smileys.get(36));
        smileyById.put(addSmiley(R.drawable.sixtyseven_2x, 38, ":67 ", smileys, 38), smileys.get(37));
        smileyById.put(addSmiley(R.drawable.seventytwo_2x, 39, ":72 ", smileys, 39), smileys.get(38));
        smileyById.put(addSmiley(R.drawable.broken_heart_2x, 40, "=(( ", smileys, 40), smileys.get(39));
        smileyById.put(addSmiley(R.drawable.eightyeight_2x, 41, ":88 ", smileys, 41), smileys.get(40));
    }

    /**
     * Pattern keeps identity equality, so adding the same string twice gives two keys, and HashMap
     * iteration order decides which pattern is applied first.
     */
    private static final HashMap<Pattern, Integer> patternToIcon = new HashMap<Pattern, Integer>();

    static {
        // Each spelling is compiled as its own pattern, so all four are found and shown with the
        // same drawable.
        addPattern(R.drawable.smile, ":-)", patternToIcon);
        addPattern(R.drawable.smile, "=)", patternToIcon);
        addPattern(R.drawable.smile, ":)", patternToIcon);
        addPattern(R.drawable.smile, ":]", patternToIcon);

        addPattern(R.drawable.angry, ":@", patternToIcon);

        addPattern(R.drawable.frown, ":-(", patternToIcon);
        addPattern(R.drawable.frown, ":(", patternToIcon);
        addPattern(R.drawable.frown, ":[", patternToIcon);
        addPattern(R.drawable.frown, "=(", patternToIcon);

        addPattern(R.drawable.gasp, ":-O", patternToIcon);
        addPattern(R.drawable.gasp, ":O", patternToIcon);
        addPattern(R.drawable.gasp, ":-o", patternToIcon);
        // This one and ":p " include a trailing space, so the space becomes part of the image and
        // ":o" at the very end of a message stays text.
        addPattern(R.drawable.gasp, ":o ", patternToIcon);

        addPattern(R.drawable.grin1, ":-D", patternToIcon);
        addPattern(R.drawable.grin1, ":D", patternToIcon);
        addPattern(R.drawable.grin1, "=D", patternToIcon);

        // ":))" contains ":)", and either may run first; the span rule in replaceWithSmileys makes
        // the longer match win, so ":))" ends up with this drawable in either order.
        addPattern(R.drawable.lough, ":))", patternToIcon);
        addPattern(R.drawable.lough, ":-))", patternToIcon);

        addPattern(R.drawable.tongue, ":-P", patternToIcon);
        addPattern(R.drawable.tongue, ":P", patternToIcon);
        addPattern(R.drawable.tongue, ":-p", patternToIcon);
        addPattern(R.drawable.tongue, ":p ", patternToIcon);
        addPattern(R.drawable.tongue, "=P", patternToIcon);

        addPattern(R.drawable.wink1, ";-)", patternToIcon);
        addPattern(R.drawable.wink1, ";)", patternToIcon);

        addPattern(R.drawable.curly_lips, ":3", patternToIcon);

        addPattern(R.drawable.kiss, ":-*", patternToIcon);
        addPattern(R.drawable.kiss, ":*", patternToIcon);

        addPattern(R.drawable.sleepy, ":Z", patternToIcon);
        addPattern(R.drawable.sleepy, ":z", patternToIcon);

        addPattern(R.drawable.glasses, "8-)", patternToIcon);
        addPattern(R.drawable.glasses, "8)", patternToIcon);
        addPattern(R.drawable.glasses, "B-)", patternToIcon);
        addPattern(R.drawable.glasses, "B)", patternToIcon);

        addPattern(R.drawable.sunglasses, "8-|", patternToIcon);
        addPattern(R.drawable.sunglasses, "8|", patternToIcon);
        addPattern(R.drawable.sunglasses, "B-|", patternToIcon);
        addPattern(R.drawable.sunglasses, "B|", patternToIcon);

        addPattern(R.drawable.upset1, ">:O", patternToIcon);
        addPattern(R.drawable.upset1, ">:-O", patternToIcon);
        addPattern(R.drawable.upset1, ">:o", patternToIcon);
        addPattern(R.drawable.upset1, ">:-o", patternToIcon);

        addPattern(R.drawable.confused, "o.O", patternToIcon);
        addPattern(R.drawable.confused, "O.o", patternToIcon);
        addPattern(R.drawable.confused, ":?", patternToIcon);

        addPattern(R.drawable.angel, "O:)", patternToIcon);
        addPattern(R.drawable.angel, "O:-)", patternToIcon);
        addPattern(R.drawable.angel, "o:-)", patternToIcon);
        // Added twice, so this text is matched twice; the second pass finds the first image over
        // the same range, removes it and sets an equal one. ":$" below behaves the same.
        addPattern(R.drawable.angel, "o:-)", patternToIcon);

        addPattern(R.drawable.devil, "3:)", patternToIcon);
        addPattern(R.drawable.devil, "3:-)", patternToIcon);
        addPattern(R.drawable.devil, ":X", patternToIcon);
        addPattern(R.drawable.devil, ":x", patternToIcon);

        addPattern(R.drawable.unsure1, ":-/", patternToIcon);
        addPattern(R.drawable.unsure1, ":\\", patternToIcon);
        addPattern(R.drawable.unsure1, ":-\\", patternToIcon);

        addPattern(R.drawable.cry, ":'(", patternToIcon);

        addPattern(R.drawable.heart, "<3", patternToIcon);

        addPattern(R.drawable.penguin, "<(\")", patternToIcon);
        addPattern(R.drawable.penguin, "<(\u201c)", patternToIcon);
        addPattern(R.drawable.penguin, "<(\u201a\u00c4\u00fa)", patternToIcon);

        addPattern(R.drawable.worried, ">:(", patternToIcon);
        addPattern(R.drawable.worried, ">:-(", patternToIcon);

        addPattern(R.drawable.poop1,":poop:",patternToIcon);

        addPattern(R.drawable.emabarassed,":oops:",patternToIcon);
        addPattern(R.drawable.emabarassed,":$",patternToIcon);
        addPattern(R.drawable.emabarassed,":$",patternToIcon);

        addPattern(R.drawable.zero,":0",patternToIcon);
        // "::3" contains ":3" one character in; as with ":))", the longer match replaces or blocks
        // the shorter one.
        addPattern(R.drawable.three,"::3",patternToIcon);
        addPattern(R.drawable.four,":4",patternToIcon);
        addPattern(R.drawable.wave,":-h",patternToIcon);
        addPattern(R.drawable.six,":6",patternToIcon);
        addPattern(R.drawable.eight,":8",patternToIcon);
        addPattern(R.drawable.nine,":9",patternToIcon);
        addPattern(R.drawable.twelve,":12",patternToIcon);
        addPattern(R.drawable.thinking,":-?",patternToIcon);
        // Both cases need their own entry because the compiled patterns are case-sensitive.
        addPattern(R.drawable.thumbs_up,"(Y)",patternToIcon);
        addPattern(R.drawable.thumbs_up,"(y)",patternToIcon);
        addPattern(R.drawable.fiftyfour,":54",patternToIcon);
        addPattern(R.drawable.fiftysix,":56",patternToIcon);
        addPattern(R.drawable.sixty,":60",patternToIcon);
        addPattern(R.drawable.sixtyseven,":67",patternToIcon);
        addPattern(R.drawable.seventytwo,":72",patternToIcon);
        addPattern(R.drawable.broken_heart,"=((",patternToIcon);
        addPattern(R.drawable.eightyeight,":88",patternToIcon);

    }

    // Adds the smiley for the code to the list and returns the key it is stored under.
    private static Integer addSmiley(int drawable, int id, String code, List<Smiley> list, int key) {
        // Returning key unchanged lets the caller use this call directly as the map key while the
        // list grows by one.
        list.add(new Smiley(drawable, id, code));
        return key;
    }

    /**
     * Pattern.quote makes the emoticon literal, so ( ) * ? . | and \ match themselves; "o.O"
     * matches only that text, not "oxO".
     */
    private static void addPattern(int imageId, String smile, HashMap<Pattern, Integer> patternToIcon) {
        patternToIcon.put(Pattern.compile(Pattern.quote(smile)), imageId);
    }

    /**
     * One shared factory creates the Spannable that each call works on.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * Patterns run one after another over one Spannable, so spans set by earlier patterns decide
     * whether later matches may be drawn.
     */
    public static Spannable replaceWithSmileys(Context context, CharSequence message) {
        // A null message yields an empty builder, so callers can use the result without a null
        // check.
        if (message == null) return new SpannableStringBuilder("");

        final Spannable spannable = spannableFactory.newSpannable(message);
        for (Map.Entry<Pattern, Integer> entry : patternToIcon.entrySet()) {
            // Setting or removing spans never changes the characters, so match positions stay
            // valid while images are added.
            final Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                // Gets the images already overlapping this match; if all lie within it they are
                // removed and replaced, but one reaching outside blocks the new image.
                final ImageSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
                boolean set = true;
                for (ImageSpan span : spans) {
                    // E.g. in ":))" a ":)" image at 0 to 2 lies inside the match 0 to 3 and is
                    // replaced, while a later ":)" match at 0 to 2 finds the image ending at 3 and
                    // is skipped.
                    if ((spannable.getSpanStart(span) >= matcher.start()) && (spannable.getSpanEnd(span) <= matcher.end())) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    // Context lets ImageSpan load the drawable; exclusive edges keep text typed
                    // right before or after the match outside the image.
                    spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannable;
    }
}
