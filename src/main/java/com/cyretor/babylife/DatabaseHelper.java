/*
 * Stores the app's local data in one SQLite database: the user, babies with photos, a fixed
 * vaccine list with each baby's dose dates, daily diary photos and text, height and weight
 * records, timed condition values, and one settings row. onCreate builds the tables and fills the
 * single-row tables and the vaccine list. The public methods then read or write mostly one table
 * each, keyed by baby id and date text in year/month/day form split on '/'. Several methods first
 * call getActiveBaby, getDateOfBirth, getEnvironmentalSetting or an exists check, and each of
 * those closes the database, so the handle is fetched again after the call. Scalar readers keep
 * the last row a cursor yields, while methods that return a Cursor leave the database open and
 * leave closing the cursor to the caller.
 */
package com.cyretor.babylife;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;

/**
 * onCreate runs only when the database file is first created. It makes nine tables, and only
 * user_master, babies_master and vaccine_master have a key. Uniqueness of (id, date) in dialy and
 * body_measurement, and of (id, date, time, type) in conditions, therefore depends on the exists
 * checks. setDialyImage and setComment run their check themselves, while addBodyMeasurement and
 * insertConditionInformation insert without one. onCreate also seeds active_babies with id 1,
 * user_master with one row whose name and user id are empty strings, the vaccine list and the
 * settings row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	//Database name
	private static final String DB_NAME = "babylifedb";
	//Database version
	private static final int DB_VER = 1;
	/**
	 * コンストラクタ
	 * @param context
	 */
	public DatabaseHelper(Context context){
		// The factory is null, so the platform's default cursors are used. DB_VER is 1 and
		// onUpgrade does nothing, so a table change made in onCreate reaches only new installs
		// unless the version is raised and onUpgrade migrates existing files.
		super(context, DB_NAME, null, DB_VER);
	}
	/**
	 * データベース初期化メソッド
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db){
		//ユーザーマスタの初期化
		db.execSQL("CREATE TABLE user_master(" +
				"id integer primary key autoincrement, " +
				"user_name text not null, " +
				"user_id text not null" +
				")");
		//babiesマスタの作成
		db.execSQL("CREATE TABLE babies_master(" +
				"id INTEGER primary key autoincrement, " +
				"baby_name TEXT NOT NULL, " +
				"date_of_birth TEXT NOT NULL, " +
				"kind INTEGER NOT NULL, " +
				"image BLOB" +
				")");
		//ワクチンマスタの作成
		db.execSQL("CREATE TABLE vaccine_master(" +
				"vaccine_id INTEGER primary key, " +
				"view_row_id INTEGER NOT NULL, " +
				"vaccine_name TEXT NOT NULL, " +
				"vaccine_kind INTEGER NOT NULL, " +
				"number_of_times INTEGER, " +
				"vaccine_detail TEXT NOT NULL" +
				")");
		//ワクチンスケジュールテーブルの作成
		db.execSQL("CREATE TABLE vaccine_schedules(" +
				"id INTEGER NOT NULL, " +
				"vaccine_id INTEGER NOT NULL, " +
				"times INTEGER NOT NULL, " +
				"date TEXT NOT NULL, " +
				"schedule_kind INTEGER NOT NULL, " +
				"notification INTEGER NOT NULL" +
				")");
		//環境設定マスタの作成
		db.execSQL("CREATE TABLE environmental_setting(" +
				"vaccination_notification INTEGER NOT NULL, " +
				"notification_timming INTEGER NOT NULL, " +
				"condition_display_unit INTEGER NOT NULL" +
				")");
		//日記テーブルの作成
		db.execSQL("CREATE TABLE dialy(" +
				"id INTEGER NOT NULL, " +
				"date TEXT, " +
				"image BLOB, " + 
				"comment TEXT" +
				")");
		//アクティブなbabyIDの管理テーブルの作成
		db.execSQL("CREATE TABLE active_babies(" +
				"id INTEGER NOT NULL" +
				")");
		//身長・体重測定テーブルの作成
		db.execSQL("CREATE TABLE body_measurement(" +
				"id INTEGER NOT NULL, " +
				"date TEXT NOT NULL, " +
				"height REAL NOT NULL, " +
				"weight REAL NOT NULL" +
				")");
		//コンディションテーブルの作成
		db.execSQL("CREATE TABLE conditions(" +
				"id INTEGER NOT NULL, " +
				"date TEXT NOT NULL, " +
				"time TEXT NOT NULL, " +
				"type TEXT NOT NULL, " +
				"value TEXT NOT NULL" +
				")");
		/** データ初期化 */
		//ActiveBabiesの初期化
		db.execSQL("insert into active_babies(id) values(1);");
		//ユーザーマスタの初期化
		db.execSQL("insert into user_master(user_name, user_id) values(?, ?);", new Object[]{"", ""});
		//ワクチンマスタのデータ作成
		createVaccineMasterData(db);
		//環境設定マスタデータ作成
		initializeEnvironmentalSetting(db);
	}
	/**
	 * データベースバージョンアップ用
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		//nothing
	}
	/**
	 * アクティブBabyIDの更新
	 * @param id
	 */
	public void updateActiveBaby(int id){
		// Has no WHERE clause, so it rewrites every row of active_babies. onCreate seeds exactly
		// one row, so the table stays a single pointer to the selected baby, which getActiveBaby
		// and the active-baby lookups read.
		SQLiteDatabase db = getWritableDatabase();
		// The id is placed inside quotes, for example '3', and the INTEGER column's affinity
		// stores it as the number 3.
		db.execSQL(String.format("UPDATE active_babies SET id = '%d';", id));
	}
	/**
	 * アクティブBabyIDの取得
	 * @return
	 */
	public int getActiveBaby(){
		// Stays 0 only if active_babies is empty. With the seeded row the value starts at 1, which
		// is also the id autoincrement gives the first babies_master insert.
		int id = 0;
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("id ");
		sql.append("FROM ");
		sql.append("active_babies;");

		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			// Steps through every row and keeps the last one. The scalar readers below use the
			// same pattern, so with one row this simply takes that row's value.
			while(c.moveToNext()){
				id = c.getInt(0);
			}
			c.close();
		}finally{
			// Closing here closes the helper's shared handle. Any caller that needs the database
			// after this call must fetch its handle afterwards, as setBabyImage and getBabyName
			// do.
			db.close();
		}

		return id;
	}
	/**
	 * User名の取得
	 * @return
	 */
	public String getUserName(){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();
		// onCreate seeds one user_master row with an empty name, so this returns "" until
		// updateUserName sets one.
		String userName = "";

		sql.append("SELECT ");
		sql.append("user_name ");
		sql.append("FROM ");
		sql.append("user_master;");

		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				userName = c.getString(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return userName;
	}
	/**
	 * User名の更新
	 * @param name
	 */
	public void updateUserName(String name){
		SQLiteDatabase db = getWritableDatabase();

		// There is no WHERE clause, so the single seeded user_master row is the one updated.
		// String.valueOf turns a null name into the text "null", so the NOT NULL column never
		// receives SQL NULL.
		db.execSQL("UPDATE user_master SET user_name = ?;", new Object[]{String.valueOf(name)});
	}
	/**
	 * BabyのImageDataを更新
	 * @param baby_image
	 */
	public void setBabyImage(Bitmap baby_image){
		// Runs before the handle below is fetched, because getActiveBaby closes the database.
		int id = getActiveBaby();
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		// convertBitmapToByte gives PNG bytes, or null when compression fails. A null stores NULL
		// in the column, and getBabyImage then falls back to the placeholder.
		values.put("image", convertBitmapToByte(baby_image));

		// If no babies_master row has the active id, the update changes zero rows and raises no
		// error.
		db.update("babies_master", values, String.format("id = %d", id), null);
	}
	/**
	 * BabyImageDataの取得
	 * @return
	 */
	public Bitmap getBabyImage(Context context){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("image ");
		sql.append("FROM ");
		sql.append("babies_master ");
		// The active id is read while the SQL is built, before getWritableDatabase, because that
		// read closes the database.
		sql.append(String.format("WHERE id = %d;",getActiveBaby()));

		Bitmap resultImage = null;
		byte[] byteImage = null;

		SQLiteDatabase db = getWritableDatabase();
		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				byteImage = c.getBlob(0);
			}
			c.close();
		}finally{
			db.close();
		}

		// A NULL image column and a missing row both leave byteImage null, and either case returns
		// the bundled no_image drawable. Bytes that BitmapFactory can't decode make
		// convertByteToBitmap return null instead.
		if(byteImage != null){
			//changebyteToImage
			resultImage = convertByteToBitmap(byteImage);
		}else{
			Resources res = context.getResources();
			resultImage = BitmapFactory.decodeResource(res, R.drawable.no_image);
		}

		return resultImage;
	}
	/**
	 * BabyImageDataの取得
	 * @return
	 */
	public Bitmap getBabyImage(Context context, int id){
		// Same lookup and placeholder fallback as the one-argument overload, but for an explicit
		// baby id, without reading active_babies.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("image ");
		sql.append("FROM ");
		sql.append("babies_master ");
		sql.append(String.format("WHERE id = %d;",id));

		Bitmap resultImage = null;
		byte[] byteImage = null;

		SQLiteDatabase db = getWritableDatabase();
		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				byteImage = c.getBlob(0);
			}
			c.close();
		}finally{
			db.close();
		}

		if(byteImage != null){
			//changebyteToImage
			resultImage = convertByteToBitmap(byteImage);
		}else{
			Resources res = context.getResources();
			resultImage = BitmapFactory.decodeResource(res, R.drawable.no_image);
		}

		return resultImage;
	}
	/**
	 * 日記画像の取得
	 * @param id
	 * @param targetDate
	 * @return
	 */
	public Bitmap getDialyImage(Context context, int id, String targetDate){
		Bitmap resultImage = null;
		byte[] byteImage = null;

		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("image ");
		sql.append("FROM ");
		sql.append("dialy ");
		// The id is formatted into the SQL text while the date is bound as a parameter. targetDate
		// must equal the stored text exactly, including any zero padding.
		sql.append(String.format("WHERE id = %d AND ", id));
		sql.append("date = ?;");

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{targetDate});
			while(c.moveToNext()){
				byteImage = c.getBlob(0);
			}
			c.close();
		}finally{
			db.close();
		}

		// A diary row created only through setComment has a NULL image, so it also gets the
		// placeholder here.
		if(byteImage != null){
			//changebyteToImage
			resultImage = convertByteToBitmap(byteImage);
		}else{
			Resources res = context.getResources();
			resultImage = BitmapFactory.decodeResource(res, R.drawable.no_image);
		}

		return resultImage;
	}
	/**
	 * 日記画像の登録
	 * @param id
	 * @param targetDate
	 * @param dialy_image
	 */
	public void setDialyImage(Context context, int id, String targetDate, Bitmap dialy_image){
		ContentValues values = new ContentValues();

		// existsTargetDialyData closes the database, so each branch fetches its handle after the
		// check. An existing (id, date) row gets only its image replaced and keeps its comment.
		// Otherwise a new row is inserted with a NULL comment.
		if(existsTargetDialyData(id, targetDate)){
			values.put("image", convertBitmapToByte(dialy_image));
			SQLiteDatabase db = getWritableDatabase();
			db.update("dialy", 
					values, 
					String.format("id = %d AND date = ?", id), 
					new String[]{targetDate});
		}else{
			values.put("id", id);
			values.put("date", targetDate);
			values.put("image", convertBitmapToByte(dialy_image));
			SQLiteDatabase db = getWritableDatabase();
			db.insert("dialy", null, values);
		}
	}
	/**
	 * Commentの登録
	 * @param context
	 * @param id
	 * @param targetDate
	 * @param comment
	 */
	public void setComment(Context context, int id, String targetDate, String comment){
		ContentValues values = new ContentValues();

		// Works like setDialyImage. An existing row keeps its image and gets the new comment. A
		// new row starts with a NULL image, which getDialyImage shows as the placeholder.
		if(existsTargetDialyData(id, targetDate)){
			values.put("comment", comment);
			SQLiteDatabase db = getWritableDatabase();
			db.update("dialy", 
					values, 
					String.format("id = %d AND date = ?", id),
					new String[]{targetDate});
		}else{
			values.put("id", id);
			values.put("date", targetDate);
			values.put("comment", comment);
			SQLiteDatabase db = getWritableDatabase();
			db.insert("dialy", null, values);
		}
	}
	/**
	 * dialyテーブルからcommentを取得
	 * @param id
	 * @param targetDate
	 * @return
	 */
	public String getComment(int id, String targetDate){
		String comment = null;

		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("comment ");
		sql.append("FROM ");
		sql.append("dialy ");
		sql.append(String.format("WHERE id = %d AND ", id));
		sql.append("date = ?;");

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{targetDate});
			while(c.moveToNext()){
				comment = c.getString(0);
			}
			c.close();
		}finally{
			db.close();
		}

		// A NULL comment, as in a row made by setDialyImage, and a missing row both come back as
		// an empty string. Callers therefore never see null.
		if(comment == null){
			comment = "";
		}

		return comment;
	}
	/**
	 * 処理対象データの有無を判定
	 * @param id
	 * @param targetDate
	 * @return
	 */
	private boolean existsTargetDialyData(int id, String targetDate){
		// COUNT(*) always returns one row, so recordCount is the number of diary rows for this id
		// and date. dialy has no key, so the count can exceed 1, and any positive count gives
		// true.
		int recordCount = 0;
		boolean returnCode = false;
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("COUNT(*) ");
		sql.append("FROM ");
		sql.append("dialy ");
		sql.append(String.format("WHERE id = %d AND ", id));
		sql.append("date = ?;");

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{targetDate});
			while(c.moveToNext()){
				recordCount = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		if(recordCount > 0){
			returnCode = true;
		}

		return returnCode;
	}
	/**
	 * BitmapをByteに変換
	 * @param bitmap
	 * @return
	 */
	private byte[] convertBitmapToByte(Bitmap bitmap){
		byte[] bytes = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless and Bitmap.compress ignores the quality value for it, so 100 doesn't
		// change the bytes. A false return leaves the result null.
		if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)){
			bytes = os.toByteArray();
		}

		return bytes;
	}
	/**
	 * ByteをBitmapに変換
	 * @param bytes
	 * @return
	 */
	private Bitmap convertByteToBitmap(byte[] bytes){
		// BitmapFactory.decodeByteArray returns null for bytes it can't decode, and the image
		// getters pass that null on.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	/**
	 * BabyNameの取得
	 * @return
	 */
	public String getBabyName(){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("baby_name ");
		sql.append("FROM ");
		sql.append("babies_master ");
		// Returns "" when no baby row has the active id. That happens before the first
		// addBabiesInfo call, because the seeded active id 1 has no babies_master row yet.
		sql.append(String.format("WHERE id = %d;",getActiveBaby()));

		String baby_Name = "";

		SQLiteDatabase db = getWritableDatabase();
		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				baby_Name = c.getString(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return baby_Name;
	}
	/**
	 * 赤ちゃんの情報を登録
	 * @param name
	 * @param date_of_birth
	 * @param kind
	 */
	public void addBabiesInfo(String name, String date_of_birth, int kind){
		SQLiteDatabase db = getWritableDatabase();
		// kind is formatted into the SQL text, and name and birth date are bound. The image column
		// stays NULL, so getBabyImage shows the placeholder until setBabyImage runs. The new id
		// comes from autoincrement and can be read back with getMaxBabyID.
		String sql = String.format("insert into babies_master(" +
				"baby_name, date_of_birth, kind) " +
				"values(?, ?, %d)", 
				kind);

		// String.valueOf turns null arguments into the text "null". date_of_birth needs year,
		// month and day separated by '/', because createInitialVaccineSchedulesData and
		// getGrowthCurveData split on that character.
		db.execSQL(sql, new Object[]{String.valueOf(name), String.valueOf(date_of_birth)});
	}
	/**
	 * 誕生日の取得
	 * @return
	 */
	public String getDateOfBirth(){
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("date_of_birth ");
		sql.append("FROM ");
		sql.append("babies_master ");
		// Returns "" when the active id has no row. An empty value makes the parsing in
		// getGrowthCurveData throw.
		sql.append(String.format("WHERE id = %d;", getActiveBaby()));

		String dateOfBirth = "";

		SQLiteDatabase db = getWritableDatabase();
		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				dateOfBirth = c.getString(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return dateOfBirth;
	}
	/**
	 * babies_masterテーブルの全データの取得
	 * @return
	 */
	public Cursor getBabiesMaster(){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("* ");
		sql.append("FROM ");
		sql.append("babies_master ");
		sql.append("ORDER BY id;");

		// Returns every column of every baby ordered by id. The database is not closed here, and
		// the caller must close the returned cursor.
		Cursor c = db.rawQuery(sql.toString(), null);

		return c;
	}
	/**
	 * babies_masterテーブルのアップデート
	 * @param id
	 * @param columns
	 * @param value
	 * @param type
	 */
	public void updateBabiesMaster(int id, String columns, String value, String type){
		SQLiteDatabase db = getWritableDatabase();
		// Both cases run the same statement with value bound as text. The INTEGER affinity of a
		// column such as kind turns numeric text like "2" into 2. columns is placed into the
		// statement as a column name, so it must name a babies_master column. A type other than
		// "INT" or "STRING" updates nothing, and a null type makes the string switch throw
		// NullPointerException.
		switch(type){
		case "INT" :
			db.execSQL(String.format("UPDATE babies_master SET %s" + " = ? WHERE id = %d", columns, id), new Object[]{String.valueOf(value)});
			break;
		case "STRING" :
			db.execSQL(String.format("UPDATE babies_master SET %s" + " = ? WHERE id = %d", columns, id), new Object[]{String.valueOf(value)});
			break;
		}

	}
	/**
	 * babies_masterから最大のidを取得
	 * @return
	 */
	public int getMaxBabyID(){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("MAX(id) ");
		sql.append("FROM ");
		sql.append("babies_master;");

		// MAX over an empty table still returns one row holding NULL, which getInt reads as 0.
		// Otherwise the result is the largest id present.
		int maxID = 0;
		SQLiteDatabase db = getWritableDatabase();

		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				maxID = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return maxID;
	}
	/**
	 * 選択中の赤ちゃんの種類を取得
	 * @return
	 */
	public int getKind(){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("kind ");
		sql.append("FROM ");
		sql.append("babies_master ");
		sql.append(String.format("WHERE id = %d;",getActiveBaby()));

		// 0 is returned both when the active id has no row and when the stored kind is 0, so the
		// two cases can't be told apart here.
		int kind = 0;

		SQLiteDatabase db = getWritableDatabase();
		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				kind = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return kind;
	}
	/**
	 * ワクチンマスターの作成
	 * @param db
	 */
	private void createVaccineMasterData(SQLiteDatabase db){
		// Inserts 16 rows with vaccine_id 1 through 16, using the handle onCreate passes in. Names
		// and details go between single quotes in the SQL text, so they must not contain a single
		// quote. Each row's number_of_times equals the number of dose rows
		// createInitialVaccineSchedulesData writes for that vaccine_id.
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				1, 0, "ヒブ", 0, 4, 
				"【対象疾患】\n" +
				"ヒブ感染症\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				" ・初回接種は2ヶ月～7ヶ月の間\n" +
				" ・1回目、2回目、3回目の間は27日～56日開ける\n" +
				" ・3回目と4回目の間は7ヶ月～13ヶ月開ける"));
		// Each view_row_id is the previous view_row_id plus the previous vaccine's number_of_times
		// plus 2. For this row that is 0 + 4 + 2 = 6.
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				2, 6, "小児用肺炎球菌", 0, 4, 
				"【対象疾患】\n" +
				"小児の肺炎球菌感染症\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・初回接種は生後2ヶ月～7ヶ月の間\n" +
				" ・1回目、2回目、3回目はそれぞれ27日以上開ける\n" +
				" ・3回目、4回目は60日以上あけて、1歳～1歳3ヵ月で接種"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				3, 12, "B型肝炎", 1, 3, 
				"【対象疾患】\n" +
				"B型肝炎\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"ユニバーサルワクチン\n" +
				" ・1回目と2回目は、4週間開ける\n" +
				" ・1回目と3回目は、20～24週開ける\n\n" +
				"母子感染予防ワクチン\n" +
				" ・1回目は生直後\n" +
				" ・2回目は生後1ヶ月\n" +
				" ・3回目は生後6ヶ月"));
		// Following the same rule, vaccine 3 at 12 with 3 doses gives 12 + 3 + 2 = 17 here.
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				4, 17, "ロタウィルス1価", 1, 2, 
				"【対象疾患】\n" +
				"ロタウィルス感染症\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				" ・生後6週～24週未満\n" +
				"・初回は8週～15週未満推奨\n" +
				" ・1回目と2回目は4週以上開ける"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				5, 21, "ロタウィルス5価", 1, 3, 
				"【対象疾患】\n" +
				"ロタウィルス感染症\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				" ・生後6週～32週未満\n" +
				"・初回は8週～15週未満推奨\n" +
				" ・1回目、2回目、3回目はそれぞれ4週以上開ける"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				6, 26, "4種混合（DPT-IPV）", 0, 4, 
				"【対象疾患】\n" +
				"D：ジフテリア\n" +
				"P：百日せき\n" +
				"T：破傷風\n" +
				"IPV：急性灰白髄炎（ポリオ）\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・生後3ヵ月～15歳未満\n" +
				" ・初回接種は3ヵ月～12ヵ月\n" +
				" ・1回目、2回目及び3回目は20～56日開ける\n" +
				" ・3回目と4回目は12ヵ月～18ヵ月あける"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				7, 32, "3種混合（DPT)", 0, 4, 
				"【対象疾患】\n" +
				"D：ジフテリア\n" +
				"P：百日せき\n" +
				"T：破傷風\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・生後3ヵ月～15歳未満\n" +
				" ・初回接種は3ヵ月～12ヵ月\n" +
				" ・1回目、2回目及び3回目は20～56日開ける\n" +
				" ・3回目と4回目は12ヵ月～18ヵ月あける"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				8, 38, "ポリオ（IPV）", 0, 4, 
				"【対象疾患】\n" +
				"IPV：急性灰白髄炎（ポリオ）\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・1回目、2回目及び3回目は20日以上開ける\n" +
				" ・3回目と4回目は12ヶ月～18ヶ月開ける"));
		// Vaccine 8 at 38 with 4 doses gives 38 + 4 + 2 = 44 for this one-dose row. The next row
		// is then 44 + 1 + 2 = 47.
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				9, 44, "BCG", 0, 1, 
				"【対象疾患】\n" +
				"結核\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・12か月未満（5ヶ月～8か月が標準）"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				10, 47, "麻しん、風しん（MR）", 0, 2, 
				"【対象疾患】\n" +
				"麻しん（はしか）\n" +
				"風疹（風しん）\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・初回は1歳以上、2歳未満\n" +
				" ・2回目は5歳以上、7歳未満（小学校入学前の1年前の期間）"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				11, 51, "水痘", 0, 2, 
				"【対象疾患】\n" +
				"水痘（みずぼうそう）\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・初回は、12ヶ月～15ヶ月\n" +
				" ・1回目と2回目は3ヵ月以上開ける\n" +
				" ※13歳以上の場合は1回目と2回目は4週間以上開ける"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				12, 55, "おたふくかぜ", 1, 2, 
				"【対象疾患】\n" +
				"おたふくかぜ\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・初回は1歳以上\n" +
				" ・予防接種効果を確実にするために2回接種必要\n" +
				" ・2回目はMR2回目と同時期（5歳～7歳）を推奨\n" +
				" ・1回目と2回目は4週以上開ければ接種は可能"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				13, 59, "日本脳炎", 0, 4, 
				"【対象疾患】\n" +
				"日本脳炎\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・生後6ヶ月以上\n" +
				" 標準的には下記\n" +
				" ・1回目、2回目：3歳～4歳の間\n" +
				" 1回目と2回目は6～28日開ける\n" +
				" 3回目は、4歳～5歳の間\n" +
				" ・4回目は、9歳～10歳\n\n" +
				"定期接種の場合\n" +
				" ・1期：生後6ヶ月～90ヶ月\n" +
				" ・1回目と2回目は6日以上の間隔、2回目と3回目は6ヶ月以上の間隔\n" +
				" ・2期：9歳以上13歳未満"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				14, 65, "インフルエンザ", 1, 2, 
				"【対象疾患】\n" +
				"インフルエンザ\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・生後6ヶ月以上\n" +
				" ・1回目と2回目は4週開ける（2週～4週でも可）"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				15, 69, "2種混合（DT)", 0, 1, 
				"【対象疾患】\n" +
				"D：ジフテリア\n" +
				"T：破傷風\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・11歳～12歳の間\n" +
				" ※予防接種法では11歳～13歳未満"));
		db.execSQL(String.format("insert into vaccine_master(vaccine_id, view_row_id, vaccine_name, vaccine_kind, " +
				"number_of_times, vaccine_detail) values(%d, %d, '%s', %d, %d, '%s')", 
				16, 72, "ヒトパピローマウィルス（HPV）", 0, 3, 
				"【対象疾患】\n" +
				"ヒトパピローマウィルス感染症\n" +
				"【標準的年齢と接種期間・接種間隔】\n" +
				"・中学1年生女子\n" +
				" ※予防接種法では12歳～16歳女子\n" +
				" ・2価ワクチン：1回目と2回目は1ヶ月、1回目と3回目は6ヶ月以上開ける\n" +
				" ・4価ワクチン：1回目と2回目は2ヶ月、1回目と3回目は6ヶ月以上開ける"));
	}
	/**
	 * ワクチンマスターデータの取得
	 * @return
	 */
	public Cursor getVaccineMaster(){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("* ");
		sql.append("FROM ");
		sql.append("vaccine_master ");
		sql.append("ORDER BY vaccine_id;");

		// Returns all 16 rows in vaccine_id order. The caller owns the cursor and must close it.
		Cursor c = db.rawQuery(sql.toString(), null);

		return c;
	}
	/**
	 * ワクチンマスターからInteger型のデータを取得
	 * @param vaccineName
	 * @param columnName
	 * @return
	 */
	public int getIntegerVaccineMaster(String vaccineName, String columnName){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		// columnName is placed into the SQL as the selected column, so it must name a
		// vaccine_master column. The bound name must equal the stored name text exactly. An
		// unknown name matches no row and returns 0.
		sql.append(columnName + " ");
		sql.append("FROM ");
		sql.append("vaccine_master ");
		sql.append("WHERE vaccine_name = ?;");

		int returnValue = 0;
		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{vaccineName});
			while(c.moveToNext()){
				returnValue = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return returnValue;
	}
	/**
	 * ワクチンマスターからInteger型のデータを取得
	 * @param vaccineID
	 * @param columnName
	 * @return
	 */
	public int getIntegerVaccineMaster(int vaccineID, String columnName){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append(columnName + " ");
		sql.append("FROM ");
		sql.append("vaccine_master ");
		// Same as the name-based overload but matches vaccine_id. An id outside 1 to 16 returns 0.
		sql.append(String.format("WHERE vaccine_id = %d;", vaccineID));

		int returnValue = 0;
		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				returnValue = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return returnValue;
	}
	/**
	 * ワクチンマスターからString型のデータを取得
	 * @param vaccineName
	 * @param columnName
	 * @return
	 */
	public String getStringVaccineMaster(String vaccineName, String columnName){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append(columnName + " ");
		sql.append("FROM ");
		sql.append("vaccine_master ");
		sql.append("WHERE vaccine_name = ?;");

		// An unknown name leaves "". A matching row whose column is NULL, which only
		// number_of_times allows, reads as null.
		String returnValue = "";
		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{vaccineName});
			while(c.moveToNext()){
				returnValue = c.getString(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return returnValue;
	}
	/**
	 * vaccine_schedulesテーブルに対象babyのデータが存在するか確認
	 * @param id
	 * @return
	 */
	public boolean existsVaccineSchedules(int id){
		int recordCount = 0;
		boolean returnCode = false;
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("COUNT(*) ");
		sql.append("FROM ");
		sql.append("vaccine_schedules ");
		// vaccine_schedules has no key, so a second createInitialVaccineSchedulesData call for the
		// same id writes a second full set of rows. This count shows whether any rows already
		// exist for the id.
		sql.append(String.format("WHERE id = %d;", id));

		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				recordCount = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		if(recordCount > 0){
			returnCode = true;
		}

		return returnCode;
	}
	/**
	 * vaccine_schedulesテーブルの初期データを作成
	 * @param id
	 * @param dateOfBirth
	 */
	public void createInitialVaccineSchedulesData(int id, String dateOfBirth){
		// The birth date must split into year, month and day integers. A malformed value throws at
		// the first parse, before any row is inserted.
		String splitDataOfBirth[] = dateOfBirth.split("/");
		// c starts at the current instant. Each vaccine block resets only year, month and day to
		// the birth date, and only those fields are printed, so the time of day never appears.
		Calendar c = Calendar.getInstance();
		// Writes 45 rows, one statement at a time, each applied on its own: 4, 4, 3, 2, 3, 4, 4,
		// 4, 1, 2, 2, 2, 4, 2, 1 and 3 doses for vaccines 1 to 16.
		SQLiteDatabase db = getWritableDatabase();

		/* vaccine_id = 1 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Calendar months are zero-based, hence the -1 when setting and the +1 when formatting.
		// Adding months clamps the day, so day 31 of month 12 plus 2 months gives the last day of
		// month 2 the following year.
		c.add(Calendar.MONTH, 2);
		// Every row starts with schedule_kind 0 and notification 0. Dates are written with a
		// two-digit month and day, which the text comparisons in the notification queries depend
		// on.
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 1, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		// Doses 2 and 3 each come 27 days after the previous dose and roll across month ends. For
		// a birth on day 10 of month 1, dose 1 falls on day 10 of month 3, dose 2 on day 6 of
		// month 4, and dose 3 on day 3 of month 5.
		c.add(Calendar.DAY_OF_MONTH, 27);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 1, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 27);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 1, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		// c keeps accumulating within a block, so dose 4 is 7 months after dose 3, not after
		// birth. In the example above it falls on day 3 of month 12.
		c.add(Calendar.MONTH, 7);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 1, 4, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 2 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		c.add(Calendar.MONTH, 2);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 2, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 27);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 2, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 27);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 2, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		// Vaccine 2 repeats vaccine 1's first three steps, then adds 60 days instead of 7 months
		// for dose 4.
		c.add(Calendar.DAY_OF_MONTH, 60);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 2, 4, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 3 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Dose 1 of vaccine 3 is the birth date itself, with no offset.
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 3, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 28);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 3, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		// Dose 3 is 140 days after dose 2, which puts it 168 days (24 weeks) after dose 1.
		c.add(Calendar.DAY_OF_MONTH, 140);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 3, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 4 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccines 4 and 5 both start 42 days (6 weeks) after birth and then add 28 days per dose.
		c.add(Calendar.DAY_OF_MONTH, 42);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 4, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 28);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 4, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 5 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		c.add(Calendar.DAY_OF_MONTH, 42);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 5, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 28);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 5, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 28);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 5, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 6 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccines 6, 7 and 8 share one pattern: 3 months after birth, two 20-day steps, then 12
		// months after dose 3.
		c.add(Calendar.MONTH, 3);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 6, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 20);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 6, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 20);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 6, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.MONTH, 12);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 6, 4, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 7 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		c.add(Calendar.MONTH, 3);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 7, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 20);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 7, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 20);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 7, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.MONTH, 12);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 7, 4, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 8 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		c.add(Calendar.MONTH, 3);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 8, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 20);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 8, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 20);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 8, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.MONTH, 12);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 8, 4, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 9 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccine 9 has a single dose 5 months after birth.
		c.add(Calendar.MONTH, 5);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 9, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 10 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Dose 1 is the first birthday. The branch below reads that date's month index, which is
		// the birth month.
		c.add(Calendar.YEAR, 1);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 10, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		// 1〜3月生まれは4年後、それ以外は5年後の4月1日を2回目とする
		if(c.get(Calendar.MONTH) <= Calendar.APRIL - 1){
			// Month index 2 is March, so birth months 1 to 3 land here and April births go to the
			// else branch. For example, a birth in month 2 of year Y gives dose 1 in Y+1 and dose
			// 2 on Y+5/04/01, and a birth in month 6 of Y gives Y+6/04/01.
			c.add(Calendar.YEAR, 4);
		}else{
			c.add(Calendar.YEAR, 5);
		}
		// Only the year comes from c. Month and day are fixed as 04 and 01 in the format string,
		// whatever the birth date.
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 10, 2, '%d/04/01', 0, 0)", 
				id, c.get(Calendar.YEAR)));
		/* vaccine_id = 11 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccine 11 gets the first birthday, then a dose 3 months later.
		c.add(Calendar.YEAR, 1);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 11, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.MONTH, 3);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 11, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 12 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccine 12 gets the first birthday, then a dose 28 days later.
		c.add(Calendar.YEAR, 1);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 12, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 28);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 12, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 13 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccine 13 dose 1 falls on the third birthday, and dose 2 comes six days later.
		c.add(Calendar.YEAR, 3);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 13, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 6);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 13, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		// Taking the 6 days back off returns exactly to the third birthday, so dose 3 falls on the
		// fourth birthday and dose 4, five years later, on the ninth.
		c.add(Calendar.DAY_OF_MONTH, -6);
		c.add(Calendar.YEAR, 1);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 13, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.YEAR, 5);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 13, 4, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 14 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccine 14 gets a dose 3 months after birth and a second dose 14 days later.
		c.add(Calendar.MONTH, 3);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 14, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DAY_OF_MONTH, 14);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 14, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 15 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccine 15 has a single dose on the eleventh birthday.
		c.add(Calendar.YEAR, 11);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 15, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		/* vaccine_id = 16 */
		c.set(
				Integer.parseInt(splitDataOfBirth[0]), 
				Integer.parseInt(splitDataOfBirth[1]) -1, 
				Integer.parseInt(splitDataOfBirth[2]));
		// Vaccine 16 gets the twelfth birthday, one month later, then six months after that, which
		// is seven months after dose 1.
		c.add(Calendar.YEAR, 12);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 16, 1, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.MONTH, 1);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 16, 2, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.MONTH, 6);
		db.execSQL(String.format("INSERT INTO vaccine_schedules(" +
				"id, vaccine_id, times, date, schedule_kind, notification) " +
				"values(%d, 16, 3, '%d/%02d/%02d', 0, 0)", 
				id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) +1, c.get(Calendar.DAY_OF_MONTH)));
	}
	/**
	 * vaccine_scheduleデータを取得
	 * @param id
	 * @param vaccineID
	 * @return
	 */
	public Cursor getVaccineSchedulesData(int id, int vaccineID){
		SQLiteDatabase db = getWritableDatabase();
		// Returns one baby's rows for one vaccine in dose order, with all columns. The caller must
		// close the cursor.
		Cursor c = db.rawQuery(
				"SELECT * FROM vaccine_schedules " +
						String.format("WHERE id = %d AND vaccine_id = %d ", id, vaccineID) +
						"ORDER BY times;", null);
		return c;
	}
	/**
	 * 接種状況を更新
	 * @param id Baby ID
	 * @param vaccineID Vaccine ID
	 * @param times
	 * @param scheduleKind
	 */
	public void updateVaccineSchedulesScheduleKind(int id, int vaccineID, int times, int scheduleKind){
		SQLiteDatabase db = getWritableDatabase();

		// Changes only schedule_kind. Date and notification keep their values. If a baby's
		// schedule was created twice, every matching duplicate row changes.
		db.execSQL(String.format("UPDATE vaccine_schedules " +
				"SET schedule_kind = %d " +
				"WHERE id = %d AND vaccine_id = %d AND times = %d;", 
				scheduleKind, id, vaccineID, times));
	}
	/**
	 * 接種予定日を更新
	 * @param id Baby ID
	 * @param vaccineID Vaccine ID
	 * @param times
	 * @param date
	 */
	public void updateVaccineSchedulesScheduleDate(int id, int vaccineID, int times, String date){
		SQLiteDatabase db = getWritableDatabase();
		// Moving a dose date also sets notification back to 0, so getNotificatedVaccineSchedules
		// can report that dose again once the new date falls inside the window.
		db.execSQL(String.format("UPDATE vaccine_schedules " +
				"SET date = ?, notification = 0 " +
				"WHERE id = %d AND vaccine_id = %d AND times = %d;", 
				id, vaccineID, times), new Object[]{date});
	}

	/**
	 * 通知対象を更新
	 */
	public void updateNotificatedVaccineSchedules(){
		// Read before the handle below is fetched, because getEnvironmentalSetting closes the
		// database.
		int timming = getEnvironmentalSetting("notification_timming");
		String today = "";
		String endDate = "";

		Calendar c = Calendar.getInstance();
		// today uses the same zero-padded year/month/day form as the stored schedule dates, so the
		// text comparison in SQL follows calendar order.
		today = String.format("%d/%02d/%02d"
				,c.get(Calendar.YEAR)
				,c.get(Calendar.MONTH) + 1
				,c.get(Calendar.DAY_OF_MONTH)
				);
		if(timming == 1){
			// With timing 1 the window runs from today through tomorrow. With timing 2, taken
			// from the 7-day step below, it runs from today through 7 days ahead, both ends
			// inclusive.
			c.add(Calendar.DAY_OF_MONTH, 1);
			endDate = String.format("%d/%02d/%02d"
					,c.get(Calendar.YEAR)
					,c.get(Calendar.MONTH) + 1
					,c.get(Calendar.DAY_OF_MONTH)
					);
		}else if(timming == 2){
			c.add(Calendar.DAY_OF_MONTH, 7);
			endDate = String.format("%d/%02d/%02d"
					,c.get(Calendar.YEAR)
					,c.get(Calendar.MONTH) + 1
					,c.get(Calendar.DAY_OF_MONTH)
					);
		}
		SQLiteDatabase db = getWritableDatabase();
		String sql = "";
		// There is no notification = 0 test and no baby id filter, so every row in the window, for
		// every baby, ends up at 1. Running this before getNotificatedVaccineSchedules would leave
		// that call nothing to return for the same window.
		if(timming == 0){
			//当日接種
			sql = String.format("UPDATE vaccine_schedules " +
					"SET notification = 1 " +
					"WHERE date = '%s';"
					,today);
		}else if(timming == 1 || timming == 2){
			//前日・1週間前接種
			sql = String.format("UPDATE vaccine_schedules " +
					"SET notification = 1 " +
					"WHERE date BETWEEN '%s' AND '%s';"
					,today, endDate);
		}

		db.execSQL(sql);
	}
	/**
	 * 通知対象を取得
	 * @return
	 */
	public Cursor getNotificatedVaccineSchedules(){
		// Builds the same window as updateNotificatedVaccineSchedules, reading the setting before
		// the handle is fetched.
		int timming = getEnvironmentalSetting("notification_timming");
		String today = "";
		String endDate = "";

		Calendar c = Calendar.getInstance();
		today = String.format("%d/%02d/%02d"
				,c.get(Calendar.YEAR)
				,c.get(Calendar.MONTH) + 1
				,c.get(Calendar.DAY_OF_MONTH)
				);
		if(timming == 1){
			c.add(Calendar.DAY_OF_MONTH, 1);
			endDate = String.format("%d/%02d/%02d"
					,c.get(Calendar.YEAR)
					,c.get(Calendar.MONTH) + 1
					,c.get(Calendar.DAY_OF_MONTH)
					);
		}else if(timming == 2){
			c.add(Calendar.DAY_OF_MONTH, 7);
			endDate = String.format("%d/%02d/%02d"
					,c.get(Calendar.YEAR)
					,c.get(Calendar.MONTH) + 1
					,c.get(Calendar.DAY_OF_MONTH)
					);
		}

		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("vm.vaccine_name, vs.times, vs.date ");
		sql.append("FROM ");
		// The join adds each dose row's vaccine_name. There is no id filter, so rows for all
		// babies come back.
		sql.append("vaccine_master vm INNER JOIN vaccine_schedules vs ON vs.vaccine_id = vm.vaccine_id ");
		// notification = 0 leaves out doses already marked by updateNotificatedVaccineSchedules. A
		// timing value other than 0, 1 or 2 adds no WHERE clause, so every schedule row is
		// returned.
		if(timming == 0){
			sql.append(String.format("WHERE date = '%s' AND notification = 0 ",today));
		}else if(timming == 1 || timming == 2){
			sql.append(String.format("WHERE date BETWEEN '%s' AND '%s' AND notification = 0 ",today, endDate));
		}
		sql.append("ORDER BY date;");

		// The caller owns this cursor and must close it. The database stays open for it.
		Cursor res = db.rawQuery(sql.toString(), null);

		return res;
	}

	/**
	 * 対象のコンディション情報が存在するかチェック
	 * @param id
	 * @param date
	 * @param time
	 * @param type
	 * @return
	 */
	public boolean existsConditionInformation(int id, String date, String time, String type){
		int recordCount = 0;
		boolean returnCode = false;
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("COUNT(*) ");
		sql.append("FROM ");
		sql.append("conditions ");
		// id is formatted in and the other three fields are bound. conditions has no key, so
		// insertConditionInformation adds a duplicate when it's called for a combination this
		// check would report.
		sql.append(String.format("WHERE id = %d AND date = ? AND time = ? AND type = ?;", id));

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{date, time, type});
			while(c.moveToNext()){
				recordCount = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		if(recordCount > 0){
			returnCode = true;
		}

		return returnCode;
	}
	/**
	 * 対象のコンディション情報を生成
	 * @param id
	 * @param date
	 * @param time
	 * @param type
	 * @param value
	 */
	public void insertConditionInformation(int id, String date, String time,String type, String value){
		SQLiteDatabase db = getWritableDatabase();
		// No column list is given, so the values must follow the table's column order: id, date,
		// time, type, value.
		db.execSQL(String.format("INSERT INTO conditions values(%d, ?, ?, ?, ?);",id), new Object[]{date, time, type, value});
	}
	/**
	 * 対象のコンディション情報を削除
	 * @param id
	 * @param date
	 * @param time
	 * @param type
	 */
	public void deleteConditionInformation(int id, String date, String time, String type){
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row that matches all four fields, duplicates included.
		db.execSQL(String.format("DELETE FROM conditions WHERE id = %d AND date = ? AND time = ? AND type = ?;",id), new Object[]{date, time, type});
	}
	/**
	 * 対象のコンディション情報を更新
	 * @param id
	 * @param date
	 * @param time
	 * @param type
	 */
	public void updateConditionInformation(int id, String date, String time, String type, String value){
		SQLiteDatabase db = getWritableDatabase();
		// Sets the value on every row that matches the four fields. When none match, nothing is
		// inserted.
		db.execSQL(String.format("UPDATE conditions SET value = ? WHERE id = %d AND date = ? AND time = ? AND type = ?;",id), new Object[]{value, date, time, type});
	}
	/**
	 * 対象のコンディション情報を取得
	 * @param id
	 * @param date
	 * @param time
	 * @param type
	 * @return
	 */
	public String getConditionInformation(int id, String date, String time, String type){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("value ");
		sql.append("FROM ");
		sql.append("conditions ");
		sql.append(String.format("WHERE id = %d AND date = ? AND time = ? AND type = ?;",id));

		// Returns "" when no row matches. With duplicates, the value of the last row read is
		// returned.
		String returnValue = "";

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{date, time, type});
			while(c.moveToNext()){
				returnValue = c.getString(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return returnValue;
	}
	/**
	 * 対象日のコンディション情報を取得
	 * @param id
	 * @param date
	 * @param type
	 * @return
	 */
	public HashMap<String, String> getConditionInformations(int id, String date, String type){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("time, value ");
		sql.append("FROM ");
		sql.append("conditions ");
		sql.append(String.format("WHERE id = %d AND date = ? AND type = ?;",id));

		// Keyed by time, so two rows with the same time collapse to whichever is read later.
		// HashMap iteration order does not follow time.
		HashMap<String, String> hashMap = new HashMap<>();

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{date, type});
			while(c.moveToNext()){
				hashMap.put(c.getString(0), c.getString(1));
			}
			c.close();
		}finally{
			db.close();
		}

		return hashMap;
	}
	/**
	 * 体温データを取得
	 * @param id
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public Cursor getBodyTemperatureData(int id, String startDate, String endDate){
		SQLiteDatabase db = getWritableDatabase();
		// date IN (?, ?) matches rows dated exactly startDate or exactly endDate, so days between
		// them are not included. Results are sorted by date and then time, both as text.
		Cursor c = db.rawQuery(
				"SELECT date, time, value FROM conditions " + 
				String.format("WHERE id = %d AND type = 'body_temperature' AND date IN (?, ?) ", id) +
				"ORDER BY date, time;", new String[]{startDate, endDate});

		return c;
	}
	/**
	 * 合計値を取得
	 * @param id
	 * @param date
	 * @param type
	 * @return
	 */
	public int getTotal(int id, String date, String type){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("value ");
		sql.append("FROM ");
		sql.append("conditions ");
		sql.append(String.format("WHERE id = %d AND date = ? AND type = ?;",id));

		int total = 0;

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{date, type});
			while(c.moveToNext()){
				// Each value is read as an integer and added up. For example, rows "120" and "80"
				// give 200, and no matching rows give 0.
				total += c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return total;
	}
	/**
	 * 環境設定マスターデータの作成
	 * @param db
	 */
	private void initializeEnvironmentalSetting(SQLiteDatabase db){
		// Inserts the single settings row by position, with all three columns set to 0. With
		// notification_timming 0, the notification methods use today only.
		db.execSQL("insert into environmental_setting values(0, 0, 0)");
	}
	/**
	 * 環境設定マスタデータの取得
	 * @param columnName
	 * @return
	 */
	public int getEnvironmentalSetting(String columnName){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		// columnName is placed into the SQL as the selected column. An empty table gives 0.
		sql.append(columnName + " ");
		sql.append("FROM ");
		sql.append("environmental_setting;");

		int returnValue = 0;

		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				returnValue = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return returnValue;
	}
	/**
	 * 環境設定マスタを更新
	 * @param columnName
	 * @param value
	 */
	public void updateEnvironmentalSetting(String columnName, int value){
		SQLiteDatabase db = getWritableDatabase();
		// Has no WHERE clause, so it updates every row, which is the single seeded row. columnName
		// is placed into the SQL as a column name.
		db.execSQL(String.format("UPDATE environmental_setting SET %s " + "= %d;", columnName, value));
	}
	/**
	 * 身長・体重データの最新日付取得
	 * @param id
	 * @return
	 */
	public String getLatestBodyMeasurementDate(int id){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		// MAX compares text, which follows calendar order only for zero-padded year/month/day
		// strings. With no rows for the id, MAX still returns one row holding NULL, so the result
		// is null rather than "".
		sql.append("MAX(date) ");
		sql.append("FROM ");
		sql.append("body_measurement ");
		sql.append(String.format("WHERE id = %d;", id));

		String date = "";

		try{
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				date = c.getString(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return date;
	}
	/**
	 * 身長データの取得
	 * @param id
	 * @param date
	 * @return
	 */
	public float getBodyMeasurementHeight(int id, String date){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("height ");
		sql.append("FROM ");
		sql.append("body_measurement ");
		sql.append(String.format("WHERE id = %d AND date = ?", id));

		// Stays 0 when no row has this id and date. With duplicate rows, the last one read wins.
		float returnValue = 0f;

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{date});
			while(c.moveToNext()){
				returnValue = c.getFloat(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return returnValue;
	}
	/**
	 * 体重データの取得
	 * @param id
	 * @param date
	 * @return
	 */
	public float getBodyMeasurementWeight(int id, String date){
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("weight ");
		sql.append("FROM ");
		sql.append("body_measurement ");
		sql.append(String.format("WHERE id = %d AND date = ?", id));

		// Same lookup as getBodyMeasurementHeight but reads weight, with the same 0 default and
		// last-row rule.
		float returnValue = 0f;

		try{
			Cursor c = db.rawQuery(sql.toString(), new String[]{date});
			while(c.moveToNext()){
				returnValue = c.getFloat(0);
			}
			c.close();
		}finally{
			db.close();
		}

		return returnValue;
	}
	/**
	 * 身長・体重データの更新
	 * @param id
	 * @param date
	 * @param height
	 * @param weight
	 */
	public void updateBodyMeasurement(int id, String date, float height, float weight){
		SQLiteDatabase db = getWritableDatabase();

		// %e writes each float in exponent form with six digits after the point. For example,
		// 75.25f becomes 7.525000e+01, which SQLite stores as the REAL 75.25.
		db.execSQL(String.format("UPDATE body_measurement " + "SET height = %e, weight = %e " + "WHERE id = %d AND date = ?;", height, weight, id), new Object[]{date});
	}
	/**
	 * 身長・体重データの登録
	 * @param id
	 * @param date
	 * @param height
	 * @param weight
	 */
	public void addBodyMeasurement(int id, String date, float height, float weight){
		SQLiteDatabase db = getWritableDatabase();

		// Writes height and weight in %e form like updateBodyMeasurement. Calling this twice for
		// one (id, date) leaves two rows, because the table has no key.
		db.execSQL(String.format("insert into body_measurement(" +
				"id, date, height, weight) " +
				"values(%d, ?, %e, %e)", 
				id, height, weight), new Object[]{date});
	}
	/**
	 * 身長・体重データの削除
	 * @param id
	 * @param date
	 */
	public void deleteBodyMeasurement(int id, String date){
		SQLiteDatabase db = getWritableDatabase();

		// Deletes every row for this id and date, duplicates included.
		db.execSQL(String.format("DELETE FROM body_measurement WHERE id = %d AND date = ?", id), new Object[]{date});
	}
	/**
	 * 発育曲線用データの取得
	 * @param id
	 * @return
	 */
	public Cursor getGrowthCurveData(int id){
		// The birth date comes from the active baby through getDateOfBirth, not from id. That call
		// closes the database, so the handle is fetched after it.
		String dateOfBirth = getDateOfBirth();

		String splitData[] = dateOfBirth.split("/");
		// Adds one to the year and keeps month and day as stored, so "Y/05/10" gives "Y+1/05/10".
		// A 02/29 birth gives a 02/29 end that need not exist, which the text comparison accepts.
		// An empty birth date makes Integer.parseInt throw NumberFormatException.
		String nextDateOfBirth = String.valueOf(Integer.parseInt(splitData[0]) + 1) + "/" + splitData[1] + "/" + splitData[2];

		SQLiteDatabase db = getWritableDatabase();
		// BETWEEN includes both ends and compares text, so birth and measurement dates must share
		// the same padding to match. The caller must close the cursor.
		Cursor c = db.rawQuery(
				"SELECT date, height, weight FROM body_measurement " + 
				String.format("WHERE id = %d AND date BETWEEN ? AND ? ", id) +
				"ORDER BY date;", new String[]{dateOfBirth, nextDateOfBirth});

		return c;
	}
	/**
	 * 発育曲線のデータを全て取得
	 * @param id
	 * @return
	 */
	public Cursor getGrowthCurveDataAll(int id){
		SQLiteDatabase db = getWritableDatabase();
		// Returns all measurements for the id, newest first by the text order of date. The caller
		// closes the cursor.
		Cursor c = db.rawQuery("SELECT date, height, weight FROM body_measurement " + 
				String.format("WHERE id = %d ", id) +
				"ORDER BY date DESC;", null);

		return c;
	}
	/**
	 * 対象の身長・体重測定データが存在するかチェック
	 * @param id
	 * @param targetDate
	 * @return
	 */
	public boolean existsTargetBodyMeasurement(int id, String targetDate){
		int recordCount = 0;
		boolean returnCode = false;
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("COUNT(*) ");
		sql.append("FROM ");
		sql.append("body_measurement ");
		sql.append(String.format("WHERE id = %d AND ", id));
		sql.append("date = ?;");

		try{
			// Counts rows for one id and date. A positive count, including duplicates, gives true.
			Cursor c = db.rawQuery(sql.toString(), new String[]{targetDate});
			while(c.moveToNext()){
				recordCount = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		if(recordCount > 0){
			returnCode = true;
		}

		return returnCode;
	}
	/**
	 * 身長・体重データが存在するかチェック
	 * @param id
	 * @return
	 */
	public boolean existsBodyMeasurement(int id){
		int recordCount = 0;
		boolean returnCode = false;
		SQLiteDatabase db = getWritableDatabase();
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("COUNT(*) ");
		sql.append("FROM ");
		sql.append("body_measurement ");
		sql.append(String.format("WHERE id = %d;", id));

		try{
			// Counts every measurement for the id, with no date filter. Any row gives true.
			Cursor c = db.rawQuery(sql.toString(), null);
			while(c.moveToNext()){
				recordCount = c.getInt(0);
			}
			c.close();
		}finally{
			db.close();
		}

		if(recordCount > 0){
			returnCode = true;
		}

		return returnCode;
	}
}
