/*
 * Binds a list of FileGetterSetters to rows of the given layout, showing each item's file name and
 * creation date. Rows are recycled: a row is inflated only when no convertView is passed, and the
 * two text views are looked up again on every call.
 */
package com.bravevan.smsscedular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class FileAdapter extends ArrayAdapter<FileGetterSetters> {

    Context _context;
    int _resource;
    List<FileGetterSetters> _data;
    LayoutInflater inflater;

    public FileAdapter(Context context, int resource,
                       List<FileGetterSetters> objects) {
        super(context, resource, objects);
        _context = context;
        _resource = resource;
        _data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            inflater = LayoutInflater.from(_context);
            // Passing parent with false takes layout params from the list without attaching the
            // row, which the ListView then does itself.
            row = inflater.inflate(_resource, parent, false);
        }
        TextView tvFileName = (TextView) row.findViewById(R.id.tvFileName);
        TextView tvDateCreated = (TextView) row.findViewById(R.id.tvDateCreated);
        FileGetterSetters item = _data.get(position);

        tvFileName.setText(item.getFileName());
        tvDateCreated.setText(item.getDateCreated());
        return row;
    }

}
