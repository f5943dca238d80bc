/*
 * Binds each picker row to a ContactsGetterSetters: the name and number go into the text views,
 * and the item's checked flag goes into the check box. Each box carries its item as a tag, and a
 * click writes the box state back to that item. This way the state outlives row recycling, and
 * ContactsActivity can read the selection from the list.
 */
package com.bravevan.smsscedular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a contact's name and number with a check box. The check state is kept in the item, since
 * rows are recycled.
 */
public class ContactAdapter extends ArrayAdapter<ContactsGetterSetters> {

    Context _context;
    int _resource;
    List<ContactsGetterSetters> _data;

    public ContactAdapter(Context context, int resource,
                          List<ContactsGetterSetters> objects) {
        super(context, resource, objects);
        _context = context;
        _resource = resource;
        _data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Reuses a recycled row when given one; only a missing row is inflated.
        if (row == null) {
            row = LayoutInflater.from(_context).inflate(_resource, parent, false);
        }
        TextView tvName = (TextView) row.findViewById(R.id.tvName);
        TextView tvNumber = (TextView) row.findViewById(R.id.tvNumber);
        CheckBox cbContact = (CheckBox) row.findViewById(R.id.cbContact);
        ContactsGetterSetters item = _data.get(position);

        tvName.setText(item.getName());
        tvNumber.setText(item.getNumber());
        // The tag is set on every bind, so a recycled box points at its current item, not the one
        // it last showed.
        cbContact.setTag(item);
        cbContact.setChecked(item.isCheck());
        cbContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ContactsGetterSetters) v.getTag()).setChecked(((CheckBox) v).isChecked());
            }
        });
        return row;
    }
}
