/*
 * Binds the flat cell list built by Homepage to grid items, one text cell per string. Positions
 * below days, which in Homepage's horizontal grid form the first column, are treated as the
 * header: full English month names are cut to three letters and drawn in black. Any later cell
 * matching one of a fixed set of hour strings is split into time and AM/PM on two lines. Both
 * groups get the same yellow background. The list is held by reference, so the caller's changes to
 * it appear on the next bind.
 */
package com.elbelix.luckydraw;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomepageAdapter extends RecyclerView.Adapter<HomepageAdapter.ViewHolder> {
    /**
     * Number of leading positions drawn as header cells; Homepage passes the month's TotalDays,
     * which is also the grid's span count.
     */
    int days;
    customButtonListener customListner;
    ArrayList<String> row = new ArrayList<>();
    /**
     * The caller's list itself, not a copy. The cast in the constructor requires the runtime list
     * to be an ArrayList, or it throws ClassCastException.
     */
    ArrayList<String> arrayList;

    private Context context;

    public HomepageAdapter(Homepage context, List<String> monthList, int totalDays) {
        days = totalDays;
        this.context = context;
        arrayList = (ArrayList<String>) monthList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.result, parent, false);
        ViewHolder v = new ViewHolder(view);

        return v;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String text = arrayList.get(position);

        // Position 0 counts as a header even when days is 0 or less. With days 31, positions 0 to
        // 30 are headers.
        if (position == 0 || position < days) {
            if ("January".equals(arrayList.get(position))) {
                // The two-argument fromHtml overload exists from API level 24. The trailing br
                // adds a line break after the short month name.
                holder.data.setText(Html.fromHtml("Jan" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("February".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Feb" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("March".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Mar" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("April".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Apr" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("May".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("May" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("June".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Jun" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("July".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Jul" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("August".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Aug" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("September".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Sep" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("October".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Oct" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("November".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Nov" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("December".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Dec" + "<br>", Html.FROM_HTML_MODE_COMPACT));
            } else {
                // Header text that is not a full month name, such as a day number, is shown
                // unchanged.
                holder.data.setText(arrayList.get(position));
            }

            holder.box.setBackgroundResource(R.color.yellow_color);
            holder.data.setTextColor(Color.BLACK);
        } else {
            // Maps an hour string such as "01:00 PM" to "01:00" above "PM". A string not in this
            // set, such as "07:00 PM", falls through to plain text.
            if ("01:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("01:00" + "<br>" + "PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("02:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("02:00" + "<br>" + "PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("03:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("03:00" + "<br>" + "PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("04:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("04:00" + "<br>" + "PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("05:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("05:00" + "<br>" + "PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("06:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("06:00" + "<br>" + "PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("01:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("01:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("02:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("02:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("03:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("03:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("04:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("04:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("05:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("05:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("06:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("06:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("07:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("07:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("08:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("08:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("09:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("09:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("10:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("10:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("11:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("11:00" + "<br>" + "AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("12:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("12:00" + "<br>" + "PM", Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.data.setText(arrayList.get(position));
            }
            holder.box.setBackgroundResource(R.color.yellow_color);
            // A near-black colour parsed from hex, where header cells use Color.BLACK.
            holder.data.setTextColor(Color.parseColor("#010203"));


        }
        // A new listener is set on every bind, replacing the one from the view's previous
        // position. position is captured as final, so the listener reads the cell this view was
        // last bound to.
        holder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data = arrayList.get(position);
                if (position != 0) {
                    // Only cells past the header column with exactly two characters are handled.
                    // For "07" with "March" at position 0, this builds "7-March".
                    if (position >= days && data.length() == 2) {

                        if (String.valueOf(data.charAt(0)).equals("0")) {
                            String ab = String.valueOf(data.charAt(1)) + "-" + String.valueOf(arrayList.get(0));
                        } else {
                            String ab = String.valueOf(data.charAt(1)) + "-" + String.valueOf(arrayList.get(0));
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One grid item per string, including the header cells.
        return arrayList.size();
    }

    /**
     * Holds the cell's text view and its container, which receives the background and the click
     * listener; cal is never looked up here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView data;
        ImageView cal;
        LinearLayout box;

        public ViewHolder(View itemView) {
            super(itemView);
            data = itemView.findViewById(R.id.data);
            box = itemView.findViewById(R.id.box);
        }
    }

    /**
     * The body is empty: the argument is not stored, so customListner keeps its default null.
     */
    public void setCustomButtonListner(Homepage listner) {
    }

    /**
     * Callback with a single method taking a string value.
     */
    public interface customButtonListener {
        public void onButtonClickListner(String value);
    }
}
