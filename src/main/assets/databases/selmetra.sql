-- Schema of the favourites database that DBHelper (SQLiteAssetHelper) copies from assets.
-- Build: sqlite3 selmetra.db < selmetra.sql
CREATE TABLE favourite (
    ColFavId TEXT,
    ColFavTitle TEXT,
    ColFavAddress TEXT,
    ColFavLink INTEGER,
    ColFavIsFav INTEGER,
    ColFavPlaceId TEXT
);
