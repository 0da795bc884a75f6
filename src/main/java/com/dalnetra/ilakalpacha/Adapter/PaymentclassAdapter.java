/*
 * Lists the class names held in a Paymentsub's details and reports a tapped class to a listener.
 * The caller registers the listener through setpaymentclassratedialog before any row can be
 * tapped. The listener gets the class text and the row index, which it can use to find the same
 * entry in details.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Pojo.Paymentsub;
import com.dalnetra.ilakalpacha.R;

public class PaymentclassAdapter extends RecyclerView.Adapter<PaymentclassAdapter.ViewHolder> {


    private Paymentsub names;
    /**
     * Stays null until setpaymentclassratedialog is called; a tap before that throws
     * NullPointerException.
     */
    public paymentclassratedialog catebasicval;
    public PaymentclassAdapter(Paymentsub names) {
        this.names = names;
    }

    @Override
    public PaymentclassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentclassAdapter.ViewHolder holder, final int i) {
        holder.textViewName.setText(names.getDetails().get(i).getClass_());
        holder.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads details at the bind position when the tap happens, so it reports what that
                // index holds at that moment.
                catebasicval.categorybasic(names.getDetails().get(i).getClass_(),i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return names.getDetails().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);

        }
    }

    public void setpaymentclassratedialog(paymentclassratedialog event){
        this.catebasicval = event;
    }
    /**
     * Callback for a class choice: classtext is the entry's class name and position is its index
     * in details.
     */
    public interface paymentclassratedialog
    {
        void categorybasic(String classtext,int position);
    }
}
