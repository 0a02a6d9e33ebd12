/*
 * Binds comma-separated result rows to list items that each show a time and a number with a delete
 * icon. Each row is split on commas for display. Clicking the icon splits the row again and passes
 * both parts to the registered customListener, which the hosting screen uses to start a deletion.
 */
package com.elbelix.luckydraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeleteResult_Adapter extends RecyclerView.Adapter<DeleteResult_Adapter.ViewHolder> {
    private Context context;
    /**
     * Holds the rows exactly as given to the constructor; the list is not copied here, so later
     * changes to it by the caller appear after a notify call.
     */
    ArrayList<String> arrayList;
    ArrayList<String> row = new ArrayList<String>();
    customListener customListner;

    public DeleteResult_Adapter(Context context, List<String> rows) {
        this.context = context;
        // The cast requires rows to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.arrayList = (ArrayList<String>) rows;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.deleteresult, parent, false);
        DeleteResult_Adapter.ViewHolder holder = new DeleteResult_Adapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(DeleteResult_Adapter.ViewHolder holder, int position) {
        final String data = arrayList.get(position);
        // A row such as "5 PM,42" gives time "5 PM" and number "42". Text after a second comma is
        // ignored, and a row without a comma makes arrOfStr[1] throw.
        String[] arrOfStr = data.split(",");
        String time = arrOfStr [0];
        String no = arrOfStr [1];
        holder.no.setText(no);
        holder.data.setText(time);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] arrOfStr = data.split(",");
                String time = arrOfStr [0];
                String no = arrOfStr [1];
                // customListner stays null until setCustomButtonListner is called, so it must be
                // set before any delete icon is clicked.
                customListner.onButtonClickListner(time,no);
            }
        });


    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private void check() {
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout box;
        TextView data,no;
        ImageView delete,cal;

        public ViewHolder(View itemView) {
            super(itemView);
            data = itemView.findViewById(R.id.year);
            delete = itemView.findViewById(R.id.delete);
            no = itemView.findViewById(R.id.no);

        }
    }
    public interface customListener {

        void onButtonClickListner(String time, String no);

    }
    /**
     * Accepts only a Deletedata instance, so that activity is the only kind of listener that can
     * be registered.
     */
    public void setCustomButtonListner(Deletedata customListener) {
        this.customListner = customListener;
    }


}
