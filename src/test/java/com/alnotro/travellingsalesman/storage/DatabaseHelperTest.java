package com.alnotro.travellingsalesman.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.model.Beats;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DatabaseHelperTest extends AppTestCase {

    // every table DatabaseHelper.onCreate makes; the names are those the DAO controllers' raw SQL uses
    private static final List<String> TABLES = Arrays.asList("achieved_targets", "beats", "cart_product", "carts",
            "categories", "child_question_ids", "customer_states", "customers", "day", "day_resource", "daytoday_status",
            "distributor_products", "inspections", "locations", "menucards", "notifications", "options", "order_product",
            "orders", "outlet_details", "products", "question_groups", "questions", "requisition_cart",
            "requisition_cart_product", "requisition_products", "requisitions", "resources", "sections", "store_product",
            "store_productcategories", "stores", "submitted_images", "submitted_options", "submitted_questions",
            "submitted_survey_images", "submitted_survey_options", "submitted_survey_questions", "survey_options",
            "survey_questions", "surveys", "visit_history", "work_status");

    private DatabaseHelper helper;
    private SQLiteDatabase db;

    /**
     * Runs before each test, so the database is open and its tables exist before any SQL is
     * issued.
     */
    @Before
    public void openDatabase() {
        helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db = helper.getWritableDatabase();
    }

    @Test
    public void freshDatabaseHasEveryTable() {
        // Sorted sets make the comparison ignore order and report any missing or extra table by
        // name.
        assertEquals(new TreeSet<>(TABLES), tables());
    }

    @Test
    public void upgradeFromVersion1RebuildsEveryTableEmpty() throws Exception {
        // a version 1 database had no survey tables yet
        for (String table : Arrays.asList("question_groups", "survey_questions", "survey_options", "child_question_ids",
                "surveys", "submitted_survey_questions", "submitted_survey_options", "submitted_survey_images")) {
            // DROP TABLE without IF EXISTS throws if a table is absent, so each name here must be
            // one the fresh database created.
            db.execSQL("DROP TABLE " + table);
        }
        // One saved beat shows whether the upgrade keeps existing rows or wipes them.
        helper.getBeatDaoController().saveBeatData(new Beats(3, "North"));

        // Upgrading from 1 to 5 must restore the dropped tables, and the beat count of 0 below
        // shows the tables come back rebuilt empty rather than migrated.
        helper.onUpgrade(db, helper.getConnectionSource(), 1, 5);

        assertEquals(new TreeSet<>(TABLES), tables());
        assertEquals(0, helper.getBeatDaoController().getcount());
    }

    @Test
    public void upgradeFromVersion4AddsTheChildUserColumn() {
        db.execSQL("DROP TABLE day_resource");
        // day_resource is recreated with its version 4 columns, which lack child_user_id.
        db.execSQL("CREATE TABLE day_resource (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR, name VARCHAR,"
                + " beat_id INTEGER, beat_name VARCHAR, resource_id INTEGER, day_id INTEGER)");

        helper.onUpgrade(db, helper.getConnectionSource(), 4, 5);

        assertTrue(columns("day_resource").contains("child_user_id"));
    }

    private Set<String> tables() {
        Set<String> names = new TreeSet<>();
        // android_metadata and sqlite_sequence are bookkeeping tables added by Android and by
        // AUTOINCREMENT, not part of the app's schema, so they are excluded.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private Set<String> columns(String table) {
        Set<String> names = new TreeSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }
}
