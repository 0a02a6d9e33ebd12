/*
 * Binds a flat list of text cells into a RecyclerView grid, one cell per item, using the data text
 * and box container of the result layout. The constructor keeps the caller's list itself, so
 * getItemCount and onBindViewHolder read whatever that list holds at the moment. onBindViewHolder
 * sorts positions by the days count. Position 0 and every position below days are header cells,
 * where a full month name is cut to three letters. Later positions are body cells, where an hour
 * label is split over two lines.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RowAdapter extends RecyclerView.Adapter<RowAdapter.ViewHolder> {
    /**
     * Used only to get a LayoutInflater for new item views.
     */
    private Context context;
    /**
     * Holds the cells in display order; the cast in the constructor keeps the caller's own list
     * object, so nothing is copied.
     */
    ArrayList<String> arrayList;

    ArrayList<String> row=new ArrayList<>();
    /**
     * Number of header cells at the start of the list. Search_Result passes the same value as the
     * grid's span count, so in its horizontal grid these cells fill the first column.
     */
    int days;
    /**
     * The cast needs rows to be an ArrayList at runtime, or it throws ClassCastException;
     * Search_Result passes its list field, which is created as an ArrayList.
     */
    public RowAdapter(Search_Result context, List<String>rows,int days) {
        this.days=days;
        this.context  = context;
        arrayList = (ArrayList<String>) rows;
    }


    @NonNull
    @Override
    public RowAdapter.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout params of result resolve
        // against the RecyclerView, while the RecyclerView does the attaching itself.
        View listItem= LayoutInflater.from(context).inflate(R.layout.result, parent, false);
        RowAdapter.ViewHolder viewHolder = new RowAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowAdapter.ViewHolder holder, int position) {
        String myListData = arrayList.get(position);
        // With days 5, positions 0 to 4 take the header branch and positions from 5 on take the
        // body branch; with days 0, only position 0 is a header, because the first test sends it
        // to the else branch.
        if (position != 0 && position >= days) {
            holder.data.setText(arrayList.get(position));
            // Each exact hour label from 01:00 AM to 12:00 PM, and from 01:00 PM to 06:00 PM, is
            // shown with a line break before AM or PM, so "03:00 PM" becomes 03:00 over PM. A
            // value with other spacing, or 07:00 PM, falls through unchanged.
            if ("01:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("01:00<br>PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("02:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("02:00<br>PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("03:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("03:00<br>PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("04:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("04:00<br>PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("05:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("05:00<br>PM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("06:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("06:00<br>PM", Html.FROM_HTML_MODE_COMPACT));
            }else if ("01:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("01:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("02:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("02:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("03:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("03:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("04:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("04:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("05:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("05:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("06:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("06:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("07:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("07:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("08:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("08:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("09:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("09:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("10:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("10:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            } else if ("11:00 AM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("11:00<br>AM", Html.FROM_HTML_MODE_COMPACT));
            }else   if ("12:00 PM".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("12:00<br>PM", Html.FROM_HTML_MODE_COMPACT));
            }
            else {
                holder.data.setText(arrayList.get(position));
            }

            // Both branches set the background and the text colour because a recycled holder keeps
            // the style of the cell it showed before.
            holder.box.setBackgroundResource(R.color.yellow_color);
            holder.data.setTextColor(Color.parseColor("#010203"));
        }

        else {
            // Header cells turn a full English month name into its three-letter form followed by a
            // break, so "March" becomes Mar over an empty line. Position 0 holds the selected
            // month name, which Search_Result writes into the first header cell.
            if ("January".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Jan<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("February".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Feb<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("March".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Mar<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("April".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Apr<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("May".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("May<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("June".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Jun<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("July".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Jul<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("August".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Aug<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("September".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Sep<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("October".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Oct<br>", Html.FROM_HTML_MODE_COMPACT));
            } else if ("November".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Nov<br>", Html.FROM_HTML_MODE_COMPACT));
            }else   if ("December".equals(arrayList.get(position))) {
                holder.data.setText(Html.fromHtml("Dec<br>", Html.FROM_HTML_MODE_COMPACT));
            }
            else {
                // Any other header text is shown unchanged.
                holder.data.setText(arrayList.get(position));
            }

            holder.box.setBackgroundResource(R.color.yellow_color);
            holder.data.setTextColor(Color.BLACK);
        }
    }


    @Override
    public int getItemCount() {
        // Counts every cell of the shared list, headers included, so clearing that list outside
        // the adapter changes this count too.
        return arrayList.size();
    }


    /**
     * Looks up the data text and the box container once per inflated item, so binding does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cal;
        TextView data;
        LinearLayout box;
        public ViewHolder(View itemView) {
            super(itemView);
            data= itemView.findViewById(R.id.data);
            box=itemView.findViewById(R.id.box);
        }
    }

}
