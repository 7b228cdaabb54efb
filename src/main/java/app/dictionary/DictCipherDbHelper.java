/*
 * Provides read-only lookups in an SQLCipher-encrypted dictionary database with an en_zh and a
 * zh_en table. createDataBase tries to open the file at DictionaryPaths.filePath and, if that
 * fails, copies the bundled database over it through DictDbCopier. openDataBase must run before
 * any lookup, because every lookup returns null or an empty string while no handle is open.
 * openDataBase keeps two read-only handles on the file: one serves lookups, and the other feeds a
 * background scan that fills a static WordTrie. The trie and the useTrie and trieBuilding flags
 * are static, so every instance shares them.
 */
package app.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.TranslateEntity;

import dictionary.DictionaryPaths;

public class DictCipherDbHelper extends SQLiteOpenHelper {
	private static String enZhTable = "en_zh";
	private static String zhEnTable = "zh_en";
	private static String wordColumn = "word";
	public static String wordIndexColumn = "word_index";
	private static String translateColumn = "translate";

	private static WordTrie trie;
	/**
	 * Read once when the class loads. The trie is enabled only if the stored KEY_USE_TRIE integer
	 * is above zero and KEY_HAS_ENTER_LOCK_SCREEN is true; buildTrie clears this flag while it
	 * runs and sets it again when it finishes.
	 */
	private static boolean useTrie =  SharedPrefsUtil.getInstance().getIntOrDefault("KEY_USE_TRIE")>0
			&& SharedPrefsUtil.getInstance().getBoolean("KEY_HAS_ENTER_LOCK_SCREEN");
	/**
	 * Set while buildTrie fills the trie, at the same time as useTrie is cleared; either flag
	 * makes fetchInfoByInput query SQL instead of the trie.
	 */
	private static boolean trieBuilding = false;


	/** Database 对象. */
	private SQLiteDatabase database;
	/**
	 * These keys are read by getExplainInfoByJson: an "ab" array, whose English-shaped elements
	 * each carry a "ps" string and an "ex" string array.
	 */
	private static String jsonKeyAb = "ab";
	private static String jsonKeyPos = "ps";
	private static String jsonKeyEx = "ex";
	/**
	 * A second read-only handle on the same file, used only by buildTrie, so the full-table scan
	 * on the background thread runs on its own connection.
	 */
	private SQLiteDatabase trieDatabase;

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public DictCipherDbHelper(Context context) {
		// Schema version 5 is passed to the base helper, but onCreate and onUpgrade leave the file
		// alone; its content comes from the copied asset.
		super(context, DictionaryPaths.fileName, null, 5);
		// Loads the SQLCipher native libraries, which must happen before any database in this
		// class is opened.
		SQLiteDatabase.loadLibs(context);
	}

	/**
	 * 创建数据库
	 *
	 * @throws IOException
	 */
	public void createDataBase() throws IOException
	{
		// 数据库不存在，创建一个新的数据库
		if (!checkDataBase())
		{
			/*
			 * By calling this method an empty database will be created into the default system path of
			 * your application so we are gonna be able to overwrite that database with our database.
			 */
			try {
				// A failure here is only logged, and the copy below runs regardless.
				this.getReadableDatabase("<DB_PASSWORD>");
			} catch (Exception e) {
				Logger.log("getReadableDatabase exception " + e.toString(),
						"DictSQLCipherDBHelper.java",
						"createDataBase", 78);
			}

			try {
				// copyDataBase catches copy failures itself, so createDataBase never reports them
				// to its caller.
				copyDataBase();
			} catch (IOException e) {
				Logger.log("Error copying database",
						"DictSQLCipherDBHelper.java",
						"createDataBase", 85);
			}

		}

	}

	/**
	 * 检查数据库是否存在
	 *
	 * @return
	 */
	private boolean checkDataBase()
	{
		Logger.log("checkDataBase",
				"DictSQLCipherDBHelper.java",
				"checkDataBase", 96);
		// Opening read-only with the passphrase is the existence test. A SQLiteException leaves
		// checkDB null, so the method reports false and createDataBase copies the asset; other
		// exception types are not caught here.
		SQLiteDatabase checkDB = null;
		try
		{
			String myPath = DictionaryPaths.filePath;
			checkDB = SQLiteDatabase.openDatabase(myPath, "<DB_PASSWORD>", null,
					SQLiteDatabase.OPEN_READONLY);

		}
		catch (SQLiteException e)
		{
			Logger.log("checkDataBase database is not exist",
					"DictSQLCipherDBHelper.java",
					"checkDataBase", 105);
		}

		if (checkDB != null)
		{
			// The handle was only needed to prove that the file opens, so it is closed at once.
			checkDB.close();
		}

		return checkDB == null ? false : true;
	}

