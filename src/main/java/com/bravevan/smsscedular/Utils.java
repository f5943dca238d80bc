/*
 * Static helpers for the scheduler: comma-joining names and phone numbers and splitting them back,
 * formatting a schedule's date and time by a stored preference, and turning a frequency label into
 * a unit and count and then milliseconds. setMessageTime uses these to arm the AlarmManager entry
 * that starts MessageService, and may first move a weekday or weekend schedule's date and save it.
 * removeAlarm finds that entry only when given the same id.
 */
package com.bravevan.smsscedular;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utils
{
	/**
	 * Reassigned by each setMessageTime call; removeAlarm uses its own local instead.
	 */
	static AlarmManager mgrAlarm;
	/**
	 * Joins with commas and no spaces; an empty list gives "". While the result is still empty no
	 * comma is added, so ["", "A"] gives "A".
	 */
	public static String getNamesStr(List<String> data)
	{
		String strNames="";
		for(int i=0;i<data.size();i++)
		{
			if(strNames.equals(""))
			strNames+=data.get(i);
			else
				strNames+=","+data.get(i);
		}
		return strNames;
	}
	
	/**
	 * String.split drops trailing empty pieces, so "a,b," gives [a, b], while "" gives a
	 * one-element list holding "".
	 */
	public static List<String> getNamesList(String str)
	{
		String[] splitArr=str.split(",");
		List<String> data=new ArrayList<String>();
		for(int i=0;i<splitArr.length;i++)
		{
			data.add(splitArr[i]);
		}
		return data;
	}
	
	public static String getPhoneStr(List<String> data)
	{
		String strPhones="";
		for(int i=0;i<data.size();i++)
		{
			if(strPhones.equals(""))
			strPhones+=data.get(i);
			else
				strPhones+=","+data.get(i);
		}
		return strPhones;
	}
	
	public static List<String> getPhoneList(String str)
	{
		String[] splitArr=str.split(",");
		List<String> data=new ArrayList<String>();
		for(int i=0;i<splitArr.length;i++)
		{
			data.add(splitArr[i]);
		}
		return data;
	}
	
	/**
	 * The "prefSyncFrequency" value (default "1") picks the style: 1 is month/day/year with
	 * 12-hour time, 2 is day/month/year with 12-hour time, 3 and 4 are the same orders with
	 * 24-hour time. Any other number returns a single space, and a non-numeric value makes
	 * parseInt throw.
	 */
	public static String getDateTime(SMSSchedule smsScheduler,Context context)
	{
		SharedPreferences
		getPrefs=PreferenceManager.getDefaultSharedPreferences(context);
		
		int value=Integer.parseInt(getPrefs.getString("prefSyncFrequency", "1"));
		String strDate="";
		MyDate date=smsScheduler.getDate();
		if((value==1)||(value==3))
		{
			// Month is zero-based as in Calendar, so month 0 and day 7 print as 1/7.
			strDate=(date.getMonth()+1)+"/"+date.getDay()+"/"+date.getYear();
		}

		else if((value==2)||(value==4))
		{
			strDate=date.getDay()+"/"+(date.getMonth()+1)+"/"+date.getYear();
		}
		MyTime time=smsScheduler.getTime();
		int hour=time.getHour();
		// Minute 5 becomes "05"; hours are never padded.
		String minute=(time.getMinute()<10?"0":"")+time.getMinute();
		String strTime="";


		if((value==1)||(value==2))
		{
			// For example, hour 14 and minute 5 give "2:05 PM", hour 12 counts as PM and hour 0 is 12 AM.
			if(hour>12)
			{
				strTime=(hour-12)+":"+minute+" "+"PM";
			}
			else if(hour==12)
				strTime=12+":"+minute+" "+"PM";
			else if(hour< 12)
				strTime=(hour==0?12:hour)+":"+minute+" "+"AM";
		}
		else if((value==3)||(value==4))
		{

			// 24-hour style keeps the bare hour, so hour 9 and minute 5 give "9:05".
			strTime=hour+":"+minute;
		}


		return strDate+" "+strTime;

	}
	
	/**
	 * Maps a trimmed, case-sensitive label to {unit, count} for getRepeatTime. "Once" sets only
	 * the unit, and an unknown label leaves both entries null, which makes getRepeatTime throw on
	 * arr[0].
	 */
	public static String[] getFrequencyValue(String freq)
	{
		String[] f=new String[2];
		if(freq.trim().equals("Once"))
		{
			f[0]="once";
		}
		else if(freq.trim().equals("Every 5 minutes"))
		{
			f[0]="minutes";
			f[1]="5";
		}
		else if(freq.trim().equals("Every 15 minutes"))
		{
			f[0]="minutes";
			f[1]="15";
		}
		else if(freq.trim().equals("Every half an hour"))
		{
			f[0]="minutes";
			f[1]="30";
		}
		else if(freq.trim().equals("Every hour"))
		{
			f[0]="hours";
			f[1]="1";
		}
		else if(freq.trim().equals("Every 2 hours"))
		{
			f[0]="hours";
			f[1]="2";
		}
		else if(freq.trim().equals("Every 4 hours"))
		{
			f[0]="hours";
			f[1]="4";
		}
		else if(freq.trim().equals("Every 8 hours"))
		{
			f[0]="hours";
			f[1]="8";
		}
		else if(freq.trim().equals("Every day"))
		{
			f[0]="days";
			f[1]="1";
		}
		else if(freq.trim().equals("Every weekday(Mon-Fri)"))
		{
			// Monday to Thursday step 1 day, and Friday steps 3 days to Monday. Any other day
			// leaves both entries null.
			int day=Utils.getToday();
			switch(day)
			{
			   case Calendar.MONDAY:
			   case Calendar.TUESDAY:
			   case Calendar.WEDNESDAY:
			   case Calendar.THURSDAY:
			    	f[0]="days";
			    	f[1]="1";
			    	break;
			    	
			   case Calendar.FRIDAY:
				   f[0]="days";
				   f[1]="3";
			   		break;
			}
		}
		else if(freq.trim().equals("Every weekend(Sat-Sun)"))
		{
			// Saturday steps 1 day to Sunday, and Sunday steps 6 days to Saturday.
			int day=Utils.getToday();
			switch(day)
			{
			   case Calendar.SATURDAY:
				   f[0]="days";
	    	   	   f[1]="1";
				break;
					
			   case Calendar.SUNDAY:
				   f[0]="days";
				   f[1]="6";
			   		break;
			}
		}
		else if(freq.trim().equals("Every week"))
		{
			f[0]="days";
			f[1]="7";
		}
		else if(freq.trim().equals("Every month"))
		{
			f[0]="months";
			f[1]="1";
		}
		else if(freq.trim().equals("Every 6 months"))
		{
			f[0]="months";
			f[1]="6";
		}
		else if(freq.trim().equals("Every year"))
		{
			f[0]="years";
			f[1]="1";
		}
		return f;
		
	}
	
	/**
	 * Calendar day constant for now in the default time zone, Sunday 1 to Saturday 7.
	 */
	public static int getToday()
	{
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			
		
	}
	
/**
 * Builds a PendingIntent with the same service and request code as setMessageTime so AlarmManager
 * matches and cancels it; extras take no part in that match, so the missing "id" extra does not
 * matter.
 */
public static  void removeAlarm(int id,Context context)
{
	Intent i = new Intent(context, MessageService.class);
    PendingIntent pendingIntent=PendingIntent.getService(context, id, i, 0);
     AlarmManager mgrAlarm=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
     mgrAlarm.cancel(pendingIntent);
}
public static void deleteAlarmRecord(SMSSchedule smsschedule,Context context)
{
	DatabaseHandler db=new DatabaseHandler(context);
	db.deleteSMSSchedule(smsschedule);
	
}
 
 /**
  * Read-only media does not count as present.
  */
 static boolean isSDcardPresent()
 	{
 	String state = Environment.getExternalStorageState();
 	
 	if (Environment.MEDIA_MOUNTED.equals(state)) 
 {
 return true;
 }
 return false;
 }
 /* Checks for free space on SD card */
 public static long getFreeSpace()
 {
 StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
 // The cast to long comes before the multiply so large cards do not overflow int; 4096-byte blocks
 // with 1,000,000 free give 3906 whole megabytes.
 long megAvailable = ((long) stat.getBlockSize() * stat.getAvailableBlocks())/(1024*1024);
 return megAvailable;
 }
 
 /**
  * The OK listener dismisses the dialog through the final local, and the context must be able to
  * host a window, such as an activity.
  */
 public static void alertDialogShow(Context context,String message)
 {
	 final AlertDialog alertDialog =new AlertDialog.Builder(context).create();
	 	alertDialog.setMessage(message);
	 	alertDialog.setTitle(context.getString(R.string.sms_scheduler));
	 	 alertDialog.setIcon(R.drawable.icon_error);
	 	 alertDialog.setButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
	 		   public void onClick(DialogInterface dialog, int which) {
	 			  alertDialog.dismiss();
	 		   }
	 		});

	 	 alertDialog.show();
 }
 /**
  * Arms an alarm that starts MessageService, passing id both as the "id" extra and as the request
  * code. Only date, hour and minute are set, so seconds and milliseconds come from the current
  * moment.
  */
 public static void setMessageTime(int id,SMSSchedule smsSchedule,Context context)
	{
		mgrAlarm=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		    Intent i = new Intent(context, MessageService.class);
		    i.putExtra("id", id);
			MyDate date=smsSchedule.getDate();
			MyTime time=smsSchedule.getTime();
		    PendingIntent pendingIntent=PendingIntent.getService(context, id, i, 0);
		    Calendar cal = Calendar.getInstance();
		    cal.set(Calendar.YEAR,date.getYear());
		    cal.set(Calendar.MONTH,date.getMonth());
		    cal.set(Calendar.DAY_OF_MONTH,date.getDay());
		    cal.set(Calendar.HOUR_OF_DAY,time.getHour());
            cal.set(Calendar.MINUTE,time.getMinute());
            Log.d("time in milli seconds is",""+cal.getTimeInMillis());
            if(smsSchedule.getFrequency().trim().equals("Every weekend(Sat-Sun)"))
      		{
            	
            	int day=cal.get(Calendar.DAY_OF_WEEK);
            	
            	// The shift lands on Saturday. For example, Monday moves 5 days, and the new date
            	// is written back to the record.
            	if(!((day==Calendar.SUNDAY)||(day==Calendar.SATURDAY)))
            	{
	            		cal.add(Calendar.DAY_OF_WEEK, Calendar.SATURDAY-day);
	            		DatabaseHandler db=new DatabaseHandler(context);
	            		db.updateSMSScheduleDate(cal,id);
            	}
      		}
            else if(smsSchedule.getFrequency().trim().equals("Every weekday(Mon-Fri)"))
      		{
            	int day=cal.get(Calendar.DAY_OF_WEEK);
            	Log.d("every week end is called","yes");
            	Log.d("today day is",""+day);
            	if(!((day==Calendar.MONDAY)||(day==Calendar.TUESDAY)||(day==Calendar.WEDNESDAY)||(day==Calendar.THURSDAY)||(day==Calendar.FRIDAY)))
            	{
            		Log.d("if is called","yes");
            		
            			cal.add(Calendar.DAY_OF_WEEK, (day==Calendar.SATURDAY)?2:1);//move to the next Monday
            			DatabaseHandler db=new DatabaseHandler(context);
                		db.updateSMSScheduleDate(cal,id);
            		 
            	}
	      		 
      		}
            // Weekday and weekend schedules repeat daily here, since getFrequencyValue can give
            // null for them on some days.
            long repeat;
            if(smsSchedule.getFrequency().equals("Every weekday(Mon-Fri)")||smsSchedule.getFrequency().equals("Every weekend(Sat-Sun)"))
            {
            	repeat=AlarmManager.INTERVAL_DAY;
            }
            else
            repeat=getRepeatTime(getFrequencyValue(smsSchedule.getFrequency()));
            // For "Once" the repeat value is computed but not used.
            if (smsSchedule.getFrequency().trim().equals("Once")) {
    			mgrAlarm.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),
    			                    pendingIntent);
    		}
            
            else
            mgrAlarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), repeat, pendingIntent);
		
	}
/**
 * Months count as 30 days and years as 360 days; {"hours","4"} gives 4 × 3,600,000 = 14,400,000.
 * An unmatched unit such as "once" keeps the one-day default.
 */
public static long getRepeatTime(String[] arr)
	{
		long val=(24*60*60*1000);
		long mint=1000*60;
		long hr=mint*60;
		long day=hr*24;
		long month=day*30;
		long year=month*12;
		if(arr[0].equals("minutes"))
			val=Integer.parseInt(arr[1])*mint;
		else if(arr[0].equals("hours"))
			val=Integer.parseInt(arr[1])*hr;
		else	if(arr[0].equals("days"))
			val=Integer.parseInt(arr[1])*day;
		else	if(arr[0].equals("months"))
			val=Integer.parseInt(arr[1])*month;
		else	if(arr[0].equals("years"))
			val=Integer.parseInt(arr[1])*year;
		return val;
	}

}
