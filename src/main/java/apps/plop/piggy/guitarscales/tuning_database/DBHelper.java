/*
 * Stores instruments, tunings and favorite scales in a three-table SQLite database through
 * Android's SQLiteOpenHelper, which calls onCreate for a new file and onUpgrade when the stored
 * version is below 2. Each data method opens the database itself, so callers need no setup beyond
 * constructing the helper, which already opens it for writing. Tunings keep their notes as one
 * text column and their flags as 0/1 integers. Reads turn rows into the plain InstrumentData,
 * TuningData and FavScaleData holders, and name-based deletes look up the id first and return it,
 * or -1.
 */
package apps.plop.piggy.guitarscales.tuning_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "VisualGuitarScalesDB.db";
    public static final String INSTRUMENTS_TABLE_NAME = "instruments";
    public static final String INSTRUMENTS_COLUMN_ID = "id";
    public static final String INSTRUMENTS_COLUMN_NAME = "name";

    public static final String TUNINGS_TABLE_NAME = "tunings";
    public static final String TUNINGS_COLUMN_ID = "id";
    public static final String TUNINGS_COLUMN_NAME = "name";
    public static final String TUNINGS_COLUMN_INSTRUMENT = "instrument";
    public static final String TUNINGS_COLUMN_PREMIUM = "premium";
    public static final String TUNINGS_COLUMN_NOTES = "notes";
    public static final String TUNINGS_COLUMN_FAVORITE = "favorite";

    public static final String FAV_SCALES_TABLE_NAME = "fav_scales";
    public static final String FAV_SCALES_COLUMN_ID = "id";
    public static final String FAV_SCALES_COLUMN_NAME = "name";
    public static final String FAV_SCALES_COLUMN_ROOT = "root";


    /**
     * Kept outside onCreate because onUpgrade runs it too; IF NOT EXISTS makes running it on a
     * database that already has the table a no-op.
     */
    private static String CREATE_SCALE_TABLE = "CREATE TABLE IF NOT EXISTS " + FAV_SCALES_TABLE_NAME + " " +
            "(" + FAV_SCALES_COLUMN_ID + " INTEGER PRIMARY KEY, " +
            FAV_SCALES_COLUMN_NAME + " TEXT, " +
            FAV_SCALES_COLUMN_ROOT + " INTEGER)";



    /**
     * Plain row holders. As non-static inner classes they can only be created through a DBHelper
     * instance, as this class's own methods do.
     */
    public class InstrumentData{
        public int id;
        public String name;
    }

    /**
     * Mirrors one tunings row: listOfNotes is the pipe-separated text that Tuning parses, and
     * premium and favorite come from 0/1 columns.
     */
    public class TuningData {
        public int id;
        public String tuningName;
        public int instrumentId;
        public boolean premium;
        public String listOfNotes;
        public boolean favorite;
    }

    public class FavScaleData {
        public int id;
        public String name;
        public int rootOffset;
    }

    public DBHelper(Context context){
        // Version 2 is the schema onCreate builds; a file still at version 1 is passed to
        // onUpgrade.
        super(context, DATABASE_NAME, null , 2);
        // Opening here forces onCreate or onUpgrade to run, and the file to exist, as soon as the
        // helper is constructed rather than on the first query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // onCreate runs only for a new file, so these CREATE statements need no IF NOT EXISTS. The
        // tunings table already has the favorite column that onUpgrade adds to version 1 files.
        String CREATE_INSTRUMENTS_TABLE = "CREATE TABLE " + INSTRUMENTS_TABLE_NAME + " " +
                                          "(" + INSTRUMENTS_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                                          INSTRUMENTS_COLUMN_NAME + " TEXT)";
        db.execSQL(CREATE_INSTRUMENTS_TABLE);


        String CREATE_TUNING_TABLE = "CREATE TABLE " + TUNINGS_TABLE_NAME + " " +
                                     "(" + TUNINGS_COLUMN_ID + " INTEGER PRIMARY KEY, " +
                                     TUNINGS_COLUMN_NAME + " TEXT, " +
                                     TUNINGS_COLUMN_INSTRUMENT + " INTEGER, " +
                                     TUNINGS_COLUMN_PREMIUM +" INTEGER, " +
                                     TUNINGS_COLUMN_NOTES +" TEXT, " +
                                     TUNINGS_COLUMN_FAVORITE + " INTEGER)";

        db.execSQL(CREATE_TUNING_TABLE);

        db.execSQL(CREATE_SCALE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each step runs only when the stored version is below its target, in ascending order. A
        // database several versions behind therefore receives every missing step.
        // Schema 1 had no favorite column, so this step belongs to version 2 as well.
        int upgradeTo = 2;
        if (upgradeTo > oldVersion) db.execSQL("ALTER TABLE " + TUNINGS_TABLE_NAME + " ADD COLUMN " + TUNINGS_COLUMN_FAVORITE + " INTEGER DEFAULT 0");

        upgradeTo = 2;
        if (upgradeTo > oldVersion) db.execSQL(CREATE_SCALE_TABLE);


    }

    public int insertInstrument (String instrumentName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(INSTRUMENTS_COLUMN_NAME, instrumentName);
        // With an INTEGER PRIMARY KEY, the row id returned by insert is the new id; insert returns
        // -1 on failure, which the cast keeps.
        return (int)db.insert(INSTRUMENTS_TABLE_NAME, null, contentValues);
    }

    /**
     * Writes booleans as 1 or 0 and returns a TuningData echoing the arguments, so the caller gets
     * the new id without re-reading the row; the id is -1 if the insert failed.
     */
    public TuningData insertTuning (String name, int instrumentId, boolean premiumIn, String notes, boolean favorite) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TUNINGS_COLUMN_NAME, name);
        contentValues.put(TUNINGS_COLUMN_INSTRUMENT, instrumentId);
        contentValues.put(TUNINGS_COLUMN_PREMIUM, (premiumIn) ? 1 : 0);
        contentValues.put(TUNINGS_COLUMN_NOTES, notes);
        contentValues.put(TUNINGS_COLUMN_FAVORITE, (favorite) ? 1 : 0);
        TuningData temp = new TuningData();
        temp.id = (int)db.insert(TUNINGS_TABLE_NAME, null, contentValues);
        temp.tuningName = name;
        temp.instrumentId = instrumentId;
        temp.premium = premiumIn;
        temp.listOfNotes = notes;
        temp.favorite = favorite;
        return temp;
    }

    public String getInstrumentName (int id) {
        String returnString = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The int id is concatenated into the SQL rather than bound; a missing id leaves
        // returnString null.
        Cursor res =  db.rawQuery( "select * from " + INSTRUMENTS_TABLE_NAME + " where " + INSTRUMENTS_COLUMN_ID + "=" + id + "", null);
        res.moveToFirst();
        if(!res.isAfterLast()){
            returnString = res.getString(res.getColumnIndex(INSTRUMENTS_COLUMN_NAME));
        }
        res.close();
        return returnString;
    }

    /**
     * Returns the open cursor positioned before the first row; the caller must move it and close
     * it.
     */
    public Cursor getTuningData (int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from " + TUNINGS_TABLE_NAME + " where " + TUNINGS_COLUMN_ID + "=" + id + "", null);
    }


    public int numberOfInstrumentRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, INSTRUMENTS_TABLE_NAME);
    }

    public int numberOfTuningRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TUNINGS_TABLE_NAME);
    }

    public boolean updateInstrument (Integer id, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(INSTRUMENTS_COLUMN_NAME, name);
        db.update(INSTRUMENTS_TABLE_NAME, contentValues, INSTRUMENTS_COLUMN_ID + " = ? ", new String[] { Integer.toString(id) } );
        // Always reports true, whether or not a row with that id existed; the update count is
        // discarded.
        return true;
    }
    //Update a tuning that already exists
    public boolean updateTuning (Integer id, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the name changes; notes, instrument and flags keep their stored values.
        contentValues.put(TUNINGS_COLUMN_NAME, name);
        db.update(TUNINGS_TABLE_NAME, contentValues, TUNINGS_COLUMN_ID + " = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public boolean favoriteTuning (Integer id, boolean favorite) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The Boolean is bound by Android as 1 or 0, the same encoding that insertTuning writes
        // and getAllTunings reads.
        contentValues.put(TUNINGS_COLUMN_FAVORITE, favorite);
        db.update(TUNINGS_TABLE_NAME, contentValues, TUNINGS_COLUMN_ID + " = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public Integer deleteInstrument (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, 0 when the id is absent; tunings that refer to the
        // instrument are not touched.
        return db.delete(INSTRUMENTS_TABLE_NAME,
                INSTRUMENTS_COLUMN_ID + " = ? ",
                new String[] { Integer.toString(id) });
    }

    public Integer deleteInstrument (String instrumentName) {
        //If the instrument is found, return the instrument ID of the newly deleted instrument. or return -1 if instrument is not found
        int deletedID = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res =  db.rawQuery( "select * from " + INSTRUMENTS_TABLE_NAME + " where " + INSTRUMENTS_COLUMN_NAME + " = ?", new String[] { String.valueOf(instrumentName) });
        res.moveToFirst();
        // Only the first row with this name is read and deleted; other rows sharing the name
        // remain.
        if(!res.isAfterLast()){
            deletedID = res.getInt(res.getColumnIndex(INSTRUMENTS_COLUMN_ID));
            db.delete(INSTRUMENTS_TABLE_NAME,
                    INSTRUMENTS_COLUMN_ID + " = ? ",
                    new String[] { Integer.toString(deletedID) });
        }
        res.close();

        return deletedID;
    }

    public Integer deleteTuning (String tuningName, int instrumentId) {
        //If the tuning is found, return the ID of the newly deleted tuning. or return -1 if tuning is not found
        int deletedID = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is bound as a parameter while the instrument id is concatenated. Only a tuning
        // of that name on that instrument matches, and only the first such row is deleted.
        Cursor res =  db.rawQuery( "select * from " + TUNINGS_TABLE_NAME + " where " + TUNINGS_COLUMN_NAME + " = ? AND " + TUNINGS_COLUMN_INSTRUMENT+ "=" + instrumentId, new String[] { String.valueOf(tuningName) });
        res.moveToFirst();
        if(!res.isAfterLast()){
            deletedID = res.getInt(res.getColumnIndex(TUNINGS_COLUMN_ID));
            db.delete(TUNINGS_TABLE_NAME,
                    TUNINGS_COLUMN_ID + " = ? ",
                    new String[] { Integer.toString(deletedID) });
        }
        res.close();

        return deletedID;
    }


    public Integer deleteTuning (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the count of deleted rows rather than an id, unlike the name-based overload.
        return db.delete(TUNINGS_TABLE_NAME,
                TUNINGS_COLUMN_ID + " = ? ",
                new String[] { Integer.toString(id) });
    }

    public ArrayList<InstrumentData> getAllInstruments() {

        ArrayList<InstrumentData> instruments = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from " + INSTRUMENTS_TABLE_NAME + "", null);

        res.moveToFirst();

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list comes back.
        while(res.isAfterLast() == false){

            InstrumentData temp = new InstrumentData();
            temp.id = res.getInt(res.getColumnIndex(INSTRUMENTS_COLUMN_ID));
            temp.name = res.getString( res.getColumnIndex(INSTRUMENTS_COLUMN_NAME));
            instruments.add(temp);
            res.moveToNext();
        }
        res.close();

        return instruments;

    }

    public ArrayList<TuningData> getAllTunings() {

        ArrayList<TuningData> tunings = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from " + TUNINGS_TABLE_NAME + "", null);

        res.moveToFirst();

        while(res.isAfterLast() == false){

            TuningData temp = new TuningData();
            temp.id = res.getInt(res.getColumnIndex(TUNINGS_COLUMN_ID));
            temp.tuningName = res.getString( res.getColumnIndex(TUNINGS_COLUMN_NAME));
            temp.instrumentId = res.getInt( res.getColumnIndex(TUNINGS_COLUMN_INSTRUMENT));
            // Any nonzero stored value reads as true.
            temp.premium = res.getInt( res.getColumnIndex(TUNINGS_COLUMN_PREMIUM)) == 0 ? false : true;
            temp.listOfNotes = res.getString( res.getColumnIndex(TUNINGS_COLUMN_NOTES));
            // Rows that existed before version 2 got the column default of 0, so they read as not
            // favorite.
            temp.favorite = res.getInt( res.getColumnIndex(TUNINGS_COLUMN_FAVORITE)) == 0 ? false : true;

            tunings.add(temp);
            res.moveToNext();
        }
        res.close();

        return tunings;

    }

    public static boolean checkDataBase(Context context){
        // Checks only that the file exists, without opening it. Once a DBHelper has been
        // constructed the file exists, because the constructor opens it.
        File dbFile = context.getDatabasePath(DBHelper.DATABASE_NAME);
        return dbFile.exists();
    }


    ///Fav Scales

    public int insertFavScale (String scaleName, int favScaleRootOffset) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(FAV_SCALES_COLUMN_NAME, scaleName);
        contentValues.put(FAV_SCALES_COLUMN_ROOT, favScaleRootOffset);
        // Any stored copy is dropped first, so one favorite is one row however often it is stored.
        db.delete(FAV_SCALES_TABLE_NAME, FAV_SCALES_COLUMN_NAME + " = ? AND " + FAV_SCALES_COLUMN_ROOT + " = ?",
                new String[] { scaleName, Integer.toString(favScaleRootOffset) });
        // Returns the new id, or -1 if the insert failed.
        return (int)db.insert(FAV_SCALES_TABLE_NAME, null, contentValues);
    }

    public int numberOfFavScales() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, DBHelper.FAV_SCALES_TABLE_NAME);
    }

    public Integer deleteFavScale (String favScaleName, int faveScaleRootOffset) {
        //If the scale is found, return the id of the newly deleted scale. or return -1 if scale is not found
        int deletedID = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        // The root offset is concatenated and the name is bound. Only the first matching row is
        // removed; insertFavScale already removes earlier copies of a pair before storing it.
        Cursor res =  db.rawQuery( "select * from " + FAV_SCALES_TABLE_NAME + " where " + FAV_SCALES_COLUMN_NAME + " = ? AND " + FAV_SCALES_COLUMN_ROOT + "=" + faveScaleRootOffset, new String[] { String.valueOf(favScaleName) });
        res.moveToFirst();
        if(!res.isAfterLast()){
            deletedID = res.getInt(res.getColumnIndex(FAV_SCALES_COLUMN_ID));
            db.delete(FAV_SCALES_TABLE_NAME,
                    FAV_SCALES_COLUMN_ID + " = ? ",
                    new String[] { Integer.toString(deletedID) });
        }
        res.close();

        return deletedID;
    }

    public ArrayList<FavScaleData> getAllFavScales() {

        ArrayList<FavScaleData> favScales = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from " + FAV_SCALES_TABLE_NAME + "", null);

        res.moveToFirst();

        // Same loop as the other readers: an empty table yields an empty list.
        while(!res.isAfterLast()){

            FavScaleData temp = new FavScaleData();
            temp.id = res.getInt(res.getColumnIndex(FAV_SCALES_COLUMN_ID));
            temp.name = res.getString( res.getColumnIndex(FAV_SCALES_COLUMN_NAME));
            temp.rootOffset = res.getInt( res.getColumnIndex(FAV_SCALES_COLUMN_ROOT));

            favScales.add(temp);
            res.moveToNext();
        }
        res.close();

        return favScales;

    }

}