	/**
	 * 复制数据库到手机指定的数据
	 *
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException
	{


		String filePath = DictionaryPaths.filePath;


		int version = 5;// 本地词典数据库版本
		try {

			DictDbCopier.copyDictFromAssets(filePath);

			// The version is recorded only after copyDictFromAssets returns without throwing; a
			// failed copy leaves the stored version unchanged.
			SharedPrefsUtil.getInstance().putInt("KEY_DICTIONARY_LOCAL_DB_VERSION", version);
			Logger.log("current local dictionary cipher db version is "+ version,
					"DictSQLCipherDBHelper.java",
					"copyDataBase", 130);
		} catch (IOException e) {
			Logger.log(e.toString(),
					"DictSQLCipherDBHelper.java",
					"copyDataBase", 133);
		}
	}

	/**
	 * 添加打开数据库方法
	 *
	 * @throws SQLException
	 */
	public void openDataBase() throws SQLException
	{
		 // 打开数据库连接
		String myPath = DictionaryPaths.filePath;
		Logger.log("myPath is :"+ myPath,
				"DictSQLCipherDBHelper.java",
				"openDataBase", 140);

		try {
			// Closing any earlier handles first lets openDataBase be called more than once without
			// leaving connections open.
			if (database != null && database.isOpen())
			{
				database.close();
			}

			if (trieDatabase != null && trieDatabase.isOpen())
			{
				trieDatabase.close();
			}

			database = SQLiteDatabase.openDatabase(myPath, "<DB_PASSWORD>", null,
					SQLiteDatabase.OPEN_READONLY);

			trieDatabase = SQLiteDatabase.openDatabase(myPath, "<DB_PASSWORD>", null,
					SQLiteDatabase.OPEN_READONLY);

			// buildTrie returns at once if the static trie already exists, so reopening does not
			// build it again. Its errors are logged here, as the catch below did when it ran inline.
			if(useTrie)
			{
				// The build reads every en_zh row, so it runs off the calling thread, and English
				// lookups use SQL until it finishes.
				new Thread(() -> {
					try {
						buildTrie();
					} catch (Exception e) {
						Logger.log("in buildTrie the exception is " + e.toString(),
								"DictSQLCipherDBHelper.java",
								"openDataBase", 152);
					}
				}).start();
			}


		} catch (Exception e) {
			Logger.log("in openDataBase the exception is " + e.toString(),
					"DictSQLCipherDBHelper.java",
					"openDataBase", 152);
		}
	}

	@Override
	public synchronized void close()
	{

		// Both handles are closed before the base helper closes its own.
		if (database != null)
			database.close();

		if (trieDatabase != null)
			trieDatabase.close();


		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
		// A version change is only logged; no migration is applied to the file.
		Logger.log("onUpgrade",
				"DictSQLCipherDBHelper.java",
				"onUpgrade", 207);
	}


