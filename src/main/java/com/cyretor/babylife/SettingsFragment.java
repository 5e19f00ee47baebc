/*
 * Builds the settings screen from database values. It shows the mother's name, then adds three
 * table rows per baby (name, birthday, sex) from the babies_info layout, then uses stored integers
 * as indices into fixed label arrays for three environmental settings. On every baby row the third
 * cell holds that baby's id, and the icon cell's tag holds the resource id of its drawable.
 */
package com.cyretor.babylife;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

public class SettingsFragment extends Fragment {

	public SettingsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
	
		DatabaseHelper dbhp = new DatabaseHelper(view.getContext()); //データベース接続
		
		// ママの名前
		TextView motherNameTextView = (TextView) view.findViewById(R.id.motherNameTextView);
		motherNameTextView.setText(dbhp.getUserName());

		// 赤ちゃんの情報
		//赤ちゃん情報の取得
		Cursor cursorBabyInfo = dbhp.getBabiesMaster();
		
		//赤ちゃん情報を表示する部分にTableRowを追加
		ViewGroup babyTableLayout = (ViewGroup) view.findViewById(R.id.babyInfomationtableLayout);
		
		// Counts the rows added so far, so getChildAt(rowIdx) finds the newly inflated row only if
		// the table layout starts with no children. Each baby adds three rows, so baby k's name
		// row sits at index 3k.
		int rowIdx = 0;
		//その子供のデータ分だけループ
		while(cursorBabyInfo.moveToNext()) {
        //赤ちゃんの名前
			//babies_info.xmlを一列ずつ表示
			this.getActivity().getLayoutInflater().inflate(R.layout.babies_info, babyTableLayout);
			// inflate with a root attaches the row and returns the root, not the row, so the new
			// row is fetched by index.
			TableRow babyInfoTableRow = (TableRow) babyTableLayout.getChildAt(rowIdx);
			
			//画像の変更
			babyInfoTableRow.getChildAt(0).setBackgroundResource(R.drawable.baby_name);
			// The background drawable's resource id can't be read back from the view, so it is
			// also kept as the tag.
			babyInfoTableRow.getChildAt(0).setTag(R.drawable.baby_name);
			//対象の赤ちゃん名の変更
			((TextView) babyInfoTableRow.getChildAt(1)).setText(cursorBabyInfo.getString(1));
			//対象のid変更
			((TextView) babyInfoTableRow.getChildAt(2)).setText(cursorBabyInfo.getString(0));
			rowIdx++;
	    			
        //赤ちゃんの誕生日
			String babyBirthDay = cursorBabyInfo.getString(2);
			// The birthday must be stored as year/month/day, for example "2014/5/3", which becomes
			// "2014年5月3日生まれ". A value with fewer than three parts throws on the array access
			// below.
			String[] babyBirthDayParts = babyBirthDay.split("/");
			this.getActivity().getLayoutInflater().inflate(R.layout.babies_info, babyTableLayout);
			TableRow babyInfoTableRow2 = (TableRow) babyTableLayout.getChildAt(rowIdx);
			//画像の変更
			babyInfoTableRow2.getChildAt(0).setBackgroundResource(R.drawable.settings_birthday);
			babyInfoTableRow2.getChildAt(0).setTag(R.drawable.settings_birthday);
			((TextView) babyInfoTableRow2.getChildAt(1)).setText(String.format("%s年%s月%s日生まれ", 
					babyBirthDayParts[0], babyBirthDayParts[1], babyBirthDayParts[2]));
			((TextView) babyInfoTableRow2.getChildAt(2)).setText(cursorBabyInfo.getString(0));
			rowIdx++;
			
        //赤ちゃんの性別
			this.getActivity().getLayoutInflater().inflate(R.layout.babies_info, babyTableLayout);
			TableRow babyInfoTableRow3 = (TableRow) babyTableLayout.getChildAt(rowIdx);
			// Sex is stored as 0 for a boy and 1 for a girl. Any other value leaves the icon and
			// text as the layout defines them.
			switch(cursorBabyInfo.getInt(3)){
				case 0:
					//男の子
					babyInfoTableRow3.getChildAt(0).setBackgroundResource(R.drawable.boy);
					babyInfoTableRow3.getChildAt(0).setTag(R.drawable.boy);
					((TextView) babyInfoTableRow3.getChildAt(1)).setText("男の子");
					break;
				case 1:
					//女の子
					babyInfoTableRow3.getChildAt(0).setBackgroundResource(R.drawable.girl);					
					babyInfoTableRow3.getChildAt(0).setTag(R.drawable.girl); 
					((TextView) babyInfoTableRow3.getChildAt(1)).setText("女の子");
					break;
			}
			((TextView) babyInfoTableRow3.getChildAt(2)).setText(cursorBabyInfo.getString(0));
			rowIdx++;
		}
		// The cursor is closed before its helper.
		cursorBabyInfo.close();
		dbhp.close();
		
		//環境設定の配列設定
		setEnvironmentalSetting(view);

		return view;
	}
	
	//環境設定の値設定
	private void setEnvironmentalSetting(View view)
	{
		//データベース接続
		DatabaseHelper dbhp = new DatabaseHelper(view.getContext()); 
		
		// ワクチン接種通知
		String vaccinationNotificationArray[] = { "ON", "OFF" };
		TextView vaccinationNotificationTextView = (TextView) view.findViewById(R.id.notigicationTextView);
		// The stored value indexes the array: 0 gives "ON", 1 gives "OFF". Any other value throws
		// ArrayIndexOutOfBoundsException.
		int environmentalSetting = dbhp.getEnvironmentalSetting("vaccination_notification");
		vaccinationNotificationTextView.setText(vaccinationNotificationArray[environmentalSetting]);
		
		// 通知のタイミング
		String notificationTimingArray[] = { "当日", "前日", "1週間前" };
		TextView notificationTimingTextView = (TextView) view.findViewById(R.id.timmingTextView);
		// 0 means the same day, 1 the day before, 2 one week before.
		environmentalSetting = dbhp.getEnvironmentalSetting("notification_timming");
		notificationTimingTextView.setText(notificationTimingArray[environmentalSetting]);
		
		// 表示単位
		String displayUnitArray[] = { "30分" , "60分" };
		TextView displayUnitTextView = (TextView) view.findViewById(R.id.conditionTextView);
		// 0 selects 30-minute units, 1 selects 60-minute units.
		environmentalSetting = dbhp.getEnvironmentalSetting("condition_display_unit");
		displayUnitTextView.setText(displayUnitArray[environmentalSetting]);
	}

}
