/*
 * Manages up to three alarms kept in UserInfor's static slot fields (01, 02, 03), with
 * UserInfor.iClockIndex holding how many are in use. onResume rebuilds clockList from those slots
 * and refreshes the adapter. While ReceiveDeviceDataService.autoReconnect is set, it may also push
 * all three slots to the device in one BleCommander.sendAlarm call. The add button and row taps
 * open ClockDetail with "index" and "bClockState" extras, and a long press asks for confirmation
 * through ClockDeleteListener. removeClock compacts the slots so the used ones stay at the front,
 * then persists them with UserInfor.Save.
 */
package com.veltedor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.ClockIcon;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import java.util.ArrayList;
import java.util.List;

public class ClockActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	
	TextView titleView;
	TextView rightView;
	ImageView backView;
	public ListView clockListView;
	/**
	 * The adapter is built around this same list object, and onResume refills it in place before
	 * notifying.
	 */
	List<ClockIcon> clockList = new ArrayList();
    /**
     * Lives with this screen; the delete listener refreshes it through the activity.
     */
    public ClockListAdapter clockAdapter;
    /**
     * Scratch reference reused for each entry built in onResume.
     */
    ClockIcon currentClock;
	@Override
	void initView() {
		setContentView(R.layout.clock);
		titleView=(TextView) findViewById(R.id.black_title);
		 rightView=(TextView) findViewById(R.id.black_right);
		 backView=(ImageView) findViewById(R.id.black_back);
		 clockListView = (ListView) findViewById(R.id.listClock);
		 
		 clockListView.setVerticalScrollBarEnabled(true);
		 clockListView.setOnItemClickListener(this);
		 clockListView.setOnItemLongClickListener(this);
		 // The adapter receives the list and this activity, so it can reach back to the screen.
		 clockAdapter =new ClockListAdapter(clockList,this);
	     clockListView.setAdapter(clockAdapter);		 
				
	}
	
	/**
	 * Removes the alarm at index by shifting each later slot down one place, resetting the last
	 * used slot to "0" strings and false flags, and lowering iClockIndex. Example with three
	 * alarms and index 0: slot 02 moves to 01, slot 03 moves to 02, slot 03 is cleared and the
	 * count becomes 2.
	 */
	void removeClock(int index){
		// The branch is chosen by the current count; an index outside 0 to count-1 reaches default
		// and changes no slot, yet Save still runs at the end.
		if(UserInfor.iClockIndex == 3)
		{
			switch (index) {
			case 0:
				UserInfor.sHour01 = UserInfor.sHour02;
				UserInfor.sTime01 = UserInfor.sTime02;
				UserInfor.sNoon01 = UserInfor.sNoon02;
				UserInfor.sMin01=UserInfor.sMin02;
				UserInfor.isCheck01 = UserInfor.isCheck02;
				
				UserInfor.isSun01=UserInfor.isSun02;
				UserInfor.isMon01=UserInfor.isMon02;
				UserInfor.isTue01=UserInfor.isTue02;
				UserInfor.isWed01=UserInfor.isWed02;
				UserInfor.isThu01=UserInfor.isThu02;
				UserInfor.isFri01=UserInfor.isFri02;
				UserInfor.isSat01=UserInfor.isSat02;
				// The repeat-day string moves along with the hour, minute and day flags of the
				// slot.
				UserInfor.m_sAlarmFrist=UserInfor.m_sAlarmSecond;
				
			    UserInfor.sHour02 = UserInfor.sHour03;
				UserInfor.sTime02 = UserInfor.sTime03;
				UserInfor.sNoon02 = UserInfor.sNoon03;
				UserInfor.sMin02=UserInfor.sMin03;
				UserInfor.isCheck02 = UserInfor.isCheck03;
				
				UserInfor.isSun02=UserInfor.isSun03;
				UserInfor.isMon02=UserInfor.isMon03;
				UserInfor.isTue02=UserInfor.isTue03;
				UserInfor.isWed02=UserInfor.isWed03;
				UserInfor.isThu02=UserInfor.isThu03;
				UserInfor.isFri02=UserInfor.isFri03;
				UserInfor.isSat02=UserInfor.isSat03;
				UserInfor.m_sAlarmSecond=UserInfor.m_sAlarmThrid;
				
				// Cleared slots use the string "0", which still parses as a number when
				// sendClockToDevice converts the slots.
				UserInfor.sHour03 = "0";
				UserInfor.sTime03 = "0";
				UserInfor.sNoon03 = "0";
				UserInfor.sMin03="0";
				UserInfor.isCheck03 = false;
				
				UserInfor.isSun03=false;
				UserInfor.isMon03=false;
				UserInfor.isTue03=false;
				UserInfor.isWed03=false;
				UserInfor.isThu03=false;
				UserInfor.isFri03=false;
				UserInfor.isSat03=false;
				
				UserInfor.iClockIndex =2;
				break;
				
			case 1:
				UserInfor.sHour02 = UserInfor.sHour03;
				UserInfor.sTime02 = UserInfor.sTime03;
				UserInfor.sNoon02 = UserInfor.sNoon03;
				UserInfor.sMin02=UserInfor.sMin03;
				UserInfor.isCheck02 = UserInfor.isCheck03;
				
				UserInfor.isSun02=UserInfor.isSun03;
				UserInfor.isMon02=UserInfor.isMon03;
				UserInfor.isTue02=UserInfor.isTue03;
				UserInfor.isWed02=UserInfor.isWed03;
				UserInfor.isThu02=UserInfor.isThu03;
				UserInfor.isFri02=UserInfor.isFri03;
				UserInfor.isSat02=UserInfor.isSat03;
				UserInfor.m_sAlarmSecond=UserInfor.m_sAlarmThrid;
				
				UserInfor.sHour03 = "0";
				UserInfor.sTime03 = "0";
				UserInfor.sNoon03 = "0";
				UserInfor.sMin03="0";
				UserInfor.isCheck03 =false;
				
				UserInfor.isSun03=false;
				UserInfor.isMon03=false;
				UserInfor.isTue03=false;
				UserInfor.isWed03=false;
				UserInfor.isThu03=false;
				UserInfor.isFri03=false;
				UserInfor.isSat03=false;
				
				UserInfor.iClockIndex =2;
			
				break;
				
			// Removing the last of three alarms only clears slot 03, since nothing follows it to
			// shift.
			case 2:
				UserInfor.sHour03 = "0";
				UserInfor.sTime03 = "0";
				UserInfor.sNoon03 = "0";
				UserInfor.sMin03="0";
				UserInfor.isCheck03 = false;
				UserInfor.isSun03=false;
				UserInfor.isMon03=false;
				UserInfor.isTue03=false;
				UserInfor.isWed03=false;
				UserInfor.isThu03=false;
				UserInfor.isFri03=false;
				UserInfor.isSat03=false;
				UserInfor.iClockIndex =2;
				break;

			default:
				
				
				break;
			}
			
			
		}else if (UserInfor.iClockIndex == 2)
		{
			// With two alarms, index 0 pulls slot 02 into 01 and index 1 only clears slot 02; both
			// leave a count of 1.
			switch (index) {
			case 0:
				UserInfor.sHour01 = UserInfor.sHour02;
				UserInfor.sTime01 = UserInfor.sTime02;
				UserInfor.sNoon01 = UserInfor.sNoon02;
				UserInfor.sMin01=UserInfor.sMin02;
				UserInfor.isCheck01 = UserInfor.isCheck02;
				
				UserInfor.isSun01=UserInfor.isSun02;
				UserInfor.isMon01=UserInfor.isMon02;
				UserInfor.isTue01=UserInfor.isTue02;
				UserInfor.isWed01=UserInfor.isWed02;
				UserInfor.isThu01=UserInfor.isThu02;
				UserInfor.isFri01=UserInfor.isFri02;
				UserInfor.isSat01=UserInfor.isSat02;
				UserInfor.m_sAlarmFrist=UserInfor.m_sAlarmSecond;
				
			    UserInfor.sHour02 = "0";
				UserInfor.sTime02 = "0";
				UserInfor.sNoon02 = "0";
				UserInfor.sMin02="0";
				UserInfor.isCheck02 = false;
				
				UserInfor.isSun02=false;
				UserInfor.isMon02=false;
				UserInfor.isTue02=false;
				UserInfor.isWed02=false;
				UserInfor.isThu02=false;
				UserInfor.isFri02=false;
				UserInfor.isSat02=false;
				
				UserInfor.iClockIndex =1;
				
				break;
				
			case 1:
				UserInfor.sHour02 = "0";
				UserInfor.sTime02 = "0";
				UserInfor.sNoon02 = "0";
				UserInfor.sMin02="0";
				UserInfor.isCheck02 = false;
				UserInfor.isSun02=false;
				UserInfor.isMon02=false;
				UserInfor.isTue02=false;
				UserInfor.isWed02=false;
				UserInfor.isThu02=false;
				UserInfor.isFri02=false;
				UserInfor.isSat02=false;
				UserInfor.iClockIndex =1;
			
				break;
						
				default:
				
					break;
			}
			
		}else if(UserInfor.iClockIndex == 1)
		{
			// With one alarm the index is not consulted: slot 01 is cleared and the count drops to
			// 0.
			UserInfor.sHour01 = "0";
			UserInfor.sTime01 = "0";
			UserInfor.sNoon01 = "0";
			UserInfor.sMin01="0";
			UserInfor.isCheck01 = false;
			UserInfor.isSun01=false;
			UserInfor.isMon01=false;
			UserInfor.isTue01=false;
			UserInfor.isWed01=false;
			UserInfor.isThu01=false;
			UserInfor.isFri01=false;
			UserInfor.isSat01=false;
			UserInfor.iClockIndex =0;
	
		}
		
		// Runs after every call, including when the count was 0 or the index matched no case.
		UserInfor.Save();
	}

	@Override
	void initData() {
		titleView.setText(R.string.clock);
        // The right header view becomes the add button, shown by its background image with its
        // text removed.
        rightView.setBackgroundResource(R.drawable.clockadd);
        rightView.setText("");
		
	}

	@Override
	void initListener() {
		titleView.setOnClickListener(this);
		backView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	@Override
	void initExtra() {
		
	}
	
/**
 * Public and static, so it keeps its value across instances of this screen; within this class it
 * is only read and cleared by sendClockToDevice.
 */
static public boolean pendingSend = false;
	/**
	 * Sends nothing unless pendingSend is set. Hours and minutes are parsed as decimal strings and
	 * each repeat-day string as base 2, so "0000011" becomes 3, and each result is cast to byte. A
	 * value that does not parse throws NumberFormatException before pendingSend is cleared.
	 */
	void sendClockToDevice()
	{
		if(pendingSend){
			//闹钟格式：是否开启，时，分，重复的周日至周六，震动模式
			BleCommander.sendAlarm(UserInfor.isCheck01, (byte)Integer.parseInt(UserInfor.sHour01), (byte)Integer.parseInt(UserInfor.sMin01), (byte)Integer.parseInt(UserInfor.m_sAlarmFrist,2), UserInfor.alarmvibrationMode01,
				UserInfor.isCheck02, (byte)Integer.parseInt(UserInfor.sHour02), (byte)Integer.parseInt(UserInfor.sMin02), (byte)Integer.parseInt(UserInfor.m_sAlarmSecond,2), UserInfor.alarmvibrationMode02,
				UserInfor.isCheck03, (byte)Integer.parseInt(UserInfor.sHour03), (byte)Integer.parseInt(UserInfor.sMin03), (byte)Integer.parseInt(UserInfor.m_sAlarmThrid,2), UserInfor.alarmvibrationMode03,
				1000);
			
			// Cleared only after the command call returns, so each setting of the flag leads to
			// one send.
			pendingSend=false;			
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.black_back:
			this.finish();
			break;
		case R.id.black_title:
			this.finish();
			break;
		case R.id.black_right:
			
			// The current count doubles as the next free slot index: with two alarms, ClockDetail
			// gets index 2, the third slot. At three alarms the list is full and only a toast is
			// shown.
			int index;
			index = UserInfor.iClockIndex;
			Intent intent;
			if(index == 3)
			
			{
	    	   Toast.makeText(getApplicationContext(), R.string.clock_w, Toast.LENGTH_SHORT).show();			
				
			}
			else{
				intent = new Intent(this, ClockDetail.class);
	 	        // When adding, bClockState is always false.
	 	        intent.putExtra("bClockState", false);
	 	       intent.putExtra("index",index);
		        startActivity(intent);	
	 	        
			}
	        
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> list, View v, int position, long id) {
		Intent intent;
		// Rows 0 to 2 open ClockDetail for that slot, and any other position does nothing;
		// bClockState is true only when the count is 3 or more.
		switch (position) {
		case 0:
			     
				intent = new Intent(this, ClockDetail.class);
				intent.putExtra("index", position);
				 if (UserInfor.iClockIndex >= 3) {
					 intent.putExtra("bClockState", true);
				 }
				 else
				 {
					intent.putExtra("bClockState", false);
				 }
				 
		     	 startActivity(intent);
			break;
		case 1:			
			
			intent = new Intent(this, ClockDetail.class);
				intent.putExtra("index", position);
				 if (UserInfor.iClockIndex >= 3) {
					 intent.putExtra("bClockState", true);
				 }
				 else
				 {
					intent.putExtra("bClockState", false);
				 }
				 
		     	 startActivity(intent);
		     	 break;
		case 2:			
			
			intent = new Intent(this, ClockDetail.class);
				intent.putExtra("index", position);
				 if (UserInfor.iClockIndex >= 3) {
					 intent.putExtra("bClockState", true);
				 }
				 else
				 {
					intent.putExtra("bClockState", false);
				 }
				 
		     	 startActivity(intent);
		     	 break;

		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
			
		 	AlertDialog.Builder builder = new AlertDialog.Builder(this);  
            builder.setIcon(R.drawable.wakeup);  
            builder.setTitle(getResources().getString(R.string.clock_delete));
            // The row position goes to ClockDeleteListener; returning true marks the long press as
            // handled.
            builder.setPositiveButton(getResources().getString(R.string.ok), new ClockDeleteListener(this,position)); 
            builder.setNegativeButton(getResources().getString(R.string.about_cancel), new ClockNoOpListener(this)); 
            builder.create().show();  
            return true;
  

	}
	
	

    @Override
    protected void onResume() {
	    
    	super.onResume();
        // Rebuilt on every resume, so the list follows whatever UserInfor holds when the screen
        // returns to the foreground.
        clockList.clear();
       
         // A count of 0 leaves the list empty. Count 1 gives one entry from slot 01, count 2 gives
         // entries from slots 01 and 02, and any other count, 3 included, shows all three slots.
         if(UserInfor.iClockIndex != 0)
         {
         	if(UserInfor.iClockIndex == 1)
             {
            	currentClock  = new ClockIcon();
                currentClock .setId(1);
             	currentClock .setsHour(UserInfor.sHour01);
             	currentClock .setsTime(UserInfor.sTime01);
             	currentClock .setsNoon(UserInfor.sNoon01);
             	currentClock .setsMin(UserInfor.sMin01);
             	currentClock .setbCheck(UserInfor.isCheck01);
             	currentClock .setbSun(UserInfor.isSun01);
             	currentClock .setbMon(UserInfor.isMon01);
             	currentClock .setbTue(UserInfor.isTue01);
             	currentClock .setbWed(UserInfor.isWed01);
             	currentClock .setbThu(UserInfor.isThu01);
             	currentClock .setbFri(UserInfor.isFri01);
             	currentClock .setbSat(UserInfor.isSat01);
             	clockList.add(currentClock );
             }else if (UserInfor.iClockIndex == 2)
             {
          	    currentClock  = new ClockIcon();
             	currentClock .setId(2);
             	currentClock .setsHour(UserInfor.sHour01);
             	currentClock .setsTime(UserInfor.sTime01);
             	currentClock .setsNoon(UserInfor.sNoon01);
             	currentClock .setsMin(UserInfor.sMin01);
             	currentClock .setbCheck(UserInfor.isCheck01);
             	currentClock .setbSun(UserInfor.isSun01);
             	currentClock .setbMon(UserInfor.isMon01);
             	currentClock .setbTue(UserInfor.isTue01);
             	currentClock .setbWed(UserInfor.isWed01);
             	currentClock .setbThu(UserInfor.isThu01);
             	currentClock .setbFri(UserInfor.isFri01);
             	currentClock .setbSat(UserInfor.isSat01);
             	clockList.add(currentClock );
             	
           	    currentClock  = new ClockIcon();	
             	currentClock .setId(3);
             	currentClock .setsHour(UserInfor.sHour02);
             	currentClock .setsTime(UserInfor.sTime02);
             	currentClock .setsNoon(UserInfor.sNoon02);
             	currentClock .setsMin(UserInfor.sMin02);
             	currentClock .setbCheck(UserInfor.isCheck02);
             	currentClock .setbSun(UserInfor.isSun02);
             	currentClock .setbMon(UserInfor.isMon02);
             	currentClock .setbTue(UserInfor.isTue02);
             	currentClock .setbWed(UserInfor.isWed02);
             	currentClock .setbThu(UserInfor.isThu02);
             	currentClock .setbFri(UserInfor.isFri02);
             	currentClock .setbSat(UserInfor.isSat02);
             	clockList.add(currentClock );
             	
            	
            } else
            {
            	currentClock  = new ClockIcon();
            	currentClock .setId(1);
            	currentClock .setsHour(UserInfor.sHour01);
            	currentClock .setsTime(UserInfor.sTime01);
            	currentClock .setsNoon(UserInfor.sNoon01);
            	currentClock .setsMin(UserInfor.sMin01);
            	currentClock .setbCheck(UserInfor.isCheck01);
            	currentClock .setbSun(UserInfor.isSun01);
            	currentClock .setbMon(UserInfor.isMon01);
            	currentClock .setbTue(UserInfor.isTue01);
            	currentClock .setbWed(UserInfor.isWed01);
            	currentClock .setbThu(UserInfor.isThu01);
            	currentClock .setbFri(UserInfor.isFri01);
            	currentClock .setbSat(UserInfor.isSat01);
            	
            	clockList.add(currentClock );
            	
           	    currentClock  = new ClockIcon();
           	 	currentClock .setId(2);
            	currentClock .setsHour(UserInfor.sHour02);
            	currentClock .setsTime(UserInfor.sTime02);
            	currentClock .setsNoon(UserInfor.sNoon02);
            	currentClock .setsMin(UserInfor.sMin02);
            	currentClock .setbCheck(UserInfor.isCheck02);
            	currentClock .setbSun(UserInfor.isSun02);
            	currentClock .setbMon(UserInfor.isMon02);
            	currentClock .setbTue(UserInfor.isTue02);
            	currentClock .setbWed(UserInfor.isWed02);
            	currentClock .setbThu(UserInfor.isThu02);
            	currentClock .setbFri(UserInfor.isFri02);
            	currentClock .setbSat(UserInfor.isSat02);
            	clockList.add(currentClock );
            	
        	    currentClock  = new ClockIcon();
            	currentClock .setId(3);
            	currentClock .setsHour(UserInfor.sHour03);
            	currentClock .setsTime(UserInfor.sTime03);
            	currentClock .setsNoon(UserInfor.sNoon03);
            	currentClock .setsMin(UserInfor.sMin03);
            	currentClock .setbCheck(UserInfor.isCheck03);
            	currentClock .setbSun(UserInfor.isSun03);
            	currentClock .setbMon(UserInfor.isMon03);
            	currentClock .setbTue(UserInfor.isTue03);
            	currentClock .setbWed(UserInfor.isWed03);
            	currentClock .setbThu(UserInfor.isThu03);
            	currentClock .setbFri(UserInfor.isFri03);
            	currentClock .setbSat(UserInfor.isSat03);
              	clockList.add(currentClock );

            	
            	
            }
         	
         }	
        // The adapter is told once the shared list has been rebuilt.
        clockAdapter.notifyDataSetChanged();

    	// Sending is attempted only while autoReconnect is set, and even then sendClockToDevice
    	// still requires pendingSend.
    	if(ReceiveDeviceDataService.autoReconnect)
    	{
    		sendClockToDevice();
    	}
    }

}