	/***
	 * 根据关键词，模糊查找单词和释义 提供给UI层显示
	 * @param inputText 输入
	 * @return
	 */
	public List<TranslateEntity> fetchInfoByInput(String inputText)
	{
		// Returns null, not an empty list, when no handle is open, the input is empty, a query
		// throws or the SQL query finds no rows. The trie path can return an empty list.
		if(database == null)
		{
			return null;
		}
		if (inputText == null || inputText.isEmpty()) {
			return null;
		}

		Logger.log("fetchInfoByInputText " + inputText,
				"DictSQLCipherDBHelper.java",
				"fetchInfoByInputText", 410);

		long start = System.currentTimeMillis();

		Cursor cursor = null;
		ArrayList<String []> results = new ArrayList<String []>();
		boolean fromTrie = false;

		// The input keeps its case: the trie lowercases it itself, and the SQL paths lowercase it
		// when they build the pattern.
		String lowerCaseText = inputText;

		// Only the first character picks the table: an ASCII letter selects en_zh matched on
		// word_index, and anything else selects zh_en matched on the word column.
		char firstLetter = lowerCaseText.charAt(0);

		//This is English.
		if (firstLetter >= 'a' && firstLetter <= 'z' || firstLetter >= 'A' && firstLetter <= 'Z'){

			try {
				long s1 = System.currentTimeMillis();
				// 从数据库里获取数据

				if (useTrie && !trieBuilding) {
					Log.d("asmith", "[BOOST查找][开始查..]");
					// The trie is searched only when useTrie is set and no build is running. An
					// exception here is swallowed before fromTrie is set, so cursor stays null and
					// the method returns null.
					results = trie.search(lowerCaseText);
					fromTrie = true;
					Log.d("asmith", "[BOOST查找][结束，用时: ]" + (System.currentTimeMillis() - s1) + " ms ");
					Log.d("asmith", "[查询结果:]" + results.size() + "条\n" + results.toString());
				} else {
					// For example, the input "Ap" becomes the pattern "ap%" against word_index,
					// returning distinct rows and at most 30 of them.
					cursor = database.query(true, enZhTable, new String[] {wordColumn, translateColumn}, wordIndexColumn + " LIKE ?",
							new String[] { lowerCaseText.toLowerCase() + "%" }, null, null, null, "30");
					Log.d("asmith", "[普通查找][结束，用时: ]" + (System.currentTimeMillis() - s1) + " ms ");
				}
			} catch (Exception e) {
			}


		}else {
			// The non-English branch matches the prefix against the word column instead of
			// word_index, with the same distinct and 30-row limits; a failure is swallowed and
			// leaves cursor null.
			try {
				// 从数据库里获取数据
				cursor = database.query(true, zhEnTable, new String[] {wordColumn, translateColumn}, wordColumn + " LIKE ?",
						new String[] { lowerCaseText.toLowerCase() + "%" }, null, null, null, "30");

			} catch (Exception e) {
			}

		}

		// When the trie was searched, entries come from results, otherwise from the cursor.
		if (fromTrie || cursor != null) {
			List<TranslateEntity> translateEntities = new ArrayList<>();
			if(!fromTrie )
			{
				// An empty SQL result becomes null, whereas an empty trie result is returned as an
				// empty list.
				if (cursor.getCount() <= 0) {
					cursor.close();
					return null;
				}
				// 循环获取查询到的数据
				cursor.moveToFirst();
				Logger.log("fetchInfoByInputText begin",
						"DictSQLCipherDBHelper.java",
						"fetchInfoByInputText", 458);

				while (!cursor.isAfterLast()) {
					TranslateEntity translateEntity = new TranslateEntity();

					int word_index = cursor.getColumnIndex(wordColumn);
					int translate_index = cursor.getColumnIndex(translateColumn);

					String word = cursor.getString(word_index);
					String translate = cursor.getString(translate_index);


		    			Logger.log(word,
		    					"DictSQLCipherDBHelper.java",
		    					"fetchInfoByInputText", 468);

					translateEntity.setSourceText(word);
					translateEntity.setTargetText(translate);

					translateEntities.add(translateEntity);
					cursor.moveToNext();
				}
				cursor.close();
				Logger.log(" fetchInfoByInputText " + inputText + "; time"
						+ (System.currentTimeMillis() - start) + "毫秒"
						+ "; 数量" + translateEntities.size(),
						"DictSQLCipherDBHelper.java",
						"fetchInfoByInputText", 479);
			}
			else
			{
				for (String[] s: results
					 ) {
					TranslateEntity translateEntity = new TranslateEntity();
					// Entries built by WordTrie.insert are word/translation pairs; any entry of
					// another shape is skipped.
					if(s!=null && s.length==2){
						translateEntity.setSourceText(s[0]);
						translateEntity.setTargetText(s[1]);
						translateEntities.add(translateEntity);
					}

				}

			}
			return translateEntities;
		}
		else {
			Logger.log("fetchInfoByInputText cursor is null",
					"DictSQLCipherDBHelper.java",
					"fetchInfoByInputText", 444);
			return null;
		}

	}

