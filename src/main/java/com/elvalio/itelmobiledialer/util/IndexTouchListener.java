package com.elvalio.itelmobiledialer.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import java.util.Map;
import java.util.TreeMap;

/**
 * A touch on the index (within its natural height) finds its letter among the bands and scrolls the
 * fragment's list to that letter's first row; a band's end marker, or a letter without rows, does
 * nothing.
 */
final class IndexTouchListener implements View.OnTouchListener {
    final AlphabetIndexFragment fragment;
    final int height;
    final TreeMap<Double, Integer> bands;

    IndexTouchListener(AlphabetIndexFragment fragment, int height, Map<Double, Integer> bands) {
        this.fragment = fragment;
        this.height = height;
        this.bands = new TreeMap<>(bands);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Map.Entry<Double, Integer> band = event.getY() < height ? bands.floorEntry((double) event.getY()) : null;
        ListAdapter letters = fragment.indexList.getAdapter();
        if (band == null || band.getValue() == null || band.getValue() >= letters.getCount()) {
            return true;
        }
        fragment.position = band.getValue();
        Integer row = fragment.labelPositions.get((String) letters.getItem(fragment.position));
        if (row != null && fragment.listView != null) {
            fragment.listView.setSelection(row);
        }
        return true;
    }
}
