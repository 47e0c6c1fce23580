package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows a vertical A–Z plus "#" index; touches on it go to IndexTouchListener along with a sorted
 * map of vertical bands.
 */
public class AlphabetIndexFragment extends Fragment {

    ListView indexList;
    public ListView listView = null;
    public Map<String, Integer> labelPositions = new HashMap<>();
    int position = 0;
    public static final int ZERO = 0;

    public AlphabetIndexFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.index_layout, container, false);

        indexList = (ListView) view.findViewById(R.id.lvIndex);

        final IndexAdapter adp = new IndexAdapter(getActivity());
        indexList.setAdapter(adp);

        ListView lv = indexList;
        // A loose AT_MOST height makes a ListView measure every row (under UNSPECIFIED it measures
        // only the first), so this gives the list's natural height before layout has run, and the
        // bands are cut from that height.
        lv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST));

        final int lvHeight = lv.getMeasuredHeight();
        int bandCount =  27;
        int i = 0;
        // A TreeMap keeps band edges sorted by height, so a touch height can be looked up among
        // them.
        final Map<Double, Integer> labelPositions = new TreeMap<Double, Integer>();

        // This is integer division before widening to double: a 540px list gives 540 / 27 = 20 per
        // band, and any remainder is dropped.
        double listLength = lvHeight / bandCount;

        // Each letter owns a vertical band of the list; the band's end is marked with a null entry
        for ( double len = 0; len <= lvHeight ; len += listLength ){
            labelPositions.put(len, i);
            // With 20px bands, index 0 sits at 0.0, a null marker at 19.9, and index 1 at 20.0.
            labelPositions.put((len + listLength) - 0.1, null);
            i++;
        }

        lv.setOnTouchListener(new IndexTouchListener(this, lvHeight, labelPositions));
        return view;
    }

    //Custom BaseAdapter Class for Index Listview
    final class IndexAdapter extends BaseAdapter {

        /**
         * There are 27 slots: "A" to "Z" from char codes 65 to 90, then "#" at index 26. This
         * matches the 27 bands cut in onCreateView.
         */
        private String[] letters = new String[27];
        LayoutInflater inflater;

        //this is the constructor for IndexAdapter class
        IndexAdapter(Context c){
            for(int x = 0; x < 26; x++){
                letters[x] = Character.toString((char) (x + 65));
            }
            letters[26] = "#";
            // The context must be an Activity, or this cast throws ClassCastException.
            inflater = ((Activity) c).getLayoutInflater();
        }

        @Override
        public int getCount() {
            return letters.length;
        }

        @Override
        public Object getItem(int position) {
            return letters[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, so rows are told apart by position only.
            return ZERO;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.index_single_item, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tvPhoneBookIndex);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(letters[position]);

            return convertView;
        }
        //inner class use for view holder
        final class ViewHolder {
            TextView label;
        }

    }
}