	/**
	 *
	 * 根据原文，查询词典数据库中的单词.
	 * */
	public String findWordInDict(String word) {
		// Returns the stored headword from the word column, not the translation, for an exact
		// match on word_index. An empty string means no open handle, empty input, a failed query
		// or no rows.
		if(database == null)
		{
			return "";
		}
		if (word == null || word.isEmpty()) {
			return "";
		}

		String textString = word.toLowerCase();

		Logger.log("isWordInDict " + word,
				"DictSQLCipherDBHelper.java",
				"isWordInDict", 321);

		Cursor cursor = null;

		char firstLetter = textString.charAt(0);

		//This is English.
		if (firstLetter >= 'a' && firstLetter <= 'z' || firstLetter >= 'A' && firstLetter <= 'Z'){

			// Both tables are matched on word_index against the lowercased input; English allows
			// two distinct rows and the other table one.
			try {
				// 从数据库里获取数据
				cursor = this.database.query(true, enZhTable, new String[] {wordColumn, translateColumn}, wordIndexColumn + " = ?",
						new String[] { textString }, null, null, null, "2");
			} catch (Exception e) {
			}

		}else {
			try {
				// 从数据库里获取数据
				cursor = this.database.query(true, zhEnTable, new String[] {wordColumn, translateColumn}, wordIndexColumn + " = ?",
				new String[] { textString }, null, null, null, "1");
			} catch (Exception e) {
			}

		}

		if (cursor == null) {
			Logger.log("Word is not InDict",
					"DictSQLCipherDBHelper.java",
					"isWordInDict", 350);
			return "";
			}

		Log.e("jdoe", "isWordInDict 222");

		int rowCount = cursor.getCount();
		Log.e("jdoe", "isWordInDict 22200 rowCount = " +rowCount);

		if (rowCount <= 0) {
			cursor.close();
			return "";
		}

		Log.e("jdoe", "isWordInDict 22211");

		// 循环获取查询到的数据
		cursor.moveToFirst();
		Logger.log("Word is InDict",
				"DictSQLCipherDBHelper.java",
				"isWordInDict", 365);

		int word_index = cursor.getColumnIndex(wordColumn);
		String translate = "";

		while (!cursor.isAfterLast()) {
			// Rows with a null or empty headword are skipped. A row is accepted when its first
			// character equals the input's exactly and the whole word matches ignoring case; for
			// example, the input "Apple" with rows "apple" then "Apple" stops at the second row.
			translate = cursor.getString(word_index);

			if (TextUtils.isEmpty(translate)) {
				cursor.moveToNext();
				continue;
			}

			char a = word.charAt(0);
			char b = translate.charAt(0);

			if (a == b) {
				if (word.toLowerCase().equals(translate.toLowerCase())) {
					break;
				}
			}

			cursor.moveToNext();
		}
		cursor.close();

		// If no row is accepted, the loop runs to the end and returns the value from the last row
		// read.
		return translate;
	}
	/**
	 *
	 * 根据原文，查询词典数据库。
	 * */
	public String getWordExplain(String word) {
		// Uses the same lookup and acceptance test as findWordInDict but returns the translate
		// column of the accepted row; both tables allow two rows here.
		if(database == null)
		{
			return "";
		}
		if (word == null || word.isEmpty()) {
			return "";
		}

		String textString = word.toLowerCase();

		Logger.log("isWordInDict " + word,
				"DictSQLCipherDBHelper.java",
				"getWordExplain", 235);

		Cursor cursor = null;

		char firstLetter = word.charAt(0);

		//This is English.
		if (firstLetter >= 'a' && firstLetter <= 'z' || firstLetter >= 'A' && firstLetter <= 'Z'){

			try {
				// 从数据库里获取数据
				cursor = this.database.query(true, enZhTable, new String[] {wordColumn, translateColumn}, wordIndexColumn + " = ?",
						new String[] { textString }, null, null, null, "2");
			} catch (Exception e) {

			}

		}else {
			try {
				// 从数据库里获取数据
				cursor = this.database.query(true, zhEnTable, new String[] {wordColumn, translateColumn}, wordIndexColumn + " = ?",
				new String[] { textString }, null, null, null, "2");
			} catch (Exception e) {

			}

		}

		if (cursor == null) {
			Logger.log("Word is not InDict",
					"DictSQLCipherDBHelper.java",
					"getWordExplain", 263);
			return "";
			}

		if (cursor.getCount() <= 0) {
			cursor.close();
			return "";
		}

		// 循环获取查询到的数据
		cursor.moveToFirst();
		Logger.log("Word is InDict",
				"DictSQLCipherDBHelper.java",
				"getWordExplain", 275);

		int word_index = cursor.getColumnIndex(wordColumn);
		int translate_index = cursor.getColumnIndex(translateColumn);
		String translate = "";

		while (!cursor.isAfterLast()) {
			String mWord = cursor.getString(word_index);
			translate = cursor.getString(translate_index);

			// A row is accepted on the same exact first character and case-insensitive match; if
			// none is accepted, the last row's translation is returned.
			char a = word.charAt(0);
			char b = mWord.charAt(0);

			if (a == b) {
				if (word.toLowerCase().equals(mWord.toLowerCase())) {
					break;
				}
			}

			cursor.moveToNext();
		}
		cursor.close();

		return translate;
	}

