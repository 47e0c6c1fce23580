package com.elvalio.itelmobiledialer.util;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the adapter type of the lists whose refresh ScrollStateListener holds back.
 */
public final class AdapterHost {
    private AdapterHost() {
    }

    /**
     * A list's rows; the subclass makes each row's view.
     */
    public abstract static class ListDataAdapter<T> extends BaseAdapter {
        public final List<T> rows = new ArrayList<>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public T getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
