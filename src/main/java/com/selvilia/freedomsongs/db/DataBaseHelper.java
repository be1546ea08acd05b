/*
 * Serves the app's bundled SQLite content. createDataBase copies a prebuilt database from the app
 * assets into the app's databases folder on first run, and the other methods read and update its
 * other, category, post, test and quote tables. createDataBase has to run before any query,
 * because onCreate and onUpgrade build no tables. Each read method opens the database through
 * getReadableDatabase, runs a raw SQL query, maps each row onto a model object by column name, and
 * closes both the cursor and the helper before it returns. The toggle and score methods write one
 * column of one row matched by id and return how many rows changed.
 */
package com.selvilia.freedomsongs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvilia.freedomsongs.AppConfig;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Other;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.models.Quote;
import com.selvilia.freedomsongs.models.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opened under AppConfig.DB_NAME at schema version 1. Every public query and update closes the
 * helper before returning, so no connection is held open between calls.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
  
      /**
       * Static, so it is shared by all instances and rewritten by each constructor call. It stays
       * empty until the first DataBaseHelper is built, and createDataBase joins it with
       * AppConfig.DB_NAME to find the database file.
       */
      public static String DB_PATH = "";
  
      /**
       * close() closes this database only when it is non-null, before closing the helper itself.
       */
      private SQLiteDatabase mDataBase;
      private final Context mContext;
  
      public DataBaseHelper(Context context) {
          // The null cursor factory gives default cursors, and the version is fixed at 1, which is
          // why onUpgrade has nothing to do.
          super(context, AppConfig.DB_NAME, null, 1);
      // Derives the databases folder from the parent of the files directory. For example, a files
      // dir of /x/app/files yields /x/app/databases/.
      DB_PATH = context.getFilesDir().getParentFile().getPath() + "/databases/";
          this.mContext  = context;
      }
  
      /**
       * Must be called before the first query. If the database file already exists it does
       * nothing, so the asset is copied only once and later changes such as favorites and scores
       * are kept.
       */
      public void createDataBase() throws IOException {
          // Check Database
          File dbFile = new File(DB_PATH + AppConfig.DB_NAME);
          // If Database does not exist in App
          if (!dbFile.exists()) {
              // We first create empty DB at DB_PATH
              this.getReadableDatabase();
              // Close db connection
              this.close();
              // Streams the bundled asset with the same name over the placeholder file, replacing
              // it byte for byte.
              try {
                  // Open Input file from assets
                  InputStream mInput = mContext.getAssets().open(AppConfig.DB_NAME);
                  String outFileName = DB_PATH + AppConfig.DB_NAME;
                  // Open output file
                  OutputStream mOutput = new FileOutputStream(outFileName);
                  // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the
                  // loop. For example, a 2500-byte asset is written as 1024, 1024 and then 452
                  // bytes.
                  byte[] mBuffer = new byte[1024];
                  int mLength;
                  while ((mLength = mInput.read(mBuffer))>0) {
                      mOutput.write(mBuffer, 0, mLength);
                  }
                  // Close the output file
                  mOutput.flush();
                  mOutput.close();
                  mInput.close();
              } catch (IOException mError) {
                  // Removes the partly written file, so the next createDataBase call sees no file
                  // and tries the copy again instead of keeping a truncated database.
                  dbFile.delete();
                  // Error is unchecked, so callers are not forced to catch it, even though the
                  // method also declares IOException.
                  throw new Error("Error Copying DataBase");
              }
          }
      }
  
      /**
       * Synchronized like the parent method. Every query and update method calls this at its end.
       */
      @Override
    public synchronized void close() {
        if(mDataBase != null)
            mDataBase.close();
        // The parent close shuts the database opened through getReadableDatabase, so the next call
        // opens a fresh connection.
        super.close();
    }
  
      /**
       * Left empty on purpose: when createDataBase opens the placeholder file, no tables are made,
       * because the schema and rows come entirely from the copied asset.
       */
      @Override
    public void onCreate(SQLiteDatabase db) {
    }
  
      /**
       * Empty, because the version passed to the constructor is always 1.
       */
      @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  
      /**
       * Select all info of the application by asc
       *
       * @return a list of others
       */
      public List<Other> getAllOther() {
          List<Other> others = new ArrayList<>();
          SQLiteDatabase db = this.getReadableDatabase();
  
          // Sorted by ot_id so the list order stays stable between calls. The methods below that
          // lack an ORDER BY return rows in whatever order SQLite gives.
          String selectQuery = "SELECT * FROM other ORDER BY  ot_id ASC";
  
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              // moveToFirst is false for an empty table, so the loop is skipped and an empty list
              // is returned rather than null.
              do {
                  Other other = new Other();
                  // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                  // missing, so a renamed column in the asset database fails here instead of
                  // silently reading the wrong field.
                  other.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ot_id")));
                  other.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("ot_title")));
                  other.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ot_content")));
                  other.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("ot_bookmark")));
  
                  others.add(other);
              } while (cursor.moveToNext());
          }
          cursor.close();
          // Closing the whole helper after each read means the next call reopens the database. The
          // returned objects hold no cursor, so they stay usable afterwards.
          this.close();
          // return each info
          return others;
      }
  
      /**
       * Select main category and its sub category
       * @return a list of categories
       */
      public List<Category> getAllCategories() {
          List<Category> categories = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
  
          // Reads every category, main and sub alike. Unlike getCategories and
          // getCategoriesByParent, it does not set the post count (countAll).
          String selectQuery = "SELECT * FROM category";
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Category c =  new Category();
                  c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                  c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                  c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                  c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                  c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                  c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                  c.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("cat_score")));
                  c.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("cat_bookmark")));
                  c.setTest(cursor.getInt(cursor.getColumnIndexOrThrow("cat_test")));
                  c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
                  c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
                  c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
                  c.setDirectgame(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directgame")));
                  c.setDirectringtones(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directringtones")));
  
                  categories.add(c);
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return all categories
          return categories;
      }
  
      /**
       * Select all posts
       * @return a list of posts
       */
      public List<Post> getAllPosts () {
          List<Post> posts  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
  
          // Reads every post with all of its mapped columns, regardless of category or flags.
          String selectQuery = "SELECT * FROM post";
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Post p =  new Post();
                  p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                  p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                  p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                  p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
                  p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                  p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                  p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                  p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                  p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                  p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                  p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                  p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                  p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                  p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                  p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                  p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));
  
                  posts.add(p);
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return post list
          return posts;
      }
  
      /**
       * Select all tests
       * @return a list of tests
       */
      public List<Test> getAllTest () {
          List<Test> tests  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
  
          // Reads every test row without joining category, so tests whose category row is missing
          // are still included.
          String selectQuery = "SELECT * FROM test";
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Test test = new Test();
                  test.setId(cursor.getInt(cursor.getColumnIndexOrThrow("te_id")));
                  test.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow("te_question")));
                  test.setImage(cursor.getString(cursor.getColumnIndexOrThrow("te_image")));
                  test.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("te_audio")));
                  test.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("te_answer")));
                  test.setAnswer2(cursor.getString(cursor.getColumnIndexOrThrow("te_answer2")));
                  test.setHelp(cursor.getString(cursor.getColumnIndexOrThrow("te_help")));
                  test.setChoise1(cursor.getString(cursor.getColumnIndexOrThrow("te_choise1")));
                  test.setChoise2(cursor.getString(cursor.getColumnIndexOrThrow("te_choise2")));
                  test.setChoise3(cursor.getString(cursor.getColumnIndexOrThrow("te_choise3")));
                  test.setChoise4(cursor.getString(cursor.getColumnIndexOrThrow("te_choise4")));
                  test.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("te_category_id")));
  
                  tests.add(test);
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return test list
          return tests;
      }
  
      /**
       * Select ten random tests of a category, or of all categories when the id is 0
       * @param categoryID send the category id
       * @return a list of tests
       */
      public List<Test> getTestsByCategory(int categoryID) {
          List<Test> tests  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
          String selectQuery;
  
          // An id of 0 selects from all categories instead of filtering by one.
          if (categoryID == 0){
              // ORDER BY RANDOM() with LIMIT 10 gives a different ten tests on each call. If fewer
              // than ten rows match, all of them are returned, in random order.
              selectQuery = "SELECT * FROM test JOIN category ON te_category_id = cat_id ORDER BY RANDOM() LIMIT 10";
          }else{
              // The inner JOIN also drops any test whose te_category_id has no matching category
              // row. A category with no tests gives an empty list.
              selectQuery = "SELECT * FROM test JOIN category ON te_category_id = cat_id WHERE te_category_id = " +categoryID +" ORDER BY RANDOM() LIMIT 10";
          }
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Test test = new Test();
                  test.setId(cursor.getInt(cursor.getColumnIndexOrThrow("te_id")));
                  test.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow("te_question")));
                  test.setImage(cursor.getString(cursor.getColumnIndexOrThrow("te_image")));
                  test.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("te_audio")));
                  test.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("te_answer")));
                  test.setAnswer2(cursor.getString(cursor.getColumnIndexOrThrow("te_answer2")));
                  test.setHelp(cursor.getString(cursor.getColumnIndexOrThrow("te_help")));
                  test.setChoise1(cursor.getString(cursor.getColumnIndexOrThrow("te_choise1")));
                  test.setChoise2(cursor.getString(cursor.getColumnIndexOrThrow("te_choise2")));
                  test.setChoise3(cursor.getString(cursor.getColumnIndexOrThrow("te_choise3")));
                  test.setChoise4(cursor.getString(cursor.getColumnIndexOrThrow("te_choise4")));
                  test.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("te_category_id")));
  
                  tests.add(test);
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return test list
          return tests;
      }
  
      /**
       * Count the posts that are read in a category
       *
       * @param category the category, main or sub
       * @return number
       */
      public int getCountReadPostInCategory(Category category) {
          String selectQuery;
          // Select All Query
          if(category.getParent() == 0){ // is main category
              selectQuery = "SELECT COUNT( po_id ) AS cat_count_read_post FROM post WHERE po_category_id = " +category.getId() + " AND po_isread = 1";
          }else{
              selectQuery = "SELECT COUNT( po_id ) AS cat_count_read_post FROM post WHERE po_child_category_id = " +category.getId() + " AND po_isread = 1";
          }
  
  
          SQLiteDatabase db = this.getReadableDatabase();
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // COUNT always yields exactly one row, so the cursor has a row to read even when nothing
          // matches, and sum is then 0. For example, a sub category with 5 posts, 2 of them with
          // po_isread = 1, gives 2.
          cursor.moveToFirst();
          int sum = cursor.getInt(0);
          cursor.close();
          this.close();
          return sum;
      }
  
      /**
       * Select sub categories by main category
       *
       * @param par send main category id
       * @return a list of sub categries
       */
      public List<Category> getCategoriesByParent(int par) {
          List<Category> categories  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
          // Select all sub categories and its posts by itself by only connect the category id to po_child_category_id then count it.
          String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post  FROM category JOIN post"
                  + " ON cat_id = po_child_category_id"
                  + " WHERE cat_parent = "+par + " GROUP BY  cat_id ORDER BY  cat_id ASC";
  
  
  
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Category c = new Category();
                  c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                  c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                  c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                  c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                  c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                  c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                  c.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("cat_score")));
                  // Reads the alias defined in the query above, not a stored column.
                  c.setCountAll(cursor.getInt(cursor.getColumnIndexOrThrow("cat_count_all_post")));
                  c.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("cat_bookmark")));
                  c.setTest(cursor.getInt(cursor.getColumnIndexOrThrow("cat_test")));
                  c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
                  c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
                  c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
                  c.setDirectgame(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directgame")));
                  c.setDirectringtones(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directringtones")));
  
                  categories.add(c);
  
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return all categories
          return categories;
      }
  
      /**
       * Select categories with their posts number
       *
       * @return a list of categories
       */
      public List<Category> getCategories() {
          List<Category> categories  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
          // Counts posts per category by their main category id, so only categories that are the
          // po_category_id of at least one post appear. Rows are ordered by cat_order, and a
          // category with 4 posts comes back with a count of 4.
          String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post  FROM category JOIN post"
                  + " ON cat_id = po_category_id GROUP BY  cat_id"
                  +" ORDER BY  cat_order ASC";
  
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Category c = new Category();
                  c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                  c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                  c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                  c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                  c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                  c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                  c.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("cat_score")));
                  c.setCountAll(cursor.getInt(cursor.getColumnIndexOrThrow("cat_count_all_post")));
                  c.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("cat_bookmark")));
                  c.setTest(cursor.getInt(cursor.getColumnIndexOrThrow("cat_test")));
                  c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
                  c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
                  c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
                  c.setDirectgame(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directgame")));
                  c.setDirectringtones(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directringtones")));
  
                  categories.add(c);
  
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return all categories
          return categories;
      }
  
      /**
       * Select single category by his ID
       * @param id send category ID number
       * @return category
       */
      public Category getCategoryById(int id) {
          // Created up front, so an unknown id returns a Category with default field values rather
          // than null.
          Category c =  new Category();
  
          SQLiteDatabase db = this.getReadableDatabase();
          String selectQuery = "SELECT * FROM category WHERE cat_id = " + id;
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // cat_id is expected to be unique, so only the first row is read.
          if (cursor.moveToFirst()) {
              c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
              c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
              c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
              c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
              c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
              c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
              c.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("cat_score")));
              c.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("cat_bookmark")));
              c.setTest(cursor.getInt(cursor.getColumnIndexOrThrow("cat_test")));
              c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
              c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
              c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
              c.setDirectgame(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directgame")));
              c.setDirectringtones(cursor.getInt(cursor.getColumnIndexOrThrow("cat_directringtones")));
          }
  
          cursor.close();
          this.close();
  
          return c;
      }
  
      /**
       * Select all posts in a category or a sub category
       *
       * @param id send the category ID
       * @param main check if send the main or sub category
       * @return list a posts
       */
      public List<Post> getPostsByCategory(int id , int main) {
          List<Post> posts  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
          String selectQuery ;
          // Only a value of 1 filters on the main category column. Any other value filters on the
          // sub category column.
          if(main == 1){
              // The JOIN on po_category_id also drops posts whose main category row is missing, in
              // both branches.
              selectQuery = "SELECT * FROM post JOIN category ON po_category_id = cat_id WHERE po_category_id = " +id ;
          }else{
              selectQuery = "SELECT * FROM post JOIN category ON po_category_id = cat_id WHERE po_child_category_id = " +id ;
          }
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Post p =  new Post();
                  p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                  p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                  p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                  p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
                  p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                  p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                  p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                  p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                  p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                  p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                  p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                  p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                  p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                  p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                  p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                  p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));
  
                  posts.add(p);
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return post list
          return posts;
      }
  
      /**
       * Select posts that will be searched
       *
       * @return list of posts
       */
      public List<Post> getPostsSearchEngine() {
          List<Post> posts  = new ArrayList<>();
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
  
          // Joins on the child category and keeps only posts whose sub category has
          // cat_directringtones = 0. Posts with no matching sub category row are left out too.
          String selectQuery = "SELECT * FROM post JOIN category ON po_child_category_id = cat_id AND cat_directringtones = 0";
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Post p =  new Post();
                  p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                  p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                  // Only the fields needed for search results are mapped. Content, audio, read
                  // state, autoplay and the other unmapped fields keep the defaults of a new Post.
                  p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                  p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                  p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                  p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                  p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                  p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));
  
                  posts.add(p);
  
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return post list
          return posts;
      }
  
      /**
       * Select favorite posts
       *
       * @param favorite send 1 if it is the favorite ,0 the otherwise
       * @return list of posts
       */
      public List<Post> getPostsByFavorite(int favorite) {
          List<Post> posts  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
          String selectQuery;
          // Matches the exact value given, so 1 lists favorites and 0 lists all the others.
          selectQuery = "SELECT * FROM post WHERE po_isfavorite = " +favorite ;
          Cursor cursor = db.rawQuery(selectQuery, null);
          
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Post p =  new Post();
                  p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                  p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                  p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                  p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
                  p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                  p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                  p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                  p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                  p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                  p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                  p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                  p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                  p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                  p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                  p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                  p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));
  
                  posts.add(p);
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return post list
          return posts;
      }
  
      /**
       * Select single post by his ID
       *
       * @param postID send the post ID
       * @return post
       */
      public Post getPostById(int postID) {
          // As in getCategoryById, an unknown id yields a default Post, not null.
          Post p =  new Post();
  
          SQLiteDatabase db = this.getReadableDatabase();
          String selectQuery = "SELECT * FROM post WHERE po_id = " + postID;
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          if (cursor.moveToFirst()) {
              p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
              p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
              p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
              p.setYoutube(cursor.getString(cursor.getColumnIndexOrThrow("po_youtube")));
              p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
              p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
              p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
              p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
              p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
              p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
              p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
              p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
              p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
              p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
              p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
              p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));
          }
          cursor.close();
          this.close();
  
          return p;
      }
  
      /**
       * Select all quotes
       * @return a list of quotes
       */
      public List<Quote> getAllQuote() {
          List<Quote> quotes  = new ArrayList<>();
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
  
          // Returns every quote, with no ORDER BY.
          String selectQuery = "SELECT * FROM quote";
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          // looping through all rows and adding to list
          if (cursor.moveToFirst()) {
              do {
                  Quote quote = new Quote();
                  quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow("qu_id")));
                  quote.setContent(cursor.getString(cursor.getColumnIndexOrThrow("qu_content")));
                  quote.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("qu_author")));
  
                  quotes.add(quote);
              } while (cursor.moveToNext());
          }
          cursor.close();
          this.close();
          // return quotes
          return quotes;
      }
  
      /**
       * Select random quote
       * @return a quote, or null if there is none
       */
      public Quote getRandoomQuote() {
          Quote quote;
  
          // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
  
          // Picks one row at random on each call.
          String selectQuery = "SELECT * FROM quote ORDER BY RANDOM() LIMIT 1 ";
          Cursor cursor = db.rawQuery(selectQuery, null);
  
          if (cursor.moveToFirst()) {
                quote = new Quote();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow("qu_id")));
                quote.setContent(cursor.getString(cursor.getColumnIndexOrThrow("qu_content")));
                quote.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("qu_author")));
          }else{
              // Only an empty quote table gives null, so callers must check for it.
              quote = null;
          }
          cursor.close();
          this.close();
  
          // return quote
          return quote;
      }
  
      /**
       * Add and remove the post from favorite
       *
       * @param post send one post
       * @return number of rows updated
       */
      public int addOrRemoveFavorite (Post post){
          // updating row
          ContentValues values = new ContentValues();
          // The new value comes from the in-memory post, not from the database, so the object must
          // hold the current stored state. 0 becomes 1, and any non-zero value, such as 1 or 2,
          // becomes 0. The post object itself is not changed here.
          if(post.getIsfavorite() == 0){
              values.put("po_isfavorite", 1);
          }else{
              values.put("po_isfavorite", 0);
          }
  
          SQLiteDatabase db = this.getReadableDatabase();
          // The id is passed as a bound argument for the po_id=? placeholder. The returned row
          // count is 1 when the id exists and 0 when it does not.
          int i =  db.update("post", values, "po_id=?",new String[] {""+post.getId()});
          this.close();
          return i;
      }
  
      /**
       * Add and remove the post from read
       *
       * @param post send one post
       * @return number of rows updated
       */
      public int addOrRemoveRead (Post post){
          // updating row
          ContentValues values = new ContentValues();
          // Same flip rule as the favorite toggle, applied to po_isread. The count from
          // getCountReadPostInCategory reflects this change on its next call.
          if(post.getIsread() == 0){
              values.put("po_isread", 1);
          }else{
              values.put("po_isread", 0);
          }
  
          SQLiteDatabase db = this.getReadableDatabase();
          int i =  db.update("post", values, "po_id=?",new String[] {""+post.getId()});
          this.close();
          return i;
      }
  
      /**
       * Add and remove the post from autoplay
       *
       * @param post send one post
       * @return number of rows updated
       */
      public int addOrRemoveAutoplay (Post post){
          // updating row
          ContentValues values = new ContentValues();
          // Same flip rule, applied to po_autoplay, based on the passed post's current value.
          if(post.getAutoplay() == 0){
              values.put("po_autoplay", 1);
          }else{
              values.put("po_autoplay", 0);
          }
  
          SQLiteDatabase db = this.getReadableDatabase();
          int i =  db.update("post", values, "po_id=?",new String[] {""+post.getId()});
          this.close();
          return i;
      }
  
      /**
       * Add and remove the category from bookmarks
       *
       * @param category send one category
       * @return number of rows updated
       */
      public int addOrRemoveCategoryBookmark (Category category){
          // updating row
          ContentValues values = new ContentValues();
          // Flips cat_bookmark from the passed category's value: 0 becomes 1 and anything else
          // becomes 0.
          if(category.getBookmark() == 0){
              values.put("cat_bookmark", 1);
          }else{
              values.put("cat_bookmark", 0);
          }
  
          SQLiteDatabase db = this.getReadableDatabase();
          int i =  db.update("category", values, "cat_id=?",new String[] {""+category.getId()});
          this.close();
          return i;
      }
  
      /**
       * Add and remove the post from bookmarks
       *
       * @param post send one post
       * @return number of rows updated
       */
      public int addOrRemovePostBookmark (Post post){
          // updating row
          ContentValues values = new ContentValues();
          // Flips po_bookmark from the passed post's value. This flag is separate from the
          // favorite flag.
          if(post.getBookmark() == 0){
              values.put("po_bookmark", 1);
          }else{
              values.put("po_bookmark", 0);
          }
  
          SQLiteDatabase db = this.getReadableDatabase();
          int i =  db.update("post", values, "po_id=?",new String[] {""+post.getId()});
          this.close();
          return i;
      }
  
      /**
       * Add and remove the other information from bookmarks
       *
       * @param other send one other information
       * @return number of rows updated
       */
      public int addOrRemoveOtherInfoBookmark (Other other){
          // updating row
          ContentValues values = new ContentValues();
          // Flips ot_bookmark from the passed object's value, on the row matched by ot_id.
          if(other.getBookmark() == 0){
              values.put("ot_bookmark", 1);
          }else{
              values.put("ot_bookmark", 0);
          }
  
          SQLiteDatabase db = this.getReadableDatabase();
          int i =  db.update("other", values, "ot_id=?",new String[] {""+other.getId()});
          this.close();
          return i;
      }
  
      /**
       * Update the score
       *
       * @param category that test
       * @return number of rows updated
       */
      public int addScore (Category category){
          // updating row
          ContentValues values = new ContentValues();
          // Writes the category's score as given, with no comparison to the stored value, so a
          // lower score overwrites a higher one.
          values.put("cat_score", category.getScore());
  
          SQLiteDatabase db = this.getReadableDatabase();
          // The return value is 0 when no category has this id, so nothing was written.
          int i =  db.update("category", values, "cat_id=?",new String[] {""+category.getId()});
          this.close();
          return i;
      }
}