	/***
	 * 解析搜索用的释义信息
	 * @param jsonString
	 * @param word
	 * @return
     */
	public String getExplainInfoByJson(String jsonString, String word) {

		// Returns an empty string for null or empty JSON, for JSON without an "ab" key and for
		// malformed JSON.
		String searchExplainString = "";

		if (jsonString == null || jsonString.isEmpty()) {
			return searchExplainString;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Logger.log("get jason string is "+jsonString,
					"DictSQLCipherDBHelper.java",
					"getSearchExplainInfoByJson", 503);

			if (jsonObject.has(jsonKeyAb)) {

				JSONArray abJsonArray = jsonObject.getJSONArray(jsonKeyAb);
				int length = abJsonArray.length();

				// The word's first character picks the JSON shape with the same ASCII-letter test
				// as the lookups, so word must be non-empty whenever "ab" is present.
				char firstLetter = word.charAt(0);

				//This is English.
				if (firstLetter >= 'a' && firstLetter <= 'z' || firstLetter >= 'A' && firstLetter <= 'Z'){

					// In the English shape, each element adds its "ps" value, a space, its "ex"
					// strings joined by " / ", and then two spaces. For example,
					// {"ab":[{"ps":"n.","ex":["a","b"]}]} gives "n. a / b  ".
					for (int arrayIndex = 0; arrayIndex < length; arrayIndex++) {

						JSONObject abJsonObject = abJsonArray.getJSONObject(arrayIndex);
						searchExplainString = searchExplainString + abJsonObject.getString(jsonKeyPos) + " ";

						JSONArray exJsonArray = abJsonObject.getJSONArray(jsonKeyEx);
						for (int i = 0; i < exJsonArray.length(); i++) {
							if (i == exJsonArray.length()-1) {
								searchExplainString = searchExplainString + exJsonArray.getString(i);
							} else {
								searchExplainString = searchExplainString + exJsonArray.getString(i) + " / ";
							}
						}
						searchExplainString = searchExplainString + "  ";
					}
				}else {
					// In the other shape, "ab" is a plain string array joined by " / "; for
					// example, ["x","y"] gives "x / y".
					for (int i = 0; i < length; i++) {
						if (i == length-1) {
							searchExplainString = searchExplainString + abJsonArray.getString(i);
						} else {
							searchExplainString = searchExplainString + abJsonArray.getString(i) + " / ";
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger.log(e.toString(),
					"DictSQLCipherDBHelper.java",
					"getSearchExplainInfoByJson", 548);
			return "";
		}

		return searchExplainString;
	}

	/**
	 * 从英汉表读取全部词条，构建前缀树
	 */
	private void  buildTrie() {
		// The static trie is built once per process. Any later call, from any instance, returns
		// here, even while the first build is still filling it.
		if(trie!=null)
		{
			return;
		}
		// Clearing useTrie and marking the build before the scan sends English prefix lookups to
		// SQL until the trie is complete. If the scan throws, neither flag is restored, so SQL
		// stays in use.
		useTrie = false;
		trieBuilding = true;
		// The trie is assigned before it is filled, so the early return above sees it on later
		// calls.
		trie = new WordTrie();
		Logger.log("before rawQuery",
				"DictSQLCipherDBHelper.java",
				"buildTrie", 162);
		// Reads every en_zh row through the handle reserved for this scan, which openDataBase
		// opens.
		Cursor cursor = trieDatabase.rawQuery("select " + wordColumn + ", " + translateColumn + " from " + enZhTable, null);
		Logger.log("after rawQuery",
				"DictSQLCipherDBHelper.java",
				"buildTrie", 164);
		int p = cursor.getPosition();
		Log.d("asmith", "cursor position is " + p);
		Log.d("asmith", "cursor.isBeforeFirst()? " + cursor.isBeforeFirst());
		Log.d("asmith", "again, cursor.isBeforeFirst()? " + cursor.isBeforeFirst());

		cursor.moveToFirst();
		Log.d("asmith", "again, cursor position is " + p);
		Logger.log("[buildTrie] === begin",
				"DictSQLCipherDBHelper.java",
				"buildTrie", 175);
		int count = 0;
		while (!cursor.isAfterLast()) {
			int word_index = cursor.getColumnIndex(wordColumn);
			int translate_index = cursor.getColumnIndex(translateColumn);

			String word = cursor.getString(word_index);
			String translate = cursor.getString(translate_index);

			// insert indexes the entry by the lowercased word and keeps the original word together
			// with its translation.
			trie.insert(word, translate);

			count++;
			cursor.moveToNext();
		}
		cursor.close();
		// The flags are restored only after the cursor is exhausted and closed; from then on,
		// English prefix lookups go to the trie.
		useTrie = true;
		trieBuilding = false;
		Logger.log("[buildTrie] === end, count is " + count + " cursorCount is " + cursor.getCount(),
				"DictSQLCipherDBHelper.java",
				"buildTrie", 188);
	}
}
