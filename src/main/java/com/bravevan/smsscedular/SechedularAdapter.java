/*
 * Binds each SMSSchedule in a list to a row view, filling three text fields with the schedule's
 * comma-joined names, its frequency label and its next run time. The row layout id given to the
 * constructor is inflated only when no recycled view is offered; a recycled row is refilled in
 * place. Utils does the name and date/time formatting, so rows follow the user's display
 * preference.
 */
package com.bravevan.smsscedular;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SechedularAdapter extends ArrayAdapter<SMSSchedule>
{
	List<SMSSchedule> data;
    int item_row;
    LayoutInflater inflater;
    Context _context;
    public SechedularAdapter(Context context,int textViewResourceId,
			List<SMSSchedule> objects)
	{
	
		super(context, textViewResourceId, objects);
		data=objects;
		item_row=textViewResourceId;
		_context=context;
        inflater=LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		Log.d("getView", "is called");
		if(convertView==null)
		{
			// attachToRoot is false so the row takes the parent's layout params while the list
			// view itself adds the row.
			row=inflater.inflate(item_row, parent, false);
			Log.d("convert view is equal to null", "is called");
		}
		else
			Log.d("else part is called", "yes");
	SMSSchedule smsSchedule=	data.get(position);
	TextView tvNames=(TextView)row.findViewById(R.id.tvNames);
	TextView tvFrequency=(TextView)row.findViewById(R.id.tvFrequecny);
	TextView tvNextOccurance=(TextView)row.findViewById(R.id.tvNextOccurance);
	tvNames.setText(Utils.getNamesStr(smsSchedule.getNames()));
	tvFrequency.setText("F:"+smsSchedule.getFrequency());
	tvNextOccurance.setText("Next Occurance:"+Utils.getDateTime(smsSchedule,_context));
	
		return row;
	}
}
