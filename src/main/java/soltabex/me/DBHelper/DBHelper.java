/*
 * Keeps favourite places in one SQLite table through SQLiteAssetHelper, taking the database name,
 * version, table and column names from Constant. SaveFavourite inserts a PlaceInfo as a row, and
 * GetFavourite turns every row back into a new PlaceInfo. UpdateFavourite rewrites the rows that
 * match an id, and the two DeleteFavourite overloads remove rows by id or all at once. Each method
 * gets its database from getWritableDatabase or getReadableDatabase, and none of them closes it.
 */
package soltabex.me.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.selmetra.placepicker.PlaceInfo;

import java.util.ArrayList;

import soltabex.me.Constant.Constant;

public class DBHelper extends SQLiteAssetHelper {

    public DBHelper(Context context) {
        super(context, Constant.DBName, null, Constant.DBVersion);
    }

    /**
     * Adds a row without checking for an existing favId, so saving the same place twice gives two
     * rows unless the table itself forbids it. The two boolean fields go in through ContentValues
     * and are stored as 1 or 0, which GetFavourite reads back by comparing with the text "1".
     */
    public void SaveFavourite(PlaceInfo info) {

        SQLiteDatabase db = getWritableDatabase();
        /*Create a new map of values, where column names are the keys*/
        ContentValues values = new ContentValues();
        values.put(Constant.ColFavId, info.favId);
        values.put(Constant.ColFavTitle, info.nameOrtype);
        values.put(Constant.ColFavAddress, info.address);
        values.put(Constant.ColFavLink, info.isLink);
        values.put(Constant.ColFavIsFav, info.isFavouriteOption);
        values.put(Constant.ColFavPlaceId, info.placeId);

        db.insert(Constant.DBTableName, null, values);
    }

    /**
     * Returns rows in the order SQLite yields them, since there is no ORDER BY. An empty table
     * gives an empty list because moveToFirst returns false.
     */
    public ArrayList<PlaceInfo> GetFavourite() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<PlaceInfo> list = new ArrayList<>();
        String COLUMN = " SELECT * FROM " + Constant.DBTableName;
        Cursor cursor = db.rawQuery(COLUMN, null);
        if (cursor.moveToFirst()) {
            do {
                PlaceInfo info = new PlaceInfo();
                info.favId = cursor.getString(cursor.getColumnIndex(Constant.ColFavId));
                info.nameOrtype = cursor.getString(cursor.getColumnIndex(Constant.ColFavTitle));
                info.address = cursor.getString(cursor.getColumnIndex(Constant.ColFavAddress));
                // Any stored value other than "1", such as "0", becomes false.
                if (cursor.getString(cursor.getColumnIndex(Constant.ColFavLink)).equals("1")) {
                    info.isLink = true;
                } else {
                    info.isLink = false;
                }
                if (cursor.getString(cursor.getColumnIndex(Constant.ColFavIsFav)).equals("1")) {
                    info.isFavouriteOption = true;
                } else {
                    info.isFavouriteOption = false;
                }
                info.placeId = cursor.getString(cursor.getColumnIndex(Constant.ColFavPlaceId));
                list.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * favId must not be null, since toString is called on it. Every row whose ColFavId matches is
     * removed, and no match removes nothing.
     */
    public void DeleteFavourite(Long favId) {
        SQLiteDatabase db = getWritableDatabase();
        // Define 'where' part of query.
        String selection = Constant.ColFavId + " = ?";

        // Specify arguments in placeholder order.
        String[] selectionArgs = {favId.toString()};
        // Issue SQL statement.
        db.delete(Constant.DBTableName, selection, selectionArgs);
    }

    /**
     * All six columns are overwritten, ColFavId included, so if info.favId differs from id the row
     * takes the new id. If no row matches id, nothing changes.
     */
    public void UpdateFavourite(PlaceInfo info, String id) {
        SQLiteDatabase db = getWritableDatabase();
        // New values for all columns
        ContentValues values = new ContentValues();
        values.put(Constant.ColFavId, info.favId);
        values.put(Constant.ColFavTitle, info.nameOrtype);
        values.put(Constant.ColFavAddress, info.address);
        values.put(Constant.ColFavLink, info.isLink);
        values.put(Constant.ColFavIsFav, info.isFavouriteOption);
        values.put(Constant.ColFavPlaceId, info.placeId);

        // Which row to update, based on the id
        String selection = Constant.ColFavId + " = ?";
        String[] selectionArgs = {id};

        db.update(
                Constant.DBTableName,
                values,
                selection,
                selectionArgs);
    }

    /**
     * Empties the table with one DELETE but leaves the table itself in place.
     */
    public void DeleteFavourite() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM " + Constant.DBTableName;
        db.execSQL(sql);
    }
}
