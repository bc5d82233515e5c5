/*
 * Wraps an ORMLite DAO for the products table. It offers lookups by id, name, category, menu card
 * and cart, paged category listings, two kinds of text search, saves, updates and a bulk delete.
 * Every database method catches its own errors and logs them to Crashlytics (and, except the query
 * builder, to Logcat). It then returns a fallback such as null, an empty list or zero, so callers
 * must check results rather than expect exceptions. The injected DAO is the only state; some
 * methods guard against it being null while others call it directly.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.product.Products;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProductDAOController {
    /**
     * Logcat tag taken from the runtime class's simple name, so a subclass would log under its own
     * name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private Dao<Products, Integer> mProductDao;

    public ProductDAOController(Dao<Products, Integer> productDao) {
        this.mProductDao = productDao;
    }


    /**
     * Inserts the product if no row with its id exists, otherwise updates that row; a failure is
     * only logged, so the caller cannot tell whether it was stored.
     */
    public void saveProductData(Products products) {
        try {
            mProductDao.createOrUpdate(products);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveProductData exception: " + e);
        }
    }

    /**
     * Returns null when the DAO is absent, no row has this id, or the query fails.
     */
    public Products getProductDetail(Integer productId) {
        Products productDetail = null;
        try {
            if (mProductDao != null) {
                productDetail = mProductDao.queryForId(productId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getProductDetail exception: " + e);
        }
        return productDetail;
    }

    /**
     * Finds products whose name equals productName. With isExcludeCP the Competitors category is
     * filtered out; otherwise every category is included. Returns null, not an empty list, on
     * failure.
     */
    public List<Products> getProductDetailByName(String productName, boolean isExcludeCP) {
        List<Products> productsList = null;
        try {
            QueryBuilder<Products, Integer> productObjQB = mProductDao.queryBuilder();
            if (isExcludeCP) {
                productObjQB.where().eq("product_name", productName).and().ne("menu_category_name", "Competitors");
            } else {
                productObjQB.where().eq("product_name", productName);
            }
            productsList = new ArrayList<>(productObjQB.query());
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getProductDetail exception: " + e);
        }
        return productsList;
    }

    /**
     * Total row count, or 0 on failure; trancateData uses this to decide whether to delete, so a
     * failing count also skips the delete.
     */
    public long getcount() {
        long count = 0;
        try {

            count = mProductDao.countOf();

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getcount exception: " + ex);
        }
        return count;
    }

    /**
     * Counts products in one menu category, narrowing the long count to int; any error yields 0,
     * and because Exception is caught the declared SQLException is never thrown.
     */
    public int getProductCountUsingCategoryId(int categoryId) throws SQLException {
        int count = 0;
        try {
            QueryBuilder<Products, Integer> builder = mProductDao.queryBuilder();
            builder.where().eq("menu_category_id", categoryId);
            count = (int) builder.countOf();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getProductUsingCategoryId exception: " + ex);
        }
        return count;
    }

    /**
     * @param categoryId      for which products needs to fetch
     * @param offset          index
     * @param limit           maximum number of rows
     * @param sortByAllFilter selected sorting option
     * @return products of the category, empty on error
     */
    public List<Products> getProductUsingCategoryId(int categoryId, int offset, int limit, int sortByAllFilter) throws SQLException {
        List<Products> productsList = new ArrayList<>();
        try {
            QueryBuilder<Products, Integer> builder = mProductDao.queryBuilder();
            builder.where().eq("menu_category_id", categoryId);

            // Maps the sort option to a column and direction: 1/2 name ascending/descending, 3/4
            // mrp, 5/6 sell_price_without_tax; any other value falls back to name ascending.
            switch (sortByAllFilter) {
                case 1:
                    builder.orderBy("product_name", true);
                    break;
                case 2:
                    builder.orderBy("product_name", false);
                    break;
                case 3:
                    builder.orderBy("mrp", true);
                    break;
                case 4:
                    builder.orderBy("mrp", false);
                    break;
                case 5:
                    builder.orderBy("sell_price_without_tax", true);
                    break;
                case 6:
                    builder.orderBy("sell_price_without_tax", false);
                    break;
                default:
                    builder.orderBy("product_name", true);
                    break;
            }
            // Offset and limit apply after filtering and ordering, so offset 20 with limit 10
            // returns the 21st to 30th product of the sorted category.
            builder.offset((long) offset);
            builder.limit((long) limit);
            productsList = builder.query();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getProductUsingCategoryId exception: " + ex);
        }
        return productsList;
    }


    /**
     * Loads every product row at once; an error leaves the empty list.
     */
    public List<Products> getallProduct() throws SQLException {
        List<Products> prodlist = new ArrayList<>();
        try {
            prodlist = mProductDao.queryForAll();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getallProduct exception: " + ex);
        }
        return prodlist;
    }

    /**
     * Matches names containing every character of the search text somewhere, in any order, by
     * chaining one LIKE per character with AND; returns null on failure.
     */
    public ArrayList<Products> getSearchedProduct(String searchedString) throws SQLException {
        ArrayList<Products> searchProdList = null;
        try {

            QueryBuilder<Products, Integer> productsQueryBuilder = mProductDao.queryBuilder();
            Where<Products, Integer> where = productsQueryBuilder.where();

            // For "ab" this builds product_name LIKE '%a%' AND product_name LIKE '%b%'; the last
            // clause gets no trailing and() so the Where ends complete.
            for (int i = 0; i < searchedString.length(); i++) {
                String like = "%" + searchedString.substring(i, i + 1) + "%";
                if (i != searchedString.length() - 1) {
                    where.like("product_name", like).and();
                } else {
                    where.like("product_name", like);
                }
            }
            PreparedQuery<Products> preparedQuery = productsQueryBuilder.prepare();
            searchProdList = new ArrayList<>(mProductDao.query(preparedQuery));

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getSearchedProduct exception: ", ex);
        }
        return searchProdList;
    }


    /**
     * Runs the hand-built SQL from buildSearchProductQuery and maps each raw row of column names
     * and string values into a Products via getProductWithColumnValue. The results are copied into
     * a list that stays empty on failure.
     */
    public ArrayList<Products> getSearchProduct(String searchedString, boolean isExcludeCP) throws SQLException {
        ArrayList<Products> products = new ArrayList<>();
        try {
            String query = buildSearchProductQuery(searchedString, isExcludeCP);
            GenericRawResults<Products> rawResults = mProductDao.queryRaw(query, new RawRowMapper<Products>() {
                @Override
                public Products mapRow(String[] columnNames, String[] result) {
                    return new Products().getProductWithColumnValue(columnNames, result);
                }
            });
            List<Products> results = rawResults.getResults();
            if (results != null) {
                products.addAll(results);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getSearchedProduct exception: ", ex);
        }
        return products;
    }

    /**
     * Builds the raw search SQL. A single character matches names starting with it. Longer text
     * matches lowercase names whose successive words start with the successive typed characters,
     * or names starting with the whole text. isExcludeCP true selects categories other than
     * Competitors, while false selects only Competitors, unlike getProductDetailByName where false
     * drops the category filter.
     */
    private String buildSearchProductQuery(String searchedString, boolean isExcludeCP) {
        // for the search text "iwa" the regex becomes ^[i][\w-]*(\s+[w][\w-]*(\s+[a][\w-]*))
        String query = "";
        try {
            // quotes are doubled so the input can't break out of the SQL literal
            String escapedSearch = searchedString.replace("'", "''");
            if (searchedString.length() > 1) {
                StringBuilder regex = new StringBuilder();
                // Lowercased because the regex is compared against LOWER(product_name).
                char[] chars = searchedString.toLowerCase().toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (i == 0) {
                        regex.append("^[").append(DistributorDaoController.escapeRegexChar(chars[i])).append("][\\w-]*");
                    } else {
                        // Each later character must nest inside the innermost group: the number of
                        // closing parentheses equals the nesting depth, so the new group is
                        // inserted just before all of them.
                        if (regex.toString().endsWith(")")) {
                            int count = StringUtils.countMatches(regex, ")");
                            regex.insert(regex.length() - count, "(\\s+[" + DistributorDaoController.escapeRegexChar(chars[i]) + "][\\w-]*)");
                        } else {
                            // Reached for the second character, when no group exists yet: for "ab"
                            // the regex becomes ^[a][\w-]*(\s+[b][\w-]*), which matches "apple
                            // bar" since the groups are not optional and each must start a new
                            // whitespace-separated word.
                            regex.append("(\\s+[").append(DistributorDaoController.escapeRegexChar(chars[i])).append("][\\w-]*)");
                        }
                    }
                }
                // The regex is built from raw input characters, so its quotes are doubled too
                // before it goes into the SQL literal.
                String escapedRegex = regex.toString().replace("'", "''");
                // Extra alternative that also accepts names starting with the whole search text as
                // typed, not lowercased.
                String searchedTxtLike = " OR product_name LIKE '" + escapedSearch + "%'";
                if (isExcludeCP) {
                    query = "SELECT * FROM products WHERE " + "menu_category_name" + " != '" + "Competitors" + "' AND LOWER(product_name)" + " regexp '" + escapedRegex + ".*'" + searchedTxtLike;
                } else {
                    query = "SELECT * FROM products WHERE " + "menu_category_name" + " = '" + "Competitors" + "' AND LOWER(product_name)" + " regexp '" + escapedRegex + ".*'" + searchedTxtLike;
                }
            } else {
                // One character: only a prefix LIKE on the name, without the regex.
                if (isExcludeCP) {
                    query = "SELECT * FROM products WHERE " + "menu_category_name" + " != '" + "Competitors" + "' AND product_name LIKE '" + escapedSearch + "%'";
                } else {
                    query = "SELECT * FROM products WHERE " + "menu_category_name" + " = '" + "Competitors" + "' AND product_name LIKE '" + escapedSearch + "%'";
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
        return query;
    }


    /**
     * Products of one menu card by its menucard_id column; null when the DAO is absent or the
     * query fails.
     */
    public List<Products> getProductUsingFKey(Integer menucardId) {
        List<Products> productList = null;
        try {
            if (null != mProductDao) {
                productList = mProductDao.queryForEq("menucard_id", menucardId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getProductUsingFKey exception: " + e);
        }
        return productList;
    }

    /**
     * Same lookup keyed on cart_id, returning null in the same cases.
     */
    public List<Products> getProductUsingCartFKey(Integer cartId) {
        List<Products> productList = null;
        try {
            if (null != mProductDao) {
                productList = mProductDao.queryForEq("cart_id", cartId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getProductUsingFKey exception: " + e);
        }
        return productList;
    }

    /**
     * Updates the row matching the product's id; errors are logged and swallowed despite the
     * throws clause.
     */
    public void updateProduct(Products product) throws SQLException {
        try {

            mProductDao.update(product);

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "updateProduct exception: " + ex);
        }
    }

    /**
     * Deletes rows whose menu_product_id is zero or more, skipping the delete when the table is
     * empty or the count fails; rows with a negative or NULL id are left in place.
     */
    public void trancateData() {
        try {
            DeleteBuilder<Products, Integer> deleteBuilder;
            if (mProductDao != null) {
                deleteBuilder = mProductDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("menu_product_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }
}
