/*
 * Lists the durations from a list of Durationsub and reports the tapped one, with its price and
 * id, to a listener registered through setpaymentdurationratedialog. Row count and click data both
 * read the same list, so changes to it show up after the adapter is notified.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Pojo.Durationsub;
import com.dalnetra.ilakalpacha.R;

import java.util.List;

public class PaymentdurationAdapter extends RecyclerView.Adapter<PaymentdurationAdapter.ViewHolder> {


    private List<Durationsub> names;
    /**
     * Stays null until setpaymentdurationratedialog is called; a tap before that throws
     * NullPointerException.
     */
    public paymentdurationratedialog catebasicval;
    public PaymentdurationAdapter(List<Durationsub> names) {
        this.names = names;
    }

    @Override
    public PaymentdurationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentdurationAdapter.ViewHolder holder, final int i) {
        holder.textViewName.setText(names.get(i).getDuration());
        holder.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs duration and price into one comma-joined string and passes the id on its
                // own. For example, a duration "6 Months" with price "300" sends "6 Months,300".
                catebasicval.categorybasic(names.get(i).getDuration()+","+names.get(i).getPrice(),names.get(i).getId(),i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);

        }
    }

    public void setpaymentdurationratedialog(paymentdurationratedialog event){
        this.catebasicval = event;
    }
    /**
     * Callback for a duration choice: Durationtext is "duration,price", id is the entry's id, and
     * position is its index in the list.
     */
    public interface paymentdurationratedialog
    {
        void categorybasic(String Durationtext,String id,int position);
    }
}
