/*
 * Opens the app's single SQLite database through ORMLite, defines a table for each entity class,
 * migrates older schema versions and hands out controller objects wrapped around the ORMLite Daos.
 * getInstance builds one shared helper. The base open-helper calls onCreate when the database file
 * is new and onUpgrade when the stored version is lower than DATABASE_VERSION. Callers then use a
 * getter, which fetches the Dao for each entity it needs, stores it in a field and wraps it in a
 * new controller. close shuts the connection and clears those stored Daos. Schema failures are
 * logged to Crashlytics and Logcat and rethrown unchecked, so a broken create or upgrade stops the
 * caller.
 */
package com.alnotro.travellingsalesman.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alnotro.travellingsalesman.daocontroller.AchievedTargetDaoController;
import com.alnotro.travellingsalesman.daocontroller.AvailableDayDao;
import com.alnotro.travellingsalesman.daocontroller.BeatDaoController;
import com.alnotro.travellingsalesman.daocontroller.CartDaoController;
import com.alnotro.travellingsalesman.daocontroller.CartProductDaoController;
import com.alnotro.travellingsalesman.daocontroller.CategoryDAOController;
import com.alnotro.travellingsalesman.daocontroller.ChildQuestionIdDaoController;
import com.alnotro.travellingsalesman.daocontroller.CustomerDaoController;
import com.alnotro.travellingsalesman.daocontroller.CustomerStatesDaoController;
import com.alnotro.travellingsalesman.daocontroller.DayResourceDaoController;
import com.alnotro.travellingsalesman.daocontroller.DayToDayStatusDao;
import com.alnotro.travellingsalesman.daocontroller.DistributorDaoController;
import com.alnotro.travellingsalesman.daocontroller.DistributorProductDaoController;
import com.alnotro.travellingsalesman.daocontroller.InspectionDaoController;
import com.alnotro.travellingsalesman.daocontroller.MenuCardDAOController;
import com.alnotro.travellingsalesman.daocontroller.NonVisitedDaoController;
import com.alnotro.travellingsalesman.daocontroller.NotificationDaoController;
import com.alnotro.travellingsalesman.daocontroller.OptionDaoController;
import com.alnotro.travellingsalesman.daocontroller.OrderDaoController;
import com.alnotro.travellingsalesman.daocontroller.OrderProductDaoController;
import com.alnotro.travellingsalesman.daocontroller.OutletDetailDAOController;
import com.alnotro.travellingsalesman.daocontroller.ProductDAOController;
import com.alnotro.travellingsalesman.daocontroller.QuestionDaoController;
import com.alnotro.travellingsalesman.daocontroller.RequisitionCartDaoController;
import com.alnotro.travellingsalesman.daocontroller.RequisitionCartProductDaoController;
import com.alnotro.travellingsalesman.daocontroller.RequisitionDaoController;
import com.alnotro.travellingsalesman.daocontroller.RequisitionProductDaoController;
import com.alnotro.travellingsalesman.daocontroller.ResourceDAOController;
import com.alnotro.travellingsalesman.daocontroller.SectionsDAOController;
import com.alnotro.travellingsalesman.daocontroller.StoreProductCategoryDAOController;
import com.alnotro.travellingsalesman.daocontroller.StoreProductQtyDaoController;
import com.alnotro.travellingsalesman.daocontroller.SubmittedImageDaoController;
import com.alnotro.travellingsalesman.daocontroller.SubmittedOptionDaoController;
import com.alnotro.travellingsalesman.daocontroller.SubmittedQuestionDaoController;
import com.alnotro.travellingsalesman.daocontroller.SubmittedSurveyImageDaoController;
import com.alnotro.travellingsalesman.daocontroller.SubmittedSurveyOptionDaoController;
import com.alnotro.travellingsalesman.daocontroller.SubmittedSurveyQuestionDaoController;
import com.alnotro.travellingsalesman.daocontroller.SurveyDaoController;
import com.alnotro.travellingsalesman.daocontroller.SurveyOptionDaoController;
import com.alnotro.travellingsalesman.daocontroller.SurveyQuestionDaoController;
import com.alnotro.travellingsalesman.daocontroller.SurveyQuestionGroupDaoController;
import com.alnotro.travellingsalesman.daocontroller.UserLocationDaoController;
import com.alnotro.travellingsalesman.daocontroller.VisitHistoryDao;
import com.alnotro.travellingsalesman.daocontroller.WorkStatusDao;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.cart.Cart;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.cart.RequisitionCart;
import com.alnotro.travellingsalesman.model.cart.RequisitionCartProduct;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetail;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;
import com.alnotro.travellingsalesman.model.questions.InspectionOptions;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.survey.ChildQuestionIds;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.survey.SurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.model.workstatus.DayToDayStatus;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Logcat tag taken from the runtime class name, so it reads "DatabaseHelper" unless a subclass
     * is used. It is an instance field, so it exists before onCreate or onUpgrade can log.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * File name of the database in the app's private storage. Changing it makes the helper open a
     * new empty file and run onCreate there, leaving the old data behind.
     */
    private static final String DATABASE_NAME = "travellingsalesman.db";
    /**
     * Schema version stored in the database file. When a stored version is lower, the base helper
     * calls onUpgrade with that value as oldVer. Raising this number needs a matching case in
     * onUpgrade, or installs at the old version get no migration.
     */
    private static final int DATABASE_VERSION = 5;

    //Table Dao creation
    private Dao<OutletDetail, Integer> mOutletDetailDao = null;
    /**
     * Each Dao field is null until its getter runs and is set back to null by close. The getters
     * always assign the field before reading it, so no getter depends on an earlier call.
     */
    private Dao<Sections, Integer> mSectionDao = null;
    private Dao<SectionMenuCards,Integer> mMenuDao = null;
    /**
     * Despite its name, this field holds the Dao for Stores. getDistributorDao fills it and wraps
     * it in a DistributorDaoController.
     */
    private Dao<Stores, Integer> mDistributorDao = null;
    private Dao<Resource, Integer> mResourceDao = null;
    private Dao<Beats, Integer> mBeatDao = null;
    private Dao<AvailableDayData, Integer> mAvailableDayDao = null;
    /**
     * Shared by getDayResourceDao and getNonVisitedHistoryDao. Whichever runs last leaves its Dao
     * here.
     */
    private Dao<DayResourceData, Integer> mDayResourceDao = null;

    private Dao<DbProductCategory, Integer> mCategoryDao = null;
    /**
     * Shared by getProductDaoController, getCartProductDao and getOrderProductDao, which each
     * reassign it.
     */
    private Dao<Products, Integer> mProductDao = null;
    private Dao<StoreProductInfo, Integer> mStoreProductQtyDao = null;
    private Dao<Cart, Integer> mCartDao = null;
    private Dao<Orders, Integer> mOrderDao = null;
    private Dao<CartProduct, Integer> mCartProductDao = null;
    private Dao<OrderProduct, Integer> mOrderProductDao = null;

    private Dao<Notification, Integer> mNotificationDao = null;

    private Dao<InspectionData, Integer> mInspectionDao = null;
    private Dao<VisitHistoryData, Integer> mVisitHistoryDao = null;
    private Dao<AchievedTargets, Integer> mTargetDao = null;
    private Dao<DayToDayStatus,Integer> mDayToDayDao = null;
    private Dao<WorkStatus,Integer> mWorkStatusDao = null;
    private Dao<CustomerStates, Integer> mCustomerStatesDao = null;
    private Dao<Customers, Integer> mCustomerDao = null;
    private Dao<InspectionQuestions, Integer> mQuestionDao = null;
    private Dao<InspectionOptions, Integer> mOptionDao = null;
    private Dao<SubmittedQuestionData, Integer> mSubmittedQuestionDao = null;
    private Dao<SubmittedOptions, Integer> mSubmittedOptionDao = null;
    private Dao<SubmittedQuestionImage, Integer> mSubmittedImageDao = null;
    /**
     * Filled by getmLocationDao for UserLocation rows.
     */
    private Dao<UserLocation, Integer> mLocationDao = null;

    /**
     * Shared by getDistributorProductDao, getRequisitionCartProductDao and
     * getRequisitionProductDao.
     */
    private Dao<DistributorProducts, Integer> mDistributorProductDao = null;

    private Dao<DbStoreProductCategory, Integer> mStoreProductCategoryDao = null;

    /**
     * The one shared helper, created lazily by getInstance and never cleared here, including by
     * close.
     */
    private static DatabaseHelper dbHelper = null;

    private Dao<RequisitionCart, Integer> mRequisitionCartDao = null;
    private Dao<RequisitionCartProduct, Integer> mRequisitionCartProductDao = null;
    /**
     * Shared by getRequisitionDao and getRequisitionProductDao.
     */
    private Dao<Requisitions, Integer> mRequisitionDao = null;
    private Dao<RequisitionProduct, Integer> mRequisitionProductDao = null;

    private Dao<SurveyQuestionGroups, Integer> mSurveyQuestionGroupDao = null;
    private Dao<SurveyQuestions, Integer> mSurveyQuestionDao = null;
    private Dao<SurveyOptions, Integer> mSurveyOptionDao = null;
    private Dao<ChildQuestionIds, Integer> mChildQuestionIdDao = null;
    private Dao<SurveyData, Integer> mSurveyDao = null;
    private Dao<SubmittedSurveyQuestionData, Integer> mSubmittedSurveyQuestionDao = null;
    private Dao<SubmittedSurveyOptions, Integer> mSubmittedSurveyOptionDao = null;
    private Dao<SubmittedSurveyQuestionImage, Integer> mSubmittedSurveyImageDao = null;
    /**
     * Private so that instances come only from getInstance. Passing null as the cursor factory
     * keeps SQLite's default cursors.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. The context is
     * used only on the first call; later calls return the existing helper and ignore the context
     * they pass.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {

        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }

        return dbHelper;
    }

    /**
     * Runs once, when the database file has no tables yet. It creates one table per entity class,
     * 43 in all. Any new entity needs its createTable here and a matching migration step in
     * onUpgrade for existing installs.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(TAG, "onCreate");
            // Creation order follows this list. If any createTable throws, the catch below
            // rethrows and the rest are not created.
            TableUtils.createTable(connectionSource, OutletDetail.class);
            TableUtils.createTable(connectionSource, Stores.class);
            TableUtils.createTable(connectionSource, Resource.class);
            TableUtils.createTable(connectionSource, Beats.class);
            TableUtils.createTable(connectionSource, Sections.class);
            TableUtils.createTable(connectionSource, SectionMenuCards.class);
            TableUtils.createTable(connectionSource, DbProductCategory.class);
            TableUtils.createTable(connectionSource, AvailableDayData.class);
            TableUtils.createTable(connectionSource, DayResourceData.class);
            TableUtils.createTable(connectionSource, Products.class);
            TableUtils.createTable(connectionSource, Cart.class);
            TableUtils.createTable(connectionSource, Orders.class);
            TableUtils.createTable(connectionSource, StoreProductInfo.class);
            TableUtils.createTable(connectionSource, CartProduct.class);
            TableUtils.createTable(connectionSource, OrderProduct.class);
            TableUtils.createTable(connectionSource, Notification.class);
            TableUtils.createTable(connectionSource, InspectionData.class);
            TableUtils.createTable(connectionSource, VisitHistoryData.class);
            TableUtils.createTable(connectionSource, AchievedTargets.class);
            TableUtils.createTable(connectionSource, DayToDayStatus.class);
            TableUtils.createTable(connectionSource, CustomerStates.class);
            TableUtils.createTable(connectionSource, WorkStatus.class);
            TableUtils.createTable(connectionSource, Customers.class);
            TableUtils.createTable(connectionSource, InspectionQuestions.class);
            TableUtils.createTable(connectionSource, InspectionOptions.class);
            TableUtils.createTable(connectionSource, SubmittedQuestionData.class);
            TableUtils.createTable(connectionSource, SubmittedOptions.class);
            TableUtils.createTable(connectionSource, SubmittedQuestionImage.class);
            TableUtils.createTable(connectionSource, UserLocation.class);
            TableUtils.createTable(connectionSource, Requisitions.class);
            TableUtils.createTable(connectionSource, RequisitionProduct.class);
            TableUtils.createTable(connectionSource, DistributorProducts.class);
            TableUtils.createTable(connectionSource, DbStoreProductCategory.class);
            TableUtils.createTable(connectionSource, RequisitionCart.class);
            TableUtils.createTable(connectionSource, RequisitionCartProduct.class);
            // These eight survey tables are also the ones created by the version-2 upgrade step.
            TableUtils.createTable(connectionSource, SurveyQuestionGroups.class);
            TableUtils.createTable(connectionSource, SurveyQuestions.class);
            TableUtils.createTable(connectionSource, SurveyOptions.class);
            TableUtils.createTable(connectionSource, ChildQuestionIds.class);
            TableUtils.createTable(connectionSource, SurveyData.class);
            TableUtils.createTable(connectionSource, SubmittedSurveyQuestionData.class);
            TableUtils.createTable(connectionSource, SubmittedSurveyOptions.class);
            TableUtils.createTable(connectionSource, SubmittedSurveyQuestionImage.class);


        } catch (java.sql.SQLException e) {
            // Records the failure in Crashlytics before the crash, so the report carries the SQL
            // error text.
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "Can't create database", e);
            // Rethrowing unchecked is required because onCreate cannot declare SQLException. It
            // also prevents the app from running against a half-built schema.
            throw new RuntimeException(e);
        }
    }

    /**
     * Called when the stored version (oldVer) is below DATABASE_VERSION, which is 5 here. Only the
     * case for oldVer runs, and each case must bring the schema all the way to version 5 by
     * itself. If oldVer is 5 or above, or less than 1, no case matches and nothing changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            Log.i(TAG, "onUpgrade");

            // Every case ends in break, with no fall-through. For that reason, cases 2 and 3
            // repeat the later column additions inline instead of chaining into the next case.
            switch (oldVer){

                // A version-1 database is rebuilt rather than altered. Its 35 tables are dropped
                // and every table is recreated empty, so all local rows are lost.
                case 1:
                    // The true flag makes dropTable ignore errors, such as a table that does not
                    // exist, instead of throwing.
                    TableUtils.dropTable(connectionSource, OutletDetail.class, true);
                    TableUtils.dropTable(connectionSource, Sections.class, true);
                    TableUtils.dropTable(connectionSource, SectionMenuCards.class, true);
                    TableUtils.dropTable(connectionSource, DbProductCategory.class, true);
                    TableUtils.dropTable(connectionSource, Stores.class, true);
                    TableUtils.dropTable(connectionSource, Resource.class, true);
                    TableUtils.dropTable(connectionSource, Beats.class, true);
                    TableUtils.dropTable(connectionSource, AvailableDayData.class, true);
                    TableUtils.dropTable(connectionSource, DayResourceData.class, true);
                    TableUtils.dropTable(connectionSource, Products.class, true);
                    TableUtils.dropTable(connectionSource, Cart.class, true);
                    TableUtils.dropTable(connectionSource, Orders.class, true);
                    TableUtils.dropTable(connectionSource, StoreProductInfo.class, true);
                    TableUtils.dropTable(connectionSource, CartProduct.class, true);
                    TableUtils.dropTable(connectionSource, OrderProduct.class, true);
                    TableUtils.dropTable(connectionSource, Notification.class, true);
                    TableUtils.dropTable(connectionSource, InspectionData.class, true);
                    TableUtils.dropTable(connectionSource, VisitHistoryData.class, true);
                    TableUtils.dropTable(connectionSource, AchievedTargets.class, true);
                    TableUtils.dropTable(connectionSource, DayToDayStatus.class, true);
                    TableUtils.dropTable(connectionSource, CustomerStates.class, true);
                    TableUtils.dropTable(connectionSource, WorkStatus.class, true);
                    TableUtils.dropTable(connectionSource, Customers.class, true);
                    TableUtils.dropTable(connectionSource, InspectionQuestions.class, true);
                    TableUtils.dropTable(connectionSource, InspectionOptions.class, true);
                    TableUtils.dropTable(connectionSource, SubmittedQuestionData.class, true);
                    TableUtils.dropTable(connectionSource, SubmittedOptions.class, true);
                    TableUtils.dropTable(connectionSource, SubmittedQuestionImage.class, true);
                    TableUtils.dropTable(connectionSource, UserLocation.class, true);
                    TableUtils.dropTable(connectionSource, Requisitions.class, true);
                    TableUtils.dropTable(connectionSource, RequisitionProduct.class, true);
                    TableUtils.dropTable(connectionSource, DistributorProducts.class, true);
                    TableUtils.dropTable(connectionSource, DbStoreProductCategory.class, true);
                    TableUtils.dropTable(connectionSource, RequisitionCart.class, true);
                    // The eight survey tables are not in this drop list. onCreate below then
                    // issues createTable for all 43 tables.
                    TableUtils.dropTable(connectionSource, RequisitionCartProduct.class, true);
                    // Recreates the full current schema through the same path a fresh install
                    // uses, so the two cannot drift apart.
                    onCreate(sqLiteDatabase, connectionSource);
                    break;

                // Version 2 to 5: creates the eight survey tables, then adds new columns in place
                // so that existing rows are kept.
                case 2:
                    TableUtils.createTable(connectionSource, SurveyQuestionGroups.class);
                    TableUtils.createTable(connectionSource, SurveyQuestions.class);
                    TableUtils.createTable(connectionSource, SurveyOptions.class);
                    TableUtils.createTable(connectionSource, ChildQuestionIds.class);
                    TableUtils.createTable(connectionSource, SurveyData.class);
                    TableUtils.createTable(connectionSource, SubmittedSurveyQuestionData.class);
                    TableUtils.createTable(connectionSource, SubmittedSurveyOptions.class);
                    TableUtils.createTable(connectionSource, SubmittedSurveyQuestionImage.class);
                    // Stores the Customers Dao in its field as a side effect. Its only use here is
                    // as a handle for running raw SQL.
                    mCustomerDao = getDao(Customers.class);
                    // SQLite's ALTER TABLE adds one column per statement, so each new column needs
                    // its own call. DEFAULT '' gives existing customer rows an empty string
                    // instead of NULL.
                    mCustomerDao.executeRaw("ALTER TABLE `customers` ADD COLUMN city VARCHAR DEFAULT '';");
                    mCustomerDao.executeRaw("ALTER TABLE `customers` ADD COLUMN district VARCHAR DEFAULT '';");
                    mCustomerDao.executeRaw("ALTER TABLE `customers` ADD COLUMN state VARCHAR DEFAULT '';");
                    mCustomerDao.executeRaw("ALTER TABLE `customers` ADD COLUMN pincode VARCHAR DEFAULT '';");
                    // executeRaw runs any SQL on the shared connection, so the Resource Dao can
                    // alter resources and day_resource alike. These statements name the tables
                    // literally, so renaming a table in its model also means changing these
                    // strings. No default is given, so existing rows hold NULL in the new INTEGER
                    // columns.
                    getDao(Resource.class).executeRaw("ALTER TABLE `resources` "
                            + "ADD COLUMN resource_address_id INTEGER" + ";");
                    getDao(Resource.class).executeRaw("ALTER TABLE `resources` "
                            + "ADD COLUMN child_user_id INTEGER" + ";");
                    getDao(Resource.class).executeRaw("ALTER TABLE `day_resource` "
                            + "ADD COLUMN child_user_id INTEGER" + ";");
                    break;
                // Version 3 to 5: adds child_user_id to resources and day_resource, the same last
                // two steps as the version-2 case. For example, oldVer 3 runs two ALTERs and ends
                // with the same columns as a database upgraded from version 2.
                case 3:
                    getDao(Resource.class).executeRaw("ALTER TABLE `resources` "
                            + "ADD COLUMN child_user_id INTEGER" + ";");
                    getDao(Resource.class).executeRaw("ALTER TABLE `day_resource` "
                            + "ADD COLUMN child_user_id INTEGER" + ";");
                    break;
                // Version 4 to 5: adds only day_resource.child_user_id. Adding a column that
                // already exists makes SQLite throw, and the catch below turns that into a crash.
                case 4:
                    getDao(Resource.class).executeRaw("ALTER TABLE `day_resource` "
                            + "ADD COLUMN child_user_id INTEGER" + ";");
                    break;
            }

        } catch (java.sql.SQLException e) {
            // The same handling as onCreate. Log, then rethrow unchecked, because onUpgrade cannot
            // declare SQLException and a partly migrated schema must not be used.
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "Can't drop databases", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Closes the connection through the base helper, then drops the references to all cached Daos.
     * The static dbHelper stays set, so a later getInstance returns this same helper.
     */
    @Override
    public void close() {
        // The base close runs first, so the connection source is released before the Dao fields
        // are cleared.
        super.close();
        // Clearing these references does not stop later use, because every getter calls getDao
        // again before it reads its field.
        mOutletDetailDao = null;
        mSectionDao = null;
        mMenuDao = null;
        mDistributorDao = null;
        mResourceDao = null;
        mBeatDao = null;
        mCategoryDao = null;
        mProductDao = null;
        mCartDao = null;
        mOrderDao = null;
        mStoreProductQtyDao = null;
        mCartProductDao = null;
        mOrderProductDao = null;
        mAvailableDayDao = null;
        mDayResourceDao = null;
        mNotificationDao = null;
        mInspectionDao = null;
        mVisitHistoryDao = null;
        mTargetDao = null;
        mDayToDayDao = null;
        mCustomerStatesDao = null;
        mWorkStatusDao = null;
        mCustomerDao = null;
        mQuestionDao = null;
        mOptionDao = null;
        mSubmittedQuestionDao = null;
        mSubmittedOptionDao = null;
        mSubmittedImageDao = null;
        mLocationDao = null;
        mRequisitionDao = null;
        mRequisitionProductDao = null;
        mDistributorProductDao = null;
        mStoreProductCategoryDao = null;
        mRequisitionCartDao = null;
        mRequisitionCartProductDao = null;
        mSurveyQuestionGroupDao = null;
        mSurveyQuestionDao = null;
        mSurveyOptionDao = null;
        mChildQuestionIdDao = null;
        mSurveyDao = null;
        mSubmittedSurveyQuestionDao = null;
        mSubmittedSurveyOptionDao = null;
        mSubmittedSurveyImageDao = null;
    }






    /**
     * Each getter follows one pattern: fetch the entity's Dao with getDao, store it in the field,
     * and return a new controller around it. Repeated calls give separate controller objects. Any
     * SQLException from getDao reaches the caller.
     */
    public  OutletDetailDAOController  getmOutletDaoController() throws SQLException {
        mOutletDetailDao = getDao(OutletDetail.class);
        return new OutletDetailDAOController(mOutletDetailDao);
    }

    public SectionsDAOController getSectionDaoController() throws SQLException{
        mSectionDao = getDao(Sections.class);
        return new SectionsDAOController(mSectionDao);
    }

    public MenuCardDAOController getMenuDaoController() throws SQLException{
        mMenuDao = getDao(SectionMenuCards.class);
        return new MenuCardDAOController(mMenuDao);
    }

    /**
     * Note that getDayResourceDao and getNonVisitedHistoryDao also reassign mResourceDao.
     */
    public ResourceDAOController getResourceDaoController() throws SQLException{
        mResourceDao = getDao(Resource.class);
        return new ResourceDAOController(mResourceDao);
    }

    public BeatDaoController getBeatDaoController() throws SQLException{
        mBeatDao = getDao(Beats.class);
        return new BeatDaoController(mBeatDao);
    }

    public CategoryDAOController getCategoryDaoController() throws SQLException{
        mCategoryDao = getDao(DbProductCategory.class);
        return new CategoryDAOController(mCategoryDao);
    }

    public ProductDAOController getProductDaoController() throws SQLException{
        mProductDao = getDao(Products.class);
        return new ProductDAOController(mProductDao);
    }

    public CartDaoController getCartDaoController() throws SQLException{
        mCartDao = getDao(Cart.class);
        return new CartDaoController(mCartDao);
    }

    public OrderDaoController getOrderDaoController() throws SQLException{
        mOrderDao = getDao(Orders.class);
        return new OrderDaoController(mOrderDao);
    }

    /**
     * The Dao for StoreProductInfo rows is wrapped in a StoreProductQtyDaoController.
     */
    public StoreProductQtyDaoController getStoreProductQtyDao() throws SQLException{
        mStoreProductQtyDao = getDao(StoreProductInfo.class);
        return new StoreProductQtyDaoController(mStoreProductQtyDao);
    }

    /**
     * The controller takes three Daos, in this order: day resource, resource and available day.
     * This lets it work across those tables. Swapping the arguments would give it Daos of the
     * wrong entity types.
     */
    public DayResourceDaoController getDayResourceDao() throws SQLException{
        mDayResourceDao = getDao(DayResourceData.class);
        mResourceDao = getDao(Resource.class);
        mAvailableDayDao = getDao(AvailableDayData.class);
        return new DayResourceDaoController(mDayResourceDao,mResourceDao,mAvailableDayDao);
    }

    /**
     * Returns the AvailableDayDao wrapper rather than the raw ORMLite Dao, despite the method
     * name.
     */
    public AvailableDayDao getAvailableDayDao() throws SQLException{
        mAvailableDayDao = getDao(AvailableDayData.class);
        return new AvailableDayDao(mAvailableDayDao);
    }

    //CartProduct is a joining table of cart and product table
    public CartProductDaoController getCartProductDao() throws SQLException{
        // The controller needs the cart, product and cart-product Daos, passed in that order, to
        // work with the link rows between carts and products.
        mCartDao = getDao(Cart.class);
        mProductDao = getDao(Products.class);
        mCartProductDao = getDao(CartProduct.class);
        return  new CartProductDaoController(mCartDao,mProductDao,mCartProductDao);
    }

    /**
     * Same three-Dao pattern as the cart version, using the order, product and order-product
     * tables in that order.
     */
    public OrderProductDaoController getOrderProductDao() throws SQLException{
        mOrderDao = getDao(Orders.class);
        mProductDao = getDao(Products.class);
        mOrderProductDao = getDao(OrderProduct.class);
        return new OrderProductDaoController(mOrderDao,mProductDao,mOrderProductDao);
    }

    public NotificationDaoController getNotificationDao() throws SQLException{
        mNotificationDao = getDao(Notification.class);
        return new NotificationDaoController(mNotificationDao);
    }

    public InspectionDaoController getInspectionDao() throws SQLException{
        mInspectionDao = getDao(InspectionData.class);
        return new InspectionDaoController(mInspectionDao);
    }

    /**
     * Also used by getNonVisitedHistoryDao, which reassigns mVisitHistoryDao.
     */
    public VisitHistoryDao getVisitHistoryDao() throws  SQLException{
        mVisitHistoryDao = getDao(VisitHistoryData.class);
        return new VisitHistoryDao(mVisitHistoryDao);
    }


    /**
     * Gives the controller the day resource, resource and visit history Daos, in that order. This
     * lets it compare scheduled resources against recorded visits.
     */
    public NonVisitedDaoController getNonVisitedHistoryDao() throws  SQLException{
        mDayResourceDao = getDao(DayResourceData.class);
        mResourceDao = getDao(Resource.class);
        mVisitHistoryDao = getDao(VisitHistoryData.class);
        return new NonVisitedDaoController(mDayResourceDao,mResourceDao,mVisitHistoryDao);
    }

    public AchievedTargetDaoController getAchievedTargetDao() throws SQLException {
        mTargetDao = getDao(AchievedTargets.class);
        return new AchievedTargetDaoController(mTargetDao);
    }

    public DayToDayStatusDao getDayToDayStatusDao() throws SQLException {
        mDayToDayDao = getDao(DayToDayStatus.class);
        return new DayToDayStatusDao(mDayToDayDao);
    }

    /**
     * Shares the Customers family of tables with getCustomerDao, but wraps the CustomerStates Dao.
     */
    public CustomerStatesDaoController getCustomerStatesDao() throws SQLException {
        mCustomerStatesDao = getDao(CustomerStates.class);
        return new CustomerStatesDaoController(mCustomerStatesDao);
    }

    public WorkStatusDao getWorkStatusDao() throws SQLException {
        mWorkStatusDao = getDao(WorkStatus.class);
        return new WorkStatusDao(mWorkStatusDao);
    }

    public CustomerDaoController getCustomerDao() throws SQLException{
        mCustomerDao = getDao(Customers.class);
        return new CustomerDaoController(mCustomerDao);
    }

    /**
     * The inspection question and option getters serve the inspection tables. The survey getters
     * further down use the separate survey tables created in the version-2 upgrade.
     */
    public QuestionDaoController getQuestionDao() throws SQLException{
        mQuestionDao = getDao(InspectionQuestions.class);
        return new QuestionDaoController(mQuestionDao);
    }

    public OptionDaoController getOptionsDao() throws SQLException{
        mOptionDao = getDao(InspectionOptions.class);
        return new OptionDaoController(mOptionDao);
    }

    //for survey
    public SurveyQuestionGroupDaoController getQuestionGroupDao() throws SQLException{
        mSurveyQuestionGroupDao = getDao(SurveyQuestionGroups.class);
        return new SurveyQuestionGroupDaoController(mSurveyQuestionGroupDao);
    }

    public SurveyQuestionDaoController getSurveyQuestionDao() throws SQLException{
        mSurveyQuestionDao = getDao(SurveyQuestions.class);
        return new SurveyQuestionDaoController(mSurveyQuestionDao);
    }

    public SurveyOptionDaoController getSurveyOptionsDao() throws SQLException{
        mSurveyOptionDao = getDao(SurveyOptions.class);
        return new SurveyOptionDaoController(mSurveyOptionDao);
    }
    public ChildQuestionIdDaoController getChildQuestionIdDao() throws SQLException{
        mChildQuestionIdDao = getDao(ChildQuestionIds.class);
        return new ChildQuestionIdDaoController(mChildQuestionIdDao);
    }

    /**
     * The submitted inspection answers are split over three tables (questions, chosen options and
     * images), and each has its own getter and controller.
     */
    public SubmittedQuestionDaoController getmSubmittedQuestionDao() throws SQLException{
        mSubmittedQuestionDao = getDao(SubmittedQuestionData.class);
        return new SubmittedQuestionDaoController(mSubmittedQuestionDao);
    }

    public SubmittedOptionDaoController getmSubmittedOptionDao() throws SQLException {
        mSubmittedOptionDao = getDao(SubmittedOptions.class);
        return new SubmittedOptionDaoController(mSubmittedOptionDao);
    }

    public SubmittedImageDaoController getmSubmittedImageDao() throws SQLException {
        mSubmittedImageDao = getDao(SubmittedQuestionImage.class);
        return new SubmittedImageDaoController(mSubmittedImageDao);
    }

    public UserLocationDaoController getmLocationDao() throws SQLException{
        mLocationDao = getDao(UserLocation.class);
        return new UserLocationDaoController(mLocationDao);
    }

    /**
     * The Dao for Stores rows is wrapped in a DistributorDaoController. It is the only getter that
     * fills mDistributorDao.
     */
    public DistributorDaoController getDistributorDao() throws SQLException{
        mDistributorDao = getDao(Stores.class);
        return new DistributorDaoController(mDistributorDao);
    }

    /**
     * Returns a controller for the RequisitionCart table alone. getRequisitionCartProductDao also
     * uses that table, together with its link table.
     */
    public RequisitionCartDaoController getRequisitionCartDaoController() throws SQLException {
        mRequisitionCartDao = getDao(RequisitionCart.class);
        return new RequisitionCartDaoController(mRequisitionCartDao);
    }

    /**
     * Passes the requisition cart, distributor product and requisition cart product Daos, in that
     * order. Requisition carts therefore link to DistributorProducts, not to Products as ordinary
     * carts do.
     */
    public RequisitionCartProductDaoController getRequisitionCartProductDao() throws SQLException {
        mRequisitionCartDao = getDao(RequisitionCart.class);
        mDistributorProductDao = getDao(DistributorProducts.class);
        mRequisitionCartProductDao = getDao(RequisitionCartProduct.class);
        return new RequisitionCartProductDaoController(mRequisitionCartDao, mDistributorProductDao, mRequisitionCartProductDao);
    }

    public RequisitionDaoController getRequisitionDao() throws SQLException {
        mRequisitionDao = getDao(Requisitions.class);
        return new RequisitionDaoController(mRequisitionDao);
    }

    public DistributorProductDaoController getDistributorProductDao() throws SQLException {
        mDistributorProductDao = getDao(DistributorProducts.class);
        return new DistributorProductDaoController(mDistributorProductDao);
    }

    /**
     * Passes the requisitions, distributor product and requisition product Daos, in that order.
     * This follows the same pattern as getOrderProductDao, but over the requisition tables.
     */
    public RequisitionProductDaoController getRequisitionProductDao() throws SQLException {
        mRequisitionDao = getDao(Requisitions.class);
        mDistributorProductDao = getDao(DistributorProducts.class);
        mRequisitionProductDao = getDao(RequisitionProduct.class);
        return new RequisitionProductDaoController(mRequisitionDao, mDistributorProductDao, mRequisitionProductDao);
    }

    /**
     * Wraps the DbStoreProductCategory Dao, which is separate from DbProductCategory, the table
     * behind getCategoryDaoController.
     */
    public StoreProductCategoryDAOController getStoreProductCategoryDao() throws SQLException {
        mStoreProductCategoryDao = getDao(DbStoreProductCategory.class);
        return new StoreProductCategoryDAOController(mStoreProductCategoryDao);
    }

    /**
     * Wraps the SurveyData Dao, one of the eight survey tables created by onCreate or the
     * version-2 upgrade.
     */
    public SurveyDaoController getSurveyDao() throws SQLException{
        mSurveyDao = getDao(SurveyData.class);
        return new SurveyDaoController(mSurveyDao);
    }

    /**
     * The submitted survey answers use three tables that mirror the inspection submission tables:
     * questions, options and images.
     */
    public SubmittedSurveyQuestionDaoController getmSubmittedSurveyQuestionDao() throws SQLException{
        mSubmittedSurveyQuestionDao = getDao(SubmittedSurveyQuestionData.class);
        return new SubmittedSurveyQuestionDaoController(mSubmittedSurveyQuestionDao);
    }

    public SubmittedSurveyOptionDaoController getmSubmittedSurveyOptionDao() throws SQLException{
        mSubmittedSurveyOptionDao = getDao(SubmittedSurveyOptions.class);
        return new SubmittedSurveyOptionDaoController(mSubmittedSurveyOptionDao);
    }

    /**
     * Wraps the Dao for SubmittedSurveyQuestionImage rows. Like every getter here, it reassigns
     * its field on each call.
     */
    public SubmittedSurveyImageDaoController getmSubmittedSurveyImageDao() throws SQLException{
        mSubmittedSurveyImageDao = getDao(SubmittedSurveyQuestionImage.class);
        return new SubmittedSurveyImageDaoController(mSubmittedSurveyImageDao);
    }

}
