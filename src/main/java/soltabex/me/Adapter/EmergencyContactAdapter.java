/*
 * Rows are read from the adapter's own ArrayList, which the constructor and insertData fill with
 * new copies of the given lists. The element objects are still the caller's, so a change made
 * through one of them is seen on both sides. Each row's switch and remove button pass the row's
 * contact and current position to the listeners set by setOnItemSwitchOnOff and setOnItemRemove.
 * The caller then uses removeData to drop the row. A click is ignored while the holder has no
 * adapter position.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import soltabex.me.Model.EmergencyContactList;
import soltabex.me.R;

/**
 * The user's emergency contacts: name, number, a switch that turns SOS alerts to the contact on
 * or off, and a remove button. The adapter keeps its own copy of the rows; the fragment tells the
 * server first and then updates both lists.
 */
public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.ContactViewHolder> {

    private ArrayList<EmergencyContactList> listContact;
    private Activity ctx;
    private OnItemRemoveListener onItemRemoveListener;
    private OnItemSwitchOnOffListener onItemSwitchOnOffListener;

    public EmergencyContactAdapter(Activity ctx, ArrayList<EmergencyContactList> listContact) {
        this.ctx = ctx;
        this.listContact = new ArrayList<>(listContact);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.row_emergency_contact, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        EmergencyContactList obj = listContact.get(position);
        holder.tv_contact_name.setText(obj.getContactName());
        holder.tv_contact_number.setText(obj.getContactNumber());
        // Only the string "1" turns the switch on; any other value shows it off.
        holder.switch_contact_active.setChecked(obj.getIsActive().equals("1"));

        // The position is read at click time because the position given at bind time goes stale
        // after rows are removed.
        holder.switch_contact_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                EmergencyContactList contact = listContact.get(pos);
                // The contact takes the switch's new state, which is what the listener sends.
                contact.setIsActive(holder.switch_contact_active.isChecked() ? "1" : "0");
                // Without a listener, the flag still changes on the shared contact object but
                // nothing else happens.
                if (onItemSwitchOnOffListener != null) {
                    onItemSwitchOnOffListener.onItemSwitchOnOff(v, contact, pos);
                }
            }
        });

        holder.tv_contact_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The position is passed on so the caller can call removeData with it once the
                // server has agreed.
                if (pos != RecyclerView.NO_POSITION && onItemRemoveListener != null) {
                    onItemRemoveListener.onItemRemove(v, listContact.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listContact.size();
    }

    public void setOnItemRemove(OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;
    }

    public void setOnItemSwitchOnOff(OnItemSwitchOnOffListener onItemSwitchOnOffListener) {
        this.onItemSwitchOnOffListener = onItemSwitchOnOffListener;
    }

    public void insertData(ArrayList<EmergencyContactList> items) {
        // Replaces the whole list with a copy and redraws every row. Later adds to or removals
        // from items do not reach the adapter.
        listContact = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the row only from the adapter's list; the caller's list has to be updated
     * separately. An out-of-range position makes ArrayList throw IndexOutOfBoundsException.
     */
    public void removeData(int position) {
        listContact.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemRemoveListener {
        void onItemRemove(View v, EmergencyContactList obj, int position);
    }

    public interface OnItemSwitchOnOffListener {
        void onItemSwitchOnOff(View v, EmergencyContactList obj, int position);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_contact_name, tv_contact_number, tv_contact_remove;
        public SwitchCompat switch_contact_active;

        public ContactViewHolder(View v) {
            super(v);
            tv_contact_name = (TextView) v.findViewById(R.id.tv_contact_name);
            tv_contact_number = (TextView) v.findViewById(R.id.tv_contact_number);
            tv_contact_remove = (TextView) v.findViewById(R.id.tv_contact_remove);
            switch_contact_active = (SwitchCompat) v.findViewById(R.id.switch_contact_active);
        }
    }
}
