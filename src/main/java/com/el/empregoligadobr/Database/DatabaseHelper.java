/*
 * Keeps a local SQLite record of jobs in one table, written either as dismissed rows (show_in_list
 * 1) or as applied rows (show_in_list 0), and reads them back as Job objects. getInstance hands
 * out one shared helper, and each public method opens the database, runs one query or write, then
 * closes the connection before returning. getDismissedJobs lists only jobs that have no row
 * flagged 0, so recording an application for a job hides it from that list. onCreate builds the
 * full schema, but onUpgrade only tries to add the contract column, so insertDismissedJob checks
 * for the newer address columns before writing them.
 */
package com.el.empregoligadobr.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.el.empregoligadobr.Models.Resources.Britney.AddressBritney;
import com.el.empregoligadobr.Models.Resources.Britney.CompanyBritney;
import com.el.empregoligadobr.Models.Resources.Britney.CoordinatesBritney;
import com.el.empregoligadobr.Models.Resources.Britney.Job;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static DatabaseHelper databaseHelperSingleton = null;
    public static final String DB_NAME = "empregoligado.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, passing the stored
     * and the new version.
     */
    public static final int DB_VERSION = 8;
    private static final String TABLE_NAME = "dismissed_jobs";

    /**
     * Builds the helper from the given context only on the first call; later calls return the same
     * instance and ignore their context.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (databaseHelperSingleton == null)
            databaseHelperSingleton = new DatabaseHelper(context);
        return databaseHelperSingleton;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * id is the row key and job_id the job's own id, so one job can have several rows, for example
     * a dismissed row and later an applied row.
     */
    private String createTableDismissedJobs() {
        return "CREATE TABLE " + TABLE_NAME + " (" +
                "id INTEGER PRIMARY KEY, " +
                " job_id INTEGER, " +
                " title TEXT, " +
                " contract TEXT, " +
                " date TEXT, " +
                " company_name TEXT, " +
                " city TEXT, " +
                " position INTEGER, " +
                " order_type INTEGER, " +
                " show_in_list INTEGER, " +
                " address_id INTEGER, " +
                " full_address TEXT, " +
                " latitude TEXT, " +
                " longitude TEXT);";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableDismissedJobs());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Puts both versions into Sentry's extra context so errors reported afterwards carry them.
        Sentry.setExtra("oldVersion", String.valueOf(oldVersion));
        Sentry.setExtra("newVersion", String.valueOf(newVersion));

        // Only adds the contract column, whatever the old version is; if the column already exists
        // SQLite throws, the exception is logged as a warning, and the upgrade still completes.
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN contract TEXT;");
            db.execSQL(sql.toString());
        } catch (SQLiteException e) {
            Log.w("SQLiteException", "Altering " + TABLE_NAME + ": " + e.getMessage());
        }
    }

    /**
     * True when at least one row of either kind exists for the job's id: each cursor row adds the
     * same job to a throwaway list, and the result is whether that list is non-empty.
     */
    public boolean checkJobDismissed(Job job) {
        List<Job> array_list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + "job_id = " + job.id + ";";
        // Reading the version opens a writable connection before the readable one below.
        Sentry.setExtra("currentVersion", String.valueOf(getWritableDatabase().getVersion()));
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery(query, null);
        if (res != null) {
            while (res.moveToNext()){
                array_list.add(job);
            }
        } else {
            // A missing cursor is treated as not dismissed.
            return false;
        }
        res.close();
        db.close();

        return array_list.size() > 0;
    }

    /**
     * Removes every row for the job id, dismissed and applied alike; the id is bound as an
     * argument instead of being joined into the SQL.
     */
    public void deleteDismissedJob(Job job) {
        String whereClause = "job_id = ?";
        String[] whereArgs = {String.valueOf(job.id)};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, whereClause, whereArgs);
        db.close();
    }

    public void dropDismissedJobs() {
        // The clause compares the literal '1' with the bound "1", which holds for every row, so
        // the whole table is emptied.
        String whereClause = "'1'= ?";
        String[] whereArgs = {"1"};
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, whereClause, whereArgs);
        db.close();
    }

    /**
     * Returns one Job per job id that has shown rows and no hidden row. Example: job 7 with rows
     * flagged 1 and 0 is left out, while job 9 with two rows flagged 1 comes back once because of
     * GROUP BY job_id.
     */
    public List<Job> getDismissedJobs() {
        List<Job> array_list = new ArrayList<>();
        StringBuilder stringQuery = new StringBuilder();
        stringQuery.append("SELECT * FROM ").append(TABLE_NAME).append(" ")
                .append("WHERE show_in_list=1 ")
                .append("AND job_id NOT IN (SELECT job_id FROM dismissed_jobs WHERE show_in_list=0) ")
                .append("GROUP BY job_id;");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery(stringQuery.toString(), null);
        Job job;

        while (res.moveToNext()) {
            job = new Job();
            job.id = res.getInt(res.getColumnIndex("job_id"));
            job.title = res.getString(res.getColumnIndex("title"));
            job.contract = res.getString(res.getColumnIndex("contract"));
            job.created_at = res.getString(res.getColumnIndex("date"));
            CompanyBritney company = new CompanyBritney();
            company.name = res.getString(res.getColumnIndex("company_name"));
            job.company = company;
            job.position = res.getInt(res.getColumnIndex("position"));
            job.order = res.getInt(res.getColumnIndex("order_type"));
            AddressBritney addressModel = new AddressBritney();
            addressModel.city = res.getString(res.getColumnIndex("city"));
            CoordinatesBritney coordinatesModel = new CoordinatesBritney();
            // Coordinates sit in TEXT columns and are parsed back to doubles here; both insert
            // methods put a latitude and longitude into each row they write.
            coordinatesModel.latitude = Double.parseDouble(res.getString(res.getColumnIndex("latitude")));
            coordinatesModel.longitude = Double.parseDouble(res.getString(res.getColumnIndex("longitude")));
            // getColumnIndex gives -1 for a column the table lacks, which happens on databases
            // upgraded through onUpgrade; address_id is read only when full_address exists as
            // well.
            if (res.getColumnIndex("full_address") != -1) {
                addressModel.full_address = res.getString(res.getColumnIndex("full_address"));
                if (res.getColumnIndex("address_id") != -1) {
                    addressModel.id = res.getInt(res.getColumnIndex("address_id"));
                }
            }
            addressModel.coordinates = coordinatesModel;
            job.address = addressModel;
            array_list.add(job);
        }
        res.close();
        db.close();

        return array_list;
    }

    /**
     * Records an applied job as a hidden row, which keeps this job's dismissed rows out of
     * getDismissedJobs. Returns the new row id, -1 for a null job, or -1 from insert when the
     * write fails.
     */
    public Long insertApplyJob(Job job) {
        ContentValues values = new ContentValues();
        if (job == null) {
            return -1L;
        }
        values.put("job_id", job.id);
        values.put("title", job.title);
        values.put("contract", job.contract);
        values.put("date", job.created_at);
        values.put("company_name", job.company.name);
        // Coordinates are read whenever an address exists; without an address the row gets an
        // empty city and zero coordinates.
        if (job.address != null) {
            values.put("city", job.address.city);
            values.put("latitude", job.address.coordinates.latitude);
            values.put("longitude", job.address.coordinates.longitude);
        } else {
            values.put("city","");
            values.put("latitude", 0);
            values.put("longitude", 0);
        }
        values.put("position", job.position);
        values.put("order_type", job.order);
        values.put("show_in_list", 0);

        SQLiteDatabase db = this.getWritableDatabase();
        if (db == null) {
            db = this.getWritableDatabase();
        }

        Long id = db.insert(TABLE_NAME, null, values);
        db.close();

        return id;
    }

    /**
     * Records a dismissed job as a shown row and returns the new row id, or -1 when insert fails;
     * unlike insertApplyJob it takes no null check on the job.
     */
    public Long insertDismissedJob(Job job) {
        ContentValues values = new ContentValues();
        values.put("job_id", job.id);
        values.put("title", job.title);
        values.put("contract", job.contract);
        values.put("date", job.created_at);
        values.put("company_name", job.company.name);
        values.put("position", job.position);
        values.put("order_type", job.order);
        // Address fields are written only when both the address and its coordinates exist;
        // otherwise city stays null and fixed fallback coordinates are stored as strings.
        if (job.address != null && job.address.coordinates != null) {
            values.put("city", job.address.city);
            values.put("latitude", job.address.coordinates.latitude);
            values.put("longitude", job.address.coordinates.longitude);
            values.put("address_id", job.address.id);
            // A null or empty full address is left out, so the column stays null.
            if (job.address.full_address != null && !job.address.full_address.isEmpty()) {
                values.put("full_address", job.address.full_address);
            }
        } else {
            // Default coordinates when the job has no address
            values.put("latitude", "-23.5506719");
            values.put("longitude", "-46.6334523");
        }
        values.put("show_in_list", 1);

        SQLiteDatabase db = this.getWritableDatabase();
        // Databases upgraded from an earlier version may lack these two columns, and an insert
        // naming an unknown column would fail, so those values are dropped first.
        if (!hasColumn(db, "address_id")) values.remove("address_id");
        if (!hasColumn(db, "full_address")) values.remove("full_address");

        Long id = db.insert(TABLE_NAME, null, values);
        db.close();
        return id;
    }

    /**
     * A LIMIT 0 query returns no rows but still describes every column; the cursor is closed in
     * finally even if the lookup throws.
     */
    private boolean hasColumn(SQLiteDatabase db, String column) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 0", null);
        try {
            return cursor.getColumnIndex(column) != -1;
        } finally {
            cursor.close();
        }
    }


}
